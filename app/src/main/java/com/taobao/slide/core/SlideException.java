/*
 * Checked exception that carries an integer error code alongside the usual message and cause;
 * every constructor takes the code, and getCode returns it.
 */
package com.taobao.slide.core;

/**
 * description：
 * 异常类
 * <p/>
 */
public class SlideException extends Exception {
    /**
     * Set by each constructor and not changed afterwards.
     */
    private int errorCode;

    public SlideException(int errorCode) {
        this.errorCode = errorCode;
    }

    public SlideException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;

    }

    public SlideException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public SlideException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getCode() {
        return errorCode;
    }
}
