/*
 * Bridges a mini-app tradePay call to a cashier screen in the host app. tradePay checks its
 * parameters and reads the session id from the cookie2 cookie or from Login. It then either
 * extends the given order string with the app id or builds one from a trade number. It registers a
 * local broadcast receiver for the success and failure actions before it launches the cashier
 * intent. The receiver turns the result extras into a JSON response for the bridge callback, or
 * broadcasts an error result if the intent has no action. Every method first offers its arguments
 * to $ipChange and skips its own body when AndroidInstantRuntime.support accepts that method's
 * key.
 */
package com.alibaba.ariver.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.Login;

public class ProTradePayBridgeExtension implements BridgeExtension {
    /**
     * When set and supported for a method key, the method's call is dispatched here instead of
     * running the body below.
     */
    private static transient IpChange $ipChange;
    private static final String ALIPAY_ACTION = "com.alipay.mobilepay.android";
    private static final String ALIPAY_ORDER_STR = "order_info";
    /**
     * These two actions are the only ones the one-shot receiver listens for; both lead to the same
     * JSON response.
     */
    private static final String ALIPAY_PAY_RESULT_SUCESS_ACTION = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";
    private static final String ALIPAY_PAY_RESULT_FAILED_ACTION = "com.alipay.android.app.pay.ACTION_PAY_FAILED";

    static {
        ReportUtil.addClassCallTime(1940691375);
        ReportUtil.addClassCallTime(1806634212);
    }

    /**
     * Needs a non-empty orderStr or tradeNO. It finds a session id, prepares the order string,
     * registers a one-shot result receiver, then opens the cashier. The final result reaches the
     * page through callback only when the receiver handles it.
     */
    @ActionFilter
    @Remote
    @ThreadType(ExecutorType.URGENT)
    public void tradePay(@BindingApiContext ApiContext apiContext, @BindingParam("tradeNO") String tradeNo, @BindingParam("orderStr") String orderInfo, @BindingNode(App.class) App app, @BindingCallback BridgeCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165548")) {
            change.ipc$dispatch("165548", new Object[]{this, apiContext, tradeNo, orderInfo, app, callback});
            return;
        }
        // Rejected only when both are empty; when both are given, orderStr wins further down.
        if (TextUtils.isEmpty(orderInfo) && TextUtils.isEmpty(tradeNo)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Stays an empty string when no App node is bound.
        String appId = "";
        if (app != null) {
            appId = app.getAppId();
        }
        String sid = null;
        try {
            // Example: for the cookie "a=1; cookie2=abc; b=2" the item "cookie2=abc" matches, and
            // substring(8) skips "cookie2=" to give "abc".
            String cookie = CookieManager.getInstance().getCookie("taobao.com");
            if (cookie != null) {
                String[] items = cookie.split("; ");
                for (String item : items) {
                    if (item.startsWith("cookie2")) {
                        sid = item.substring("cookie2".length() + 1);
                        break;
                    }
                }
            }
            // Falls back to the login session when no cookie2 entry exists or its value is empty.
            // Any exception here is swallowed, so sid may still be null.
            if (TextUtils.isEmpty(sid)) {
                sid = Login.getSid();
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(orderInfo)) {
            // 关于小程序进行支付在订单中增加 tinyapp 支付来源支持
            orderInfo = TradePayUtil.processBizContext(orderInfo, appId);
        } else if (!TextUtils.isEmpty(tradeNo)) {
            // Only reached when orderStr is empty, so tradeNO is known to be non-empty here.
            orderInfo = TradePayUtil.buildPayInfoStr(tradeNo, apiContext.getAppContext(), appId, false, sid);
        }
        // The receiver is registered before the cashier starts, so it already listens when the
        // result broadcast is sent.
        registerAlipayBroadcast(apiContext.getAppContext(), callback);
        proCashierPay(apiContext, orderInfo, sid);
    }

    /**
     * Both lifecycle hooks do nothing beyond the dispatch check.
     */
    @Override
    public void onFinalized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165498")) {
            change.ipc$dispatch("165498", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165506")) {
            change.ipc$dispatch("165506", new Object[]{this});
        }
    }

