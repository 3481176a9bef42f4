/*
 * Future handle that stores a request callback and hands out a do-nothing callback when none was
 * set, so callers can report results without null checks; abort always returns false.
 */
package me.ele.im.base;

public class EIMFutureTask<T> implements AbortableFuture<T> {

    private volatile EIMRequestCallback<T> callback;

    @Override
    public void setCallback(EIMRequestCallback<T> callback) {
        this.callback = callback;
    }

    public EIMRequestCallback<T> getCallback() {
        if (callback == null) {
            callback = new EIMRequestCallback<T>() {

                @Override
                public void onFailed(String code, String msg) {

                }

                @Override
                public void onSuccess(T t) {

                }
            };
        }
        return callback;
    }

    @Override
    public boolean abort() {
        return false;
    }
}
