/*
 * Builds a CallResult from a code and either an exception or a JSON object; its constants add
 * network-error and cancelled codes beyond those CallResult defines.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.JSONObject;

public class ResultBuilder {
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_NETWORK_ERROR = -3;
    public static final int CODE_CANCELLED = -4;

    public static final int CODE_CACHED = 1;
    public static final int CODE_PARTIAL = 2;

    public Exception exception;

    public JSONObject json;

    public int code;

    public ResultBuilder(int code, Exception exception) {
        this.exception = exception;
        this.code = code;
    }

    public ResultBuilder(int code, JSONObject json) {
        this.code = code;
        this.json = json;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * Makes a new CallResult on each call, copying only code and exception; json is not carried
     * over, and the result's success flag stays false.
     */
    public CallResult build() {
        CallResult callResult = new CallResult(code);
        callResult.setException(exception);
        return callResult;
    }
}
