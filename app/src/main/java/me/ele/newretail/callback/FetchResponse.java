/*
 * Holds a status code with either fastjson JSON or an Exception, and turns it into a FetchResult
 * through toResult.
 */
package me.ele.newretail.callback;

import com.alibaba.fastjson.JSONObject;

public class FetchResponse {

    /**
     * Negative codes are failures, 0 is success and positive codes are pending or cached;
     * NOT_FOUND and TIMEOUT have no constant in FetchResult but pass through toResult as the same
     * int.
     */
    public static final int CODE_ERROR = -1;

    public static final int CODE_ABORTED = -2;

    public static final int CODE_NOT_FOUND = -3;

    public static final int CODE_TIMEOUT = -4;

    public static final int CODE_OK = 0;

    public static final int CODE_PENDING = 1;

    public static final int CODE_CACHED = 2;

    public int code;

    public JSONObject json;

    public Exception error;

    public FetchResponse(int code, JSONObject json) {
        this.code = code;
        this.json = json;
    }

    public FetchResponse(int code, Exception error) {
        this.error = error;
        this.code = code;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    /**
     * The JSON payload is not copied; the result gets only code and error.
     */
    public FetchResult toResult() {
        FetchResult result = new FetchResult(code);
        result.setError(error);
        return result;
    }

}
