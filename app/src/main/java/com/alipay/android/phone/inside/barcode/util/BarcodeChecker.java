/*
 * Builds the parameter JSON and the preference keys used for OTP barcode checks, all from the
 * current configuration. getParamsJson serializes pushKey, appKey and tid from OutsideConfig and
 * RunningConfig. The token key combines a fixed prefix with the storage id, or with the scope id
 * and tid when StaticConfig.useTidOtpKey() is on.
 */
package com.alipay.android.phone.inside.barcode.util;

import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BarcodeChecker {

    static {
        ReportUtil.addClassCallTime(-303657032);
    }

    /**
     * Each put is guarded on its own, so a failing entry is logged and skipped. org.json drops a
     * key whose value is null, so a missing pushKey, appKey or tid is left out and not written as
     * null.
     */
    public static String getParamsJson() {
        JSONObject json = new JSONObject();
        Map<String, String> params = buildParams();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, params.get(key));
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().printException("inside", e);
                }
            }
        }
        return json.toString();
    }

    private static Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pushKey", OutsideConfig.getPushKey());
        params.put("appKey", OutsideConfig.getAppKey());
        params.put("tid", RunningConfig.getTid(true));
        return params;
    }

    public static String getOtpCheckParamsKey() {
        return "otp_check_params_" + RunningConfig.getStorageId();
    }

    public static String getOtpTokenKey() {
        if (StaticConfig.useTidOtpKey()) {
            return getTidOtpTokenKey();
        } else {
            return "otp_token_" + RunningConfig.getStorageId();
        }
    }

    private static String getTidOtpTokenKey() {
        // With scope id S and tid T the key is otp_token_S_T, so changing the tid changes the key.
        return "otp_token_" + RunningConfig.getScopeId() + "_" + RunningConfig.getTid(true);
    }
}
