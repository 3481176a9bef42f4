/*
 * Carries a fetch status code, optional JSON and Exception, plus a cached flag kept apart from the
 * code.
 */
package me.ele.newretail.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Result class for fetch
 */

public class FetchResult {

    public static final int CODE_ERROR = -1;

    public static final int CODE_ABORTED = -2;

    public static final int CODE_OK = 0;

    public static final int CODE_PENDING = 1;

    public static final int CODE_CACHED = 2;

    /**
     * Not limited to the constants above, since FetchResponse.toResult can pass -3 or -4 here.
     */
    public int code;

    public JSONObject json;

    public Exception error;

    private boolean cached;

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached(){
        return cached;
    }

    public FetchResult(int code) {
        this.code = code;
    }

    public void setError(Exception error) {
        this.error = error;
    }

}
