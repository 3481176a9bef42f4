package com.alipay.mobile.accountopenauth.common;

import android.content.Context;

import com.alipay.android.phone.inside.commonbiz.util.ApkVerifyTool;

import org.json.JSONObject;

import java.util.Map;

/**
 * Helpers of the account open-auth flows.
 */
public class CommonUtil {

    private static final String TAG = "CommonUtil";

    /**
     * Any throwable from the check is logged and counts as not installed.
     */
    public static boolean isAlipayAppInstalled(Context context) {
        try {
            return ApkVerifyTool.a(context);
        } catch (Throwable t) {
            OAuthTraceLogger.d(TAG, "isAlipayAppInstalled ex" + t);
            return false;
        }
    }

    /**
     * The map as JSON object text; a null map gives "{}".
     */
    public static String mapToJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                OAuthTraceLogger.d(TAG, "mapToJson ex" + e);
            }
        }
        return json.toString();
    }
}
