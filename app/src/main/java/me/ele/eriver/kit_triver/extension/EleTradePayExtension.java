/*
 * Exposes a mini-program bridge action that starts an Alipay payment through the app's pay API and
 * sends the outcome back to the caller as JSON. tradePay checks that a trade number or an order
 * string is present and finds an Activity to host the payment. It then stores the mini app id in
 * the shared tinyAppId field and passes either the raw order string, or one built from the trade
 * number, to payWithCallback. Private helpers build or extend payment strings with an app
 * environment entry and a bizcontext entry, reading whatever tinyAppId tradePay last stored.
 */
package me.ele.eriver.kit_triver.extension;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;

import me.ele.pay.callback.PayCallback;
import me.ele.pay.model.PayMethod;

public class EleTradePayExtension implements BridgeExtension {

    /**
     * Binding key for a full prebuilt order string, used directly as the parameter name in
     * tradePay.
     */
    private static final String PAY_PARAMS = "orderStr";
    private static final String CALLBACK_CODE = "code";
    private static final String CALLBACK_MSG = "msg";

    /**
     * Set by tradePay on each call that binds an App, so a call without one keeps the id from an
     * earlier call; read by processBizContext and buildPayInfoStr.
     */
    private String tinyAppId;

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void tradePay(@BindingParam(value = "tradeNO") String tradeNo,
                         @BindingParam(value = PAY_PARAMS) String orderStr, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app,
                         @BindingCallback final BridgeCallback callback) {
        // Either parameter is enough; when both are given, orderStr is the one sent (see the
        // choice below).
        if (TextUtils.isEmpty(orderStr) && TextUtils.isEmpty(tradeNo)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // When the environment service yields no top activity, the page's own context is used, but
        // only if it is an Activity.
        Activity context = (Activity) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        if (context == null && page.getPageContext() instanceof Activity) {// 兼容单test
            context = (Activity) page.getPageContext();
        }

        final JSONObject results = new JSONObject();
        // Without an Activity the caller gets a JSON response holding only a message and no code,
        // not a bridge error.
        if (context == null) {
            results.put(CALLBACK_MSG, "pay failed, context is null");
            callback.sendJSONResponse(results);
            return;
        }

        if (app != null) {
            tinyAppId = app.getAppId();
        }

        String payInfoStr;
        // With tradeNo 123 and an empty orderStr, the result is
        // app_name=alipay&biz_type=trade&trade_no=123, whose values are unquoted, unlike those
        // from buildPayInfoStr.
        if (TextUtils.isEmpty(orderStr)) {
            payInfoStr = "app_name=alipay&biz_type=trade&trade_no=" + tradeNo;
        } else {
            payInfoStr = orderStr;
        }

        // All three outcomes write the message and the order id into the same results object and
        // send it, so the caller tells them apart only by these values.
        PayMethod.ALI_PAY.getApi().payWithCallback(context, "miniApp", null, payInfoStr, new PayCallback() {
            @Override
            public void onPaySuccess(String payMethod, String orderId, String msg) {
                results.put(CALLBACK_MSG, msg);
                results.put(CALLBACK_CODE, orderId);
                callback.sendJSONResponse(results);
            }

            @Override
            public void onPayFailure(String payMethod, String orderId, String error) {
                results.put(CALLBACK_MSG, error);
                results.put(CALLBACK_CODE, orderId);
                callback.sendJSONResponse(results);
            }

            @Override
            public void onPayAbort(String payMethod, String orderId, String msg) {
                results.put(CALLBACK_MSG, msg);
                results.put(CALLBACK_CODE, orderId);
                callback.sendJSONResponse(results);
            }
        });
    }

    /**
     * 处理biz_context, 如果没有, 就拼到orderstr最后面
     */
    private String processBizContext(String payInfoStr) {
        String newInfoStr;
        // The string is returned as is when no tinyAppId is known or when it already contains
        // tinyapp anywhere.
        if (TextUtils.isEmpty(tinyAppId)) {
            return payInfoStr;
        }
        if (payInfoStr.contains("tinyapp")) {
            return payInfoStr;
        } else {
            if (payInfoStr.contains("bizcontext=\"\"")) {
                // 有bizcontext 但是值是空串
                int headIndex = payInfoStr.indexOf("bizcontext=\"\"");
                // tempInfo begins at bizcontext="" and its first quote sits at index 11, so
                // inserting at 12 places the JSON between the two quotes, giving
                // bizcontext="{"sc":"tinyapp","tinyAppId":"X"}" for id X.
                String tempInfo = payInfoStr.substring(headIndex);
                int tailIndex = tempInfo.indexOf("\"");
                String insert = "{" + "" + "\"sc\":\"tinyapp\",\"tinyAppId\":\"" + tinyAppId + "\"}";
                StringBuilder stringBuilder = new StringBuilder(tempInfo);
                stringBuilder.insert(tailIndex + 1, insert);
                newInfoStr = payInfoStr.substring(0, headIndex) + stringBuilder.toString();
            } else if (payInfoStr.contains("bizcontext=\"{")) {
                // bizcontext 有值, 但是不含 tinyappid
                int headIndex = payInfoStr.indexOf("bizcontext=\"{");
                String tempInfo = payInfoStr.substring(headIndex);
                // The first brace is at index 12, so inserting after it puts the two keys and a
                // trailing comma ahead of the existing members; only the first bizcontext
                // occurrence is changed.
                int tailIndex = tempInfo.indexOf("{");
                String insert = "\"sc\":\"tinyapp\", \"tinyAppId\":\"" + tinyAppId + "\",";
                StringBuilder stringBuilder = new StringBuilder(tempInfo);
                stringBuilder.insert(tailIndex + 1, insert);
                newInfoStr = payInfoStr.substring(0, headIndex) + stringBuilder.toString();
            } else {
                // 没有 bizcontext, 拼到最后面
                StringBuilder sb = new StringBuilder(payInfoStr);
                // With no bizcontext present, a complete quoted entry is appended after an
                // ampersand.
                sb.append("&bizcontext=\"{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + tinyAppId + "\"}\"");
                newInfoStr = sb.toString();
            }
        }
        return newInfoStr;
    }

    private String buildPayInfoStr(String tradeNO, Context context) {
        StringBuilder sb = new StringBuilder();
        // Pairs take the form key="value" joined by ampersands, with bizcontext only when
        // tinyAppId is set and biz_type always last; trade 42 with no app id gives
        // app_name="alipay"&appenv="…"&trade_no="42"&biz_type="trade".
        sb.append("app_name=\"").append("alipay").append("\"");
        sb.append("&");
        sb.append("appenv=\"").append(getAppEnv(context)).append("\"");
        sb.append("&");
        sb.append("trade_no=\"").append(tradeNO).append("\"");
        if (!TextUtils.isEmpty(tinyAppId)) {
            sb.append("&");
            sb.append("bizcontext=").append("\"").append("{\"sc\":\"tinyapp\",\"tinyAppId\":").append("\"").append(tinyAppId).append("\"").append("}\"");
        }
        sb.append("&");
        sb.append("biz_type=\"trade\"");
        String payInfoStr = sb.toString();
        return payInfoStr;
    }

    private static String getAppEnv(Context context) {
        StringBuilder sb = new StringBuilder();
        // Three key=value pairs joined by carets, for example
        // appid=alipay^system=android^version=1.0 when the version name is 1.0.
        sb.append("appid").append("=").append("alipay");
        sb.append("^");
        sb.append("system").append("=").append("android");
        sb.append("^");
        sb.append("version").append("=").append(getVersionName(context));
        return sb.toString();
    }

    private static String getVersionName(Context context) {
        String appVersion = "";
        try {
            // Any failure in the lookup is printed and an empty version is returned, so the
            // environment string then ends in version=.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appVersion = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * No setup or teardown happens here, and tinyAppId is not cleared between uses.
     */
    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
