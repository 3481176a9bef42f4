/*
 * Holds the outcome of a page load: a status code plus either a parsed PageResponse or the
 * Exception that stopped it, with a flag for whether the data came from cache.
 */
package me.ele.newretail.callback;

import me.ele.component.magex.transform.PageResponse;

public class LoadResponse {
    public PageResponse response;
    public int code;
    public Exception error;
    private boolean cached;

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public LoadResponse(int code, PageResponse response) {
        this.code = code;
        this.response = response;
    }

    public LoadResponse(int code, Exception error) {
        this.code = code;
        this.error = error;
    }

    /**
     * Builds a FetchResult from only the code and error, leaving out the response and the cached
     * flag.
     */
    public FetchResult toResult() {
        FetchResult result = new FetchResult(code);
        result.setError(error);
        return result;
    }

}
