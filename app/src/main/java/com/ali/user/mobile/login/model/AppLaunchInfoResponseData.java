/*
 * Binds RpcResponse's type argument to AppLaunchInfo and adds no fields beyond the class-wide
 * $ipChange hook.
 */
package com.ali.user.mobile.login.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppLaunchInfoResponseData extends RpcResponse<AppLaunchInfo> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(391952985);
    }

    /**
     * No superclass methods are offered to a handler, so every name ends in InstantReloadException
     * carrying the name, its hash code and this class's path.
     */
    public static Object ipc$super(AppLaunchInfoResponseData data, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/ali/user/mobile/login/model/AppLaunchInfoResponseData"));
    }
}
