/*
 * Runs HTTP requests for the "stream" module and reports back to script callbacks. fetch checks
 * the options, normalises the method, merges headers with a default user-agent and hands an
 * Options object to sendRequest. sendRequest turns it into an MUSRequest for the SDK's
 * IMUSHttpAdapter, with a StreamHttpListener attached. The listener sends readyState and length
 * updates to the progress callback and stores the response headers. When the request finishes it
 * passes the response and those headers to an anonymous ResponseCallback, which decodes and parses
 * the body and invokes the final callback once.
 */
package com.taobao.android.weex_framework.module.builtin.stream;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * stream Module 封装HttpAdapter实现http请求
 */
public class MUSStreamModule extends MUSModule {
    /**
     * Read at the start of the methods below: when AndroidInstantRuntime.support accepts it for
     * that method's id, the call is forwarded to ipc$dispatch and the normal body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * stream模块名称
     */
    public static final String MODULE_NAME = "stream";

    /**
     *  Http请求的status
     */
    public static final String STATUS = "status";

    /**
     * Http请求的statusText
     */
    public static final String STATUS_TEXT = "statusText";

    /**
     *  Header里面的user-agent
     */
    public static final String KEY_USER_AGENT = "user-agent";

    static {
        ReportUtil.addClassCallTime(-616933381);
    }

    /**
     * Taken from MUSDKManager when the module is built; sendRequest asks the manager again if this
     * was null at that time.
     */
    final IMUSHttpAdapter mAdapter = MUSDKManager.getInstance().getHttpAdapter();


