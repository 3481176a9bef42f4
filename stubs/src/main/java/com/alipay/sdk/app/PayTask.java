/* Stand-in for the Alipay payment SDK: payment is not rebuilt here. A pay call answers as the SDK does when
 * it can't reach its server: result status 6002 (network error). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String NETWORK_ERROR = "6002";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String getVersion() {
        return "15.8.11";
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + NETWORK_ERROR + "};memo={network error};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", NETWORK_ERROR);
        result.put("memo", "network error");
        result.put("result", "");
        return result;
    }
}
