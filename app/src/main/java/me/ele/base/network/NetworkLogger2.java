/*
 * Response-callback interceptor hook that records each finished call in the app log. onSuccess and
 * onFailure both pass the request, response and HTTP code to logTransaction inside a Runnable
 * given to Coordinator.execute, and onSuccess also hands two response headers to NetHookHelper.
 * logTransaction collects the network summary, URL, method, headers and code into a map,
 * serializes it with fastjson and logs it as one info line. Both header maps go through
 * maskCredentialHeaders first.
 */
package me.ele.base.network;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.ResponseCallbackInterceptor;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;
import me.ele.log.LogUtil2;

public class NetworkLogger2 extends ResponseCallbackInterceptor.Callback {

    private static final String LOG_TAG = "Network";

    private static final String LOG_MODULE = "Pizza";

    // Logs request and response details of a finished call with credential headers masked; the request body only with
    // logging enabled, the response body only for "pizza" requests with logging enabled.
    private void logTransaction(Request2 request, Response2 response, int httpCode) {
        final Map<String, Object> networkingInfoMap = new HashMap<>();

        try {
            Headers2 requestHeaders = request.headers();
            // Either the global config switch or the per-request flag turns on detail logging;
            // this one value gates both the request body and the "pizza" response body.
            boolean detailLogEnabled = NetworkConfigManager.isNetworkLogEnabled() || request.isLogEnabled();
            networkingInfoMap.put("networkDetail", NetworkStatusReporter.getNetworkStatusSummary());
            networkingInfoMap.put("requestUrl", request.url() == null ? "" : request.url().toString());
            networkingInfoMap.put("requestMethod", request.method());
            networkingInfoMap.put("requestHeaders", requestHeaders == null ? "" : maskCredentialHeaders(requestHeaders.toMultimap()));

            // The inner catch logs a request body that fails to convert as an error, and the
            // summary line below is still written.
            try {
                if (detailLogEnabled && request.body() != null) {
                    networkingInfoMap.put("requestBody", RequestBody2.contentToString(request.body()));
                }
            } catch (Throwable tr) {
                LogUtil2.logError2(LOG_TAG, LOG_MODULE, tr.getMessage(), tr);
            }

            networkingInfoMap.put("responseHttpCode", httpCode);
            // Response headers are read without a null check; an exception here or in any other
            // step goes to the outer catch, and the summary line is then not logged.
            networkingInfoMap.put("responseHeaders", maskCredentialHeaders(response.getHeaders().toMultimap()));

            LogUtil2.log(LOG_TAG, LOG_MODULE, Log.INFO, JSON.toJSONString(networkingInfoMap));

            if (requestHeaders != null && "pizza".equals(requestHeaders.get("f-refer")) && detailLogEnabled) {
                LogUtil2.log(LOG_TAG, LOG_MODULE, Log.INFO, (request.url() != null ? request.url().toString() : "") +
                        "\nresponseBody = " + response.getBody());
            }
        } catch (Throwable tr) {
            LogUtil2.logError2(LOG_TAG, LOG_MODULE, tr.getMessage(), tr);
        }
    }

    /**
     * Copies the header map, replacing the values of Authorization, Proxy-Authorization, Cookie
     * and Set-Cookie with "***" and matching names in any case. For example, {"cookie": [a],
     * "Accept": [b]} becomes {"cookie": "***", "Accept": [b]}. A null map yields null, and a null
     * name is kept with its value.
     */
    private static Map<String, Object> maskCredentialHeaders(Map<String, ?> headers) {
        if (headers == null) {
            return null;
        }
        Map<String, Object> masked = new HashMap<>();
        for (Map.Entry<String, ?> entry : headers.entrySet()) {
            String name = entry.getKey();
            if (name != null && (name.equalsIgnoreCase("Authorization")
                    || name.equalsIgnoreCase("Proxy-Authorization")
                    || name.equalsIgnoreCase("Cookie")
                    || name.equalsIgnoreCase("Set-Cookie"))) {
                masked.put(name, "***");
            } else {
                masked.put(name, entry.getValue());
            }
        }
        return masked;
    }

    @Override
    public void onSuccess(@NonNull final Request2 request, final Response2 response, final int httpCode) {
        // Logging is wrapped in a Runnable for Coordinator.execute rather than run inline; the
        // hook call below is issued after the task is submitted.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                logTransaction(request, response, httpCode);
            }
        });
        // The two X-Jarvis response headers go to NetHookHelper only on success; onFailure skips
        // this step.
        NetHookHelper.runNetHook(
                response.getHeader("X-Jarvis-Version"),
                response.getHeader("X-Jarvis-Code"));
    }

    @Override
    public void onFailure(@NonNull final Request2 request, final Response2 response, final int httpCode, @NonNull final Throwable tr) {
        // Failures are logged through the same path as successes, and the Throwable is not added
        // to the logged map.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                logTransaction(request, response, httpCode);
            }
        });
    }

}