    @Override
    public Permission permit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165513")) {
            return (Permission) change.ipc$dispatch("165513", new Object[]{this});
        }
        // Without dispatch, no Permission is supplied.
        return null;
    }

    /**
     * Sends an explicit-package intent, so only a component of the host app's own package can
     * handle the cashier action. Null order or sid become empty strings. For example, sid "abc"
     * gives extend_params {"user_token_type":"tbsid","user_token":"abc"}.
     */
    private void proCashierPay(ApiContext apiContext, String orderInfo, String sid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165527")) {
            change.ipc$dispatch("165527", new Object[]{this, apiContext, orderInfo, sid});
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(apiContext.getAppContext().getPackageName());
        intent.setAction(ALIPAY_ACTION);
        intent.putExtra(ALIPAY_ORDER_STR, orderInfo != null ? orderInfo : "");
        JSONObject extendParams = new JSONObject();
        extendParams.put("user_token_type", "tbsid");
        extendParams.put("user_token", sid != null ? sid : "");
        intent.putExtra("extend_params", extendParams.toString());
        apiContext.startActivity(intent);
    }

    private void registerAlipayBroadcast(final Context context, final BridgeCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165542")) {
            change.ipc$dispatch("165542", new Object[]{this, context, callback});
            return;
        }
        // LocalBroadcastManager delivers only broadcasts sent through it inside this process, so
        // results must come from in-app senders.
        final LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ALIPAY_PAY_RESULT_SUCESS_ACTION);
        filter.addAction(ALIPAY_PAY_RESULT_FAILED_ACTION);
        localBroadcast.registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        // Unregistering first makes the receiver fire at most once per tradePay
                        // call; a later success or failure broadcast will not reach this callback.
                        localBroadcast.unregisterReceiver(this);
                        // handleProPayResult returns false only for a null intent or a missing
                        // action; that case is reported as an error broadcast and the bridge
                        // callback gets no response.
                        if (!handleProPayResult(context, intent, callback)) {
                            notifyPayResult(context, PayResult.RESULT_TYPE_ERROR, PayResult.ERROR_ALIPAY_CALLBACK_RESULT);
                        }
                    }
                },
                filter
        );
    }

    /**
     * Convenience overload that leaves nextUrl and moreParams null.
     */
    private void notifyPayResult(Context context, int resultType, String resultMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165475")) {
            change.ipc$dispatch("165475", new Object[]{this, context, resultType, resultMsg});
            return;
        }
        notifyPayResult(context, resultType, resultMsg, null, null);
    }

    /**
     * Publishes the outcome as a local "cash_desk_pay_result_action" broadcast for in-process
     * listeners; it does not answer the bridge callback.
     */
    private void notifyPayResult(Context context, int resultType, String resultMsg, String h5NextUrl, String moreParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165487")) {
            change.ipc$dispatch("165487", new Object[]{this, context, resultType, resultMsg, h5NextUrl, moreParams});
            return;
        }
        Intent intent = new Intent();
        intent.setAction("cash_desk_pay_result_action");
        intent.putExtra("resultType", resultType);
        intent.putExtra("resultMsg", resultMsg);
        intent.putExtra("nextUrl", h5NextUrl);
        intent.putExtra("moreParams", moreParams);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Success and failure actions are not told apart here; the caller learns the outcome from
     * resultCode, e.g. "9000" or "6001". Extras that are missing stay null in the response.
     */
    private boolean handleProPayResult(Context context, Intent intent, final BridgeCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165468")) {
            return (Boolean) change.ipc$dispatch("165468", new Object[]{this, context, intent, callback});
        }
        if (intent == null) {
            return false;
        }
        if (intent.getAction() == null) {
            return false;
        }

        ResultInfo mResultInfo = new ResultInfo(intent);
        JSONObject resultObj = new JSONObject();
        resultObj.put("resultCode", mResultInfo.code);

        resultObj.put("result",  mResultInfo.result);
        resultObj.put("memo",  mResultInfo.memo);
        // The JSON key is extendInfo even though the field is spelled extendIndo.
        resultObj.put("extendInfo",  mResultInfo.extendIndo);
        resultObj.put("openTime",  mResultInfo.openTime);
        resultObj.put("netError",  mResultInfo.netError);

        // Returning true tells the receiver that the callback has been answered, so no error
        // broadcast is sent.
        callback.sendJSONResponse(resultObj);
        return true;
    }
}
