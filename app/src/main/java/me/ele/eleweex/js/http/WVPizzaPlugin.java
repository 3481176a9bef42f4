/*
 * Runs HTTP requests for web page JavaScript. execute routes the "request" action to sendRequest.
 * That method reads api, type, data, headers, timeout and an optional image from the JSON
 * argument, builds an HttpRequest2 and hands it to the WeexNetworkAdapter. getUrl resolves the
 * address and, for methods without a body, moves the data into the query string, while getMethod
 * normalizes the verb. Results arrive later through ResponseCallback, which decodes the body with
 * readAsString and reports either success or a WeexError JSON to the same WVCallBackContext.
 * Validation problems are reported at once, and sendRequest then returns false.
 */
package me.ele.eleweex.js.http;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import me.ele.base.BaseApplication;
import me.ele.base.http.HttpConfig;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public class WVPizzaPlugin extends WVApiPlugin {
    private static transient IpChange $ipChange;
    /**
     * Matched against the lower-cased Content-Type and captures only letters, digits and hyphens,
     * so "text/html; charset=UTF-8" yields "utf-8".
     */
    private static final Pattern CHARSET_PATTERN;
    private static boolean DEBUG;
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    /**
     * Created once per plugin instance, so its lazily built client is reused by every request this
     * plugin sends.
     */
    private WeexNetworkAdapter weexNetworkAdapter;

    public WVPizzaPlugin() {
        this.weexNetworkAdapter = new WeexNetworkAdapter();
    }

    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    public boolean execute(String method, String data, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180911")) {
            return (Boolean) ipChange.ipc$dispatch("180911", new Object[]{this, method, data, callbackContext});
        }
        // Same dispatch as in the event plugin: c stays 65535 unless the action is exactly
        // "request".
        char c = 65535;
        if (method.hashCode() == 1095692943 && method.equals("request")) {
            c = 0;
        }
        if (c != 0) {
            return false;
        }
        return sendRequest(data, callbackContext);
    }

    static {
        // Evaluated once, when the class loads.
        DEBUG = !AppUtils2.isDebuggable(BaseApplication.get()) ? false : true;
        CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");
    }

    private boolean sendRequest(String data, WVCallBackContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180999")) {
            return (Boolean) ipChange.ipc$dispatch("180999", new Object[]{this, data, context});
        }
        try {
            JSONObject params = JSON.parseObject(data);
            // "api" is the only required field. A null parse result or an empty api reports an
            // error through the context and returns false.
            if (params == null || StringUtils2.isEmpty(params.getString("api"))) {
                context.error(new WeexError("invalid params").toJson());
                return false;
            }
            // A missing type becomes an empty string, which getMethod turns into "GET".
            String type = getMethod(StringUtils2.nullToEmpty(params.getString("type")));
            String api = StringUtils2.nullToEmpty(params.getString("api"));
            JSONObject dataJson = params.getJSONObject("data");
            JSONObject uploadImageData = params.getJSONObject("image");
            JSONObject headers = params.getJSONObject("headers");
            // An absent timeout reads as 0.
            int timeout = params.getIntValue("timeout");
            // The URL is resolved before anything is built. A null result means OkHttp could not
            // parse the address.
            String url = getUrl(api, type, dataJson);
            if (url == null) {
                context.error(new WeexError("unexpected url: " + api).toJson());
                return false;
            }
            HttpRequest2.HttpRequestBuilder builder = new HttpRequest2.HttpRequestBuilder().setMethod(type).setUrl(url).setTimeout(timeout);
            // The data is set as the body even for GET, where getUrl has already copied it into
            // the query. The adapter attaches a body only for methods that permit one.
            if (dataJson != null) {
                builder.setBody(dataJson.toJSONString());
            }
            // Headers are added before the upload/send branch so both paths carry them.
            extractHeaders(headers, builder);
            // The presence of an "image" object switches to a multipart upload. Both "key" and
            // "filePath" must be non-empty, otherwise an error is reported with the offending
            // object.
            if (uploadImageData != null) {
                String imageKey = uploadImageData.getString("key");
                String filePath = uploadImageData.getString("filePath");
                if (StringUtils2.isNotEmpty(imageKey) && StringUtils2.isNotEmpty(filePath)) {
                    builder.addFile(imageKey, filePath);
                    // An absent compressionQuality reads as 0.
                    this.weexNetworkAdapter.upload(builder.build(), uploadImageData.getFloatValue("compressionQuality"), new ResponseCallback(context));
                    return true;
                }
                context.error(new WeexError("upload params is invalid : " + uploadImageData.toJSONString()).toJson());
                return false;
            }
            this.weexNetworkAdapter.send(builder.build(), new ResponseCallback(context));
            return true;
        } catch (Exception e) {
            // Any exception, such as malformed JSON in data, becomes an error callback that
            // carries the exception message.
            context.error(new WeexError("http client error : " + e.getMessage()).toJson());
            return false;
        }
    }

    /**
     * Only a non-empty headers object adds anything. Each value is read with getString, so numbers
     * and other values are sent in their string form.
     */
    private void extractHeaders(JSONObject params, HttpRequest2.HttpRequestBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180927")) {
            ipChange.ipc$dispatch("180927", new Object[]{this, params, builder});
            return;
        }
        if (CollectionUtils2.isMapNotEmpty(params)) {
            for (String key : params.keySet()) {
                builder.addHeader(key, params.getString(key));
            }
        }
    }

    /**
     * A case-insensitive whitelist: "post" becomes "POST", while "options" or an empty string fall
     * back to "GET". The caller never passes null because it applies nullToEmpty first.
     */
    private String getMethod(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180945")) {
            return (String) ipChange.ipc$dispatch("180945", new Object[]{this, type});
        }
        String method = type.toUpperCase();
        if ("GET".equals(method) || "POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method) || "HEAD".equals(method) || "PATCH".equals(method)) {
            return method;
        }
        return "GET";
    }

    /**
     * Builds the full request URL; relative APIs are resolved against the configured host,
     * and for methods without a body the data is appended as query parameters.
     */
    @Nullable
    private String getUrl(String api, String method, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180957")) {
            return (String) ipChange.ipc$dispatch("180957", new Object[]{this, api, method, params});
        }
        String trimmedApi = api.trim();
        if (Patterns.WEB_URL.matcher(api).matches()) {
            // A host-qualified address that lacks a scheme gets one, chosen by DEBUG.
            if (!trimmedApi.startsWith("http")) {
                trimmedApi = (DEBUG ? "http://" : "https://") + api;
            }
        } else {
            trimmedApi = (DEBUG ? "http://" : "https://") + HttpConfig.getHost() + api;
        }
        HttpUrl url = HttpUrl.parse(trimmedApi);
        if (url == null) {
            // sendRequest turns this null into an "unexpected url" error.
            return null;
        }
        // OkHttp treats GET and HEAD as body-less, so for those methods each data field becomes a
        // query parameter; for example, GET with {"id":1} appends "?id=1". Values are added as
        // already encoded, so they are not escaped again.
        if (!HttpMethod.permitsRequestBody(method) && params != null) {
            HttpUrl.Builder building = url.newBuilder();
            if (CollectionUtils2.isMapNotEmpty(params)) {
                for (String key : params.keySet()) {
                    building.addEncodedQueryParameter(key, params.getString(key));
                }
            }
            trimmedApi = building.build().toString();
        }
        return trimmedApi;
    }

    /**
     * Carries the bridge context into OkHttp's asynchronous callbacks, so the JavaScript caller
     * gets its answer after the network call completes.
     */
    public static class ResponseCallback implements Callback {
        private static transient IpChange $ipChange;
        private WVCallBackContext context;

        public ResponseCallback(WVCallBackContext context) {
            this.context = context;
        }

        @Override // okhttp3.Callback
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "181194")) {
                // An IOException with no message is reported as "http error".
                this.context.error(new WeexError(e.getMessage() == null ? "http error" : e.getMessage()).toJson());
                return;
            }
            ipChange.ipc$dispatch("181194", new Object[]{this, call, e});
        }

        @Override // okhttp3.Callback
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            String content;
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "181214")) {
                Headers headers = response.headers();
                if (response.body() != null) {
                    // The whole body is read as bytes and decoded with the charset named in
                    // Content-Type. A missing header becomes "" and so decodes as utf-8.
                    content = WVPizzaPlugin.readAsString(response.body().bytes(), StringUtils2.nullToEmpty(headers.get("Content-Type")));
                } else {
                    content = "";
                }
                // For a status outside 200–299, the "message" field of a JSON error body is used
                // when present. Otherwise, or when the body is not JSON, the raw text is used, and
                // the status code is attached. For example, 404 with {"message":"x"} gives
                // WeexError("x", 404).
                if (response.code() < 200 || response.code() > 299) {
                    String message = content;
                    try {
                        JSONObject json = JSON.parseObject(content);
                        if (json.containsKey("message")) {
                            message = json.getString("message");
                        }
                    } catch (Exception e) {
                    }
                    this.context.error(new WeexError(message, response.code()).toJson());
                    return;
                }
                this.context.success(wrapAsList(content));
            } else {
                ipChange.ipc$dispatch("181214", new Object[]{this, call, response});
            }
        }

        /**
         * Wraps a JSON array response in an object under "list"; other content is returned unchanged.
         */
        private String wrapAsList(String content) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181171")) {
                return (String) ipChange.ipc$dispatch("181171", new Object[]{this, content});
            }
            try {
                // parseArray throws for content that is not a JSON array, which sends it to the
                // unchanged-content branch. For example, "[1,2]" becomes {"list":[1,2]}.
                JSONArray array = JSON.parseArray(content);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("list", array);
                return jsonObject.toJSONString();
            } catch (Exception e) {
                return content;
            }
        }
    }

    /**
     * Static so the static nested ResponseCallback can call it.
     */
    private static String readAsString(byte[] data, String contentType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180980")) {
            return (String) ipChange.ipc$dispatch("180980", new Object[]{data, contentType});
        }
        String charset = "utf-8";
        if (contentType != null) {
            Matcher matcher = CHARSET_PATTERN.matcher(contentType.toLowerCase());
            if (matcher.find()) {
                charset = matcher.group(1);
            }
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset. Any other
            // failure yields an empty string.
            return new String(data);
        } catch (Exception e) {
            return "";
        }
    }
}
