package com.lorradex.bridge3;

/**
 * The outcome of a load. CallbackProxy names the two calls onResult and onError, the
 * implementations onSuccess and onFailure: each name forwards to the other, so an implementation
 * overrides one name of each pair.
 */
public interface Callback2<T> {

    default void onSuccess(Response2<T> response) {
        onResult(response);
    }

    default void onResult(Response2<T> response) {
        onSuccess(response);
    }

    default void onFailure(int code, String message, Throwable error) {
        onError(code, message, error);
    }

    default void onError(int code, String message, Throwable error) {
        onFailure(code, message, error);
    }
}
