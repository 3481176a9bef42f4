/*
 * Turns a mini app error into a redirect to a configured fallback URL. handleDegrade checks the
 * current app, loads the per-app degrade rules and the error type rules, and passes the first rule
 * for this app to handleAppDegrade. That method decides from type and code whether to degrade,
 * copies the app's start query and page query into the fallback URL, and hands the result to
 * IAppDegradeProxy. A parsing failure in either query helper cancels the degrade.
 */
package com.alibaba.lriver.degrade;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.lriver.config.Constants;
import com.alibaba.lriver.proxy.IAppDegradeProxy;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LriverDegradeHandler {

    private static transient IpChange $ipChange;

    /**
     * 根据当前 app 获取降级回退配置
     * @param type mini app Error Type
     * @param code mini app Error Code
     */
    public static void handleDegrade(final String type, final String code, final IConfigProxy configProxy, String degradeAppId) {
        // When AndroidInstantRuntime reports support for this id, the call is forwarded to
        // $ipChange and the body is skipped; every method here begins with the same guard.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58848")) {
            ipChange.ipc$dispatch("58848", new Object[]{type, code, configProxy, degradeAppId});
            return;
        }
        App app = AppLifecycleExtension.getCurrentApp();

        // Nothing is redirected once the app has exited or been destroyed.
        if (app == null || app.isExited()|| app.isDestroyed()) {
            return;
        }

        // handleAppDegrade later reads query, page and ori_url from the start params, so they must
        // exist.
        if (app.getStartParams() == null) {
            return;
        }

        // An empty degradeAppId lets any current app qualify; otherwise it must equal the current
        // app's id.
        if (!TextUtils.isEmpty(degradeAppId) && !TextUtils.equals(app.getAppId(), degradeAppId)) {
            return;
        }

        // Passed as defaults to the proxy; the type default degrades on every
        // RV_APP_PREPARE_ERROR, and on RV_RESOURCE_ERROR only when the code is
        // onlineResourceFailed.
        final String CONFIG_DEFAULT = "[{\"appId\":\"YOUR_APP_ID\",\"degradeUrl\":\"https://fallback.example/daily-group\"}]";
        final String CONFIG_TYPE = "[{\"type\":\"RV_APP_PREPARE_ERROR\"},{\"type\":\"RV_RESOURCE_ERROR\",\"code\":[\"onlineResourceFailed\"]}]";

        // configProxy is dereferenced without a null check, so callers must supply one.
        String appDegradeConfig = configProxy.getConfigsByGroupAndName(Constants.L_RIVER_GROUP, Constants.L_RIVER_DEGRADE_APPS, CONFIG_DEFAULT);
        String errorTypeConfig = configProxy.getConfigsByGroupAndName(Constants.L_RIVER_GROUP, Constants.L_RIVER_DEGRADE_TYPE, CONFIG_TYPE);

        if (TextUtils.isEmpty(appDegradeConfig) || TextUtils.isEmpty(errorTypeConfig)) {
            return;
        }

        // The JSON must be an array of objects whose fields match DegradeConfig; fastjson fills
        // them by name.
        List<DegradeConfig> degradeConfigs = JSON.parseObject(appDegradeConfig, new TypeReference<List<DegradeConfig>>(){});
        if (degradeConfigs != null && !degradeConfigs.isEmpty())  {

            for (DegradeConfig degradeConfig : degradeConfigs) {
                // Only the first rule whose appId matches the current app is applied.
                if (TextUtils.equals(degradeConfig.appId, app.getAppId())) {
                    handleAppDegrade(degradeConfig, errorTypeConfig, type, code, app);
                    break;
                }
            }
        }
    }

    private static void handleAppDegrade(DegradeConfig degradeConfig, String errorTypeConfig, String type, String code, App app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58832")) {
            ipChange.ipc$dispatch("58832", new Object[]{degradeConfig, errorTypeConfig, type, code, app});
            return;
        }
        // The first entry whose type matches decides: a missing or empty code array means every
        // code of that type degrades, otherwise code must be listed. Example: RV_RESOURCE_ERROR
        // with onlineResourceFailed degrades under the default, while the same type with any other
        // code does not.
        JSONArray errorTypeArray = JSON.parseArray(errorTypeConfig);
        boolean isNeedDegrade = false;
        int size = errorTypeArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject errorTypeObject = errorTypeArray.getJSONObject(i);
            if (TextUtils.equals(errorTypeObject.getString("type"), type)) {
                JSONArray errorCodeArray = errorTypeObject.getJSONArray("code");
                if (errorCodeArray == null || errorCodeArray.size() <= 0) {
                   isNeedDegrade = true;
                } else {
                   isNeedDegrade = errorCodeArray.contains(code);
                }
                break;
            }
        }
        if (!isNeedDegrade) {
            return;
        }

        // do degrade
        String degradeUrl = degradeConfig.degradeUrl;
        if (TextUtils.isEmpty(degradeUrl)) {
            return;
        }

        // Without an environment service or application context the proxy cannot be called, so the
        // degrade stops here.
        final Application application = RVProxy.get(RVEnvironmentService.class) == null
                ? null
                : RVProxy.get(RVEnvironmentService.class).getApplicationContext();

        if (application == null) {
            return;
        }
        Uri.Builder uriBuilder = Uri.parse(degradeUrl).buildUpon();

        // Query params go in first and page params after, so a key present in both ends up with
        // the page value.
        HashMap<String, String> params = new HashMap<>();
        if (!resolveUrlQuery(app.getStartParams().getString("query"), params, degradeConfig.paramMapping, degradeConfig.decodeParams)) {
            return;
        }

        if (!resolvePageQuery(app.getStartParams().getString("page"), params, degradeConfig.paramMapping, degradeConfig.decodeParams)) {
            return;
        }

        // HashMap iteration order is unspecified, so the appended parameters have no fixed order.
        for (String key : params.keySet()) {
            uriBuilder.appendQueryParameter(key, params.get(key));
        }

        final String newPageUrl = uriBuilder.toString();
        IAppDegradeProxy appDegradeProxy = RVProxy.get(IAppDegradeProxy.class);


        if (appDegradeProxy != null) {
            // Wraps the current page and app so the proxy receives them together with the new URL,
            // the original ori_url, and the error type and code.
            TriverPageWrapper pageWrapper = new TriverPageWrapper(AppLifecycleExtension.getCurrentPage(), new TriverAppWrapper(app));
            HashMap<String, String> errorInfo = new HashMap<>(2);
            errorInfo.put("type", type);
            errorInfo.put("code", code);
            appDegradeProxy.degradeTo(application, pageWrapper, newPageUrl,
                    app.getStartParams().getString("ori_url"),
                    errorInfo);
        }

    }

    /**
     * Decodes the whole query once, splits it into key=value pairs and stores each in params,
     * renaming the key through paramMapping when it is mapped. Example: paramMapping {id: itemId}
     * with query id=5&x=1 gives itemId=5 and x=1.
     */
    private static boolean resolveUrlQuery(String query, HashMap<String, String> params, Map<String, String> paramMapping, List<String> decodeParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58874")) {
            return (Boolean) ipChange.ipc$dispatch("58874", new Object[]{query, params, paramMapping, decodeParams});
        }
        // No query means nothing to copy, which still counts as success.
        if (TextUtils.isEmpty(query)) {
            return true;
        }

        try {
            query = URLDecoder.decode(query, "UTF-8");
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] values = pair.split("=");
                if (paramMapping != null && paramMapping.containsKey(values[0])) {
                    params.put(paramMapping.get(values[0]), getDecodedValue(decodeParams, values[0], values[1]));
                } else {
                    params.put(values[0], getDecodedValue(decodeParams, values[0], values[1]));
                }
            }

        } catch (Throwable e) {
            // Any exception, such as a pair with no value after '=', is logged and returns false,
            // which makes handleAppDegrade abandon the whole degrade.
            RVLogger.e("DegradeHandler", "resolveUrlQuery error", e);
            return false;
        }
        return true;

    }

    /**
     * Extracts the query part of the page parameter and parses it the same way as resolveUrlQuery,
     * but without decoding the whole query first.
     */
    private static boolean resolvePageQuery(String pageParam, HashMap<String, String> params, Map<String, String> paramMapping, List<String> decodeParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58858")) {
            return (Boolean) ipChange.ipc$dispatch("58858", new Object[]{pageParam, params, paramMapping, decodeParams});
        }
        if (TextUtils.isEmpty(pageParam)) {
            return true;
        }

        try {
            String query = null;
            // plugin-private URIs are parsed by Uri and their still-encoded query is taken; other
            // values are split at '?' and only the text between the first and second '?' is used.
            if (pageParam.startsWith("plugin-private://")) {
                Uri url = Uri.parse(pageParam);
                query = url.getEncodedQuery();
            } else {
                String[] parts = pageParam.split("\\?");
                if (parts.length > 1) {
                    query = parts[1];
                }
            }

            // A page with no query still counts as success.
            if (TextUtils.isEmpty(query)) {
                return true;
            }

            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] values = pair.split("=");
                if (paramMapping != null && paramMapping.containsKey(values[0])) {
                    params.put(paramMapping.get(values[0]), getDecodedValue(decodeParams, values[0], values[1]));
                } else {
                    params.put(values[0], getDecodedValue(decodeParams, values[0], values[1]));
                }
            }
        } catch (Throwable e) {
            // Same failure rule as resolveUrlQuery: false cancels the degrade.
            RVLogger.e("DegradeHandler", "resolvePathQuery error", e);
            return false;
        }
        return true;
    }

    /**
     * Returns the value unchanged unless its key is in decodeParams; a null list means nothing is
     * decoded.
     */
    private static String getDecodedValue(List<String> decodeParams, String key, String value) throws UnsupportedEncodingException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58825")) {
            return (String) ipChange.ipc$dispatch("58825", new Object[]{decodeParams, key, value});
        }
        if (decodeParams == null) {
            return value;
        }

        if (decodeParams.contains(key)) {
            // decode repeatedly until the value no longer changes
            while (true) {
                String decodeValue = URLDecoder.decode(value, "UTF-8");
                // Stops at a fixed point: a%2520b becomes a%20b, then a b, and a third pass leaves
                // it unchanged.
                if (TextUtils.equals(value, decodeValue)) {
                    return decodeValue;
                }
                value = decodeValue;
            }
        }
        return value;
    }


}
