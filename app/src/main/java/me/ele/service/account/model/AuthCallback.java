package me.ele.service.account.model;

/**
 * The result data of an auth request. A failure arrives at onFail; implementations may take it
 * under onFail, onError or onFailure, since each of these hands it on to the next.
 */
public interface AuthCallback extends RequestCallback {

    @Override
    default void onFail(int code, String msg) {
        onError(code, msg);
    }

    default void onError(int code, String msg) {
        onFailure(code, msg);
    }

    default void onFailure(int code, String msg) {
    }
}
