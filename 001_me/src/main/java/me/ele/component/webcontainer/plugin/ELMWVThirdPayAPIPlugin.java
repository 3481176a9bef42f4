/*
 * Starts a payment from a web page. The action name picks the ALI_PAY or WEIXIN_PAY pay method,
 * and the payment string from the JSON params is handed to that method's pay API with an Activity.
 * Abort, failure and success all reach the page through callback.success with the same status and
 * message fields, so the page tells them apart only by the status code.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.log.BaseLogger;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.model.PayMethod;

public class ELMWVThirdPayAPIPlugin extends WVApiPlugin {

    /**
     * Bridge param keys; payInfo is also looked up a second time inside the payment string itself.
     */
    private static final String PARAMS_KEY_PAY_INFO = "payInfo";
    private static final String PARAMS_KEY_TRADE_NO = "tradeNo";
    /**
     * Keys of the result object sent back for every pay outcome.
     */
    private static final String KEY_RESULT_STATUS = "resultStatus";
    private static final String KEY_RESULT_MESSAGE = "resultMsg";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        Context context = ensureContext(callback);
        if (context == null) {
            return false;
        }
        if (StringUtils2.isEmpty(action)) {
            return false;
        }
        JSONObject paramsJson = JSONObject.parseObject(params);

        String paymentInfo = paramsJson.getString(PARAMS_KEY_PAY_INFO);
        String tradeNo = paramsJson.getString(PARAMS_KEY_TRADE_NO);

        if (TextUtils.equals(action, "alipay")) {
            if (!TextUtils.isEmpty(paymentInfo) || !TextUtils.isEmpty(tradeNo)) {
                // With payInfo empty and tradeNo "123", the string becomes
                // "app_name=alipay&biz_type=trade&trade_no=123". A non-empty payInfo is used
                // unchanged and tradeNo is ignored.
                paymentInfo = TextUtils.isEmpty(paymentInfo) ? "app_name=alipay&biz_type=trade&trade_no=" + tradeNo : paymentInfo;
                payWithAliPay(paymentInfo, callback, (Activity) context);
            } else {
                // When neither payInfo nor tradeNo is given, the call is declined by returning
                // false, and no callback is sent from here.
                return false;
            }
        } else if (TextUtils.equals(action, "wechatPay")) {
            if (!TextUtils.isEmpty(paymentInfo)) {
                payWithWechat(paymentInfo, callback, (Activity) context);
            } else {
                return false;
            }
        }
        // Actions matching neither branch also reach here and return true without touching the
        // callback.
        return true;
    }

    /**
     * The incoming string may be JSON wrapping another payInfo; if it parses and that inner field
     * is non-empty, the inner value is paid instead. A string that is not JSON, such as the
     * key=value form built from tradeNo, fails to parse, is logged and is passed on as given.
     */
    private void payWithAliPay(String paymentInfo, final WVCallBackContext callback, Activity context) {
        try {
            JSONObject tempInfo = JSON.parseObject(paymentInfo);
            String _paymentInfo = tempInfo.getString(PARAMS_KEY_PAY_INFO);
            if (StringUtils2.isNotEmpty(_paymentInfo)) {
                paymentInfo = _paymentInfo;
            }
        } catch (Exception e) {
            BaseLogger.error("ELMWVThirdPayAPIPlugin", "[payWithAliPay] error parse params to json, params = " + paymentInfo);
        }
        // The page gets its answer only when one of the three callbacks below fires.
        PayMethod.ALI_PAY.getApi().pay(context, "windvane", null, paymentInfo, new PayCallback() {

            @Override
            public void onPayAbort(String trace, String code, String message) {
                WVResult result = new WVResult();
                result.addData(KEY_RESULT_STATUS, code);
                result.addData(KEY_RESULT_MESSAGE, message);
                callback.success(result);
            }

            @Override
            public void onPayFailure(String trace, String code, String message) {
                WVResult result = new WVResult();
                result.addData(KEY_RESULT_STATUS, code);
                result.addData(KEY_RESULT_MESSAGE, message);
                callback.success(result);
            }

            @Override
            public void onPaySuccess(String trace, String code, String message) {
                WVResult result = new WVResult();
                result.addData(KEY_RESULT_STATUS, code);
                result.addData(KEY_RESULT_MESSAGE, message);
                callback.success(result);
            }
        });
    }

    /**
     * This does the same unwrapping as payWithAliPay but calls the WEIXIN_PAY method's API and
     * logs under its own tag.
     */
    private void payWithWechat(String paymentInfo, final WVCallBackContext callback, Activity context) {
        try {
            JSONObject tempInfo = JSON.parseObject(paymentInfo);
            String _paymentInfo = tempInfo.getString(PARAMS_KEY_PAY_INFO);
            if (StringUtils2.isNotEmpty(_paymentInfo)) {
                paymentInfo = _paymentInfo;
            }
        } catch (Exception e) {
            BaseLogger.error("ELMWVThirdPayAPIPlugin", "[payWithWechat] error parse params to json, params = " + paymentInfo);
        }
        PayMethod.WEIXIN_PAY.getApi().pay(context, "windvane", null, paymentInfo, new PayCallback() {

            @Override
            public void onPayAbort(String trace, String code, String message) {
                WVResult result = new WVResult();
                result.addData(KEY_RESULT_STATUS, code);
                result.addData(KEY_RESULT_MESSAGE, message);
                callback.success(result);
            }

            @Override
            public void onPayFailure(String trace, String code, String message) {
                WVResult result = new WVResult();
                result.addData(KEY_RESULT_STATUS, code);
                result.addData(KEY_RESULT_MESSAGE, message);
                callback.success(result);
            }

            @Override
            public void onPaySuccess(String trace, String code, String message) {
                WVResult result = new WVResult();
                result.addData(KEY_RESULT_STATUS, code);
                result.addData(KEY_RESULT_MESSAGE, message);
                callback.success(result);
            }
        });
    }

    /**
     * Prefers mContext when it is an Activity, else the tracker's current Activity. On null it
     * sends "context not found" to the page itself, so callers only need to stop.
     */
    private Context ensureContext(WVCallBackContext callback) {
        Context context = mContext instanceof Activity ? mContext : ActivityTracker.getInstance().getCurrentActivity();
        if (context == null) {
            callback.error("context not found");
        }
        return context;
    }

}
