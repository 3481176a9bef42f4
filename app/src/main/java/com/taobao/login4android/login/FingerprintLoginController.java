/*
 * Gives out one lazily created shared controller whose two fingerprint-login queries both answer
 * false, unless AndroidInstantRuntime.support accepts the static $ipChange for that method's key,
 * in which case the Boolean from ipc$dispatch is returned instead.
 */
package com.taobao.login4android.login;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 指纹登录管理类
 */
public class FingerprintLoginController {

    private static transient IpChange $ipChange;
    private static FingerprintLoginController controller;

    static {
        ReportUtil.addClassCallTime(1222316133);
    }

    private FingerprintLoginController() {
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; every later call
     * returns the stored one.
     */
    public static synchronized FingerprintLoginController getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84690")) {
            return (FingerprintLoginController) ipChange.ipc$dispatch("84690", new Object[0]);
        }
        if (null == controller) {
            controller = new FingerprintLoginController();
        }
        return controller;
    }

    public boolean canUseFingerprintLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84687")) {
            return ((Boolean) ipChange.ipc$dispatch("84687", new Object[]{this})).booleanValue();
        }
        // Without a dispatched result, fingerprint login is reported as unavailable.
        return false;
    }

    public boolean isShowFingerprintLoginSet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84693")) {
            return ((Boolean) ipChange.ipc$dispatch("84693", new Object[]{this})).booleanValue();
        }
        // Likewise, the fingerprint-login setting is reported as not shown.
        return false;
    }
}
