package me.ele.pay.callback;

/**
 * Description:支付时Loading框的回调
 */

public interface PayViewCallback {
    /***
     * callback for loading view showed
     * 显示支付Loading界面时的回调
     */
    void onStart();

    /***
     * callback for loading closed
     * 关闭支付Loading界面时的回调
     */
    void onFinish();

    /***
     *  callback for error
     *  支付出错时的回调
     * @param code
     * @param msg
     */
    void onProgressError(String code, String msg);
}
