/*
 * Lets an lmagex page start a payment. invoke reads the action's sender map and checks that
 * "nextUrl" holds a JSON object. It then builds an extraInfo object that carries a scene name,
 * finds an activity, and opens the cashier through CashierLauncher with PayStage.PRE and
 * PayRoute.LAUNCHER. The outcome comes back through the anonymous CashierCallback, which reports
 * to the page's ActionCallback with a "result" of "success", "failed" or "cancel", plus any
 * "tbOrderNos". invoke itself always returns null, whether or not a launch happened.
 */
package me.ele.epay.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil2;
import me.ele.epay.impl.cashier.PayRoute;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.feature.impl.balance.AlipayPayment;
import me.ele.epay.xele.json.JsonUtil2;

/**
 * description: 用于给 lmagex 提供跳转能力
 */
public class CashierLauncherLMagexApi implements Action3<Void> {
    private static transient IpChange $ipChange;

    /**
     * Holds the token from the latest launch. Each launch overwrites it; an invoke that returns
     * early keeps the previous value.
     */
    private String cashierToken = "";

    @Override
    public Void invoke(PageContext2 context, Object sender, Map<String, Object> params, ActionCallback iApiCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34087")) {
            return (Void) change.ipc$dispatch("34087", new Object[]{this, context, sender, params, iApiCallback});
        }

        // Any early return here or below leaves iApiCallback uncalled, so the page gets no result.
        if (!(sender instanceof Map)) {
            return null;
        }

        // This runs before the nextUrl checks, so it happens even when invoke returns without
        // launching.
        AlipayPayment.registerAlipay(context.getContext());

        Map senderMap = (Map) sender;
        if (!senderMap.containsKey("nextUrl")) {
            return null;
        }

        String nextUrl = (String) senderMap.get("nextUrl");
        if (TextUtils.isEmpty(nextUrl)) {
            return null;
        }

        // The parse only checks that nextUrl is a JSON object; the cashier still gets the original
        // nextUrl string unchanged.
        JSONObject object = JsonUtil2.parseObject(nextUrl);
        if (object == null) {
            return null;
        }

        JsonUtil2.getString(object, "cashierType");

        LogUtil2.error("me.ele.hd", "---requestPay-->" + nextUrl);

        String sceneName = "lmagexUnknown";
        // A "sceneName" key that is present but maps to null makes sceneName null, and that null
        // is stored as is.
        if (senderMap.containsKey("sceneName")) {
            sceneName = (String) senderMap.get("sceneName");
        }

        final JSONObject extraInfo;
        if (senderMap.containsKey("extraInfo")) {
            // Round-trips the value through JSON text so that a Map or any bean becomes a fastjson
            // JSONObject. The result is a separate object built from that text.
            extraInfo = JSONObject.parseObject(JSON.toJSONString(senderMap.get("extraInfo")));
        } else {
            extraInfo = new JSONObject();
        }

        extraInfo.put("sceneName", sceneName);

        Activity activity;

        // Otherwise it falls back to the activity ActivityTracker reports as current; if that is
        // null, nothing is launched.
        if (context.getContext() instanceof Activity) {
            activity = (Activity) context.getContext();
        } else {
            activity = ActivityTracker.getInstance2().getCurrentActivity();
        }

        if (activity != null) {
            cashierToken = CashierLauncher.launch(activity, nextUrl, new CashierCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSucceeded(@Nullable Bundle extraBundle) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "34069")) {
                        change.ipc$dispatch("34069", new Object[]{this, extraBundle});
                        return;
                    }

                    // Double-brace initialisation builds an anonymous HashMap subclass.
                    // "tbOrderNos" is added only when the bundle exists and holds that key.
                    iApiCallback.onComplete(context, new HashMap<String, String>() {{
                        put("result", "success");
                        if (extraBundle != null) {
                            String tbOrderNos = extraBundle.getString("tbOrderNos");
                            if (tbOrderNos != null) {
                                put("tbOrderNos", tbOrderNos);
                            }
                        }
                    }}, params);
                }

                @Override
                public void onFailed(@NonNull CashierErrorCause errorCause, @NonNull String description, @Nullable Bundle extras) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "34060")) {
                        change.ipc$dispatch("34060", new Object[]{this, errorCause, description, extras});
                        return;
                    }

                    // Failures and aborts both go to onError and differ only in the "result"
                    // value, "failed" or "cancel"; the cause and description are not passed on.
                    iApiCallback.onError(context, new HashMap<String, String>() {{
                        put("result", "failed");
                        if (extras != null) {
                            String tbOrderNos = extras.getString("tbOrderNos");
                            if (tbOrderNos != null) {
                                put("tbOrderNos", tbOrderNos);
                            }
                        }
                    }}, params);
                }

                @Override
                public void onAborted(@NonNull CashierAbortCause abortCause, @NonNull String description, @Nullable Bundle extras) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "34057")) {
                        change.ipc$dispatch("34057", new Object[]{this, abortCause, description, extras});
                        return;
                    }

                    iApiCallback.onError(context, new HashMap<String, String>() {{
                        put("result", "cancel");
                        if (extras != null) {
                            String tbOrderNos = extras.getString("tbOrderNos");
                            if (tbOrderNos != null) {
                                put("tbOrderNos", tbOrderNos);
                            }
                        }
                    }}, params);

                }
            }, extraInfo, PayStage.PRE.value, PayRoute.LAUNCHER.value);
        }

        return null;
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34081")) {
            return (String) change.ipc$dispatch("34081", new Object[]{this});
        }

        return "requestPay";
    }


}
