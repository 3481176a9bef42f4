package com.taobao.android.upp.syncconfig.config;

/**
 * Extends Throwable, so catch (Exception) does not catch it.
 */
public class RequestParamsException extends Throwable {

    /**
     * Constructs an instance with the specified detail message.
     *
     * @param msg the detail message.
     */
    public RequestParamsException(String msg) {
        super(msg);
    }

    public RequestParamsException() {
        super();
    }

    private static final long serialVersionUID = 1L;
}
