/*
 * Interceptor that reports requests and responses to PaganiniBridge when a request has
 * enablePaganini set. It lets the chain finish first, then gathers the API name, the user-agent
 * and request-id headers, the URL query and, for methods with a body, the body text. sniffRequest
 * receives these values and returns an id, which is set as a request header. sniffResponse then
 * receives the response code and body. Every bridge step is wrapped in try/catch, so a reporting
 * failure never changes or blocks the returned response.
 */
package me.ele.android.network.gateway;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.error.PaganiniBridge;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;

public class PaganiniInterceptor implements Interceptor2 {

    private static final String TAG = "Paganini";

    /**
     * Created on the first getInstance call, so the country code from that call applies for the
     * life of the process.
     */
    private static PaganiniInterceptor instance;

    private final String countryCode;

    public static PaganiniInterceptor getInstance(String countryCode) {
        if (instance == null) {
            instance = new PaganiniInterceptor(countryCode);
        }
        return instance;
    }

    /**
     * A null or blank code falls back to the fixed "886" default.
     */
    private PaganiniInterceptor(String countryCode) {
        if (StringUtils2.isNotBlank(countryCode)) {
            this.countryCode = countryCode;
        } else {
            this.countryCode = "886";
        }
    }

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        Context context = NetworkGlobalConfig.getContext();
        Request2 request = chain.request();
        // The request is sent before any reporting, so the response code and body are available
        // for sniffResponse, and requests without the flag skip the extra work.
        Response2 response = chain.proceed(request);
        boolean enablePaganini = request.enablePaganini();
        if (enablePaganini) { // 是否需要巴格尼探测
            String requestUrl = request.getApi();
            String userAgent = request.header("user-agent");
            String requestId = request.header("x-eleme-requestid");
            // Holds at most two entries, "query" and "requestBody", each added only when
            // non-blank.
            Map<String, String> envMap = new HashMap<>(2);
            try {
                // If reading the query throws, the error is printed and reporting continues
                // without it.
                String query = request.url().query();
                if (StringUtils2.isNotBlank(query)) {
                    envMap.put("query", query);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The body is read only for methods that require one. If reading it throws, a warning
            // is logged and the map has no requestBody.
            if (HttpMethod2.requiresRequestBody(request.method())) {
                try {
                    String requestBody = RequestBody2.contentToString(request.body());
                    if (StringUtils2.isNotBlank(requestBody)) {
                        envMap.put("requestBody", requestBody);
                    }
                } catch (Throwable e) {
                    NetworkLog.warn(TAG, "requestMethod need requestBody, but requestBody is NULL!");
                }
            }
            // One try block covers sniffRequest, the header update and sniffResponse, so a throw
            // in any of them skips the steps after it.
            try {
                String requestIdByPaganini = PaganiniBridge.sniffRequest(context, requestUrl, countryCode, userAgent, envMap);
                // 将请求id设置到header
                PaganiniBridge.setRequestIdHeader(request, requestIdByPaganini);

                // 上报 response
                int code = response.getCode();
                String body = response.getBody();
                PaganiniBridge.sniffResponse(context, requestUrl, requestIdByPaganini, countryCode, userAgent, code, requestId, body);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
