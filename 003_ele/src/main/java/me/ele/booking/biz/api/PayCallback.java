/*
 * Receives the outcome of a payment: success, failure with text to show, or cancellation.
 */
package me.ele.booking.biz.api;

public interface PayCallback {

    void onSuccess();

    void onFailure(String dialogText);

    void onCancel();
}
