/*
 * Result of a load: an integer status code taken from the constants below, an optional fastjson
 * payload and exception, and a private from-cache flag.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.JSONObject;

public class LoadResult {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_PARTIAL = 1;
    public static final int CODE_CACHED = 2;
    public static final int CODE_FAILURE = -1;
    public static final int CODE_NETWORK_ERROR = -2;

    public Exception exception;

    public JSONObject data;

    public int code;
    private boolean fromCache;

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * The code is set only here and is not checked against the constants, so any int is accepted.
     */
    public LoadResult(int code) {
        this.code = code;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
