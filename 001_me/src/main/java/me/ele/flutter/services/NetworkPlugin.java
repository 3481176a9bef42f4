/*
 * Bridges network requests from the Flutter "eleme.network" channel to the app's gateway client
 * and posts each result back to Dart later. onDartCallNative turns the MethodCall into a
 * GatewayRequest: buildRequest sets host, method, query, body, headers and an X-Shard header. It
 * then answers the call at once with true and sends the request asynchronously. NetworkCallback
 * wraps the outcome, success or failure, into a JSONObject with key, status, ret and data, and the
 * anonymous subclass pushes it to Dart through callDartFunction on the same channel.
 */
package me.ele.flutter.services;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.lorlaro.flutter.flutterpage.module.PluginService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.form.MultipartBody2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.GatewayRequest.GatewayRequestBuilder;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.GsonProvider;
import me.ele.base.http.ShardHeader;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.util.CommonUtils2;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.service.address2.Environment2;

public class NetworkPlugin extends PluginService {

    public static final String CHANNEL = "eleme.network";

    public NetworkPlugin(MethodChannel methodChannel) {
        super(methodChannel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call,
                                 @NonNull final MethodChannel.Result result) {
        // buildRequest returns null only when the "path" argument is absent, which is reported to
        // Dart as error "401".
        final GatewayRequest request = buildRequest(call);
        if (request == null) {
            result.error("401", "request path is null!", null);
            return;
        }

        // The Dart-supplied "key" is copied into every reply, so Dart can match a later channel
        // message to the call that started it.
        final NetworkCallback callback = new NetworkCallback((String) call.argument("key")) {
            @Override
            protected void onSuccessReply(JSONObject body) {
                //返回消息给flutter层
                callDartFunction(CHANNEL, body, null);
            }

            @Override
            protected void onErrorReply(JSONObject body) {
                //返回消息给flutter层
                callDartFunction(CHANNEL, body, null);
            }
        };

        // Replying true here only confirms the request was queued; the real response reaches Dart
        // afterwards through callDartFunction, not through this Result.
        result.success(true);
        NetService.getInstance().requestAsyncByClass(request, String.class, callback);
    }

    /**
     * Order matters: host, method, query and body are set on the builder before build4, while
     * header and X-Shard entries are added to the built request, so each of those values is
     * converted to a String first.
     */
    private GatewayRequest buildRequest(@NonNull MethodCall call) {
        if (!call.hasArgument("path")) {
            return null;
        }
        String path = (String) call.argument("path");
        GatewayRequestBuilder gatewayRequestBuilder = new GatewayRequestBuilder(path);
        // The converter keeps the response body as a raw String, and NetworkCallback parses it
        // with fastjson itself.
        gatewayRequestBuilder.setConverter2(new FastJsonResponseBodyConverter(String.class));

        applyHost(gatewayRequestBuilder, call, path);

        // Without a "method" argument the builder keeps whatever default method it has.
        if (call.hasArgument("method")) {
            final HttpMethod2 method = HttpMethod2.convert((String) call.argument("method"));
            gatewayRequestBuilder.setMethod2(method);
        }

        // Query entries go to the builder unconverted; a null or missing map adds nothing.
        if (call.hasArgument("query")) {
            Map<String, Object> params = (Map<String, Object>) call.argument("query");
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    gatewayRequestBuilder.addHeaderValue(entry.getKey(), entry.getValue());
                }
            }
        }

        applyBody(gatewayRequestBuilder, call);

