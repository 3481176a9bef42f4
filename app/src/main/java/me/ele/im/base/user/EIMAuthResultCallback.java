package me.ele.im.base.user;

/**
 * Hands the chat SDK the login token it asked for.
 */
public interface EIMAuthResultCallback {

    /**
     * @param time wall-clock milliseconds when the token request starts
     */
    void onStart(long time);

    void onSuccess(EIMAuthToken token);

    void onFail(int code, String msg);
}
