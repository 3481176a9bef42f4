/*
 * Receives the outcome of a pay request; on a user cancel the pay manager calls both onCancel and
 * onError.
 */
package me.ele.booking.biz.api;

public interface PayCallback {
    public void onSuccess();

    public void onError(String error);

    void onCancel();
}
