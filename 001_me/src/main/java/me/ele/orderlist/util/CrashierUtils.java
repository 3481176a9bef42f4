/*
 * Starts a payment through the payment API of PayMethod.ALI_PAY and maps its three outcomes onto
 * the two methods of CrashierCallback. payByTradeNo builds a query-style parameter string from a
 * trade number, and payWithParams passes a string the caller built; both go through pay. pay logs
 * its inputs, wraps the callback in a PayResultListener and hands it to the API under the name
 * orderlist. Only a success report whose raw status is the string 9000 reaches onSuccess, and
 * every other outcome calls onFailure with one fixed message.
 */
package me.ele.orderlist.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.pay.callback.PayResultListener;
import me.ele.pay.model.PayMethod;

/**
 * 收银台工具类
 */
public final class CrashierUtils {

    private static final String TAG = "CrashierUtils";

    private static final boolean enabled = true;

    private CrashierUtils() {
    }

    /**
     * 通过{@code tradeNo}调用收银台
     *
     * @param tradeNo  交易号
     * @param callback 回调
     */
    public static void payByTradeNo(@NonNull final Activity activity,
                                    @NonNull final String tradeNo,
                                    @NonNull final CrashierCallback callback) {

        // The trade number is appended as given, so tradeNo T1 makes the string end with
        // trade_no=T1.
        final String param = "app_name=alipay&biz_type=trade&trade_no=" + tradeNo;

        pay(activity, param, callback);
    }

    /**
     * 通过{@code params}调用收银台
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public static void payWithParams(@NonNull final Activity activity,
                                     @NonNull final String params,
                                     @NonNull final CrashierCallback callback) {

        // The string is passed through unchanged, so the caller must supply the whole parameter
        // format the API expects.
        pay(activity, params, callback);
    }

    /**
     * 调用收银台
     *
     * @param activity 上下文
     * @param params   请求参数
     * @param callback 回调
     */
    public static void pay(@NonNull final Activity activity,
                           @NonNull final String params,
                           @NonNull final CrashierCallback callback) {


        logInfo("---[invoke]----------------------------------------------------------------------------");
        logInfo("---[invoke]---activity---" + activity);
        logInfo("---[invoke]---param------" + params);
        logInfo("---[invoke]---callback---" + callback);

        final PayResultListener listener = new PayResultListener() {

            @Override
            public void onPaySuccess(String resultCode, String resultStatus, String resultMessage) {
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]----------------------------------------");
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]---bizCode---" + resultCode);
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]---rawCode---" + resultStatus);
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]---message---" + resultMessage);
                // A success report still has to carry the raw status 9000 to count. A success call
                // with any other status, or with null, goes to onFailure.
                if ("9000".equals(resultStatus)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure("支付未完成");
                }
            }

            @Override
            public void onPayFailure(String resultCode, String resultStatus, String resultMessage) {
                logError("---[invoke]---[BizPayCallback.onPayFailure]----------------------------------------");
                logError("---[invoke]---[BizPayCallback.onPayFailure]---bizCode---" + resultCode);
                logError("---[invoke]---[BizPayCallback.onPayFailure]---rawCode---" + resultStatus);
                logError("---[invoke]---[BizPayCallback.onPayFailure]---message---" + resultMessage);
                // Failure and abort hand the caller the same message, so the caller cannot tell
                // them apart; the three codes appear only in the warn-level log.
                callback.onFailure("支付未完成");
            }

            @Override
            public void onPayAbort(String resultCode, String resultStatus, String resultMessage) {
                logError("---[invoke]---[BizPayCallback.onPayAbort]------------------------------------------");
                logError("---[invoke]---[BizPayCallback.onPayAbort]---bizCode---" + resultCode);
                logError("---[invoke]---[BizPayCallback.onPayAbort]---rawCode---" + resultStatus);
                logError("---[invoke]---[BizPayCallback.onPayAbort]---message---" + resultMessage);
                callback.onFailure("支付未完成");
            }
        };

        // The third argument is null, and the outcome comes back only through listener.
        PayMethod.ALI_PAY.getApi().pay(activity, "orderlist", null, params, listener);
    }

    private static void logInfo(@NonNull final String message) {
        LogUtils2.info(TAG, message);
    }

    private static void logError(@NonNull final String message) {
        // Error lines are written at warn level through LogUtils2.
        LogUtils2.warn(TAG, message);
    }

    /**
     * pay Callback
     */
    public interface CrashierCallback {

        void onSuccess();

        /**
         * When called from pay, message is always the fixed text 支付未完成.
         */
        void onFailure(@NonNull String message);

    }

}
