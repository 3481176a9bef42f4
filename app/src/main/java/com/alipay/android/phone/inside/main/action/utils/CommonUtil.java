/*
 * Copies every key of a Bundle into a JSON object and returns its string form. A null Bundle gives
 * an empty string.
 */
package com.alipay.android.phone.inside.main.action.utils;

import android.os.Bundle;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class CommonUtil {
    public static String bundleToJson(Bundle bundle) {
        if (null == bundle) {
            return "";
        }
        JSONObject sendParam = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // A value that JSONObject.put rejects, such as a NaN double, is logged and
                // skipped, so the remaining keys are still copied.
                sendParam.put(key, bundle.get(key));
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().printThrowable("OAuth_CommonUtil", e);
            }
        }
        return sendParam.toString();
    }
}
