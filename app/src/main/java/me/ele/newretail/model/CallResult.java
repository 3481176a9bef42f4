/*
 * Call outcome with an int code, an optional exception and a JSON payload; the constants give
 * error and timeout codes negative values and cached and partial codes positive ones.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.JSONObject;

public class CallResult {
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_CACHED = 1;
    public static final int CODE_PARTIAL = 2;

    public Exception exception;

    public JSONObject json;


    public int code;

    /**
     * Kept apart from code: nothing here derives it from code, so it stays false unless setSuccess
     * is called.
     */
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public CallResult(int code) {
        this.code = code;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
