package com.taobao.orange.sync;

/**
 * One synchronous request to the config server. After syncRequest, code and httpCode tell how it
 * went and message holds the reason of a failure.
 */
public abstract class BaseRequest<T> {

    /** Result code of the request: the HTTP status, or a negative code set by the request. */
    public int code = 0;

    /** HTTP status of the last response. */
    public int httpCode = 0;

    /** Reason of a failure, or null. */
    public String message;

    /** Runs the request on the calling thread; returns the parsed result, or null on failure. */
    public abstract T syncRequest();
}
