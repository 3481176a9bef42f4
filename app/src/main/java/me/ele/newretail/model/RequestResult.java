/*
 * Outcome of a page request: an int code with either a PageResponse or an Exception, convertible
 * to a CallResult.
 */
package me.ele.newretail.model;

import me.ele.component.magex.model.PageResponse;

public class RequestResult {
    public PageResponse data;
    public Exception exception;
    public int code;
    /**
     * Neither constructor sets this, so it stays false until setSuccess is called.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public RequestResult(int code, PageResponse data) {
        this.code = code;
        this.data = data;
    }

    public RequestResult(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    /**
     * Copies only the code and exception; data and success are dropped.
     */
    public CallResult toCallResult() {
        CallResult callResult = new CallResult(code);
        callResult.setException(exception);
        return callResult;
    }
}
