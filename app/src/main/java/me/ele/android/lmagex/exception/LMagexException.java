/*
 * Base checked exception for the engine, carrying an error code string and a report flag alongside
 * the message and cause. New instances start with code UNKNOW and reporting on; subclasses
 * overwrite the code in their constructors. Both setters return this, so calls can be chained
 * after construction.
 */
package me.ele.android.lmagex.exception;

import java.io.Serializable;

public class LMagexException extends Exception implements Serializable {
    private String errorCode = "UNKNOW";
    private boolean isReport = true;
    public LMagexException(String message) {
        super(message);
    }

    public LMagexException(String message, Throwable cause) {
        super(message, cause);
    }

    public LMagexException(Throwable cause) {
        super(cause);
    }

    public LMagexException setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * 设置是否上报错误
     */
    public LMagexException setReport(boolean isReport) {
        this.isReport = isReport;
        return this;
    }

    /**
     * 是否能上报
     */
    public boolean isReport() {
        return isReport;
    }

}
