package me.ele.message.mist;

/**
 * onError receives code 1 when the card cannot be rendered.
 */
public interface CardCallback {
    void onSuccess(MistCardMessage message);
    void onError(int code, String msg);
}
