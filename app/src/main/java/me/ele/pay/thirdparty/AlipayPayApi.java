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

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Application;
import me.ele.pay.PayManager;
import me.ele.pay.api2.PayLogger;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.callback.PayCallbackNotifier;
import me.ele.pay.model.PayFailure;
import me.ele.pay.model.PayMethod;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public class AlipayPayApi implements ThirdPartyPayer {
    private static final String TAG = "AlipayApi";

    /**
     * Created eagerly when the class loads; the private constructor keeps getInstance returning
     * this single object.
     */
    private static final AlipayPayApi INSTANCE = new AlipayPayApi();

    private AlipayPayApi() {

    }

    public static AlipayPayApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void pay2(Activity activity, String payMethodName, String payUrl, String params) {
        PayLogger.info(TAG, "pay, activity: " + activity + ", payMethodName: " + payMethodName
                + ", payUrls: " + payUrl + ", params: " + params);

        // TextUtils.isEmpty treats null as empty, so the startsWith call below never sees null;
        // this path fails with code 2005 and launches nothing.
        if (TextUtils.isEmpty(params)) {
            ThirdPartyTracker.reportFailure("EMPTY_PARAMS", payMethodName, payUrl, params);
            PayManager.failPayment(new PayFailure() {
                @Override
                public String getCode() {
                    return "2005";
                }

                @Override
                public String getMessage() {
                    return "请切换其他支付方式重试";
                }
            });
            return;
        }

        // Scheme params skip the SDK entirely; once the app is opened this method reports nothing
        // more, and only a missing app is reported, as failure 2006.
        if (params.startsWith("alipays://")) {
            if (isAlipayInstalled()) {
                openUrl(activity, params);
            } else {
                PayManager.failPayment(new PayFailure() {
                    @Override
                    public String getCode() {
                        return "2006";
                    }

                    @Override
                    public String getMessage() {
                        return "未安装支付宝";
                    }
                });
            }
            return;
        }

        reportTrade(params);
        // Bound to the activity's main looper so result handling and the PayManager calls run on
        // the UI thread while PayTask.pay blocks the worker thread.
        final Handler handler = new Handler(activity.getMainLooper());
        Runnable pay2 = new Runnable() {

            @Override
            public void run() {
                final PayTask task = new PayTask(activity);

                // Blocks until the SDK returns its raw result string, which is why this runs on
                // the separate thread started below.
                final String result = task.pay(params, false);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        AlipayResult alipayResult = new AlipayResult(result);
                        // Checks run in the order cancel, success, failure, and the first two
                        // return, so a result is reported under one outcome only.
                        if (alipayResult.isCanceled()) {
                            ThirdPartyTracker.reportFailure("USER_CANCEL", payMethodName, params, alipayResult.getMessage());
                            PayManager.cancelPayment();
                            return;
                        }

                        if (alipayResult.isSuccess()) {
                            ThirdPartyTracker.reportSuccess(payMethodName, params);
                            AppMonitor.Alarm.commitSuccess("PayCore", "alipay");
                            PayManager.succeedPayment(PayMethod.getAliPayMethod(payMethodName));
                            return;
                        }

                        if (alipayResult.isFailed()) {
                            ThirdPartyTracker.reportFailure("PAY_FAIL", payMethodName, params, result);
                            // The failure code handed on is the parsed result status, and the
                            // anonymous PayFailure reads it from the captured alipayResult when
                            // asked.
                            AppMonitor.Alarm.commitFail("PayCore", "alipay", alipayResult.getResultStatus(), result);
                            PayManager.failPayment(new PayFailure() {
                                @Override
                                public String getCode() {
                                    return alipayResult.getResultStatus();
                                }

                                @Override
                                public String getMessage() {
                                    return alipayResult.getMessage();
                                }
                            });
                        }
                    }
                });
            }
        };
        // Each call starts a fresh named thread; nothing pools or joins it.
        Thread pay2Thread = new Thread(pay2, "fromAlipayApi1");
        pay2Thread.start();
    }

    /**
     * 支付并通过回调通知结果
     */
    @Override
    public void payWithCallback(Activity activity, String payMethodName, String payUrls, String params, PayCallback callback) {
        PayLogger.info(TAG, "pay, activity: " + activity + ", payMethodName: " + payMethodName
                + ", payUrls: " + payUrls + ", params: " + params + ", payCallback: "+ callback);

        // The callback path reports empty params with status "4000" rather than pay2's 2005; the
        // leading "0" is the same value every failure notification here passes.
        if (TextUtils.isEmpty(params)) {
            ThirdPartyTracker.reportFailure("EMPTY_PARAMS", payMethodName, payUrls, params);
            PayCallbackNotifier.notifyFailure(callback, "0", "4000", "请切换其他支付方式重试");
            return;
        }

        if (params.startsWith("alipays://")) {
            if (isAlipayInstalled()) {
                // Start is signalled only when the app is actually opened; a missing app yields a
                // failure with no preceding start.
                PayCallbackNotifier.notifyStart(callback);
                openUrl(activity, params);
            } else {
                PayCallbackNotifier.notifyFailure(callback, "0", "4000", "未安装支付宝");
            }
            return;
        }

        reportTrade(params);
        final Handler handler = new Handler(activity.getMainLooper());
        Runnable pay2 = new Runnable() {

            @Override
            public void run() {
                final PayTask task = new PayTask(activity);

                // Posted to the same handler before the blocking pay call, so the callback always
                // receives start before the outcome posted afterwards.
                handler.post(() -> notifyPayStart(callback));

                final String result = task.pay(params, false);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        AlipayResult alipayResult = new AlipayResult(result);
                        if (alipayResult.isCanceled()) {
                            LogUtil2.error("__epay__", "------>alipay pay is canceled");
                            ThirdPartyTracker.reportFailure("USER_CANCEL", payMethodName, params, alipayResult.getMessage());
                            // The abort passes a fixed message instead of the SDK's cancel
                            // message, which only goes to the tracker.
                            PayCallbackNotifier.notifyAbort(callback, "2", alipayResult.getResultStatus(), "用户取消");
                            return;
                        }

                        if (alipayResult.isSuccess()) {
                            ThirdPartyTracker.reportSuccess(payMethodName, params);
                            AppMonitor.Alarm.commitSuccess("PayCore", "alipay");
                            PayCallbackNotifier.notifySuccess(callback, "1", alipayResult.getResultStatus(), payMethodName);
                            return;
                        }

                        if (alipayResult.isFailed()) {
                            ThirdPartyTracker.reportFailure("PAY_FAIL", payMethodName, params, result);
                            AppMonitor.Alarm.commitFail("PayCore", "alipay", alipayResult.getResultStatus(), result);
                            // The failure notification passes payMethodName in the position where
                            // the cancel branch passes its message text.
                            PayCallbackNotifier.notifyFailure(callback, "0", alipayResult.getResultStatus(), payMethodName);
                        }
                    }
                });
            }

            private void notifyPayStart(PayCallback callback) {
                PayCallbackNotifier.notifyStart(callback);
            }
        };
        Thread pay2Thread = new Thread(pay2, "fromAlipayApi2");
        pay2Thread.start();
    }

    /**
     * Sends the entire params string as tradeId, together with the current traffic source, under a
     * fixed event id and name.
     */
    private void reportTrade(String params) {
        Map<String, String> values = new HashMap<>();
        values.put("tradeType", "alipay");
        values.put("tradeId", params);
        values.put("ltrafficSrc", LTrafficUtil.getTrafficSrc());
        UTTrackerUtil.customAdvance("19997", "TradePay_Monitor", values);
    }

    /**
     * With no activity able to handle the URL, startActivity throws ActivityNotFoundException; the
     * pay paths call this only after isAlipayInstalled succeeds.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static boolean isAlipayInstalled() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://"));
        Context context = Application.getApplicationContext();
        return (context != null) && (intent.resolveActivity(context.getPackageManager()) != null);
    }

    /**
     * Formed from the running app's package name plus ".pay.alipay", so the value differs per
     * application id.
     */
    public static String getAuthority() {
        return Application.getApplicationContext().getPackageName() + ".pay.alipay";
    }

    /**
     * 已安装支付宝时打开 scheme 链接，否则打开普通链接，并上报启动事件
     */
    public void launchAntomPay(Activity activity, String payMethodName, String payUrl, String originUrl, PayCallback callback) {

        // Both URLs are required even though only one is opened, and this failure reuses the
        // "4000" status and message of the empty-params case.
        if (TextUtils.isEmpty(payUrl) || TextUtils.isEmpty(originUrl)) {
            PayCallbackNotifier.notifyFailure(callback, "0", "4000", "请切换其他支付方式重试");
            return;
        }
        // With Alipay able to handle the scheme the payUrl scheme link opens in the app; otherwise
        // originUrl opens in whatever handles it.
        openUrl(activity, isAlipayInstalled() ? payUrl : originUrl);
        // Sent after the URL is opened and tagged at Error level; it records which URL pair was
        // offered, not whether the launch worked.
        TraceEvent.of("monitor_antom_launch", null)
                .setLevel(LogLevel2.Error)
                .setModule("pay_sdk")
                .setTags(new HashMap<String, String>() {
                    {
                        put("payAction", "antomPay");
                        // Re-checks installation while the tag map is built, so this tag reflects
                        // a second query rather than the value used for the choice above.
                        put("alipayInstalled", isAlipayInstalled() ? "1" : "0");
                    }
                })
                .setExtra(new HashMap<String, Object>() {
                    {
                        put("schemeUrl", payUrl);
                        put("normalUrl", originUrl);
                    }
                })
                .send("pay_sdk", "1.0");
    }
}
