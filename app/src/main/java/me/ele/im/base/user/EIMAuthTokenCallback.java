package me.ele.im.base.user;

/**
 * Asked by the chat SDK for a login token for a user; the answer goes to the result callback.
 */
public interface EIMAuthTokenCallback {

    void obtainAuthToken(EIMUserId userId, EIMAuthResultCallback resultCallback);
}
