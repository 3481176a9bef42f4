/*
 * Checked exception that carries an integer error code alongside the usual message and cause. The
 * three constructors differ only in which of message and cause they pass to Exception.
 */
package me.ele.component.magex2.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MageXException extends Exception {
    /**
     * The only named error code defined in this class.
     */
    public static final int TEMPLATE_NOT_EXIST_ERROR = 1;
    private static transient IpChange $ipChange;
    private int errorCode;

    static {
        ReportUtil.addClassCallTime(-277126726);
    }

    public MageXException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public MageXException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public MageXException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        IpChange ipChange = $ipChange;
        // Returns the code given at construction unless a runtime patch answers instead.
        return AndroidInstantRuntime.support(ipChange, "50079") ? ((Integer) ipChange.ipc$dispatch("50079", new Object[]{this})).intValue() : this.errorCode;
    }
}