        GatewayRequest request = gatewayRequestBuilder.build4();
        if (call.hasArgument("header")) {
            Map<String, Object> headerMap = (Map<String, Object>) call.argument("header");
            if (headerMap != null) {
                for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
                    request.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        // Only the keys present in the map are set, and "orderId" feeds the EOS id; the X-Shard
        // header is added even if none of the three keys exist.
        if (call.hasArgument("xshard")) {
            Map<String, Object> xShardMap = (Map<String, Object>) call.argument("xshard");
            if (xShardMap != null) {
                ShardHeader.ShardHeaderBuilder builder = ShardHeader.newBuilder();
                if (xShardMap.containsKey("orderId")) {
                    builder.setEosId(String.valueOf(xShardMap.get("orderId")));
                }
                if (xShardMap.containsKey("shopId")) {
                    builder.setShopId(String.valueOf(xShardMap.get("shopId")));
                }
                if (xShardMap.containsKey("loc")) {
                    builder.setLocation(String.valueOf(xShardMap.get("loc")));
                }
                request.addHeader("X-Shard", builder.build());
            }
        }

        return request;
    }

    /**
     * Picks a host and rebuilds the full URL from scheme + host + path. The host comes either from
     * a per-environment "networkHost" map or from a plain "host" string, and "host" is read only
     * when "networkHost" is not a Map.
     */
    private void applyHost(GatewayRequestBuilder gatewayRequestBuilder, MethodCall call, String path) {
        String host = null;

        Object networkHostObj = call.hasArgument("networkHost") ? call.argument("networkHost") : null;
        if (networkHostObj instanceof Map) {
            Map<String, String> networkHost = (Map<String, String>) networkHostObj;
            // DebugConfig.environment selects the "ppe", "production" or "daily" entry; any other
            // environment leaves host null, so the client's own host is used.
            if (StringUtils2.equalsIgnoreNull(DebugConfig.environment, Environment2.PPE.name)) {
                host = networkHost.get("ppe");
            } else if (StringUtils2.equalsIgnoreNull(DebugConfig.environment, Environment2.PRODUCTION.name)) {
                host = networkHost.get("production");
            } else if (StringUtils2.equalsIgnoreNull(DebugConfig.environment, Environment2.DAILY.name)) {
                host = networkHost.get("daily");
            }
        } else {
            if (call.hasArgument("host")) {
                Object hostObj = call.argument("host");
                if (hostObj instanceof String) {
                    host = (String) hostObj;
                }
            }
        }
        // The pizza client's base URL supplies the default scheme and host used both for the
        // comparison and as the fallback host.
        HttpUrl2 httpUrl = NetService.createPizzaClient(BaseApplication.get()).getBaseUrl();
        String scheme = MethodCallArgs.getStringOrDefault(call, "scheme", httpUrl.scheme());
        // Only replace the URL when a host is given or the scheme differs from the client's default
        if (!TextUtils.isEmpty(host) || !TextUtils.equals(scheme, httpUrl.scheme())) {
            gatewayRequestBuilder.setUrl2(HttpUrl2.parse(
                    scheme + "://" + (TextUtils.isEmpty(host) ? httpUrl.host() : host) + path));
        }
    }

    /**
     * A non-empty "image" map takes priority and the "jsonBody" argument is then ignored; with
     * neither, no body is set.
     */
    private void applyBody(@NonNull GatewayRequestBuilder gatewayRequestBuilder, @NonNull MethodCall call) {
        Map<String, Object> filePathMap = MethodCallArgs.getObjectMapOrDefault(call, "image", null);
        if (!CollectionUtils2.isMapEmpty(filePathMap)) {
            applyImages(gatewayRequestBuilder, filePathMap);
        } else {
            Object jsonBodyObj = call.argument("jsonBody");
            if (jsonBodyObj != null) {
                // jsonBody is serialized with Gson, so a Dart map or list becomes JSON text sent
                // as UTF-8 JSON.
                gatewayRequestBuilder.setBody2(RequestBody2.create(
                        MediaType2.parse("application/json; charset=UTF-8"),
                        GsonProvider.getGson().toJson(jsonBodyObj)));
            }
        }
    }

    /**
     * Sends the image at "filePath" as a multipart form body.
     */
    private void applyImages(GatewayRequestBuilder gatewayRequestBuilder, Map<String, Object> filePathMap) {
        // Needs a non-empty "filePath" string inside the image map; otherwise the request is sent
        // without a body.
        if (CollectionUtils2.isMapEmpty(filePathMap) || !filePathMap.containsKey("filePath")) {
            return;
        }
        String filePath = (String) filePathMap.get("filePath");
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        String fileName = file.getName();
        // Compress the image with a 0.8 rate
        byte[] imageBytes = CommonUtils2.compressBitmapFile(filePath, 0.8f);
        // If compression yields null, no body is set and the request still goes out.
        if (imageBytes != null) {
            MultipartBody2.Builder builder = new MultipartBody2.Builder();
            builder.setType(MultipartBody2.FORM);
            // The image is sent under the form field "resource", using the file's own name as the
            // filename.
            builder.addFormDataPart("resource", fileName, RequestBody2.create(MediaType2.parse("image/*"), imageBytes));
            gatewayRequestBuilder.setBody2(builder.build());
        }
    }


    /**
     * Turns the gateway outcome into one reply object: status 0 with ret "SUCCESS" on success, or
     * the gateway error code and a readable message on failure. It delivers that object to the
     * onSuccessReply or onErrorReply hook.
     */
    public static class NetworkCallback extends EmptyCallback<String> {

        private String key;

        protected NetworkCallback(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(Call2 call, int statusCode, String response) {
            handleSuccess(call, statusCode, response);
        }

        public void handleSuccess(Call2 call, int statusCode, String json) {
            JSON ret = null;
            try {
                // Clearing the UseBigDecimal bit from the default features makes fastjson parse
                // decimal numbers as doubles instead of BigDecimal.
                ret = JSON.parseObject(json, JSONObject.class,
                        JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.getMask());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A body that fails to parse is still reported as success with status 0, and data is
            // null.
            onSuccessReply(buildResponse(key, 0, "SUCCESS", ret));
        }

        @Override
        public void onFailure(GatewayException e) {
            super.onFailure(e);
            // NETWORK_ERROR and unknown types get fixed messages. Service and business errors
            // prefer the cause's message and fall back to the exception's localized message when
            // the cause is absent or its message is empty.
            switch (e.getErrorType()) {
                case NETWORK_ERROR:
                    sendError(e.getCode(), new me.ele.flutter.services.ServiceException("网络连接失败，请检查网络后重试", e.getErrorType()));
                    break;
                case SERVICE_ERROR:
                case BUSINESS_ERROR:
                    if (e.getCause() != null && StringUtils2.isNotEmpty(e.getCause().getMessage())) {
                        sendError(e.getCode(), new me.ele.flutter.services.ServiceException(e.getCause().getMessage(), e.getErrorType()));
                    } else {
                        sendError(e.getCode(), new me.ele.flutter.services.ServiceException(e.getLocalizedMessage(), e.getErrorType()));
                    }
                    break;
                default:
                    sendError(e.getCode(), new me.ele.flutter.services.ServiceException("服务器未知异常", e.getErrorType()));
                    break;
            }
        }

        private void sendError(int statusCode, me.ele.flutter.services.ServiceException e) {
            onErrorReply(buildResponse(key, statusCode, e.readableMessage(), null));
        }

        /**
         * Every reply has the same four fields. "ret" holds the text message, "data" holds the
         * parsed JSON, or null on failure or a failed parse, and "status" holds 0 or the gateway
         * code.
         */
        private JSONObject buildResponse(String key, int status, String message, JSON object) {
            JSONObject response = new JSONObject();
            response.put("key", key);
            response.put("status", status);
            response.put("ret", message);
            response.put("data", object);
            return response;
        }

        /**
         * Both hooks are empty; onDartCallNative overrides them to forward the reply to Dart.
         */
        protected void onSuccessReply(JSONObject body) {
        }

        protected void onErrorReply(JSONObject body) {
        }
    }
}