    public MUSStreamModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /**
     * Script-facing entry, run off the UI thread; it forwards to the four-argument fetch with this
     * module's instance id.
     */
    @MUSMethod(uiThread = false)
    public void fetch(JSONObject options, MUSCallback callback, MUSCallback progressCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97325")) {
            change.ipc$dispatch("97325", new Object[]{this, options, callback, progressCallback});
            return;
        }
        fetch(options, callback, progressCallback, getInstance().getInstanceId());
    }

    /**
     * Fetch模块，用于通过网络获取数据
     * @param options 请求的参数集合
     * @param callback 请求结束后的回调
     * @param progressCallback 请求过程中每个流程的回调
     * @param instanceId 实例ID
     */
    public void fetch(JSONObject options, final MUSCallback callback, MUSCallback progressCallback, int instanceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97327")) {
            change.ipc$dispatch("97327", new Object[]{this, options, callback, progressCallback, instanceId});
            return;
        }
        // check URL whether is valid.
        boolean urlInvalid = options == null || options.getString("url") == null;
        if (urlInvalid) {
            // The error result has "ok" and "statusText" but no "status" or "headers"; with a null
            // callback the request is dropped silently.
            if (callback != null) {
                Map<String, Object> resultData = new HashMap<>();
                resultData.put("ok", false);
                resultData.put(STATUS_TEXT, "ERR_INVALID_REQUEST");
                callback.invoke(resultData);
            }
            return;
        }
        String method = options.getString("method");
        String url = options.getString("url");
        JSONObject headers = options.getJSONObject("headers");
        String body = options.getString("body");
        String type = options.getString("type");
        // With fastjson, getIntValue gives 0 when "timeout" is absent, and that 0 is passed on
        // unchanged as timeOutMs.
        int timeout = options.getIntValue("timeout");

        String methodFilted = method;
        if (method != null) {
            // Locale.ROOT keeps case mapping independent of the device locale, so "post" always
            // becomes "POST".
            methodFilted = method.toUpperCase(Locale.ROOT);
        }

        // Only PUT, GET, POST, DELETE, HEAD and PATCH are kept; a null method or any other value,
        // such as "options", falls back to GET.
        Options.Builder optionsBuilder = new Options.Builder()
                .setMethod("PUT".equals(methodFilted) ? methodFilted : "GET".equals(methodFilted) ? methodFilted : "POST".equals(methodFilted) ? methodFilted : "DELETE".equals(methodFilted) ? methodFilted : "HEAD".equals(methodFilted) ? methodFilted : "PATCH".equals(methodFilted) ? methodFilted : "GET")
                .setUrl(url)
                .setBody(body)
                .setType(type)
                .setTimeout(timeout);

        // Headers are added after the other builder fields; extractHeaders always adds the
        // user-agent last.
        extractHeaders(headers, optionsBuilder);

        final Options options1 = optionsBuilder.createOptions();

        // The anonymous callback holds the final callback and options1, so the parse type chosen
        // here is the one applied to the response.
        sendRequest(options1, new ResponseCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-167491128);
                ReportUtil.addClassCallTime(1894285647);
            }

            @Override
            public void onResponse(MUSResponse response, Map<String, String> responseHeaders) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "97286")) {
                    change.ipc$dispatch("97286", new Object[]{this, response, responseHeaders});
                    return;
                }
                if (callback != null) {
                    JSONObject responseData = new JSONObject();
                    boolean isOK = false;
                    // A null response or a status code of "-1" counts as a failed connection.
                    // Otherwise the code is parsed as an int, and "ok" is true only for 200
                    // through 299: 204 gives true, 304 gives false.
                    if (response != null && (!"-1".equals(response.statusCode))) {
                        int status = Integer.parseInt(response.statusCode);
                        responseData.put(STATUS, status);
                        isOK = status >= 200 && status <= 299;
                        responseData.put("ok", isOK);
                        // A response without a body still reports status and ok, with "data" set
                        // to null.
                        if (response.originalData == null) {
                            responseData.put("data", null);
                        } else {
                            // The charset comes from Content-Type. Missing response headers give
                            // "", and a missing Content-Type header gives null; in both cases
                            // readAsString falls back to utf-8.
                            String responseText = readAsString(response.originalData, responseHeaders != null ? getHeader(responseHeaders, "Content-Type") : "");
                            // Now we only support json, text, jsonp. default value is text.
                            try{
                                Object data = parseData(responseText, options1.getType());
                                responseData.put("data", data);
                            }catch (JSONException e){
                                // A parse failure turns "ok" false even for a 2xx status and
                                // replaces "data" with a fixed error string; the status is kept.
                                MUSLog.e("",e);
                                responseData.put("ok",false);
                                responseData.put("data","{'err':'Data parse failed!'}");
                            }


                        }
                        responseData.put(STATUS_TEXT, Status.getStatusText(response.statusCode));
                    } else {
                        // connect failed
                        responseData.put(STATUS, -1);
                        responseData.put(STATUS_TEXT, "ERR_CONNECT_FAILED");
                    }

                    // These are the headers stored by StreamHttpListener.onHeadersReceived; they
                    // are null if that method never ran.
                    responseData.put("headers", responseHeaders);
                    callback.invoke(responseData);
                }
            }
        }, progressCallback);

    }

    /**
     * data parse
     */
    Object parseData(String rawData, Options.Type type) throws JSONException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97330")) {
            return change.ipc$dispatch("97330", new Object[]{this, rawData, type});
        }
        // JSONObject.parse returns whatever the JSON text holds, so an array or a plain value is
        // returned as is, not only an object.
        if (type == Options.Type.json) {
            return JSONObject.parse(rawData);
        }
        //jsonp格式数据的解析，jsonp数据的返回格式是： funcName([data]); 或 [fnName]([data]);
        else if (type == Options.Type.jsonp) {
            if (rawData == null || rawData.isEmpty()) {
                return new JSONObject();
            }
            // The payload lies between the first "(" and the last ")". For cb({"a":1}); start is 2
            // and end is 10, so substring(3, 10) yields {"a":1}.
            int start = rawData.indexOf("(");
            int end = rawData.lastIndexOf(")");
            // No parenthesis, a ")" before the "(", or nothing between them, as in "cb()" where
            // start + 1 equals end, gives an empty object instead of an exception.
            if (start == -1 || start + 1 >= end || end <= 0) {
                return new JSONObject();
            }
            return JSONObject.parse(rawData.substring(start + 1, end));
        }
        // The text type, a null type or any other type returns the decoded string unparsed.
        return rawData;
    }

    /**
     * Header检索
     */
    static String getHeader(Map<String, String> headers, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97329")) {
            return (String) change.ipc$dispatch("97329", new Object[]{headers, key});
        }
        // The exact key is tried first, then its lower-case form, so "Content-Type" also finds
        // "content-type". Other casings such as "CONTENT-TYPE" in the map are not found.
        if (headers == null || key == null) {
            return null;
        }
        if (headers.containsKey(key)) {
            return headers.get(key);
        }else {
            return headers.get(key.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * The pattern is lower case only, so readAsString lowercases the Content-Type first. A quoted
     * value such as charset="utf-8" does not match and leaves the utf-8 default.
     */
    static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    static String readAsString(byte[] data, String contentType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97333")) {
            return (String) change.ipc$dispatch("97333", new Object[]{data, contentType});
        }
        String charset = "utf-8";
        Matcher matcher;
        if (contentType != null
                && (matcher = CHARSET_PATTERN.matcher(contentType.toLowerCase(Locale.ROOT))).find()) {
            // For "text/html; charset=GBK" the lowercased header yields "gbk".
            charset = matcher.group(1);
        }

        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            MUSLog.e("",e);
            // An unknown charset name makes the String constructor throw, and the bytes are then
            // decoded with the platform default charset.
            return new String(data);
        }
    }

    private void extractHeaders(JSONObject headers, Options.Builder optionsBuilder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97322")) {
            change.ipc$dispatch("97322", new Object[]{this, headers, optionsBuilder});
            return;
        }
        // The user-agent from the environment config is the default. A "user-agent" key in the
        // script headers replaces it and is not copied as an ordinary header.
        String defaultUserAgent = MUSEnvironment.getConfig("system", "userAgent");
        if (headers != null) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                // The match is case-sensitive: a "User-Agent" key is copied as an ordinary header,
                // and the lower-case user-agent is still added after the loop.
                if (key.equals(KEY_USER_AGENT)) {
                    defaultUserAgent = headers.getString(key);
                } else {
                    optionsBuilder.putHeader(key, headers.getString(key));
                }
            }
        }
        // Always added, so every request carries a user-agent entry, though its value may be null
        // when neither source supplies one.
        optionsBuilder.putHeader(KEY_USER_AGENT, defaultUserAgent);
    }

    /**
     * 内部Response封装
     */
    private interface ResponseCallback {
        void onResponse(MUSResponse response, Map<String, String> responseHeaders);
    }

    private void sendRequest( Options options, ResponseCallback callback, MUSCallback progressCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97336")) {
            change.ipc$dispatch("97336", new Object[]{this, options, callback, progressCallback});
            return;
        }
        MUSRequest request = new MUSRequest();
        request.method = options.getMethod();
        request.url = options.getUrl();
        request.body = options.getBody();
        request.timeOutMs = options.getTimeout();
        // Headers go into request.params; a null header map is skipped, not copied.
        if (options.getHeaders() != null) {
            request.params.putAll(options.getHeaders());
        }
        IMUSHttpAdapter mAdapter = this.mAdapter;
        if (mAdapter == null) {
            mAdapter = MUSDKManager.getInstance().getHttpAdapter();
        }
        if (mAdapter != null) {
            mAdapter.sendRequest(request, new StreamHttpListener(callback, progressCallback));
        } else {
            MUSLog.e("MUSStreamModule", "No HttpAdapter found,request failed.");
        }
    }

    /**
     * Created per request in sendRequest. The adapter drives its methods; start, headers and
     * progress feed the progress callback, and finish feeds mCallback.
     */
    public static class StreamHttpListener implements IMUSHttpAdapter.HttpRequestListener {
        private static transient IpChange $ipChange;

        private ResponseCallback mCallback;
        private Map<String, String> mRespHeaders;
        private MUSCallback mProgressCallback;
        /**
         * One object is updated and resent for every progress report, so later reports keep
         * earlier fields such as status and headers.
         */
        private JSONObject mResponse = new JSONObject();

        static {
            ReportUtil.addClassCallTime(-1266188187);
            ReportUtil.addClassCallTime(-1919922432);
        }

        private StreamHttpListener(ResponseCallback callback, MUSCallback progressCallback) {
            mCallback = callback;
            mProgressCallback = progressCallback;
        }

        @Override
        public void onHttpStart() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97350")) {
                change.ipc$dispatch("97350", new Object[]{this});
                return;
            }
            // readyState 1 with length 0 marks the start; progress reports use invokeAndKeepAlive
            // because several are sent, while the final result uses invoke.
            if (mProgressCallback != null) {
                mResponse.put("readyState", 1);
                mResponse.put("length", 0);
                mProgressCallback.invokeAndKeepAlive(mResponse);
            }
        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97345")) {
                change.ipc$dispatch("97345", new Object[]{this, statusCode, headers});
                return;
            }
            // readyState 2 and the status are recorded even without a progress callback, so later
            // length reports still carry them.
            mResponse.put("readyState", 2);
            mResponse.put(STATUS, statusCode);

            Map<String, String> headersMap = new HashMap<>();
            if(null!=headers) {
                for (Map.Entry<String, List<String>> map : headers.entrySet()) {
                    // Headers with no values are dropped. A single value is stored as is, and
                    // several values become the List's toString form, e.g. "[a, b]". A null key is
                    // stored under "_".
                    if (map.getValue().size() == 0) {
                        continue;
                    }
                    if (map.getValue().size() == 1) {
                        headersMap.put(map.getKey() != null ? map.getKey() : "_", map.getValue().get(0));
                    } else {
                        headersMap.put(map.getKey() != null ? map.getKey() : "_", map.getValue().toString());
                    }
                }
            }
            mResponse.put("headers", headersMap);
            // Kept for onHttpFinish, which passes these flattened headers to the final result.
            mRespHeaders = headersMap;
            if (mProgressCallback != null) {
                mProgressCallback.invokeAndKeepAlive(mResponse);
            }
        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97351")) {
                change.ipc$dispatch("97351", new Object[]{this, uploadProgress});
            }
        }

        @Override
        public void onHttpResponseProgress(int loadProgress) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97348")) {
                change.ipc$dispatch("97348", new Object[]{this, loadProgress});
                return;
            }
            // Only the length is updated; readyState stays at its last value, 2 if headers have
            // arrived.
            mResponse.put("length", loadProgress);
            if (mProgressCallback != null) {
                mProgressCallback.invokeAndKeepAlive(mResponse);
            }
        }

        @Override
        public void onHttpFinish(MUSResponse response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97346")) {
                change.ipc$dispatch("97346", new Object[]{this, response});
                return;
            }
            if (mCallback != null) {
                // The final result uses the headers from onHeadersReceived, or null if none were
                // received.
                mCallback.onResponse(response, mRespHeaders);
            }
            if (MUSLog.isOpen()) {
                // The debug log decodes the body with the platform default charset, not the
                // Content-Type charset used for the result.
                MUSLog.d("MUSStreamModule", (response == null || response.originalData == null) ? "response data is NUll!" : new String(response.originalData));
            }
        }
    }

}
