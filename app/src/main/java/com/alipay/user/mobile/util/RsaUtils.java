/*
 * Encrypts a string with the key that Rsa.getRSAKey supplies for the application context.
 */
package com.alipay.user.mobile.util;

import com.alipay.user.mobile.AliUserInit;
import com.alipay.user.mobile.rsa.Rsa;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RsaUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(611902);
    }

    public static String encrypt(String strings) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161605")) {
            return (String) change.ipc$dispatch("161605", new Object[]{strings});
        }
        // Looks up the key again on each call and passes its rsaPK field with the input to
        // Rsa.encrypt, returning that result directly.
        return Rsa.encrypt(strings, Rsa.getRSAKey(AliUserInit.getApplicationContext()).rsaPK);
    }
}
