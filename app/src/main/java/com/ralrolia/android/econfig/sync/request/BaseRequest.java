package com.ralrolia.android.econfig.sync.request;

/**
 * A request of the config center, run on the calling thread. It keeps the result code and
 * message of its last run and tells its listener how it ended.
 */
public abstract class BaseRequest<T> {

    protected int code;
    protected String message;
    protected IRequestListener<T> requestListener;

    public abstract T syncRequest();

    protected abstract T parseResContent(String content);

    /**
     * Called when the request fails, before the listener hears of it.
     */
    protected void onFail(BaseRequest<T> request, int code, String message) {
    }

    /**
     * The code as text, as the config center logs and compares it.
     */
    public String getCode() {
        return String.valueOf(code);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
