/*
 * Checks the page's options on the calling thread, then starts one new thread per call that builds
 * the request, sends it synchronously through DegradableNetwork with the context from
 * TScheduleInitialize, and answers the callback with success for a 2xx status and with error
 * otherwise. Instances keep no state between calls.
 */
package com.taobao.android.tschedule.task.mtop;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tschedule.TScheduleInitialize;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import anet.channel.request.ByteArrayEntry;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

/**
 * Sends a page's plain HTTP request ("sendANet") through the network library and hands the
 * page the status, headers and body. The page gives {url, method, headers, data, timeout}.
 */
public class ALANetBridge {
    private static final String TAG = "TS.ALANetBridge";

    /**
     * Bad or empty JSON and a missing or empty url are answered with PARAM_ERR at once, before any
     * thread starts, so the blocking send never runs on the caller's thread.
     */
    public void sendRequest(final WVCallBackContext callbackContext, final String params) {
        final JSONObject options;
        try {
            options = JSON.parseObject(params);
        } catch (Throwable e) {
            callbackContext.error(new WVResult(WVResult.PARAM_ERR));
            return;
        }
        if (options == null || TextUtils.isEmpty(options.getString("url"))) {
            callbackContext.error(new WVResult(WVResult.PARAM_ERR));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(callbackContext, options);
            }
        }, TAG).start();
    }

    private void send(WVCallBackContext callbackContext, JSONObject options) {
        RequestImpl request = new RequestImpl(options.getString("url"));
        String method = options.getString("method");
        // A missing method means GET; any other is upper-cased, so "post" goes out as POST.
        request.setMethod(TextUtils.isEmpty(method) ? "GET" : method.toUpperCase());
        JSONObject headers = options.getJSONObject("headers");
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                // Header values of any JSON type are sent as text, e.g. 30 becomes "30".
                request.addHeader(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        Object data = options.get("data");
        if (data != null) {
            // A string body is sent as it is; an object or array is serialized to JSON first, and
            // either is then encoded as UTF-8 bytes.
            String body = data instanceof String ? (String) data : JSON.toJSONString(data);
            request.setBodyEntry(new ByteArrayEntry(body.getBytes(Charset.forName("UTF-8"))));
        }
        // getIntValue gives 0 for a missing timeout, so the library's defaults stay unless a
        // positive value is given; one value sets both the connect and the read timeout.
        int timeout = options.getIntValue("timeout");
        if (timeout > 0) {
            request.setConnectTimeout(timeout);
            request.setReadTimeout(timeout);
        }
        Response response = new DegradableNetwork(TScheduleInitialize.getContext()).syncSend(request, null);
        WVResult result = new WVResult();
        // A null response or a status of 0 or less means no HTTP answer came, and the page gets
        // FAIL with the response's description as msg.
        if (response == null || response.getStatusCode() <= 0) {
            result.setResult(WVResult.FAIL);
            result.addData("msg", response == null ? "no response" : response.getDesc());
            callbackContext.error(result);
            return;
        }
        result.addData("status", response.getStatusCode());
        JSONObject responseHeaders = new JSONObject();
        Map<String, List<String>> fields = response.getConnHeadFields();
        if (fields != null) {
            for (Map.Entry<String, List<String>> field : fields.entrySet()) {
                // Only the first value of each header is kept; entries with a null key or no
                // values are skipped.
                if (field.getKey() != null && field.getValue() != null && !field.getValue().isEmpty()) {
                    responseHeaders.put(field.getKey(), field.getValue().get(0));
                }
            }
        }
        result.addData("headers", responseHeaders);
        byte[] bytes = response.getBytedata();
        result.addData("data", bytes == null ? "" : new String(bytes, Charset.forName("UTF-8")));
        // Any real status still carries the status, headers and body, but only 200 to 299 counts
        // as success, so a 404 reaches the page through error together with its body.
        if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
            result.setSuccess();
            callbackContext.success(result);
        } else {
            result.setResult(WVResult.FAIL);
            callbackContext.error(result);
        }
    }
}
