package me.ele.pay.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.sdk.app.PayTask;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Application;
import me.ele.pay.PayDispatcher;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.callback.PayCallbacks;
import me.ele.pay.model.PayFailure;
import me.ele.pay.model.PayMethod;
import me.ele.pay.util.Logger2;

public class AlipayApi implements PayApi {
    private AlipayApi() {
    }

    public static AlipayApi getInstance() {
        return INSTANCE;
    }

    private final static String TAG = "AlipayApi";

    /**
     * Created eagerly when the class initializes, so getInstance never returns null and every
     * caller shares this one instance.
     */
    private final static AlipayApi INSTANCE = new AlipayApi();

    /**
     * startActivity throws ActivityNotFoundException when nothing handles the URI, which is why
     * both pay overloads call isAlipayInstalled before calling this.
     */
    public static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        context.startActivity(intent);
    }

    @Override
    public void pay(final Activity activity, final String payMethodName, final String payUrl, final String params, final PayCallback payCallback) {
        Logger2.info(TAG, "pay, activity: " + activity + ", payMethodName: " + payMethodName + ", payUrls: " + payUrl + ", params: " + params + ", payCallback: " + payCallback);
        // A null or empty params string fails with status "0" and code "4000", and no payment is
        // attempted.
        if (TextUtils.isEmpty(params)) {
            PayTrackUtils.trackFail("EMPTY_PARAMS", payMethodName, payUrl, params);
            PayCallbacks.notifyFailure(payCallback, "0", "4000", "请切换其他支付方式重试");
        } else if (params.startsWith("alipays://")) {
            if (isAlipayInstalled()) {
                PayCallbacks.notifyDismiss(payCallback);
                openUri(activity, params);
            } else {
                PayCallbacks.notifyFailure(payCallback, "0", "4000", "未安装支付宝");
            }
        } else {
            // The whole params string is sent as the trade id.
            reportTradeId(params);

            // Binding the handler to the main looper makes every callback below run on the UI
            // thread, even though the payment itself runs on a worker thread.
            final Handler handler = new Handler(activity.getMainLooper());

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // PayTask.pay blocks until the user leaves the Alipay flow, which is why this
                    // runs on a separate thread rather than the caller's.
                    PayTask task = new PayTask(activity);
                    // Dismiss is posted before the blocking call, so the caller can hide its own
                    // UI while Alipay shows its screens.
                    handler.post(() -> PayCallbacks.notifyDismiss(payCallback));
                    final String resultString = task.pay(params, false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The checks run in the order cancel, success, failure. A result that
                            // matches none of them sends no callback at all.
                            AlipayResult result = new AlipayResult(resultString);
                            if (result.isCanceled()) {
                                me.ele.base.log.Logger2.error("__epay__", "------>alipay pay is canceled");
                                PayTrackUtils.trackFail("USER_CANCEL", payMethodName, params, result.getMessage());
                                // The first argument marks the outcome: "2" for abort here, "1"
                                // for success and "0" for failure, with Alipay's result status
                                // passed as the code.
                                PayCallbacks.notifyAbort(payCallback, "2", result.getResultStatus(), "用户取消");
                            } else if (result.isSuccess()) {
                                PayTrackUtils.trackSuccess(payMethodName, params);
                                AppMonitor.Alarm.commitSuccess("PayCore", "alipay");
                                PayCallbacks.notifySuccess(payCallback, "1", result.getResultStatus(), payMethodName);
                            } else if (result.isFailed()) {
                                PayTrackUtils.trackFail("PAY_FAIL", payMethodName, params, resultString);
                                AppMonitor.Alarm.commitFail("PayCore", "alipay", result.getResultStatus(), resultString);
                                PayCallbacks.notifyFailure(payCallback, "0", result.getResultStatus(), payMethodName);
                            }
                        }
                    });
                }
            };

            Thread payThread = new Thread(payRunnable, "fromAlipayApi2");
            payThread.start();
        }
    }

    /**
     * Builds the event arguments from a fixed trade type, the given id and the current traffic
     * source, then sends them as a custom tracking event.
     */
    private void reportTradeId(String tradeId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("tradeType", "alipay");
        args.put("tradeId", tradeId);
        args.put("ltrafficSrc", LTrafficUtil.getTrafficSrc());
        UTTrackerUtil.customAdvance("19997", "TradePay_Monitor", args);
    }

    /**
     * Reports through PayDispatcher instead of a callback and sends no dismiss event. Its early
     * failures use their own codes: "2005" for empty params and "2006" when Alipay is missing.
     */
    @Override
    public void pay(final Activity activity, final String payMethodName, final String payUrl, final String params) {
        Logger2.info(TAG, "pay, activity: " + activity + ", payMethodName: " + payMethodName + ", payUrls: " + payUrl + ", params: " + params);

        if (TextUtils.isEmpty(params)) {
            PayTrackUtils.trackFail("EMPTY_PARAMS", payMethodName, payUrl, params);
            PayDispatcher.onPayFailed(new PayFailure() {
                @Override
                public String getCode() {
                    return "2005";
                }

                @Override
                public String getMessage() {
                    return "请切换其他支付方式重试";
                }
            });
        } else if (params.startsWith("alipays://")) {
            if (isAlipayInstalled()) {
                openUri(activity, params);
            } else
                PayDispatcher.onPayFailed(new PayFailure() {
                    @Override
                    public String getCode() {
                        return "2006";
                    }

                    @Override
                    public String getMessage() {
                        return "未安装支付宝";
                    }
                });
        } else {
            reportTradeId(params);

            final Handler handler = new Handler(activity.getMainLooper());

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask task = new PayTask(activity);
                    final String resultString = task.pay(params, false);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AlipayResult result = new AlipayResult(resultString);
                            if (result.isCanceled()) {
                                PayTrackUtils.trackFail("USER_CANCEL", payMethodName, params, result.getMessage());
                                // Cancellation carries no code or message here, unlike the abort
                                // path of the callback overload.
                                PayDispatcher.onPayCancelled();
                            } else if (result.isSuccess()) {
                                PayTrackUtils.trackSuccess(payMethodName, params);
                                AppMonitor.Alarm.commitSuccess("PayCore", "alipay");
                                PayDispatcher.onPaySucceed(PayMethod.getAliPayMethod(payMethodName));
                            } else if (result.isFailed()) {
                                PayTrackUtils.trackFail("PAY_FAIL", payMethodName, params, resultString);
                                AppMonitor.Alarm.commitFail("PayCore", "alipay", result.getResultStatus(), resultString);
                                // The failure's code and message are read from the parsed result
                                // each time they are requested, using the result captured from the
                                // enclosing run method.
                                PayDispatcher.onPayFailed(new PayFailure() {
                                    @Override
                                    public String getCode() {
                                        return result.getResultStatus();
                                    }

                                    @Override
                                    public String getMessage() {
                                        return result.getMessage();
                                    }
                                });
                            }

                        }
                    });
                }
            };

            Thread payThread = new Thread(payRunnable, "fromAlipayApi1");
            payThread.start();
        }
    }


    /**
     * Checks whether any installed activity resolves a view intent for the alipays scheme. It
     * returns false when the application context is not yet available.
     */
    public static boolean isAlipayInstalled() {
        Intent resolver = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://"));
        Context context = Application.getApplicationContext();
        return context != null && resolver.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Builds an authority from the app's package name plus ".pay.alipay". Unlike
     * isAlipayInstalled, it expects the application context to be set already.
     */
    public static String getAlipayAuthority() {
        return Application.getApplicationContext().getPackageName() + ".pay.alipay";
    }
}
