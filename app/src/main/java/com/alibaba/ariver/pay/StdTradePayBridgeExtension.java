/*
 * Handles the tradePay bridge call from a mini-app page. It checks the hosting activity and the
 * arguments, then builds a payment string through TradePayUtil. It runs that string through the
 * Alipay SDK PayTask on the same activity and turns the returned map into a JSON response for the
 * caller. When both orderStr and tradeNO are given, orderStr is used and tradeNO is ignored. The
 * bound App's id, when present, is written into the payment string as tinyapp biz context.
 */
package com.alibaba.ariver.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * JsBridge for Alipay TradePay
 * pay with alipay SDK
 */
public class StdTradePayBridgeExtension implements BridgeExtension {
    public StdTradePayBridgeExtension() {
    }

    /**
     * Runs on the URGENT executor rather than the UI thread, because payV2 blocks until the SDK
     * finishes; the JSON response is sent from this thread once payment ends.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void tradePay(@BindingApiContext ApiContext apiContext, @BindingParam("tradeNO") String tradeNO,
                         @BindingParam("orderStr") String orderStr, @BindingNode(App.class) App app,
                         @BindingCallback BridgeCallback bridgeCallback) {
        Activity activity = apiContext.getActivity();
        // A missing or finishing activity cannot host the SDK's payment UI. The call therefore
        // fails with UNKNOWN_ERROR before the parameters are even checked.
        if (activity == null || activity.isFinishing()) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // At least one of orderStr or tradeNO must be non-empty.
        if (TextUtils.isEmpty(orderStr) && TextUtils.isEmpty(tradeNO)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // An empty or null appId makes processBizContext return orderStr unchanged and makes
        // buildPayInfoStr leave out bizcontext.
        String appId = "";
        if (app != null) {
            appId = app.getAppId();
        }

        String payStr = "";
        if (!TextUtils.isEmpty(orderStr)) {
            payStr = TradePayUtil.processBizContext(orderStr, appId);
        } else if (!TextUtils.isEmpty(tradeNO)) {
            payStr = TradePayUtil.buildPayInfoStr(tradeNO, activity, appId, true, "");
        }

        PayTask payTask = new PayTask(activity);
        // Passed to payV2 so the SDK shows its own loading view while the payment runs.
        boolean showLoadingView = true;
        Map<String, String> result = payTask.payV2(payStr, showLoadingView);
        handleStandardPayResult(result, bridgeCallback);
    }

    /**
     * The same code is written under both resultCode and code, and a msg is added only for the
     * listed codes. Any other code gets no msg field, and so does 9000 with a null result, because
     * no later branch matches 9000.
     */
    private void handleStandardPayResult(Map<String, String> result, BridgeCallback bridgeCallback) {
        if (result == null) {
            return;
        }

        ResultInfo resultInfo = new ResultInfo(result);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("resultCode", resultInfo.code);
        jsonObject.put("code", resultInfo.code);
        jsonObject.put("result", resultInfo.result);
        jsonObject.put("memo", resultInfo.memo);

        if ("9000".equals(resultInfo.code) && resultInfo.result != null) {
            jsonObject.put("msg", "支付成功");
        } else if ("8000".equals(resultInfo.code)) {
            jsonObject.put("msg", "正在处理中");
        } else if ("6004".equals(resultInfo.code)) {
            jsonObject.put("msg", "未知支付结果");
        } else if ("6001".equals(resultInfo.code)) {
            jsonObject.put("msg", "取消支付");
        } else if ("4000".equals(resultInfo.code)) {
            jsonObject.put("msg", "支付订单失败");
        } else if ("6002".equals(resultInfo.code)) {
            jsonObject.put("msg", "网络连接出错");
        } else if ("4001".equals(resultInfo.code)) {
            jsonObject.put("msg", "支付参数错误");
        }

        bridgeCallback.sendJSONResponse(jsonObject);
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
