package com.ralrolia.android.probe.network.request;

/**
 * A request that runs on the calling thread and gives its parsed result, or null; code and message
 * tell how it ended, and onFail hears each failure.
 */
public abstract class BaseRequest<T> {
    protected int code;
    protected String message;

    public abstract T syncRequest();

    protected abstract void onFail(BaseRequest<T> request, int code, String message);

    /** The code as text, as the probe reports it. */
    public String getCode() {
        return String.valueOf(code);
    }

    public String getMessage() {
        return message;
    }
}
