package me.ele.pay.callback;

/**
 * Util to notify {@link PayResultListener}.
 */
public class PayResultNotifier {

  /**
   * Code for success of pay.
   */
  public static final String SUCCESS_CODE = "2";
  /**
   * Code for abort of pay.
   */
  public static final String ABORT_CODE = "1";
  /**
   * Code for failure of pay.
   */
  public static final String FAILURE_CODE = "0";

  public static void notifyFailure(PayResultListener listener, String method, String resultCode, String resultDesc) {
    if (listener != null) {
      listener.onPayFailure(method, resultCode, resultDesc);
    }
  }

  public static void notifyAbort(PayResultListener listener, String method, String resultCode, String resultDesc) {
    if (listener != null) {
      listener.onPayAbort(method, resultCode, resultDesc);
    }
  }

  public static void notifySuccess(PayResultListener listener, String method, String resultCode, String resultDesc) {
    if (listener != null) {
      listener.onPaySuccess(method, resultCode, resultDesc);
    }
  }

}
