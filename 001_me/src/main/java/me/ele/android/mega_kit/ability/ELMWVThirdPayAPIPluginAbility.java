/*
 * Starts third-party payments for a web page through the pay module and reports the outcome to the
 * page's events object. alipay and wechatPay check the params, take the Activity from the ability
 * context and hand payInfo to payWithAliPay or payWithWechat. Those unwrap a nested payInfo field
 * when the string is JSON and call PayMethod.ALI_PAY or PayMethod.WEIXIN_PAY with the fixed tag
 * mega. Each pay callback copies two of its strings into a result and passes it to the events
 * object's onSuccess, whether the payment succeeded, failed or was aborted.
 */
package me.ele.android.mega_kit.ability;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.abilityidl.ability.AbsELMWVThirdPayAPIPluginAbility;
import me.ele.android.abilityidl.ability.ELMWVThirdPayAPIPluginELMWVThirdPayParams;
import me.ele.android.abilityidl.ability.ELMWVThirdPayAPIPluginELMWVThirdPayResult;
import me.ele.android.abilityidl.ability.IELMWVThirdPayAPIPluginELMWVThirdPayEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.base.utils.StringUtils2;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.model.PayMethod;

public class ELMWVThirdPayAPIPluginAbility extends AbsELMWVThirdPayAPIPluginAbility {
    /**
     * Patch hook: when AndroidInstantRuntime.support reports a patch for a method id, the call
     * goes to ipc$dispatch and the normal body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ELMWVThirdPayAPIPluginAbility";

    /**
     * Needs payInfo or tradeNo; with both empty it only logs and returns, so the events object
     * gets no result. A missing payInfo is built from tradeNo, so tradeNo 123 gives
     * app_name=alipay&biz_type=trade&trade_no=123.
     */
    @Override
    public void alipay(@NonNull IAbilityContext context, @NonNull ELMWVThirdPayAPIPluginELMWVThirdPayParams params, @NonNull IELMWVThirdPayAPIPluginELMWVThirdPayEvents callback) {
        IpChange $ipChange = ELMWVThirdPayAPIPluginAbility.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "72669")) {
            $ipChange.ipc$dispatch("72669", new Object[]{this, context, params, callback});
            return;
        }

        String payInfo = params.payInfo;
        String tradeNo = params.tradeNo;
        if (TextUtils.isEmpty(payInfo) && TextUtils.isEmpty(tradeNo)) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "alipay", "param is null");
            return;
        }
        if (TextUtils.isEmpty(payInfo)) {
            payInfo = "app_name=alipay&biz_type=trade&trade_no=" + tradeNo;
        }
        try {
            Context iActionContext = context.getEnv().getContext();
            // Payment starts only for an Activity context, and any other context ends the call
            // silently. Exceptions from starting the payment are logged but never reported to the
            // events object.
            if (iActionContext != null && iActionContext instanceof Activity) {
                Activity activity = (Activity) iActionContext;
                this.payWithAliPay(payInfo, callback, activity);
            }
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "alipay", "payWithAliPay error: " + e.getMessage());
        }
    }

    /**
     * Unlike alipay there is no tradeNo fallback: an empty payInfo is logged and the call returns
     * with no result sent.
     */
    @Override
    public void wechatPay(@NonNull IAbilityContext context, @NonNull ELMWVThirdPayAPIPluginELMWVThirdPayParams params, @NonNull IELMWVThirdPayAPIPluginELMWVThirdPayEvents callback) {
        IpChange $ipChange = ELMWVThirdPayAPIPluginAbility.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "72787")) {
            $ipChange.ipc$dispatch("72787", new Object[]{this, context, params, callback});
            return;
        }
        String payInfo = params.payInfo;
        if (TextUtils.isEmpty(payInfo)) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "wechatPay", "param is null");
            return;
        }
        try {
            Context iActionContext = context.getEnv().getContext();
            // Like alipay, a context that is not an Activity sends no result.
            if (iActionContext != null && iActionContext instanceof Activity) {
                Activity activity = (Activity) iActionContext;
                this.payWithWechat(payInfo, callback, activity);
            }
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "wechatPay", "payWithWechat error: " + e.getMessage());
        }
    }

    /**
     * params may be a JSON object with a non-empty payInfo field, which then replaces it. A string
     * that isn't JSON, such as the query-style string built by alipay, fails parsing, is logged
     * and is then used as given.
     */
    private void payWithAliPay(String params, IELMWVThirdPayAPIPluginELMWVThirdPayEvents callback, Activity activity) {

        IpChange $ipChange = ELMWVThirdPayAPIPluginAbility.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "72683")) {
            $ipChange.ipc$dispatch("72683", new Object[]{this, params, callback, activity});
        } else {
            try {
                JSONObject map = JSON.parseObject(params);
                String temp = map.getString("payInfo");
                if (StringUtils2.isNotEmpty(temp)) {
                    params = temp;
                }
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "payWithAliPay", "parse params to json, params = " + params);
            }
            // The pay call gets the Activity, the tag mega and a null third argument, and its
            // callback delivers the outcome later.
            PayMethod.ALI_PAY.getApi().pay(activity, "mega", null, params, new PayCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onPaySuccess(String bizCode, String transactionId, String rawCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "73011")) {
                        ipChange.ipc$dispatch("73011", new Object[]{this, bizCode, transactionId, rawCode});
                    } else {
                        ELMWVThirdPayAPIPluginELMWVThirdPayResult result = new ELMWVThirdPayAPIPluginELMWVThirdPayResult();
                        // On success, resultStatus carries the transactionId and resultMsg the
                        // rawCode.
                        result.resultStatus = transactionId;
                        result.resultMsg = rawCode;
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onPayFailure(String bizCode, String message, String rawCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "73002")) {
                        ipChange.ipc$dispatch("73002", new Object[]{this, bizCode, message, rawCode});
                    } else {
                        ELMLoggingImpl.getInstance().tLogE(TAG, "payWithAliPay onPayFailure", "Payment failed: bizcode=" + bizCode + ", rawCode=" + message + ", message=" + rawCode);
                        ELMWVThirdPayAPIPluginELMWVThirdPayResult result = new ELMWVThirdPayAPIPluginELMWVThirdPayResult();
                        // Failure is also delivered through the events object's onSuccess, with
                        // message as resultStatus and rawCode as resultMsg; bizCode appears only
                        // in the log.
                        result.resultStatus = message;
                        result.resultMsg = rawCode;
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onPayAbort(String bizCode, String message, String rawCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "72990")) {
                        ipChange.ipc$dispatch("72990", new Object[]{this, bizCode, message, rawCode});
                    } else {
                        ELMLoggingImpl.getInstance().tLogE(TAG, "payWithAliPay onPayAbort", "Payment aborted: bizcode=" + bizCode + ", rawCode=" + message + ", message=" + rawCode);
                        ELMWVThirdPayAPIPluginELMWVThirdPayResult result = new ELMWVThirdPayAPIPluginELMWVThirdPayResult();
                        // Abort is reported the same way as failure, through onSuccess with
                        // message and rawCode.
                        result.resultStatus = message;
                        result.resultMsg = rawCode;
                        callback.onSuccess(result);
                    }
                }
            });
        }
    }

    /**
     * Follows the same steps as payWithAliPay but calls PayMethod.WEIXIN_PAY. A JSON params string
     * with a non-empty payInfo field is replaced by that field, and anything else is passed on
     * unchanged.
     */
    private void payWithWechat(String params, IELMWVThirdPayAPIPluginELMWVThirdPayEvents callback, Activity activity) {
        IpChange $ipChange = ELMWVThirdPayAPIPluginAbility.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "72768")) {
            $ipChange.ipc$dispatch("72768", new Object[]{this, params, callback, activity});
        } else {
            try {
                JSONObject map = JSON.parseObject(params);
                String temp = map.getString("payInfo");
                if (StringUtils2.isNotEmpty(temp)) {
                    params = temp;
                }
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "payWithWechat", "parse params to json, params = " + params);
            }
            PayMethod.WEIXIN_PAY.getApi().pay(activity, "mega", null, params, new PayCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onPaySuccess(String bizCode, String transactionId, String rawCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "72928")) {
                        ipChange.ipc$dispatch("72928", new Object[]{this, bizCode, transactionId, rawCode});
                    } else {
                        ELMWVThirdPayAPIPluginELMWVThirdPayResult result = new ELMWVThirdPayAPIPluginELMWVThirdPayResult();
                        // Success maps transactionId to resultStatus and rawCode to resultMsg.
                        result.resultStatus = transactionId;
                        result.resultMsg = rawCode;
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onPayFailure(String bizCode, String message, String rawCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "72919")) {
                        ipChange.ipc$dispatch("72919", new Object[]{this, bizCode, message, rawCode});
                    } else {
                        ELMLoggingImpl.getInstance().tLogE(TAG, "payWithWechat onPayFailure", "Payment failed: bizcode=" + bizCode + ", rawCode=" + message + ", message=" + rawCode);
                        ELMWVThirdPayAPIPluginELMWVThirdPayResult result = new ELMWVThirdPayAPIPluginELMWVThirdPayResult();
                        // Failure also goes through onSuccess, with message as resultStatus and
                        // rawCode as resultMsg; bizCode appears only in the log.
                        result.resultStatus = message;
                        result.resultMsg = rawCode;
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onPayAbort(String bizCode, String message, String rawCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "72904")) {
                        ipChange.ipc$dispatch("72904", new Object[]{this, bizCode, message, rawCode});
                    } else {
                        ELMLoggingImpl.getInstance().tLogE(TAG, "payWithWechat onPayAbort", "Payment aborted: bizcode=" + bizCode + ", rawCode=" + message + ", message=" + rawCode);
                        ELMWVThirdPayAPIPluginELMWVThirdPayResult result = new ELMWVThirdPayAPIPluginELMWVThirdPayResult();
                        // Abort is reported like failure, through onSuccess with message and
                        // rawCode.
                        result.resultStatus = message;
                        result.resultMsg = rawCode;
                        callback.onSuccess(result);
                    }
                }
            });
        }
    }
}
