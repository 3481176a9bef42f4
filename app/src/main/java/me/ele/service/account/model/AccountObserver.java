package me.ele.service.account.model;

/**
 * The outcome of a login. A failure arrives at onFail; implementations may take it under
 * onFail, onError or onFailure, since each of these hands it on to the next.
 */
public interface AccountObserver {

    void onSuccess();

    default void onFail(int code, String msg) {
        onError(code, msg);
    }

    default void onError(int code, String msg) {
        onFailure(code, msg);
    }

    default void onFailure(int code, String msg) {
    }
}
