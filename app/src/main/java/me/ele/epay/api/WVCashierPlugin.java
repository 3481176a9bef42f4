/*
 * WindVane JS bridge plugin that lets web pages drive the cashier and related payment apps.
 * execute resolves an Activity, from the plugin's own context or else the tracker's current
 * activity, then dispatches on the action name. "payOrder" and "startUnionPay" end in
 * CashierLauncher through payOrder, "payTerminalParams" answers at once, and
 * "WXOpenBusinessWebView" hands a parsed info map to WeixinPayHandler. Cashier outcomes come back
 * through an anonymous CashierCallback. It maps failure and abort causes to ErrorCode and sends
 * them to the page as errorCode/errorMsg pairs through errorCallback. Success, failure and abort
 * are also traced through SlsUtils.
 */
package me.ele.epay.api;

import android.app.Activity;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.epay.utils.CashierUtils;
import me.ele.epay.utils.SlsUtils;
import me.ele.pay.thirdparty.WeixinPayHandler;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

public class WVCashierPlugin extends WVApiPlugin {

    /**
     * sceneName and cashierParams are read from the JS params. resData, errorCode and errorMsg are
     * the keys written into the WVResult.
     */
    private static final String KEY_SCENE_NAME = "sceneName";
    private static final String KEY_RESULT_DATA = "resData";
    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String KEY_ERROR_MSG = "errorMsg";
    private static final String PARAMS_KEY_CASHIER_PARAMS = "cashierParams";
    private String TAG = "WVCashierPlugin";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        // If neither source yields an Activity, every action fails with UNKNOWN_ERROR before its
        // name is checked.
        Activity activity = this.mContext instanceof Activity ? (Activity) this.mContext : ActivityTracker.getInstance2().getCurrentActivity();
        if (activity == null) {
            errorCallback(callback, ErrorCode.UNKNOWN_ERROR);
            return false;
        }
        if (StringUtils2.isEmpty(action)) {
            errorCallback(callback, ErrorCode.UNKNOWN_ERROR);
            return false;
        }

