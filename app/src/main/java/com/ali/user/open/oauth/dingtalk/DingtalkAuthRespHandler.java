/*
 * Receives the outcome of a DingTalk authorization from an Activity's launch Intent and forwards
 * it to an OauthCallback registered earlier. A single shared instance holds that callback, so
 * setCallback must run before the response Activity calls handleDingtalkAuthResp. That method
 * reports success with the "authCode" extra or failure with the "error" extra. It then finishes
 * the Activity and clears the callback, so one registration serves one response.
 */
package com.ali.user.open.oauth.dingtalk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.open.core.trace.SDKLogger;
import com.ali.user.open.oauth.OauthCallback;

import java.util.HashMap;
import java.util.Map;

public class DingtalkAuthRespHandler {

    private static final String TAG = "Login.DingtalkAuthRespHandler";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DingtalkAuthRespHandler sInstance;

    private OauthCallback mCallback;

    private static String ERR_AUTH_DENIED = "-4";
    private static String ERR_USER_CANCEL = " -2";
    private static String ERR_OK = "0";

    public static DingtalkAuthRespHandler getInstance() {
        if (sInstance == null) {
            synchronized (DingtalkAuthRespHandler.class) {
                if (sInstance == null) {
                    sInstance = new DingtalkAuthRespHandler();
                }
            }
        }
        return sInstance;
    }

    private DingtalkAuthRespHandler() {
    }

    public void setCallback(OauthCallback callback) {
        mCallback = callback;
    }

    /**
     * The early returns inside the try skip the clearing at the end, so the callback stays
     * registered for a later call, while an exception falls through to the catch and the callback
     * is still cleared.
     */
    public void handleDingtalkAuthResp(Activity context) {
        try {
            if (context == null || context.isFinishing()) {
                SDKLogger.d(TAG, "handleDingtalkAuthResp return");
                return;
            }
            if (mCallback == null) {
                SDKLogger.d(TAG, "handleDingtalkAuthResp callback is null");
                return;
            }
            Intent intent = context.getIntent();
            if (intent == null) {
                SDKLogger.d(TAG, "handleDingtalkAuthResp intent is null");
                return;
            }
            String code = intent.getStringExtra("authCode");
            String err = intent.getStringExtra("error");
            // A missing or empty authCode counts as failure, with code 904 when err equals
            // ERR_USER_CANCEL and 903 otherwise; the raw err string is passed as the message.
            if (TextUtils.isEmpty(code)) {
                if (TextUtils.equals(ERR_USER_CANCEL, err)) {
                    mCallback.onFail("dingding", 904, err);
                } else {
                    mCallback.onFail("dingding", 903, err);
                }
            } else {
                Map<String, Object> successResult = new HashMap<String, Object>() ;
                successResult.put("authCode", code);
                mCallback.onSuccess("dingding", successResult);
            }

            context.finish();

        } catch (Exception e) {
            SDKLogger.d(TAG, "handleDingtalkAuthResp error:" + e.getMessage());
        }
        mCallback = null;
    }

}
