/*
 * Gives the security package its own checked PublicKeyUpdateException, separate from the
 * same-named log class, with default Exception behaviour plus the hot-patch hook.
 */
package com.alipay.android.phone.inside.security;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PublicKeyUpdateException extends Exception {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1569110692);
    }

    // Hot-patch dispatch hook; no super calls are routed through here
    public static Object ipc$super(PublicKeyUpdateException e, String s, Object... os) throws InstantReloadException {
        // A null s throws NullPointerException here, before the InstantReloadException message is
        // formatted.
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/alipay/android/phone/inside/security/PublicKeyUpdateException"));
    }
}
