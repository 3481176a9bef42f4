/*
 * Bridges web-side cashier calls to the native payment stack: payOrder and startUnionPay both
 * funnel into payOrderInner, which launches CashierLauncher against the current Activity and turns
 * its success, failure and abort callbacks into calls on the caller's events object. Every failure
 * code sent back is taken from the ErrorCode table, and the convert overloads map cashier error
 * and abort causes onto that table. WXOpenBusinessWebView checks that WeChat pay is available and
 * that the query is a JSON map before handing off to WeixinPayHandler, and it records each attempt
 * through trackWXOpenBusiness. The class keeps no per-call state, so its methods can be called in
 * any order.
 */
package me.ele.android.mega_kit.ability;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.HashMap;

import me.ele.android.abilityidl.ability.AbsWVCashierPluginAbility;
import me.ele.android.abilityidl.ability.IWVCashierPluginEvents;
import me.ele.android.abilityidl.ability.IWVCashierPluginPayTerminalParamsEvents;
import me.ele.android.abilityidl.ability.WVCashierPluginFailedResult;
import me.ele.android.abilityidl.ability.WVCashierPluginPayOrderParams;
import me.ele.android.abilityidl.ability.WVCashierPluginPayTerminalParamsResult;
import me.ele.android.abilityidl.ability.WVCashierPluginStartUnionPayParams;
import me.ele.android.abilityidl.ability.WVCashierPluginWXOpenBusinessWebViewParams;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierCallback;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.api.CashierLauncher;
import me.ele.epay.impl.feature.impl.balance.AlipayPayment;
import me.ele.epay.utils.CashierUtils;
import me.ele.pay.thirdparty.WeixinPayHandler;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public class WVCashierPluginAbility extends AbsWVCashierPluginAbility {
    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime.support accepts it for
     * the method's key, the call is forwarded through ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "WVCashierPluginAbility";

    public WVCashierPluginAbility() {
    }

    /**
     * Codes returned to the web caller; each code string equals the constant's name, and msg is
     * the user-facing Chinese text. UNION_PAY_NOT_INSTALLED and WX_NOT_INSTALLED are set directly
     * by their methods, the convert overloads produce the rest, and INVALID_PARAM is also set
     * directly on bad input.
     */
    enum ErrorCode {
        USER_CANCEL("USER_CANCEL", "支付失败，用户取消"),
        INVALID_PARAM("INVALID_PARAM", "支付失败，参数错误"),
        PAY_TIMEOUT("PAY_TIMEOUT", "支付超时"),
        UNION_PAY_NOT_INSTALLED("UNION_PAY_NOT_INSTALLED", "未安装云闪付"),
        WX_NOT_INSTALLED("WX_NOT_INSTALLED", "未安装微信"),
        PROCESS("PROCESS", "支付结果处理中"),
        UNKNOWN_ERROR("UNKNOWN_ERROR", "支付失败");
        
        String code;
        String msg;

        private ErrorCode(String code2, String msg2) {
            this.code = code2;
            this.msg = msg2;
        }
    }

    /**
     * Empty or null cashierParams is rejected at once with INVALID_PARAM; otherwise the raw string
     * goes to payOrderInner unchanged, and the outcome arrives later through the events object.
     */
    @Override // me.ele.android.abilityidl.ability.AbsWVCashierPluginAbility
    public void payOrder(@NonNull IAbilityContext iAbilityContext, @NonNull WVCashierPluginPayOrderParams wVCashierPluginPayOrderParams, @NonNull IWVCashierPluginEvents iWVCashierPluginEvents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73188")) {
            ipChange.ipc$dispatch("73188", new Object[]{this, iAbilityContext, wVCashierPluginPayOrderParams, iWVCashierPluginEvents});
            return;
        }
        String cashierParams = wVCashierPluginPayOrderParams.cashierParams;
        String sceneName = wVCashierPluginPayOrderParams.sceneName;
        if (TextUtils.isEmpty(cashierParams)) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "payOrder", "支付失败，参数错误");
            WVCashierPluginFailedResult wVCashierPluginFailedResult = new WVCashierPluginFailedResult();
            wVCashierPluginFailedResult.errorCode = ErrorCode.INVALID_PARAM.code;
            // Same text as ErrorCode.INVALID_PARAM.msg, written out as a literal.
            wVCashierPluginFailedResult.errorMsg = "支付失败，参数错误";
            iWVCashierPluginEvents.onFailure(wVCashierPluginFailedResult);
            return;
        }
        try {
            Context context = iAbilityContext.getEnv().getContext();
            // Launching needs an Activity; with any other context, or none, the method returns
            // without calling the events object.
            if (context != null && (context instanceof Activity)) {
                // A non-empty sceneName travels as a one-key extras object, e.g. sceneName
                // "checkout" gives {"sceneName":"checkout"}; otherwise the extras are null.
                if (!TextUtils.isEmpty(sceneName)) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("sceneName", (Object) sceneName);
                    payOrderInner((Activity) context, cashierParams, iWVCashierPluginEvents, jSONObject);
                    return;
                }
                payOrderInner((Activity) context, cashierParams, iWVCashierPluginEvents, null);
            }
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "payOrder", e.getMessage());
        }
    }

    /**
     * Always reports success, passing whatever CashierUtils.getPayTerminalParams returns as ret;
     * there is no failure path here.
     */
    @Override // me.ele.android.abilityidl.ability.AbsWVCashierPluginAbility
    public void payTerminalParams(@NonNull IAbilityContext iAbilityContext, @NonNull IWVCashierPluginPayTerminalParamsEvents iWVCashierPluginPayTerminalParamsEvents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73218")) {
            ipChange.ipc$dispatch("73218", new Object[]{this, iAbilityContext, iWVCashierPluginPayTerminalParamsEvents});
            return;
        }
        WVCashierPluginPayTerminalParamsResult wVCashierPluginPayTerminalParamsResult = new WVCashierPluginPayTerminalParamsResult();
        wVCashierPluginPayTerminalParamsResult.ret = CashierUtils.getPayTerminalParams();
        iWVCashierPluginPayTerminalParamsEvents.onSuccess(wVCashierPluginPayTerminalParamsResult);
    }

    /**
     * Checks run in order: the Union Pay app is installed, then payParams is non-empty, then the
     * context is an Activity. Only when all three pass is the payload rewritten and launched
     * through the same cashier path as payOrder.
     */
    @Override // me.ele.android.abilityidl.ability.AbsWVCashierPluginAbility
    public void startUnionPay(@NonNull IAbilityContext iAbilityContext, @NonNull WVCashierPluginStartUnionPayParams wVCashierPluginStartUnionPayParams, @NonNull IWVCashierPluginEvents iWVCashierPluginEvents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73234")) {
            ipChange.ipc$dispatch("73234", new Object[]{this, iAbilityContext, wVCashierPluginStartUnionPayParams, iWVCashierPluginEvents});
        } else if (!CashierUtils.hasUnionPayApp()) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "startUnionPay", ErrorCode.UNION_PAY_NOT_INSTALLED.code);
            WVCashierPluginFailedResult wVCashierPluginFailedResult = new WVCashierPluginFailedResult();
            wVCashierPluginFailedResult.errorCode = ErrorCode.UNION_PAY_NOT_INSTALLED.code;
            wVCashierPluginFailedResult.errorMsg = ErrorCode.UNION_PAY_NOT_INSTALLED.msg;
            iWVCashierPluginEvents.onFailure(wVCashierPluginFailedResult);
        } else if (!wVCashierPluginStartUnionPayParams.payParams.isEmpty()) {
            try {
                Context context = iAbilityContext.getEnv().getContext();
                if (context != null && (context instanceof Activity)) {
                    // The incoming JSON is added to rather than replaced: for payParams
                    // {"payParams":{"a":1}} the launched string holds the original key plus
                    // cashierType PRE_STANDARD, payStatus UNKNOWN, payUrl {"a":1}, fromJS "true"
                    // and the extraMap.
                    JSONObject parseObject = JSONObject.parseObject(wVCashierPluginStartUnionPayParams.payParams);
                    parseObject.put("cashierType", (Object) "PRE_STANDARD");
                    parseObject.put("payStatus", (Object) "UNKNOWN");
                    parseObject.put("payUrl", (Object) parseObject.getJSONObject("payParams"));
                    parseObject.put("fromJS", (Object) "true");
                    parseObject.put("extraMap", (Object) wVCashierPluginStartUnionPayParams.extraMap);
                    payOrderInner((Activity) context, parseObject.toString(), iWVCashierPluginEvents, null);
                }
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "startUnionPay", e.getMessage());
            }
        } else {
            ELMLoggingImpl.getInstance().tLogE(TAG, "startUnionPay", "param is blank");
            WVCashierPluginFailedResult wVCashierPluginFailedResult2 = new WVCashierPluginFailedResult();
            wVCashierPluginFailedResult2.errorCode = ErrorCode.INVALID_PARAM.code;
            wVCashierPluginFailedResult2.errorMsg = "param is blank";
            iWVCashierPluginEvents.onFailure(wVCashierPluginFailedResult2);
        }
    }

    /**
     * Reports WX_NOT_INSTALLED when WeChat pay is unavailable; otherwise it requires queryInfoDic
     * to be a non-empty JSON object before opening the business web view. The tracking event is
     * sent before the parameter checks, so every call is recorded with its wxSupport flag. On the
     * success path this method does not call the events object.
     */
    @Override // me.ele.android.abilityidl.ability.AbsWVCashierPluginAbility
    public void WXOpenBusinessWebView(@NonNull IAbilityContext iAbilityContext, @NonNull WVCashierPluginWXOpenBusinessWebViewParams wVCashierPluginWXOpenBusinessWebViewParams, @NonNull IWVCashierPluginEvents iWVCashierPluginEvents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73155")) {
            ipChange.ipc$dispatch("73155", new Object[]{this, iAbilityContext, wVCashierPluginWXOpenBusinessWebViewParams, iWVCashierPluginEvents});
            return;
        }
        String queryInfoDic = wVCashierPluginWXOpenBusinessWebViewParams.queryInfoDic;
        int businessType = wVCashierPluginWXOpenBusinessWebViewParams.businessType;
        if (!WeixinPayHandler.getInstance().isPayAvailable()) {
            WVCashierPluginFailedResult wVCashierPluginFailedResult = new WVCashierPluginFailedResult();
            wVCashierPluginFailedResult.errorCode = ErrorCode.WX_NOT_INSTALLED.code;
            wVCashierPluginFailedResult.errorMsg = ErrorCode.WX_NOT_INSTALLED.msg;
            iWVCashierPluginEvents.onFailure(wVCashierPluginFailedResult);
            trackWXOpenBusiness(businessType, queryInfoDic, false);
            return;
        }
        trackWXOpenBusiness(businessType, queryInfoDic, true);
        WVCashierPluginFailedResult wVCashierPluginFailedResult2 = new WVCashierPluginFailedResult();
        if (!TextUtils.isEmpty(queryInfoDic)) {
            try {
                // The TypeReference makes the parsed value a HashMap<String, Object> for
                // openBusinessWebview; "{}" parses to an empty map and is rejected below, just
                // like a blank string.
                HashMap hashMap = (HashMap) JSON.parseObject(queryInfoDic, new TypeReference<HashMap<String, Object>>() {
                });
                if (hashMap == null || hashMap.isEmpty()) {
                    wVCashierPluginFailedResult2.errorCode = ErrorCode.INVALID_PARAM.code;
                    wVCashierPluginFailedResult2.errorMsg = "支付失败，参数错误";
                    iWVCashierPluginEvents.onFailure(wVCashierPluginFailedResult2);
                    return;
                }
                WeixinPayHandler.getInstance().openBusinessWebview(hashMap, businessType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wVCashierPluginFailedResult2.errorCode = ErrorCode.INVALID_PARAM.code;
            wVCashierPluginFailedResult2.errorMsg = "支付失败，参数错误";
            iWVCashierPluginEvents.onFailure(wVCashierPluginFailedResult2);
        }
    }

    /**
     * Single launch point shared by payOrder and startUnionPay. The anonymous CashierCallback
     * turns each outcome into an onSuccess or onFailure on the supplied events object, and the
     * extras, which may be null, are passed straight to CashierLauncher.launch.
     */
    private void payOrderInner(Activity activity, String cashierParams, final IWVCashierPluginEvents iWVCashierPluginEvents, @Nullable JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73203")) {
            ipChange.ipc$dispatch("73203", new Object[]{this, activity, cashierParams, iWVCashierPluginEvents, jSONObject});
            return;
        }
        CashierLauncher.launch(activity, cashierParams, new CashierCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.epay.api.CashierCallback
            public void onSucceeded(@Nullable Bundle bundle) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "73016")) {
                    ipChange.ipc$dispatch("73016", new Object[]{this, bundle});
                    return;
                }
                // A bundle carrying tbOrderNos yields {tbOrderNos: ..., ret: "HY_SUCCESS"}; a null
                // bundle, or one without that key, still reports success with an empty map.
                HashMap hashMap = new HashMap();
                if (bundle != null && bundle.containsKey("tbOrderNos")) {
                    hashMap.put("tbOrderNos", bundle.get("tbOrderNos"));
                    hashMap.put("ret", "HY_SUCCESS");
                }
                iWVCashierPluginEvents.onSuccess(hashMap);
            }

            @Override // me.ele.epay.api.CashierCallback
            public void onFailed(@NonNull CashierErrorCause cashierErrorCause, @NonNull String message, @Nullable Bundle bundle) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "73008")) {
                    ipChange.ipc$dispatch("73008", new Object[]{this, cashierErrorCause, message, bundle});
                    return;
                }
                WVCashierPluginFailedResult wVCashierPluginFailedResult = new WVCashierPluginFailedResult();
                // The cashier's message argument is not forwarded; errorMsg comes from the mapped
                // ErrorCode, and the raw cause is only logged.
                ErrorCode convert = WVCashierPluginAbility.this.convert(cashierErrorCause);
                wVCashierPluginFailedResult.errorCode = convert.code;
                wVCashierPluginFailedResult.errorMsg = convert.msg;
                ELMLoggingImpl.getInstance().tLogE(WVCashierPluginAbility.TAG, "payOrder failed", cashierErrorCause.toString());
                iWVCashierPluginEvents.onFailure(wVCashierPluginFailedResult);
            }

            @Override // me.ele.epay.api.CashierCallback
            public void onAborted(@NonNull CashierAbortCause cashierAbortCause, @NonNull String message, @Nullable Bundle bundle) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "72997")) {
                    ipChange.ipc$dispatch("72997", new Object[]{this, cashierAbortCause, message, bundle});
                    return;
                }
                WVCashierPluginFailedResult wVCashierPluginFailedResult = new WVCashierPluginFailedResult();
                // Aborts also reach the caller through onFailure rather than a separate event,
                // e.g. a user cancel becomes USER_CANCEL with its fixed message.
                ErrorCode convert = WVCashierPluginAbility.this.convert(cashierAbortCause);
                wVCashierPluginFailedResult.errorCode = convert.code;
                wVCashierPluginFailedResult.errorMsg = convert.msg;
                ELMLoggingImpl.getInstance().tLogE(WVCashierPluginAbility.TAG, "payOrder aborted", cashierAbortCause.toString());
                iWVCashierPluginEvents.onFailure(wVCashierPluginFailedResult);
            }
        }, jSONObject);
    }

    /**
     * Sends one error-level monitoring event to the pay_sdk module per call. The tag businessType
     * is always the string openBusinessWebView, while the numeric businessType, the raw
     * queryInfoDic and wxSupport go into the extras.
     */
    private void trackWXOpenBusiness(final int businessType, final String queryInfoDic, final boolean wxSupport) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73253")) {
            ipChange.ipc$dispatch("73253", new Object[]{this, Integer.valueOf(businessType), queryInfoDic, Boolean.valueOf(wxSupport)});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("businessType", "openBusinessWebView");
        TraceEvent.of("monitor_wx_business_launch", (HashMap) null).setLevel(LogLevel2.Error).setModule("pay_sdk").setTags(hashMap).setExtra(new HashMap<String, Object>() {
            {
                put("queryInfoDic", queryInfoDic);
                put("businessType", Integer.valueOf(businessType));
                put("wxSupport", Boolean.valueOf(wxSupport));
            }
        }).send("pay_sdk", "11.21.1");
    }

    /**
     * Only CashierErrorCause.INVALID_PARAM keeps its meaning; every other cause, null included,
     * becomes UNKNOWN_ERROR.
     */
    private ErrorCode convert(CashierErrorCause cashierErrorCause) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73169")) {
            return (ErrorCode) ipChange.ipc$dispatch("73169", new Object[]{this, cashierErrorCause});
        } else if (cashierErrorCause == CashierErrorCause.INVALID_PARAM) {
            return ErrorCode.INVALID_PARAM;
        } else {
            return ErrorCode.UNKNOWN_ERROR;
        }
    }

    /**
     * Both user-cancel causes map to USER_CANCEL, PAY_TIMEOUT maps to PAY_TIMEOUT, and
     * QUERY_RESULT_UNKNOWN maps to PROCESS, whose message says the result is still being
     * processed. Any other cause, null included, becomes UNKNOWN_ERROR.
     */
    private ErrorCode convert(CashierAbortCause cashierAbortCause) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73182")) {
            return (ErrorCode) ipChange.ipc$dispatch("73182", new Object[]{this, cashierAbortCause});
        } else if (cashierAbortCause == CashierAbortCause.USER_CANCEL || cashierAbortCause == CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL) {
            return ErrorCode.USER_CANCEL;
        } else {
            if (cashierAbortCause == CashierAbortCause.PAY_TIMEOUT) {
                return ErrorCode.PAY_TIMEOUT;
            }
            if (cashierAbortCause == CashierAbortCause.QUERY_RESULT_UNKNOWN) {
                return ErrorCode.PROCESS;
            }
            return ErrorCode.UNKNOWN_ERROR;
        }
    }

    /**
     * Registers Alipay against the ability's context ahead of a payment; this method never invokes
     * the callback argument.
     */
    @Override // me.ele.android.abilityidl.ability.AbsWVCashierPluginAbility
    public void preLaunchAlipayService(@NonNull IAbilityContext iAbilityContext, @NonNull IAbilityCallback iAbilityCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73222")) {
            ipChange.ipc$dispatch("73222", new Object[]{this, iAbilityContext, iAbilityCallback});
            return;
        }
        AlipayPayment.registerAlipay(iAbilityContext.getEnv().getContext());
    }
}
