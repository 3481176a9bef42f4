/*
 * An lmagex action named "requestPostCashierPay" that starts the cashier for a page-supplied
 * "nextUrl" and reports the outcome through the action callback. invoke reads sceneName,
 * defaulting to "unknown", and the optional extraInfo. It copies extraInfo into a JSON object,
 * stamps the scene name on it, and launches CashierLauncher from the page's Activity with the POST
 * stage and LAUNCHER route. Success completes the callback with result "success". Failure and
 * abort report onError with "failed" or "cancel" and show the cashier's message as a toast.
 * handleResultForCheckoutPostCashier maps a result string onto the cashier feature's succeed, fail
 * or abort calls.
 */
package me.ele.epay.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.log.LogUtil2;
import me.ele.epay.impl.cashier.PayRoute;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.util.ToastUtils2;

public class PostCashierLauncherLMagexApi implements Action3<Void> {

    private static final String TAG = "PostCashierLauncherLMagexApi";

    @Override
    public String getName() {
        return "requestPostCashierPay";
    }

    @Override
    public Void invoke(PageContext2 context, Object param, Map<String, Object> allConfig, ActionCallback callback) {
        // Only a Map param is handled. Any other param returns null without calling the callback.
        if (param instanceof Map) {
            Map paramsMap = (Map) param;
            String sceneName = (String) paramsMap.get("sceneName");
            if (TextUtils.isEmpty(sceneName))
                sceneName = "unknown";
            JSONObject extraInfoJson;
            if (paramsMap.containsKey("extraInfo")) {
                // Round-tripping extraInfo through a JSON string turns a map or bean into a new
                // JSONObject, so the put below does not change the caller's object.
                extraInfoJson = JSONObject.parseObject(JSON.toJSONString(paramsMap.get("extraInfo")));
            } else {
                extraInfoJson = new JSONObject();
            }
            // Overwrites any sceneName already present in extraInfo.
            extraInfoJson.put("sceneName", sceneName);
            String nextUrl = (String) paramsMap.get("nextUrl");

            if (!TextUtils.isEmpty(nextUrl)) {
                // If the page context is not an Activity, nothing is launched and the callback is
                // never called; only the log line below runs.
                if (context.getContext() != null && context.getContext() instanceof Activity) {
                    Activity activity = (Activity) context.getContext();
                    // Passes the extra JSON together with the POST stage and LAUNCHER route
                    // values, which tag this launch for the cashier.
                    CashierLauncher.launch(activity, nextUrl, new CashierCallback() {
                        @Override
                        public void onSucceeded(@Nullable Bundle extras) {
                            LogUtil2.error("me.ele.hd", "---pay success-->");

                            // The result goes back only while the activity is still alive, so a
                            // finishing page gets no callback.
                            if (activity != null && !activity.isFinishing()) {
                                callback.onComplete(context, new HashMap<String, String>() {{
                                    put("result", "success");
                                }}, allConfig);
                            }
                        }

                        @Override
                        public void onFailed(@NonNull CashierErrorCause cause, @NonNull String message, @Nullable Bundle extras) {
                            LogUtil2.error("me.ele.hd", "---pay onFailed-->" + message);
                            if (activity != null && !activity.isFinishing()) {
                                callback.onError(context, new HashMap<String, String>() {{
                                    put("result", "failed");
                                }}, allConfig);
                            }
                            // The toast is shown even when the activity is finishing and no
                            // callback was sent.
                            ToastUtils2.showError(message);
                        }

                        @Override
                        public void onAborted(@NonNull CashierAbortCause cause, @NonNull String message, @Nullable Bundle extras) {
                            LogUtil2.error("me.ele.hd", "---pay onAborted-->" + message);
                            if (activity != null && !activity.isFinishing()) {
                                // An abort is reported through onError, like a failure, but with
                                // result "cancel" so the page can tell the two apart.
                                callback.onError(context, new HashMap<String, String>() {{
                                    put("result", "cancel");
                                }}, allConfig);
                            }
                            ToastUtils2.showError(message);
                        }
                    }, extraInfoJson, PayStage.POST.value, PayRoute.LAUNCHER.value);


                }
                // Logged whether or not a launch happened.
                LogUtil2.error("me.ele.hd", "--payParams-->" + nextUrl);
            } else {
                // An empty or missing nextUrl reports an error at once, with result "error" and a
                // message.
                callback.onError(context, new HashMap<String, String>() {{
                    put("result", "error");
                    put("msg", "nextUrl is empty");
                }}, allConfig);
            }
        }
        return null;
    }

    /**
     * "success" calls succeed and "unknown" calls fail with QUERY_RESULT_UNKNOWN and a "payment
     * not completed, result pending" message. Any other value, including null, calls abort with
     * USER_CANCEL. The IGNORE_MONITOR extra is true for the first two outcomes.
     */
    private void handleResultForCheckoutPostCashier(Context context, String result, String sceneName, String payParams) {
        boolean paySuccess = TextUtils.equals(result, "success");
        boolean payUnknown = TextUtils.equals(result, "unknown");
        Bundle ignoreMonitor = new Bundle();
        ignoreMonitor.putBoolean("IGNORE_MONITOR", true);
        if (paySuccess) {
            CashierFeatures.getInstance().getCashierFeature()
                    .succeed(context, "[CashierPostActivity.onDestroy].succeed.payDone.is.true...", null, payParams, PayStage.POST.value, sceneName, ignoreMonitor);
        } else if (payUnknown) {
            CashierFeatures.getInstance().getCashierFeature()
                    .fail(context, CashierErrorCause.QUERY_RESULT_UNKNOWN, "支付未完成\n结果待确认", "[CashierPostActivity.onDestroy].fail.payUnknown...", null, payParams, PayStage.POST.value, sceneName, ignoreMonitor);
        } else {
            // Only the abort path passes IGNORE_MONITOR as false.
            ignoreMonitor.putBoolean("IGNORE_MONITOR", false);
            CashierFeatures.getInstance().getCashierFeature().abort(context, CashierAbortCause.USER_CANCEL, "支付未完成\n请重新支付", "[CashierPostActivity.onDestroy].abort.payDone.is.false...", null, payParams, PayStage.POST.value, sceneName, ignoreMonitor);
        }
    }
}
