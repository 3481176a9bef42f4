/*
 * Sends simple RPC calls to a gateway through the platform's RPC proxy, and finds the app key for
 * a gateway URL from a config that maps URL regexes to keys. The short rpcCall overload passes the
 * "json" type, GET off and a cachedMinutes of -1 to the full overload, then returns only the
 * response payload. The full overload picks the gateway URL, can add the page URI to the headers,
 * copies the headers into a string map and builds an RVRpcConfig from all of this. getAppKey reads
 * the regex-to-key map from the config service and falls back to a built-in default.
 */
package com.alibaba.ariver.jsapi.rpc;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class RVRpcCallHelper {

    public static final String TAG = "RVRpcCallHelper";
    /**
     * Used by getAppKey only when the config service returns an empty string; it has one pattern,
     * while the default passed to getConfig has two.
     */
    private static final String DEFAULT_RPC_APPKEYCONFIG = "{\"http(s?):\\\\/\\\\/bkmobilegw(.*)\\\\/mgw\\\\.htm\":\"APP_KEY_PLACEHOLDER\"}";

    public static Object rpcCall(boolean addRequestUrl, String operationType, String requestData,
                                                          String gw, boolean compress, JSONObject requestHeaders,
                                                          String appKey, boolean allowRetry,
                                                          App app, Page page, int timeoutSec, String region)
            throws ExecutionException, InterruptedException, RuntimeException {
        // Passing "json" makes isPbFormat return false, so the request is not sent as protobuf.
        RVRpcResponse response = rpcCall(addRequestUrl, operationType, requestData, gw, compress, requestHeaders, appKey, allowRetry, app, page, timeoutSec, "json", false, -1, region);
        return response.getResponse();
    }

    public static RVRpcResponse rpcCall(boolean addRequestUrl, String operationType, Object requestObj, String gw,
                                        boolean compress, JSONObject requestHeaders, String appKey,
                                        boolean allowRetry, App app, Page page, int timeoutSec, String type,
                                        final boolean useGet, int cachedMinutes, String region)
            throws ExecutionException, InterruptedException, RuntimeException {
        RVLogger.d(TAG, "rpcCall, type " + type);
        // Only the exact, case-sensitive string "pb" selects protobuf; null, "json" or "PB" all
        // give false.
        boolean pb = RVRpcCallHelper.isPbFormat(type);
        // Built-in gateway, kept only when gw is null or empty.
        String gwUrl = "https://mobilegw.alipay.com/mgw.htm";
        if (!TextUtils.isEmpty(gw)) {
            gwUrl = gw;
        }
        RVLogger.debug(TAG, "set rpc url " + gwUrl);
        // The header goes into the caller's own JSONObject, so the caller sees it afterwards; it
        // must be added before getHeaders copies the headers below.
        if (addRequestUrl && null != requestHeaders && null != page) {
            requestHeaders.put("OPEN_RPC_REQUEST_URL", page.getPageURI());
        }

        RVRpcConfig config = new RVRpcConfig.Builder()
                .gwUrl(gwUrl)
                .compress(compress)
                .getMethod(useGet)
                .allowRetry(allowRetry)
                .timeout(timeoutSec * 1000l)
                .appKey(appKey)
                .region(region)
                .requestHeader(getHeaders(requestHeaders))
                .build();

        // The page is the call context when there is one, otherwise the app.
        RVRpcResponse responseObj = RVProxy.get(RVRpcProxy.class).sendSimpleRpc(
                null != page ? page : app, pb, operationType, config, requestObj, null);
        return responseObj;
    }

    private static Map<String, String> getHeaders(JSONObject headerObj) {
        // Null and empty input both give a fresh, empty, mutable map.
        if (null == headerObj || headerObj.isEmpty()) {
            return new HashMap<>();
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, Object> entry: headerObj.entrySet()) {
            // Each value is cast to String, so a non-string value such as a number throws
            // ClassCastException.
            headers.put(entry.getKey(), (String) entry.getValue());
        }
        return headers;
    }

    public static boolean isPbFormat(String acceptType) {
        return "pb".equals(acceptType);
    }

    // Returns the app key configured for the first URL regex that matches the given gateway URL.
    public static String getAppKey(String grpcUrl) {
        // A null or empty URL skips the config lookup and falls through to "".
        if (!TextUtils.isEmpty(grpcUrl)) {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String rpcAppKeyConfig = configService.getConfig("h5_rpcAppKeyConfig_android",
                    "{\"http(s?):\\\\/\\\\/mobilegw\\\\.shulidata\\\\.com\\\\/mgw\\\\.htm\": \"rpc-sdk-online\"," +
                            "\"http(s?):\\\\/\\\\/bkmobilegw(.*)\\\\/mgw\\\\.htm\": \"APP_KEY_PLACEHOLDER\"}");
            // An empty config string is replaced by DEFAULT_RPC_APPKEYCONFIG before parsing.
            JSONObject rpcAppKeyConfigJson = JSONUtils.parseObject(TextUtils.isEmpty(rpcAppKeyConfig) ?
                    DEFAULT_RPC_APPKEYCONFIG : rpcAppKeyConfig);
            if (rpcAppKeyConfigJson != null) {
                Set<String> keys = rpcAppKeyConfigJson.keySet();
                // The first regex that matches wins, in keySet order, so overlapping patterns
                // depend on that order.
                for (String regex : keys) {
                    if (PatternUtils.matchRegex(regex, grpcUrl)) {
                        RVLogger.d(TAG, "getAppKey match key " + regex);
                        return rpcAppKeyConfigJson.getString(regex);
                    }
                }
            }
        }
        return "";
    }


}
