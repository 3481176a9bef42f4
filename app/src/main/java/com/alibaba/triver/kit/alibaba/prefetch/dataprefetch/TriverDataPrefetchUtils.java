/*
 * Supports data prefetching for mini apps: it finds an app's prefetch configuration, replaces
 * placeholder strings in request parameters with real values, and turns request descriptors into
 * MD5 cache keys. Placeholder work flows through matchPlaceHolder or matchPlaceHolderForMTOP,
 * which walk a JSON object and hand each string leaf to getMatchValue. A placeholder that cannot
 * be resolved becomes getDefaultValue(), which isPlaceHolderNotMatch can later spot in the built
 * request. The key generators join fields and JSON entries with underscores before hashing, so
 * equal inputs give equal keys. The other methods read remote switches and write hit or failure
 * flow logs; the class keeps no mutable state of its own.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IPrefetchResultProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.TriverSignUtils;
import com.lorrezo.lriver.prefetch.inner.util.PlaceholderResolver;

import java.util.List;
import java.util.Map;

public class TriverDataPrefetchUtils {
    /**
     * Marker left in place of a placeholder that could not be resolved, when the replace switch in
     * getDefaultValue is off; isPlaceHolderNotMatch searches serialized JSON for it.
     */
    public static final String EMPTY_PLACE_HOLDER = "@emptyPlaceHolder";
    private static final String TAG = "TDataPrefetch.Utils";
    /**
     * Separator between the parts of every cache key built below.
     */
    private static final String SPLIT = "_";
    /**
     * 默认最多预取 3 次
     */
    private static final int MAX_PREFETCH_COUNT = 3;

    /**
     * 获得符合当前小程序的preload配置
     */
    public static JSONArray getAvailableConfig(AppModel appModel) {
        // Launch params win: if the container carries a preloadConfig array, the remote config is
        // not consulted at all.
        if (appModel.getContainerInfo() != null) {
            JSONObject launchParams = appModel.getContainerInfo().getLaunchParams();
            if (launchParams != null) {
                JSONArray config = launchParams.getJSONArray("preloadConfig");
                if (config != null) {
                    return config;
                }
            }
        }
        // Fallback source: a remote config group whose entries map an app id to a JSON array
        // string; a parse failure is logged and the method returns null.
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> preloadConfigMap = configProxy.getConfigsByGroup("triver_data_prefetch_config");
        if (preloadConfigMap != null) {
            String preloadConfig = preloadConfigMap.get(appModel.getAppId());
            if (!TextUtils.isEmpty(preloadConfig)) {
                try {
                    JSONArray configArr = JSON.parseArray(preloadConfig);
                    if (configArr != null) {
                        return configArr;
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "getAvailableConfig() parseConfig error", e);
                }
            }
        }
        return null;
    }

    /**
     * Gives the preload type of one config entry, or null when the entry or its "type" field is
     * missing.
     */
    public static String getPreloadType(JSONObject config) {
        if (config != null && config.getString("type") != null) {
            return config.getString("type");
        }
        return null;
    }

    /**
     * Builds miniAppId_functionName_version, then appends each arg as key_value in the order
     * returned by TriverSignUtils.sortString, with no separator before the first arg or between
     * args. Example: "A", "f", "1", {x:5} gives "A_f_1x_5", which is then hashed. Null parts are
     * appended as the text "null".
     */
    public static String generateCloudFuncKey(String miniAppId, String functionName, String version, JSONObject args) {
        StringBuilder key = new StringBuilder();
        key.append(miniAppId);
        key.append(SPLIT);
        key.append(functionName);
        key.append(SPLIT);
        key.append(version);
        if (args != null) {
            List<String> keys = TriverSignUtils.sortString(args.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(args.get(argKey));
                }
            }
        }
        return CommonUtils.MD5(key.toString());
    }

    /**
     * Same scheme as generateCloudFuncKey without the id and version parts: apiName followed
     * directly by key_value pairs, e.g. "api" with {k:1} gives "apik_1" before hashing.
     */
    public static String generateTOPKey(String apiName, JSONObject top) {
        StringBuilder key = new StringBuilder();
        key.append(apiName);
        if (top != null) {
            List<String> keys = TriverSignUtils.sortString(top.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(top.get(argKey));
                }
            }
        }
        return CommonUtils.MD5(key.toString());
    }

    /**
     * Concatenates appId_apiVersion_path_query, then the entries of cookieParams, query1 and
     * config in that order, each as key_value pairs, and hashes the result.
     */
    public static String generateCloudAppKey(String appId, String apiVersion, String path, String query,
                                             JSONObject cookieParams,
                                             JSONObject query1, JSONObject config) {
        StringBuilder key = new StringBuilder();
        key.append(appId);
        key.append(SPLIT);
        key.append(apiVersion);
        key.append(SPLIT);
        key.append(path);
        key.append(SPLIT);
        key.append(query);
        if (cookieParams != null) {
            List<String> keys = TriverSignUtils.sortString(cookieParams.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(cookieParams.get(argKey));
                }
            }
        }
        if (query1 != null) {
            List<String> keys = TriverSignUtils.sortString(query1.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(query1.get(argKey));
                }
            }
        }
        if (config != null) {
            List<String> keys = TriverSignUtils.sortString(config.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(config.get(argKey));
                }
            }
        }
        return CommonUtils.MD5(key.toString());
    }

    /**
     * Returns a new object, so the source is not modified; a null source or app model yields an
     * empty object. Strings that look like JSON objects are parsed, resolved recursively and
     * stored back as strings, so the value keeps its string type. Nested objects are resolved and
     * kept as objects. Other values, arrays included, are copied without looking inside them.
     */
    public static JSONObject matchPlaceHolder(JSONObject sourceJO, Bundle bundle, AppModel appModel, AppNode appNode) {
        JSONObject targetJO = new JSONObject();
        if (sourceJO == null || appModel == null) {
            return targetJO;
        }
        for (String key : sourceJO.keySet()) {
            Object value = sourceJO.get(key);
            if (value instanceof String) {
                String value_sec = sourceJO.getString(key);
                // A string that passes isJSONStr but is not valid JSON makes JSON.parseObject
                // throw, and nothing in this method catches it.
                if (isJSONStr(value_sec)) {
                    JSONObject jsonObject = JSON.parseObject(value_sec);
                    targetJO.put(key, matchPlaceHolder(jsonObject, bundle, appModel, appNode).toString());
                } else {
                    targetJO.put(key, getMatchValue(value_sec, null, bundle, appModel, appNode));
                }
            } else if (value instanceof JSONObject) {
                targetJO.put(key, matchPlaceHolder((JSONObject) value, bundle, appModel, appNode));
            } else {
                targetJO.put(key, value);
            }
        }
        return targetJO;
    }

    public static JSONObject matchPlaceHolderForMTOP(JSONObject sourceJO, JSONObject config, Bundle bundle, AppModel appModel, AppNode appNode) {
        JSONObject targetJO = new JSONObject();
        if (sourceJO == null || appModel == null) {
            return targetJO;
        }
        for (String key : sourceJO.keySet()) {
            Object value = sourceJO.get(key);
            if (value instanceof String) {
                String value_sec = sourceJO.getString(key);
                if (isJSONStr(value_sec)) {
                    JSONObject jsonObject = JSON.parseObject(value_sec);
                    targetJO.put(key, matchPlaceHolderForMTOP(jsonObject, config, bundle, appModel, appNode).toString());
                } else {
                    targetJO.put(key, getMatchValue(value_sec, config, bundle, appModel, appNode));
                }
            } else if (value instanceof JSONObject) {
                targetJO.put(key, matchPlaceHolderForMTOP((JSONObject) value, config, bundle, appModel, appNode));
            } else {
                targetJO.put(key, value);
            }
        }
        return targetJO;
    }

    /**
     * Only a cheap shape test: after trimming, the text must start with '{' and end with '}'.
     * Empty or null text is never treated as JSON.
     */
    private static boolean isJSONStr(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        jsonString = jsonString.trim();
        if (jsonString.startsWith("{")) {
            return jsonString.endsWith("}");
        } else {
            return false;
        }
    }

    /**
     * Resolves one placeholder by its prefix. The first branch that matches returns a value; a
     * branch that finds nothing falls through to getDefaultValue(). Text that matches no known
     * prefix goes to ExtraInjectProxy instead, and its result, which may be null, is returned as
     * is. The one exception is text equal to the default value itself, which is returned
     * unchanged.
     */
    public static Object getMatchValue(String placeHolder, JSONObject functionConfig, Bundle bundle, AppModel appModel, AppNode appNode) {
        if (TextUtils.equals(placeHolder, "@miniAppId")) {
            return appModel.getAppId();
        } else if (TextUtils.equals(placeHolder, "@miniAppKey")) {
            // Without an AppInfoModel the app key is unavailable and the default value is
            // returned.
            if (appModel.getAppInfoModel() != null) {
                return appModel.getAppInfoModel().getAppKey();
            }
        } else if (placeHolder.startsWith("@url.")) {
            if (placeHolder.startsWith("@url.page.")) {
                // The rest after the prefix names a query parameter of the bundle's "page" string;
                // for example "@url.page.id" with page "pages/index?id=7" yields "7".
                String key = placeHolder.replace("@url.page.", "");
                if (bundle != null) {
                    String page = bundle.getString("page");
                    try {
                        Uri pageUri = Uri.parse(page);
                        if (pageUri != null && pageUri.getQueryParameter(key) != null) {
                            return pageUri.getQueryParameter(key);
                        }
                    } catch (Exception exception) {
                        RVLogger.e(TAG, exception);
                    }
                }

            } else if (placeHolder.startsWith("@url.query.")) {
                // Reads a parameter from the bundle's "query" string.
                String key = placeHolder.replace("@url.query.", "");
                if (bundle != null) {
                    String page = bundle.getString("query");
                    try {
                        Uri pageUri = Uri.parse(page);
                        //query 不是完整的url时（如 name=test），补上前缀再解析
                        if(pageUri.getHost() == null && TROrangeController.enablePrefetchQueryFix()) {
                            pageUri = Uri.parse("https://triver.data.preFetch?" + page);
                            RVLogger.e(TAG, "this query is invalid url , "+page);
                        }
                        if (pageUri != null && pageUri.getQueryParameter(key) != null) {
                            return pageUri.getQueryParameter(key);
                        }
                    } catch (Exception exception) {
                        RVLogger.e(TAG, exception);
                    }
                }
            } else {
                // Plain "@url.<key>" reads the bundle entry directly, e.g. "@url.shopId" reads
                // bundle key "shopId"; Bundle.getString gives null for non-string entries, which
                // leads to the default value.
                String key = placeHolder.replace("@url.", "");
                if (bundle != null) {
                    String value = bundle.getString(key);
                    if (value != null) {
                        return value;
                    }
                }
            }
        } else if (placeHolder.startsWith("@template.ext.")) {
            String key = placeHolder.replace("@template.ext.", "");
            if (appModel.getAppInfoModel() != null) {
                TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
                // Extension values are read only when the template config reports itself valid.
                if (templateConfigModel != null && templateConfigModel.isTemplateValid()) {
                    if (templateConfigModel.getExtModel() != null) {
                        JSONObject config = templateConfigModel.getExtModel().getExtObj();
                        if (config != null && config.get(key) != null) {
                            return config.get(key);
                        }
                    }
                }
            }
        } else if (placeHolder.startsWith("@prefetch.")) {
            try {
                // Dot path: "@prefetch.K.a.b" splits to [@prefetch, K, a, b]. It looks up result K
                // on the AppNode, descends into "a" and reads "b". With only "@prefetch.K" the
                // loop never runs and the default value is returned. A missing intermediate object
                // makes the next lookup throw; the exception is caught and logged and the default
                // value is returned.
                String[] keyArr = placeHolder.split("\\.");
                String key = keyArr[1];
                TriverDataPrefetchResultMap triverDataPrefetchResultMap = appNode.getData(TriverDataPrefetchResultMap.class);
                if (triverDataPrefetchResultMap != null) {
                    TriverDataPrefetchResult triverDataPrefetchResult = triverDataPrefetchResultMap.get(key);
                    if (triverDataPrefetchResult != null) {
                        JSONObject data = triverDataPrefetchResult.data;
                        if (data != null) {
                            Object prefetchValue = null;
                            for (int i = 2; i < keyArr.length; i++) {
                                String iKey = keyArr[i];
                                if (i == keyArr.length - 1) {
                                    prefetchValue = data.get(iKey);
                                    break;
                                } else {
                                    data = data.getJSONObject(iKey);
                                }
                            }
                            if (prefetchValue != null) {
                                return prefetchValue;
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                RVLogger.e(TAG, exception);
            }
        } else if (placeHolder.startsWith("@defaultUA")) {
            // Builds the default user agent, trims its trailing space and URL-encodes it so it can
            // travel as one parameter.
            return Uri.encode(generateDefaultUA(appModel, appNode).trim());
        } else if (placeHolder.startsWith("@ua.")) {
            try {
                // Strips "@ua." and URL-decodes the template. Each space-separated token that
                // contains '@' is split on '/', and a second segment starting with '@' is resolved
                // recursively and swapped in as text. Example: "Foo%2F%40miniAppId" decodes to
                // "Foo/@miniAppId" and becomes "Foo/<appId>". A token with '@' but no '/' throws;
                // the catch then returns the still-encoded remainder.
                String value = placeHolder.substring(4);
                String decodeStr = Uri.decode(value);
                String[] urlArrays = decodeStr.split(" ");
                for (String urlStr : urlArrays) {
                    if (urlStr.contains("@")) {
                        String[] urlItems = urlStr.split("/");
                        String placehoder = urlItems[1];
                        if (placehoder.startsWith("@")) {
                            if (appModel != null) {
                                // The nested resolution gets no function config, so a nested
                                // "@ua." never applies forceUseDefaultUA. A null result here
                                // throws on toString and lands in the catch.
                                decodeStr = decodeStr.replace(placehoder, getMatchValue(placehoder, null, bundle, appModel, appNode).toString());
                            } else {
                                decodeStr = decodeStr.replace(placehoder, PlaceholderResolver.resolve(placehoder, bundle));
                            }
                        }
                    }
                }
                // Only the MTOP walk supplies functionConfig, so only that walk can swap in the
                // default user agent.
                if (functionConfig != null) {
                    return Uri.encode(handleDefaultUA(functionConfig, decodeStr, appModel, appNode, bundle));
                }
                return Uri.encode(decodeStr);
            } catch (Exception exception) {
                RVLogger.e("prefetch", exception);
            }
            return placeHolder.substring(4);
        } else {
            // Fallback for any other text: values supplied by an optional injection proxy. When
            // the proxy lookup gives null, the value stays null.
            ExtraInjectProxy extraInjectProxy = RVProxy.get(ExtraInjectProxy.class, true);
            Object value = null;
            if (extraInjectProxy != null) {
                value = extraInjectProxy.getInjectExtras(placeHolder, bundle, appModel, appNode);
            }
            if (!getDefaultValue().equals(placeHolder)) {
                return value;
            }
        }
        return getDefaultValue();
    }

    /**
     * 获取UA的表单，如果UA中的字段，不在默认UA内，则不应该传
     * @param functionConfig UA字段的白名单
     * @param value 传进来的UA字符串
     * @return 处理后的UA字段
     */
    private static String handleDefaultUA(JSONObject functionConfig, String value, AppModel appModel, AppNode appNode, Bundle bundle){
        // Acts only when forceUseDefaultUA is the string "true", ignoring case. In that case the
        // result is the generated default UA plus the kept keys copied from the given UA;
        // otherwise the decoded UA is returned unchanged.
        if(functionConfig.containsKey("forceUseDefaultUA") && "true".equalsIgnoreCase(functionConfig.getString("forceUseDefaultUA"))){
            return replaceBizParams(functionConfig.getJSONArray("defaultUAKeepKeys"), value, generateDefaultUA(appModel, appNode));
        }
        return value;
    }

    /**
     * Every segment ends with a space, so the result has a trailing space that callers trim when
     * needed. The utdId environment value is written twice under two labels, and the webview UA of
     * the active page is appended when one can be read.
     */
    private static String generateDefaultUA(AppModel appModel, AppNode appNode) {
        StringBuilder defaultUA = new StringBuilder();
        defaultUA.append("Rajax/1 ");
        defaultUA.append("RenderWay/MiniProgram ");
        defaultUA.append("Android/").append(Build.BRAND).append(" ").append(Build.MODEL).append(" ");
        defaultUA.append("Android/").append(Build.VERSION.RELEASE).append(" ");
        defaultUA.append("Eleme/").append(RVProxy.get(IEnvProxy.class).getEnvValue("appVersion")).append(" ");
        defaultUA.append("MiniAppId/").append(appModel.getAppId()).append(" ");
        defaultUA.append("DeviceId/").append(RVProxy.get(IEnvProxy.class).getEnvValue("utdId")).append(" ");
        defaultUA.append("ID/").append(RVProxy.get(IEnvProxy.class).getEnvValue("utdId")).append(" ");
        defaultUA.append("AppName/").append(RVProxy.get(IEnvProxy.class).getEnvValue("appName")).append(" ");

        String webviewUA = getWebviewUA(appNode);
        if (TextUtils.isEmpty(webviewUA)) {
            return defaultUA.toString();
        }
        defaultUA.append(webviewUA).append(" ");

        return defaultUA.toString();
    }

    private static String replaceBizParams(JSONArray keyArray, String value, String defaultUA) {
        // With an empty input UA or an empty key list, the default UA is returned as is, trailing
        // space included.
        if (TextUtils.isEmpty(value) || keyArray.isEmpty()) {
            return defaultUA;
        }
        StringBuilder builder = new StringBuilder(defaultUA);
        for (int i = 0; i < keyArray.size(); i++) {
            String key = keyArray.getString(i);
            // For each kept key found in the UA, the text right after its first occurrence, up to
            // the next space, is appended after the key. Example: key "Biz/" in "A/1 Biz/xyz C/2"
            // appends "Biz/xyz ".
            if (value.contains(key)) {
                String[] params = value.substring(value.indexOf(key) + key.length()).split(" ");
                builder.append(key).append(params[0]).append(" ");
            }
        }
        return builder.toString().trim();
    }

    private static String getWebviewUA(AppNode node) {
        try {
            // Any failure while reading the render's user agent gives "", which makes
            // generateDefaultUA leave the webview part out.
            if (node != null && node.getActivePage() != null) {
                return node.getActivePage().getRender().getUserAgent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static String getDefaultValue() {
        // The switch chooses between blanking unresolved placeholders and leaving
        // EMPTY_PLACE_HOLDER. With "" chosen, isPlaceHolderNotMatch has no marker to find unless
        // the data already contains it.
        if (TROrangeController.replacePlaceHolder()) {
            return "";
        }
        return EMPTY_PLACE_HOLDER;
    }

    /**
     * True when prefetch is disabled for this app, either by app id or by template id, with "all"
     * in a list disabling every app.
     */
    public static boolean isDataPrefetchClose(AppModel appModel) {
        try {
            if (appModel != null) {
                String appId = appModel.getAppId();
                Map<String, String> preloadConfigMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
                if (preloadConfigMap != null) {
                    String persistentAppIdsConfig = preloadConfigMap.get("closeDataPrefetchAppIds");
                    if (!TextUtils.isEmpty(persistentAppIdsConfig)) {
                        JSONArray cacheableWhiteList = JSON.parseArray(persistentAppIdsConfig);
                        if (cacheableWhiteList != null) {
                            // Once the app-id list is present and parses, its answer is final,
                            // even when it is false, so the template-id list is consulted only
                            // when the app-id list is empty or missing.
                            return cacheableWhiteList.contains(appId) || cacheableWhiteList.contains("all");
                        }
                    }
                    AppInfoModel appInfoModel = appModel.getAppInfoModel();
                    if (appInfoModel != null) {
                        TemplateConfigModel templateConfigModel = appInfoModel.getTemplateConfig();
                        if (templateConfigModel != null) {
                            String templateId = templateConfigModel.getTemplateId();
                            String templateIdsConfig = preloadConfigMap.get("closeDataPrefetchTemplateIds");
                            if (!TextUtils.isEmpty(templateIdsConfig)) {
                                JSONArray cacheableWhiteList = JSON.parseArray(templateIdsConfig);
                                if (cacheableWhiteList != null) {
                                    return cacheableWhiteList.contains(templateId) || cacheableWhiteList.contains("all");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON in either list, means prefetch stays enabled.
            RVLogger.e(TAG, "isDataPrefetchClose", e);
        }
        return false;
    }

    /**
     * Reads an optional remote override; a missing or non-numeric value gives MAX_PREFETCH_COUNT.
     * A parsed zero or negative number is returned unchanged.
     */
    public static int getMaxPrefetchCount() {
        try {
            Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configMap != null) {
                String count = configMap.get("maxPrefetchCount");
                if (!TextUtils.isEmpty(count)) {
                    return Integer.parseInt(count);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getMaxPrefetchCount", e);
        }
        return MAX_PREFETCH_COUNT;
    }

    public static boolean closeNewDataPrefetch() {
        try {
            Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configMap != null) {
                String closeNewDataPrefetch = configMap.get("closeNewDataPrefetch");
                if (!TextUtils.isEmpty(closeNewDataPrefetch)) {
                    // Only the exact lowercase string "true" turns the new prefetch off; any other
                    // non-empty value leaves it on.
                    return "true".equals(closeNewDataPrefetch);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "closeNewDataPrefetch", e);
        }
        return false;
    }

    public static boolean isPlaceHolderNotMatch(JSONObject jsonObject) {
        // Searches the whole serialized object, keys included, so one unresolved placeholder at
        // any depth makes this true.
        return jsonObject != null && jsonObject.toString() != null && jsonObject.toString().contains(EMPTY_PLACE_HOLDER);
    }

    public static void addPrefetchLog(boolean isOk, App app, String log, String errorCode, String errorMsg) {
        // Without an explicit app it uses the current app. If neither exists, nothing is logged.
        if (app == null) {
            app = AppLifecycleExtension.getCurrentApp();
        }
        if (app == null) {
            return;
        }
        if (isOk) {
            RVProxy.get(RVMonitor.class).flowLog("PREFETCH_HIT", log, "DataPrefetch", app.getAppId(), null, null);
            // In debug builds the same text is also handed to the prefetch result proxy, prefixed
            // with the event name.
            if (RVKernelUtils.isDebug()) {
                RVProxy.get(IPrefetchResultProxy.class).addStaticPrefetchResult(app, "PREFETCH_HIT \n" + log);
            }
        } else {
            // On failure the error code and message are appended to the log text before it is sent
            // under the failure event.
            log = log + " fail; errorCode:" + errorCode + "; errMsg:" + errorMsg;
            RVProxy.get(RVMonitor.class).flowLog("PREFETCH_FAILED", log, "DataPrefetch", app.getAppId(), null, null);
            if (RVKernelUtils.isDebug()) {
                RVProxy.get(IPrefetchResultProxy.class).addStaticPrefetchResult(app, "PREFETCH_FAILED \n" + log);
            }
        }
    }

    /**
     * Fixed parts bizId_url_appId_ come first, then the url params and the config entries as
     * key_value pairs, and the whole string is MD5-hashed.
     */
    public static String generateHttpCacheKey(String bizId, JSONObject urlParams, String url, JSONObject config, String appId) {
        StringBuilder key = new StringBuilder();
        key.append(bizId);
        key.append(SPLIT);
        key.append(url);
        key.append(SPLIT);
        key.append(appId);
        key.append(SPLIT);


        if (urlParams != null) {
            List<String> keys = TriverSignUtils.sortString(urlParams.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(urlParams.get(argKey));
                }
            }
        }

        if (config != null) {
            List<String> keys = TriverSignUtils.sortString(config.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(config.get(argKey));
                }
            }
        }
        return CommonUtils.MD5(key.toString());
    }

    /**
     * Key is apiName_apiVersion_ followed by the key_value pairs of the request data, then the
     * headers, then the config, hashed with MD5. For example "a", "1.0", {x:2} with no headers or
     * config hashes "a_1.0_x_2".
     */
    public static String generateMtopCacheKey(String apiName, String apiVersion, JSONObject apiData, JSONObject apiHeaders, JSONObject config) {
        StringBuilder key = new StringBuilder();
        key.append(apiName);
        key.append(SPLIT);
        key.append(apiVersion);
        key.append(SPLIT);

        if (apiData != null) {
            List<String> keys = TriverSignUtils.sortString(apiData.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(apiData.get(argKey));
                }
            }
        }

        if (apiHeaders != null) {
            List<String> keys = TriverSignUtils.sortString(apiHeaders.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(apiHeaders.get(argKey));
                }
            }
        }

        if (config != null) {
            List<String> keys = TriverSignUtils.sortString(config.keySet());
            if (keys != null) {
                for (String argKey : keys) {
                    key.append(argKey);
                    key.append(SPLIT);
                    key.append(config.get(argKey));
                }
            }
        }

        return CommonUtils.MD5(key.toString());
    }

}
