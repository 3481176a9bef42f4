/*
 * Builds and sends a simple RPC through the RVRpcProxy service, and resolves an RPC app key from a
 * configured map of gateway URL patterns. The short rpcCall passes format json, getMethod false
 * and a body size of -1, and returns only the response payload as a String. The long form chooses
 * protobuf or not, falls back to a default gateway URL, can add the page URI to the headers,
 * converts the headers to a string map and builds an RVRpcConfig. getAppKey is separate from the
 * call path and returns an empty string when no pattern matches.
 */
package com.alibaba.lriver.extensions;

import android.text.TextUtils;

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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class RVRpcCallHelper {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "RVRpcCallHelper";
    /**
     * Fallback pattern-to-app-key JSON that getAppKey uses when the config service returns an
     * empty value; its keys are regular expressions matched against the URL.
     */
    private static final String DEFAULT_RPC_APPKEYCONFIG = "{\"http(s?):\\\\/\\\\/bkmobilegw(.*)\\\\/mgw\\\\.htm\":\"YOUR_APP_KEY\"}";

    /**
     * @param addUrl：是否在header中部署openRpcRequestUrl
     * @param operationType：rpc接口名
     * @param requestData：请求参数
     * @param gwUrl：gwurl
     * @param compress：数据是否压缩后传输
     * @param headers：请求的headers
     * @param appKey：rpc appKey
     * @param allowRetry：接口是否支持重试
     * @param page：当前page
     * @param timeOutSecond：超时时间
     */
    public static String rpcCall(boolean addUrl, String operationType, String requestData,
        String gwUrl, boolean compress, JSONObject headers,
        String appKey, boolean allowRetry, Page page, int timeOutSecond) throws ExecutionException, InterruptedException, RuntimeException {
        if (AndroidInstantRuntime.support($ipChange, "58588")) {
            return (String) $ipChange.ipc$dispatch("58588", new Object[]{Boolean.valueOf(addUrl), operationType, requestData, gwUrl, Boolean.valueOf(compress), headers, appKey, Boolean.valueOf(allowRetry), page, Integer.valueOf(timeOutSecond)});
        }
        return (String) rpcCall(addUrl, operationType, requestData, gwUrl, compress, headers, appKey, allowRetry, page, timeOutSecond, "json", false, -1).getResponse();
    }

    public static RVRpcResponse rpcCall(boolean addUrl, String operationType, String requestData,
        String gwUrl, boolean compress, JSONObject headers,
        String appKey, boolean allowRetry, Page page, int timeOutSecond,
        String format, boolean isUseGet, int bodySize) throws ExecutionException, InterruptedException, RuntimeException {
        if (AndroidInstantRuntime.support($ipChange, "58607")) {
            return (RVRpcResponse) $ipChange.ipc$dispatch("58607", new Object[]{Boolean.valueOf(addUrl), operationType, requestData, gwUrl, Boolean.valueOf(compress), headers, appKey, Boolean.valueOf(allowRetry), page, Integer.valueOf(timeOutSecond), format, Boolean.valueOf(isUseGet), Integer.valueOf(bodySize)});
        }
        RVLogger.d(TAG, "rpcCall, type " + format);
        // Any format other than exactly pb, including null, is sent as non-protobuf.
        boolean isPbFormat = isPbFormat(format);
        if (TextUtils.isEmpty(gwUrl)) {
            // A null or empty gwUrl falls back to the built-in default gateway.
            gwUrl = "https://mobilegw.alipay.com/mgw.htm";
        }
        RVLogger.debug(TAG, "set rpc url " + gwUrl);

        // The header is added only when a headers object was passed; that object is modified in
        // place, so the caller sees the extra entry, and page must be non-null here.
        if (addUrl && headers != null) {
            headers.put("OPEN_RPC_REQUEST_URL", page.getPageURI());
        }
        // The timeout is in milliseconds: the int seconds are widened to long before multiplying,
        // so 30 becomes 30000 and large values cannot overflow an int.
        RVRpcConfig.Builder builder = new RVRpcConfig.Builder()
            .gwUrl(gwUrl)
            .compress(compress)
            .getMethod(isUseGet)
            .allowRetry(allowRetry)
            .timeout((long) timeOutSecond * 1000L)
            .appKey(appKey)
            .requestHeader(getHeaders(headers));
        RVRpcConfig config = builder.build();
        RVRpcProxy rpcProxy = RVProxy.get(RVRpcProxy.class);
        return rpcProxy.sendSimpleRpc(page, isPbFormat, operationType, config, requestData, null);
    }

    private static Map<String, String> getHeaders(JSONObject headers) {
        if (AndroidInstantRuntime.support($ipChange, "58576")) {
            return (Map) $ipChange.ipc$dispatch("58576", new Object[]{headers});
        }
        // A null or empty object yields a new empty mutable map rather than null, so the builder
        // always receives a map.
        if (headers == null || headers.isEmpty()) {
            return new HashMap<>();
        }
        Map<String, String> headersMap = new HashMap<>();
        Set<Entry<String, Object>> entrys = headers.entrySet();
        for (Entry entry : entrys) {
            // Each key and value is cast to String, so header values are expected to be strings
            // already.
            headersMap.put((String) entry.getKey(), (String) entry.getValue());
        }
        return headersMap;
    }

    public static boolean isPbFormat(String type) {
        if (AndroidInstantRuntime.support($ipChange, "58584")) {
            return ((Boolean) $ipChange.ipc$dispatch("58584", new Object[]{type})).booleanValue();
        }
        return "pb".equals(type);
    }

    public static String getAppKey(String urlApi) {
        if (AndroidInstantRuntime.support($ipChange, "58567")) {
            return (String) $ipChange.ipc$dispatch("58567", new Object[]{urlApi});
        }
        // A null or empty URL skips the lookup and returns an empty string.
        if (!TextUtils.isEmpty(urlApi)) {
            // The value stored in the config service under h5_rpcAppKeyConfig_android takes
            // priority; the inline second argument is only the default given to getConfig.
            String rpcAppKeyConfig = RVProxy.get(RVConfigService.class)
                .getConfig("h5_rpcAppKeyConfig_android",
                    "{\"http(s?):\\\\/\\\\/mobilegw\\\\.customer\\\\.example\\\\/mgw\\\\.htm\": \"YOUR_RPC_SDK_APP_KEY\",\"http(s?):\\\\/\\\\/bkmobilegw(.*)\\\\/mgw\\\\.htm\": \"YOUR_APP_KEY\"}");
            if (TextUtils.isEmpty(rpcAppKeyConfig)) {
                rpcAppKeyConfig = DEFAULT_RPC_APPKEYCONFIG;
            }
            // A null parse result ends the lookup with an empty string.
            JSONObject appKeyConfigJson = JSONUtils.parseObject(rpcAppKeyConfig);
            if (appKeyConfigJson != null) {
                Set<String> patterns = appKeyConfigJson.keySet();
                // Patterns are tried in the object's key iteration order and the first regex match
                // wins, so with overlapping patterns the result depends on that order.
                for (String pattern : patterns) {
                    if (PatternUtils.matchRegex(pattern, urlApi)) {
                        RVLogger.d(TAG, "getAppKey match key " + pattern);
                        return appKeyConfigJson.getString(pattern);
                    }
                }
            }
        }
        return "";
    }
}
