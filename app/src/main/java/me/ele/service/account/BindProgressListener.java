package me.ele.service.account;

/** The outcome of binding a third-party account; the bind results reach onSuccess and onFailure. */
public interface BindProgressListener {

    void onSuccess(String result);

    void onFailure(String result);

    default void onBindSuccess(String code) {
        onSuccess(code);
    }

    default void onBindFailure(String code) {
        onFailure(code);
    }
}
