/*
 * Receives the outcome of a WeChat payment; a cancel calls onCancel and then onFailure.
 */
package me.ele.booking.biz.api;

public interface WeixinPayCallback {
    void onSuccess();

    void onFailure(String reason);

    void onCancel();
}
