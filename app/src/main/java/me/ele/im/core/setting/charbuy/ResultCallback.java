/*
 * Delivers a loader's parsed result, or an error code with a message.
 */
package me.ele.im.core.setting.charbuy;

public interface ResultCallback<T> {
    void onSuccess(final T t);
    void onFailure(int errorCode, String msg);
}
