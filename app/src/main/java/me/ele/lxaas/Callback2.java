package me.ele.lxaas;

/**
 * Callback with a result or an error.
 */
public interface Callback2<T> {
    void onSuccess(T response);

    void onError(Throwable throwable);
}
