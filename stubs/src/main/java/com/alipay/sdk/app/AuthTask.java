/* Stand-in for the Alipay SDK's authorisation task: sign-in with Alipay is not rebuilt here. An auth call
 * answers as the SDK does when it can't reach its server: result status 6002 (network error). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public static final String NETWORK_ERROR = "6002";

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", NETWORK_ERROR);
        result.put("memo", "network error");
        result.put("result", "");
        return result;
    }
}
