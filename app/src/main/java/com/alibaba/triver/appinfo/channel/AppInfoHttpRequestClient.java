/*
 * Fetches mini-app info over plain HTTP from the host in the stored channel model, returning a
 * failure result instead of data when a step fails so the caller can use its mtop request instead.
 * requestAppInfo gathers environment and account values into URL-encoded headers and signs those
 * headers plus the query values with TriverSignUtils. It then sends a GET through
 * RVTransportService and parses the body as a JSON list of TriverAppModel. Each outcome is
 * reported through AppInfoMonitorUtils. The host, monitor tag and guard config all come from the
 * model given to setRequestInfo.
 */
package com.alibaba.triver.appinfo.channel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.utils.TriverSignUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppInfoHttpRequestClient implements IAppInfoRequestClient {

    private static final String TAG = "AppInfoCenter";
    /**
     * Only lowercase charset names match; readAsString lowercases the Content-Type first, so
     * "text/html; Charset=UTF-8" yields "utf-8".
     */
    private static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    /**
     * Set by setRequestInfo; supplies the name used in the monitor tag, the pre and online hosts,
     * and the guard config.
     */
    private RouterConfigModel.ChannelModel mChannel;

    @Override
    public CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams requestParams) {
        long start = System.currentTimeMillis();

        // Tag sent with every monitor event from this call: a channel named "cdn" gives "cdn_ori",
        // while no channel or an empty name gives "cdnRequest_ori".
        String sourceType = "cdnRequest_ori";
        if (mChannel != null && !TextUtils.isEmpty(mChannel.name)) {
            sourceType = mChannel.name + "_ori";
        }
        // mainRequest is a pair whose first value is the app id and whose second is the minimum
        // version.
        String appId = requestParams.mainRequest.first;
        String minVersion = requestParams.mainRequest.second;
        CommonResponse<List<TriverAppModel>, JSONObject> result = new CommonResponse<>();
        String version = getVersionName();
        String routerVersion = AppInfoChannelRouter.getInstance().getDeployVersion();
        String userId = getUserId();
        String userNick = getUserNick();
        String utdid = Triver.getUtdid();
        // The utdid goes into both a header and the signature, so without it the method returns a
        // failure before any request is built.
        if (TextUtils.isEmpty(utdid)) {
            RVLogger.e(TAG, "utdid获取失败，降级回mtop请求。");
            result.success = false;
            result.errorCode = "ERR_UTDID_NOT_FOUND";
            result.errorMsg = "utdid未找到";
            AppInfoMonitorUtils.commitAppInfoError(appId, minVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
            return result;
        }

        // The host app key is part of the signature and the query, so a missing key also ends the
        // call with a failure.
        String mtopAppKey = getHostAppKey();
        if (TextUtils.isEmpty(mtopAppKey)){
            RVLogger.e(TAG, "mtopAppKey获取失败，降级回mtop请求。");
            result.success = false;
            result.errorCode = "ERR_MTOP_APPKEY_NOT_FOUND";
            result.errorMsg = "mtopAppKey未找到";
            AppInfoMonitorUtils.commitAppInfoError(appId, minVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
            return result;
        }

        // "*" is sent as an empty version, so both the query and the signed list carry "version=".
        // The two checks above report minVersion, and every later report uses filterVersion.
        String filterVersion = minVersion;
        if (TextUtils.equals("*", minVersion)) {
            filterVersion = "";
        }
        String oriUrl = requestParams.oriUrl;

        // Header values are URL-encoded through encodeString. Null inputs are sent as empty
        // strings, and the signature below reads these same map values.
        Map<String, String> headers = new HashMap<>();
        headers.put("miniapp-cx-client-version", version == null ? "" : encodeString(version));
        headers.put("miniapp-cx-router-version", routerVersion == null ? "" : encodeString(routerVersion));
        headers.put("miniapp-cx-platform", encodeString("Android"));
        headers.put("miniapp-cx-sdk-version", encodeString("1.1.3"));
        headers.put("miniapp-cx-user-id", userId == null ? "" : encodeString(userId));
        headers.put("miniapp-cx-user-nick", userNick == null ? "" : encodeString(userNick));
        headers.put("miniapp-cx-utdid", encodeString(utdid));

        // Text to sign, in a fixed order: the method, the sorted header lines, an empty entry,
        // then the four query values. An example list is ["GET", "miniapp-cx-client-version=...",
        // ..., "", "appId=X", "mtopAppkey=K", "version=", "fullUrl=..."]. Changing the order, a
        // key or the separator changes the signature.
        List<String> paramList = new ArrayList<>();
        paramList.add("GET");
        // HashMap iteration order is unspecified, so the keys are sorted to give the same list on
        // every call.
        List<String> keySet = TriverSignUtils.sortString(headers.keySet());
        for (String key : keySet) {
            paramList.add(key + "=" + headers.get(key));
        }
        paramList.add("");
        paramList.add("appId=" + appId);
        paramList.add("mtopAppkey=" + mtopAppKey);
        paramList.add("version=" + (filterVersion == null ? "" : filterVersion));
        paramList.add("fullUrl=" + (oriUrl == null ? "" : oriUrl));
        // Only the signing step is timed; the cost goes to both the flow log and the debug log.
        long signStart = System.currentTimeMillis();
        String signStr = TriverSignUtils.generateSignStr(paramList);
        String msg = appId + " http request sign cost " + (System.currentTimeMillis() - signStart) + "ms.";
        RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_SIGN_SUCCESS", msg, "AppInfo", appId, null, null);
        RVLogger.d(TAG, msg);
        // An empty signature means nothing usable can be sent, so this is reported as
        // ERR_LOCAL_SIGN_FAIL.
        if (TextUtils.isEmpty(signStr)) {
            RVLogger.e(TAG, "请求加签失败，降级回mtop请求。");
            result.success = false;
            result.errorCode = "ERR_LOCAL_SIGN_FAIL";
            result.errorMsg = "本地签名生成失败";
            AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
            return result;
        }
        // These two headers are added after signing, so they are not part of the signed content.
        headers.put("miniapp-sign-content", signStr);
        // The router's hash code is turned into a String by concatenating it with "".
        headers.put("miniapp-utdid-hash", AppInfoChannelRouter.getInstance().getHashCode() + "");
        String requestUrl;
        try {
            // An envIndex that is non-empty and not "0" selects preHost; "0", empty, or an
            // exception while reading it selects onlineHost.
            String envIndex = RVProxy.get(IEnvProxy.class).getEnvValue("envIndex");
            if (!TextUtils.isEmpty(envIndex) && !"0".equals(envIndex)) {
                requestUrl = mChannel.preHost;
            } else {
                requestUrl = mChannel.onlineHost;
            }
        } catch (Exception e){
            RVLogger.e(TAG, "http channel check env error", e);
            requestUrl = mChannel.onlineHost;
        }

        // The same four values that were signed go into the query. Uri.Builder encodes them here,
        // while the signed list holds them unencoded.
        Uri builder = Uri.parse(requestUrl).buildUpon()
                .appendQueryParameter("mtopAppkey", mtopAppKey)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("version", filterVersion == null ? "" : filterVersion)
                .appendQueryParameter("fullUrl", oriUrl == null ? "" : oriUrl)
                .build();
        // The timeout comes from remote config and falls back to 10000 ms; see getTimeout.
        int timeout = getTimeout();
        RVTransportService transportService = RVProxy.get(RVTransportService.class);
        RVHttpRequest request = RVHttpRequest.newBuilder().headers(headers).method("GET").
                url(builder.toString()).requestData(null).timeout(timeout).build();
        // Extra transport parameters: the retry count is "0", and requestType is "sync" when the
        // TROrangeController switch is on, otherwise "async".
        request.addExtParams("retryTime", "0");
        if (TROrangeController.drowngradeSyncCdnRequest()){
            request.addExtParams("requestType", "sync");
        } else {
            request.addExtParams("requestType", "async");
        }
        // Any exception from the transport or the body handling below ends up as ERR_SYSTEM_ERROR,
        // carrying the exception message.
        try {
            RVHttpResponse response = transportService.httpRequest(request);
            if (response == null) {
                result.success = false;
                result.errorCode = "ERR_EMPTY_RESPONSE";
                result.errorMsg = "ERR_EMPTY_RESPONSE";
                AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
                return result;
            }

            // Only 2xx responses are read. A status of -1 is reported as a connection failure, and
            // any other status as ERR_REQUEST_FAILED, for example 404 becomes "errorCode::404".
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                InputStream stream = response.getResStream();
                if (stream == null) {
                    result.success = false;
                    result.errorCode = "ERR_EMPTY_DATA";
                    result.errorMsg = "ERR_EMPTY_DATA";
                    AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
                    return result;
                }
                // paresHeader keeps the first value of each header and leaves key case unchanged,
                // which is why both spellings are tried.
                Map<String, String> headerMap = paresHeader(response);
                // 先尝试小写的头，取不到再用大写的
                String contentType = headerMap.get("content-type");
                if (TextUtils.isEmpty(contentType)) {
                    contentType = headerMap.get("Content-Type");
                }
                // The charset is taken from Content-Type and defaults to UTF-8.
                String responseData = readAsString(stream, contentType);
                if (responseData == null) {
                    result.success = false;
                    result.errorCode = "ERR_EMPTY_DATA";
                    result.errorMsg = "ERR_EMPTY_DATA";
                    AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
                    return result;
                }

                RVLogger.d(TAG, appId + " response data:" + responseData);
                List<TriverAppModel> appInfos;
                try {
                    // The body must deserialize as a list of TriverAppModel; malformed JSON lands
                    // in the catch as ERR_RESPONSE_PARSE.
                    appInfos = JSON.parseObject(responseData, new TypeReference<List<TriverAppModel>>() {
                    });
                } catch (Exception e) {
                    RVLogger.e(TAG, appId + "http channel send request error", e);
                    result.success = false;
                    result.errorCode = "ERR_RESPONSE_PARSE";
                    result.errorMsg = e.getMessage();
                    AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
                    return result;
                }
                // A null or empty list counts as no data, even with a 2xx status.
                if (appInfos == null || appInfos.isEmpty()) {
                    result.success = false;
                    result.errorCode = "ERR_EMPTY_DATA";
                    result.errorMsg = "ERR_EMPTY_DATA";
                    AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
                    return result;
                }
                // The whole call counts as a success once the list is non-empty, even if its
                // entries report errors; entry flags only affect the monitor events below.
                result.success = true;
                result.successData = appInfos;
                String msg2 = appId + " http SyncLoad request cost " + (System.currentTimeMillis() - start) + "ms.";
                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_REQUEST_SUCCESS", msg2, "AppInfo", appId, null, null);
                RVLogger.d(TAG, msg2);
                // Only entries whose app id equals the requested one are reported, each with its
                // own success flag or error code. If no entry matches, no per-app event is sent.
                for (TriverAppModel data : appInfos) {
                    if (data != null && TextUtils.equals(appId, data.getAppId())) {
                        if (data.success) {
                            AppInfoMonitorUtils.commitAppInfoSuccess(appId, filterVersion, sourceType, start, System.currentTimeMillis(), null);
                        } else {
                            AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), data.errorCode, data.errorMsg, null);
                        }
                    }
                }
                return result;
            } else {
                if (response.getStatusCode() == -1) {
                    result.success = false;
                    result.errorCode = "ERR_CONNECT_FAILED";
                    result.errorMsg = "ERR_CONNECT_FAILED";
                    AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
                } else {
                    result.success = false;
                    result.errorCode = "ERR_REQUEST_FAILED";
                    result.errorMsg = "errorCode::" + response.getStatusCode();
                    AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
                }
                return result;
            }

        } catch (Exception e) {
            RVLogger.e(TAG, appId + "http channel send request error", e);
            result.success = false;
            result.errorCode = "ERR_SYSTEM_ERROR";
            result.errorMsg = e.getMessage();
            AppInfoMonitorUtils.commitAppInfoError(appId, filterVersion, sourceType, start, System.currentTimeMillis(), result.errorCode, result.errorMsg, null);
            return result;
        }
    }

    /**
     * Each call replaces the stored channel, and requestAppInfo reads it on every request.
     */
    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel model) {
        mChannel = model;
    }

    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        // Returns null when no channel has been set.
        if (mChannel != null) {
            return mChannel.guardConfig;
        }
        return null;
    }

    /**
     * Reads "appVersion" from the environment proxy; an exception yields "", which encodeString
     * then turns into a null header value.
     */
    private static String getVersionName(){
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
        } catch (Exception e){
            RVLogger.e(TAG, "http channel getAppVersion error", e);
            return "";
        }
    }

    /**
     * Reads "appKey" from the environment proxy; an exception yields "", which requestAppInfo
     * treats as a missing key.
     */
    private static String getHostAppKey(){
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
        } catch (Exception e){
            RVLogger.e(TAG, "http channel getAppKey error", e);
            return "";
        }
    }

    /**
     * Asks the account service for the user id with a null argument; an exception yields "".
     */
    private static String getUserId(){
        try {
            return RVProxy.get(RVAccountService.class).getUserId(null);
        } catch (Exception e){
            RVLogger.e(TAG, "http channel getUserId error", e);
            return "";
        }
    }

    /**
     * Asks the account service for the nick with a null argument; an exception yields "".
     */
    private static String getUserNick(){
        try {
            return RVProxy.get(RVAccountService.class).getNick(null);
        } catch (Exception e){
            RVLogger.e(TAG, "http channel getUserNick error", e);
            return "";
        }
    }

    /**
     * Reads the whole stream in 1024-byte chunks and decodes it with the charset found in
     * contentType. If reading fails or the charset name is not supported, it returns the bytes
     * read so far, decoded with the platform default charset. The finally block closes the stream
     * on every path.
     */
    private static String readAsString(InputStream is, String contentType) {
        String charset = "utf-8";
        if (contentType != null) {
            Matcher m = CHARSET_PATTERN.matcher(contentType.toLowerCase());
            if (m.find()) {
                charset = m.group(1);
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int read;
        byte[] buff = new byte[1024];
        try {
            while ((read = is.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            return out.toString(charset);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel readAsString error", e);
            return out.toString();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                RVLogger.e(TAG, "http channel readAsString error", e);
            }
        }
    }

    /**
     * Headers whose value list is empty are skipped, and a null header name is stored under "_".
     */
    private static Map<String, String> paresHeader(RVHttpResponse response) {
        Map<String, String> headers = new HashMap<>();
        if (response.getHeaders() != null) {
            for (Map.Entry<String, List<String>> item : response.getHeaders().entrySet()) {
                if (item.getValue().size() > 0) {
                    headers.put(item.getKey() == null ? "_" : item.getKey(), item.getValue().get(0));
                }
            }
        }
        return headers;
    }

    /**
     * Null or empty input returns null. URLEncoder does form encoding, so "a b" becomes "a+b"; an
     * encoding failure is logged and returns null.
     */
    private static String encodeString(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            RVLogger.e(TAG, "encode str error", e);
        }
        return null;
    }

    /**
     * Reads "cndRequestTimeoutMillis" from the "triver_common_config" group, so "3000" gives 3000.
     * A missing group, an empty value or a non-numeric value, which throws NumberFormatException
     * and is caught, all give 10000.
     */
    public static int getTimeout() {
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String timeoutStr = configs.get("cndRequestTimeoutMillis");
                if (!TextUtils.isEmpty(timeoutStr)) {
                    return Integer.parseInt(timeoutStr);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getTimeout error", e);
        }
        return 10000;
    }
}
