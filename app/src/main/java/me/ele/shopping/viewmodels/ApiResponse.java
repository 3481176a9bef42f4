/*
 * Carries the result of one API call as an integer code with either JSON data or an exception. It
 * reduces that to an ApiResult holding only the code and exception.
 */
package me.ele.shopping.viewmodels;

import com.alibaba.fastjson.JSONObject;

public class ApiResponse {
    public static final int CODE_SUCCESS     =      0;
    public static final int CODE_PARTIAL     =      1;
    public static final int CODE_EMPTY       =      2;

    /**
     * Failure codes are negative, while success, partial and empty results are zero or above.
     */
    public static final int CODE_ERROR       =     -1;
    public static final int CODE_TIMEOUT     =     -2;
    public static final int CODE_CANCELED    =     -3;
    public static final int CODE_AUTH_FAILED =     -4;

    public JSONObject data;
    public int code;
    public Exception exception;

    public ApiResponse(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public ApiResponse(int code, Exception exception) {
        this.exception = exception;
        this.code = code;
    }

    /**
     * Can attach an exception after a data response was built, and toApiResult then includes it.
     */
    public void setException(Exception exception) {
        this.exception = exception;
    }

    public ApiResult toApiResult() {
        ApiResult apiResult = new ApiResult(this.code, this.exception);
        return apiResult;
    }
}
