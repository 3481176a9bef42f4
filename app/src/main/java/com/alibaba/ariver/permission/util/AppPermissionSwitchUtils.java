/*
 * Reads the remote config flag auth_authorize_downgrade, which is false when unset, to tell
 * callers whether the authorize feature is downgraded; the $ipChange hook takes over the call when
 * it supports the method's key.
 */
package com.alibaba.ariver.permission.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AppPermissionSwitchUtils {
    private static transient IpChange $ipChange;



    private static final String KEY_AUTHORIZE_SWiTCH = "auth_authorize_downgrade";

    /**
     * 判断授权功能是否需要降级
     */
    public static boolean isOpenGetAuthorizeDownGrade() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "241274")) {
            return (Boolean) ipChange$.ipc$dispatch("241274", new Object[0]);
        }
        return RVProxy.get(RVConfigService.class).getConfigBoolean(KEY_AUTHORIZE_SWiTCH, false);
    }
}
