/*
 * Binds RpcResponse's type argument to CommonScanResult, so scan replies carry that payload; no
 * fields are added beyond the $ipChange hook.
 */
package com.ali.user.mobile.scan.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CommonScanResponse extends RpcResponse<CommonScanResult> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(450324313);
    }

    /**
     * Every name throws InstantReloadException because no superclass method is exposed here; a
     * null name throws NullPointerException first.
     */
    public static Object ipc$super(CommonScanResponse response, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/ali/user/mobile/scan/model/CommonScanResponse"));
    }
}
