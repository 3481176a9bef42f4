/*
 * Exception that carries an int error code alongside the usual message and cause. Constructors
 * that take no explicit code set it to -10102.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BiometricException extends Exception {
    private static transient IpChange $ipChange = null;
    /**
     * Public and mutable, so callers can change the code after construction; getErrorCode just
     * returns it.
     */
    public int mErrorCode;

    static {
        ReportUtil.addClassCallTime(1769692962);
    }

    /**
     * The no-argument form sets no code, so mErrorCode keeps Java's default of 0.
     */
    public BiometricException() {
    }

    public int getErrorCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185252")) {
            return (Integer) ipChange.ipc$dispatch("185252", new Object[]{this});
        }
        return this.mErrorCode;
    }

    public BiometricException(String str) {
        super(str);
        this.mErrorCode = -10102;
    }

    public BiometricException(int i, String str) {
        super(str);
        this.mErrorCode = i;
    }

    public BiometricException(Throwable th) {
        super(th);
        this.mErrorCode = -10102;
    }

    public BiometricException(String str, Throwable th) {
        super(str, th);
        this.mErrorCode = -10102;
    }
}
