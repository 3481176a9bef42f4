package me.ele.pay.callback;

/**
 * 支付网关回调接口
 */

public interface PayCallback {
    /**
     * 支付通道开始
     */
    default void onPayStart() {

    }

    /**
     * 支付通道处理中
     */
    default void onPayProcessing(String payCode, String paymentResult, String message, int count) {

    }

    /**
     * 支付通道发生错误，正在重试
     */
    default void onPayRetry(String payCode, String paymentResult, String message, int count) {

    }

    /**
     * 支付通道超时
     */
    default void onPayTimeout(String payCode, String paymentResult, String message, int count) {

    }

    /**
     * 支付通道中断
     */
    void onPayAbort(String payCode, String paymentResult, String message);

    /**
     * 支付通道支付成功
     */
    void onPaySuccess(String payCode, String paymentResult, String message);

    /**
     * 支付通道支付失败
     */
    void onPayFailure(String payCode, String paymentResult, String message);

    /**
     * 支付界面关闭
     */
    default void onDismiss() {

    }
}
