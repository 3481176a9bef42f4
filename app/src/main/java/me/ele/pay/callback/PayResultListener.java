package me.ele.pay.callback;

/**
 * Listener for the result of a payment.
 */
public interface PayResultListener {

  void onPayFailure(String method, String resultCode, String resultDesc);

  void onPayAbort(String method, String resultCode, String resultDesc);

  void onPaySuccess(String method, String resultCode, String resultDesc);
}
