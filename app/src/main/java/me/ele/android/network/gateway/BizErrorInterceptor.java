/*
 * Turns server business errors into GatewayException on the way back through the interceptor chain
 * and reacts to some of them. intercept treats any JSON body holding an "error" object as a
 * failure and sends every NetworkException through parseBizError. parseBizError reads the error
 * fields from the exception message for xtop requests, or from the response body otherwise.
 * buildBizException assembles the exception and, for 4xx codes, requests a login on 401, records a
 * Retry-After cooldown on 429 for RateLimitInterceptor, or finishes the stat callback on
 * NEED_LOGIN. The result is logged and rethrown.
 */
package me.ele.android.network.gateway;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.util.HashMap;

import me.ele.android.network.Checks;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.ListenerRegistry;
import me.ele.android.network.error.NetException;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.error.CommonUtils2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.gateway.error.limit.Cooldown;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.ResponseBody2;
import me.ele.android.network.http.StatCallback;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class BizErrorInterceptor implements Interceptor2 {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "BizErrorInterceptor";
    private static final String NEED_LOGIN_FLAG = "NEED_LOGIN";
    private static final String RETRY_AFTER_HEADER = "Retry-After";
    /**
     * Created lazily by getInstance and shared afterwards.
     */
    private static BizErrorInterceptor INSTANCE;

    public static BizErrorInterceptor getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122214")) {
            return (BizErrorInterceptor) ipChange.ipc$dispatch("122214", new Object[0]);
        }
        if (INSTANCE == null) {
            INSTANCE = new BizErrorInterceptor();
        }
        return INSTANCE;
    }


    @Override // me.ele.android.network.Interceptor2
    public Response2 intercept(Chain chain) throws NetException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122299")) {
            return (Response2) ipChange.ipc$dispatch("122299", new Object[]{this, chain});
        }
        Request2 request = chain.request();
        try {
            // A response that comes back normally can still carry a business failure. If the body
            // is a JSON object whose "error" key holds an object, rebuildException turns the
            // response into a NetworkException.
            Response2 response = chain.proceed(request);
            String body = response.getBody();
            try {
                if (body.startsWith("{")) {
                    JSONObject json = new JSONObject(body);
                    if (json.has("error") && json.optJSONObject("error") != null) {
                        // This throw is not a JSONException, so it escapes the inner catch. It
                        // lands in the outer NetworkException handler, which parses and logs it
                        // like any other failure.
                        throw NetworkException.rebuildException(response);
                    }
                }
            } catch (JSONException e) {
                // A body that starts with { but is not valid JSON is still returned as a normal
                // response.
                e.printStackTrace();
            }
            return response;
        } catch (NetworkException networkException) {
            // parseBizError returns the original exception when the payload cannot be parsed.
            NetworkException bizError = parseBizError(request, networkException);
            HashMap tags = new HashMap();
            tags.put("tag", "bizError");
            HashMap params = new HashMap();
            // The log records the raw exception's code and message, not the parsed ones, together
            // with the metrics when present and the request URL.
            params.put("code", String.valueOf(networkException.getCode()));
            params.put("message", networkException.getMessage());
            if (networkException.getMetrics() != null) {
                params.put("metrics", networkException.getMetrics().toString());
            }
            params.put("url", request.url().toString());
            NetworkLog.logWithParams(LOG_TAG, params, tags);
            throw bizError;
        }
    }

    /**
     * The request's f-refer header chooses the parse source. For xtop, the exception message
     * itself is JSON with a top-level code and a nested error object. Otherwise the response body
     * is JSON with name, message, gracefulMsg, request_id and an optional meta at the top level.
     * Missing fields become empty strings.
     */
    private NetworkException parseBizError(Request2 request, NetworkException networkException) {
        int code;
        String bizCode;
        String requestId;
        String gracefulMsg;
        String message;
        String name;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122260")) {
            return (NetworkException) ipChange.ipc$dispatch("122260", new Object[]{this, request, networkException});
        }
        try {
            StatCallback statCallback = request.getInvokeContext().getStatCallback();
            Headers2 respHeaders = networkException.getRespHeaders();
            if ("xtop".equals(request.header("f-refer"))) {
                try {
                    if (StringUtils2.isNotBlank(networkException.getMessage())) {
                        JSONObject json = new JSONObject(networkException.getMessage());
                        // Without a top-level code, the xtop path gives up and the original
                        // exception is returned.
                        if (json.has("code")) {
                            // The JSON code drives the 4xx/5xx branching in buildBizException and,
                            // as text, also becomes the bizCode. For example, {"code":401,...}
                            // leads to the login branch.
                            code = json.optInt("code");
                            bizCode = String.valueOf(code);
                            // On the xtop path the request id comes from the outgoing request
                            // header, not from the payload.
                            requestId = request.header("x-eleme-requestid");
                            if (json.has("error")) {
                                JSONObject error = json.optJSONObject("error");
                                if (error != null) {
                                    if (error.has("name")) {
                                        name = error.optString("name");
                                    } else {
                                        name = "";
                                    }
                                    if (error.has("message")) {
                                        message = error.optString("message");
                                    } else {
                                        message = "";
                                    }
                                    if (error.has("gracefulMsg")) {
                                        gracefulMsg = error.optString("gracefulMsg");
                                    } else {
                                        gracefulMsg = "";
                                    }
                                } else {
                                    name = "";
                                    message = "";
                                    gracefulMsg = "";
                                }
                            } else {
                                name = "";
                                message = "";
                                gracefulMsg = "";
                            }
                            return buildBizException(request, networkException, statCallback, respHeaders, code, name, message, bizCode, gracefulMsg, requestId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no response body there is nothing to parse, and the original exception is
                // returned unchanged.
                ResponseBody2 responseBody = networkException.getResponseBody();
                if (responseBody != null) {
                    // An IOException while reading the body is caught at the bottom and also
                    // yields the original exception.
                    byte[] bytes = responseBody.bytes();
                    String body = new String(bytes, Checks.DEFAULT_CHARSET);
                    try {
                        JSONObject json = new JSONObject(body);
                        if (json.has("message")) {
                            message = json.optString("message");
                        } else {
                            message = "";
                        }
                        if (json.has("gracefulMsg")) {
                            gracefulMsg = json.optString("gracefulMsg");
                        } else {
                            gracefulMsg = "";
                        }
                        if (json.has("name")) {
                            name = json.optString("name");
                        } else {
                            name = "";
                        }
                        if (json.has("request_id")) {
                            requestId = json.optString("request_id");
                        } else {
                            requestId = "";
                        }
                        // An empty or missing request_id falls back to the request's
                        // x-eleme-requestid header.
                        if (TextUtils.isEmpty(requestId)) {
                            requestId = request.headers().get("x-eleme-requestid");
                        }
                        JSONObject meta = json.has("meta") ? json.optJSONObject("meta") : null;
                        // Unlike the xtop path, code here is the exception's own code, and
                        // meta.Code replaces only the bizCode. For example, code 403 with meta
                        // {"Code":"E1"} gives bizCode "E1"; without meta it gives "403".
                        code = networkException.getCode();
                        // the raw body stands in as message when the payload has none
                        if (!TextUtils.isEmpty(message)) {
                            body = message;
                        }
                        if (meta != null) {
                            bizCode = meta.optString("Code");
                        } else {
                            bizCode = String.valueOf(code);
                        }
                        // The inline wrapper carries the original error type, body, stat, metrics
                        // and bytes. buildBizException reads those values from it when it builds
                        // the exception it returns.
                        return buildBizException(request, GatewayException.bizException(code, name, body, bizCode, networkException.getErrorType(), gracefulMsg).requestId(requestId).headers(respHeaders).responseBody(networkException.getResponseBody()).monitorStat(networkException.getStat()).metrics(networkException.getMetrics()).code(networkException.getCode()).responseBytes(networkException.getResponseBytes()), statCallback, respHeaders, code, name, body, bizCode, gracefulMsg, requestId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return networkException;
    }

    /**
     * Builds the GatewayException from the parsed fields plus the source exception's error type,
     * body, stat, metrics and bytes. It then applies side effects by code: 500 and above, and
     * anything below 400, return with no side effect.
     */
    private NetworkException buildBizException(Request2 request, NetworkException networkException, StatCallback statCallback, Headers2 headers, int code, String name, String message, String bizCode, String gracefulMsg, String requestId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122225")) {
            return (NetworkException) ipChange.ipc$dispatch("122225", new Object[]{this, request, networkException, statCallback, headers, Integer.valueOf(code), name, message, bizCode, gracefulMsg, requestId});
        }
        NetworkException bizException = GatewayException.bizException(code, name, message, bizCode, networkException.getErrorType(), gracefulMsg).requestId(requestId).headers(headers).responseBody(networkException.getResponseBody()).monitorStat(networkException.getStat()).metrics(networkException.getMetrics()).code(code).responseBytes(networkException.getResponseBytes());
        if (code >= 500) {
            return bizException;
        }
        if (code >= 400) {
            if (code == 401) {
                try {
                    // Without the grey-control header, a login is requested with the flag set.
                    if (headers == null || !headers.names().contains("x-euc-grey-control")) {
                        requestLogin(request, true);
                    } else {
                        String greyControl = headers.get("x-euc-grey-control");
                        if (NetworkLog.isDebuggable()) {
                            NetworkLog.info(LOG_TAG, "Request: " + request + ", greyControl: " + greyControl);
                        }
                        // bit 0x400 of the grey-control value turns the login flag off
                        boolean loginFlag = true;
                        // For example, "1025" has bit 0x400 set, so the flag becomes false, while
                        // "3" leaves it true. A non-numeric value makes parseInt throw, and the
                        // catch below requests a login with the flag set.
                        if (!(greyControl == null || (Integer.parseInt(greyControl) & 1024) != 1024)) {
                            loginFlag = false;
                        }
                        requestLogin(request, loginFlag);
                    }
                } catch (Throwable t) {
                    NetworkLog.warn(LOG_TAG, t.getMessage());
                    requestLogin(request, true);
                }
            } else if (code == 429) {
                applyRetryAfter(request, bizException);
            } else if (name.equals("NEED_LOGIN")) {
                invalidateSession(statCallback);
            }
        }
        return bizException;
    }

    /**
     * Finds each registered RequestHolder whose request equals this one and starts a login for it.
     * Before the login, the holder is handed to LoginReceiver.getInstance() as the request to
     * retry. If no holder matches, nothing happens.
     */
    protected void requestLogin(Request2 request, boolean loginFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122310")) {
            ipChange.ipc$dispatch("122310", new Object[]{this, request, Boolean.valueOf(loginFlag)});
            return;
        }
        for (RequestHolder requestHolder : ListenerRegistry.getListeners()) {
            if (request.equals(requestHolder.request)) {
                LoginReceiver loginReceiver = LoginReceiver.getInstance();
                loginReceiver.setRetryRequest(requestHolder);
                DefaultLoginManager.getInstance().login(loginReceiver, requestHolder, loginFlag);
            }
        }
    }

    /**
     * Reads Retry-After from the response headers and records a cooldown keyed by the request's
     * encoded path; RateLimitInterceptor checks that key before later sends. For example,
     * Retry-After "30" on /a/b marks /a/b with 30. A missing, empty or negative value records
     * nothing, and any error is swallowed so the 429 exception is still returned.
     */
    private void applyRetryAfter(Request2 request, NetworkException networkException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122324")) {
            ipChange.ipc$dispatch("122324", new Object[]{this, request, networkException});
            return;
        }
        try {
            Headers2 respHeaders = networkException.getRespHeaders();
            if (respHeaders != null) {
                String retryAfter = respHeaders.get(RETRY_AFTER_HEADER);
                if (!TextUtils.isEmpty(retryAfter)) {
                    long retryAfterSeconds = CommonUtils2.toLong(retryAfter);
                    // a placeholder host lets Uri extract the encoded path
                    Uri uri = Uri.parse("http://local.cn" + request.url().encodedPath());
                    if (retryAfterSeconds >= 0) {
                        Cooldown.getInstance().markCooldown(uri.getEncodedPath(), retryAfterSeconds);
                        HashMap params = new HashMap();
                        params.put("url", request.url().encodedPath());
                        params.put("retryTimeSecond", Long.valueOf(retryAfterSeconds));
                        try {
                            NetworkLog.info(LOG_TAG, params.toString());
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Calls onFinish on the stat callback from the request's invoke context, if one is attached.
     */
    private void invalidateSession(StatCallback statCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122348")) {
            ipChange.ipc$dispatch("122348", new Object[]{this, statCallback});
        } else if (statCallback != null) {
            statCallback.onFinish();
        }
    }
}