        // Parsed once; each branch below reads its fields from this object.
        JSONObject jsonObject = JSONObject.parseObject(params);
        if ("payOrder".equals(action)) {
            String cashierParams = jsonObject.getString(PARAMS_KEY_CASHIER_PARAMS);
            String sceneName = jsonObject.getString(KEY_SCENE_NAME);
            if (StringUtils2.isEmpty(cashierParams)) {
                errorCallback(callback, ErrorCode.INVALID_PARAM);
                return false;
            }
            // The scene name is forwarded as extra JSON only when non-empty; otherwise payOrder
            // passes a null extra.
            if (!StringUtils2.isEmpty(sceneName)){
                JSONObject extraJson = new JSONObject();
                extraJson.put(KEY_SCENE_NAME,sceneName);
                payOrder(activity, cashierParams, callback,extraJson);
            }else {
                payOrder(activity, cashierParams, callback);
            }
            return true;
        } else if (TextUtils.equals(action, "payTerminalParams")) {
            WmLogger.log(TAG, "payTerminalParams");
            WVResult result = WVResult.RET_SUCCESS;
            // Answered synchronously with the terminal params; no cashier is launched.
            result.addData("payTerminalParams", CashierUtils.getPayTerminalParams());
            callback.success(result);
            return true;
        } else if (TextUtils.equals(action, "startUnionPay")) {
            WmLogger.log(TAG, "startUnionPay 1");
            SlsUtils.traceExtra("startUnionPay", "", "", params);
            // Union Pay must be installed before anything is launched. The check fails with
            // UNION_PAY_NOT_INSTALLED and is traced.
            if (!CashierUtils.hasUnionPayApp()) {
                WmLogger.log(TAG, "UNION_PAY_NOT_INSTALLED");
                errorCallback(callback, ErrorCode.UNION_PAY_NOT_INSTALLED);
                SlsUtils.traceError("unionPayNotInstalled", "", params);
                return false;
            }
            // The object is reshaped into cashier params. For example, {"payParams":{…}} gains
            // cashierType "PRE_STANDARD", payStatus "UNKNOWN", payUrl holding the same payParams
            // object, and fromJS "true". The whole object is then sent as the cashier params, with
            // no extra JSON.
            if (jsonObject != null && jsonObject.getJSONObject("payParams") != null) {
                WmLogger.log(TAG, "startUnionPay jsonObject=" + jsonObject.toJSONString());
                jsonObject.put("cashierType", "PRE_STANDARD");
                jsonObject.put("payStatus", "UNKNOWN");
                jsonObject.put("payUrl", jsonObject.getJSONObject("payParams"));
                jsonObject.put("fromJS", "true");
                payOrder(activity, jsonObject.toString(), callback);
                return true;
            }

            WmLogger.log(TAG, "params is blank");
            errorCallback(callback, ErrorCode.INVALID_PARAM);
            SlsUtils.traceError("unionPayParamsFail", "", params);
            return false;
        } else if(TextUtils.equals(action, "WXOpenBusinessWebView")){
            String queryInfoDic = jsonObject.getString("queryInfoDic");
            // getIntValue yields 0 when businessType is absent.
            int businessType = jsonObject.getIntValue("businessType");
            // The launch event is traced in both branches, with wxSupport recording whether WeChat
            // pay is available.
            if(!WeixinPayHandler.getInstance().isPayAvailable()){
                errorCallback(callback, ErrorCode.WX_NOT_INSTALLED);
                trackWXOpenBusiness(businessType, queryInfoDic, false);
            } else {
                trackWXOpenBusiness(businessType, queryInfoDic, true);
                if(!TextUtils.isEmpty(queryInfoDic)){
                    try {
                        // A parse exception is printed and swallowed, so the page gets neither
                        // success nor error.
                        HashMap<String, Object> infoDic = JSON.parseObject(queryInfoDic, new TypeReference<HashMap<String, Object>>(){});
                        if(infoDic != null && !infoDic.isEmpty()){
                            WeixinPayHandler.getInstance().openBusinessWebview(infoDic, businessType);
                        } else {
                            errorCallback(callback, ErrorCode.INVALID_PARAM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    errorCallback(callback, ErrorCode.INVALID_PARAM);
                }
            }
            // This action returns true even after errorCallback has reported a problem.
            return true;
        }


        // Unrecognized action names fall through to UNKNOWN_ERROR.
        errorCallback(callback, ErrorCode.UNKNOWN_ERROR);
        return false;
    }

    private void payOrder(Activity activity, String params, WVCallBackContext callback) {
        payOrder(activity, params, callback, null);
    }

    private void payOrder(Activity activity, String params, WVCallBackContext callback, @Nullable JSONObject extraJson) {
        WmLogger.log(TAG, "payOrder");
        CashierLauncher.launch(activity, params, new CashierCallback() {
            @Override
            public void onSucceeded(@Nullable Bundle extras) {
                WmLogger.log(TAG, "onSucceeded");
                WVResult result = new WVResult();
                Map<String, Object> resultData = new HashMap<>();
                // Only tbOrderNos is forwarded from the extras; without it, resData is an empty
                // map.
                if (extras != null && extras.containsKey("tbOrderNos")) {
                    resultData.put("tbOrderNos", extras.get("tbOrderNos"));
                }
                result.addData(KEY_RESULT_DATA, resultData);
                callback.success(result);

                SlsUtils.traceExtra("jsPaySuccess", "", "", params);
            }

            @Override
            public void onFailed(@NonNull CashierErrorCause cause, @NonNull String message, @Nullable Bundle extras) {
                // The cashier's message is not sent to the page; the page gets the fixed code and
                // message of the mapped ErrorCode.
                ErrorCode errorCode = convert(cause);
                WmLogger.log(TAG, "onFailed cause=" + cause.toString() + " errorCode=" + errorCode.toString());
                errorCallback(callback, errorCode);

                SlsUtils.traceError("jsPayFail", cause.description, params);
            }

            @Override
            public void onAborted(@NonNull CashierAbortCause cause, @NonNull String message, @Nullable Bundle extras) {
                ErrorCode errorCode = convert(cause);
                WmLogger.log(TAG, "onAborted cause=" + cause.toString() + " errorCode=" + errorCode.toString());
                errorCallback(callback, errorCode);

                SlsUtils.traceError("jsPayAbort", cause.description, params);
            }


        }, extraJson);
    }

    /**
     * Only INVALID_PARAM keeps its own code; every other error cause becomes UNKNOWN_ERROR.
     */
    private ErrorCode convert(CashierErrorCause cause) {
        if (cause == CashierErrorCause.INVALID_PARAM) {
            return ErrorCode.INVALID_PARAM;
        } else {
            return ErrorCode.UNKNOWN_ERROR;
        }
    }

    /**
     * Both cancel causes map to USER_CANCEL and PAY_TIMEOUT maps to itself. QUERY_RESULT_UNKNOWN
     * becomes PROCESS, meaning the result is still pending, and anything else becomes
     * UNKNOWN_ERROR.
     */
    private ErrorCode convert(CashierAbortCause cause) {
        if (cause == CashierAbortCause.USER_CANCEL || cause == CashierAbortCause.PAY_THIRD_PARTY_USER_CANCEL) {
            return ErrorCode.USER_CANCEL;
        } else if (cause == CashierAbortCause.PAY_TIMEOUT) {
            return ErrorCode.PAY_TIMEOUT;
        } else if (cause == CashierAbortCause.QUERY_RESULT_UNKNOWN) {
            return ErrorCode.PROCESS;
        } else {
            return ErrorCode.UNKNOWN_ERROR;
        }
    }

    private void errorCallback(WVCallBackContext callback, ErrorCode errorCode) {
        // A null callback or code makes this a silent no-op.
        if (callback == null || errorCode == null) {
            return;
        }

        WVResult result = new WVResult();
        result.addData(KEY_ERROR_CODE, errorCode.code);
        result.addData(KEY_ERROR_MSG, errorCode.msg);
        callback.error(result);
    }

    /**
     * 微信营销小程序唤起追踪
     */
    public void trackWXOpenBusiness(int businessType, String queryInfoDic, boolean wxSupport) {
        final HashMap<String, String> tags = new HashMap<>();
        tags.put("businessType", "openBusinessWebView");
        // The tag holds the fixed string "openBusinessWebView", while the numeric type goes in the
        // extra. The event is sent at Error level whatever the outcome.
        TraceEvent.of("monitor_wx_business_launch", (HashMap) null)
            .setLevel(LogLevel2.Error)
            .setModule("pay_sdk")
            .setTags(tags)
            .setExtra(new HashMap<String, Object>() {{
                // queryInfoDic is sent as the raw string from the page, before any parsing.
                put("queryInfoDic", queryInfoDic);
                put("businessType", businessType);
                put("wxSupport", wxSupport);
            }})
            .send("pay_sdk", "12.0.4");
    }

    /**
     * Each code string equals its constant name, and msg is the user-facing Chinese text sent as
     * errorMsg.
     */
    enum ErrorCode {

        USER_CANCEL("USER_CANCEL", "支付失败，用户取消"),
        INVALID_PARAM("INVALID_PARAM", "支付失败，参数错误"),
        PAY_TIMEOUT("PAY_TIMEOUT", "支付超时"),
        UNION_PAY_NOT_INSTALLED("UNION_PAY_NOT_INSTALLED", "未安装云闪付"),
        WX_NOT_INSTALLED("WX_NOT_INSTALLED", "未安装微信"),
        PROCESS("PROCESS", "支付结果处理中"),
        UNKNOWN_ERROR("UNKNOWN_ERROR", "支付失败");

        /**
         * Package-private so errorCallback can read them directly.
         */
        String code;
        String msg;

        ErrorCode(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
