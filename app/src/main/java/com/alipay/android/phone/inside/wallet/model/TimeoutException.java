/*
 * Declares a checked TimeoutException for wallet model code; it is a different type from
 * java.util.concurrent.TimeoutException, so the import decides which one a catch matches.
 */
package com.alipay.android.phone.inside.wallet.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TimeoutException extends Exception {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1164215983);
    }

    // Hot-patch dispatch hook; no super calls are routed through here
    public static Object ipc$super(TimeoutException e, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        // Every call ends by throwing; the message embeds s, its hashCode and this class's
        // slash-separated name.
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/alipay/android/phone/inside/wallet/model/TimeoutException"));
    }
}
