/*
 * Declares a checked exception that declares no constructors, so it is built only through the
 * implicit no-argument one and carries no message or cause of its own.
 */
package com.alipay.inside.security.server;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RsaDecryptException extends Exception {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1904384471);
    }

    /**
     * No method name is matched, so any call throws with the name, its hash and the class path.
     */
    public static Object ipc$super(RsaDecryptException target, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alipay/inside/security/server/RsaDecryptException"));
    }
}
