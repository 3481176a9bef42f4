/*
 * Base of this package's errors. It extends the exception package's class of the same simple name
 * and adds a mutable error code and a reporting flag.
 */
package me.ele.android.lmagex.error;

import java.io.Serializable;

public class LMagexException extends me.ele.android.lmagex.exception.LMagexException implements Serializable {

    /**
     * Field initializers run after the superclass constructor returns, so every instance starts at
     * UNKNOW until a subclass constructor or a caller sets the code.
     */
    private String errorCode = "UNKNOW";

    private boolean isReport = true;

    public LMagexException(String detailMessage) {
        super(detailMessage);
    }

    public LMagexException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public LMagexException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Returns this so that the code and the report flag can be chained, as in new
     * CacheException(msg).setErrorCode(c).setReport(false).
     */
    public LMagexException setErrorCode(String code) {
        this.errorCode = code;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public LMagexException setReport(boolean report) {
        isReport = report;
        return this;
    }

    public boolean isReport() {
        return isReport;
    }
}
