/*
 * Holds one page's JS API delay rules parsed from a JSON config and answers how long a given
 * native call should be delayed. Either one global delay covers every JS API, or per-API entries
 * are looked up by the call's unique name. For HTTP request APIs there is a fallback that matches
 * the call's url against the URL part of the configured names. Answers are returned as
 * JsApiDelayResult values, with notDelay for every case that has no applicable rule.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class JsApiExecuteDelayConfig {

    private String mPageUrl;

    /**
     * Keyed by each detail's jsApiName, so a later detail with the same name replaces an earlier
     * one. A detail without jsApiName gives a null key, which ConcurrentHashMap rejects by
     * throwing.
     */
    private final Map<String, JsApiExecuteDelayConfigItem> mJsApiExecuteDelayConfigMap = new ConcurrentHashMap<>();

    private boolean mEnableAllJsApiExecuteDelay;

    private long mAllJsApiExecuteDelayTimeInMills;

    private RVToolsUrlHelper.RVToolsUriMatcher mUriMatcher;

    JsApiExecuteDelayConfig(JSONObject configJSON) {
        this.mPageUrl = configJSON.getString("pageUrl");
        this.mEnableAllJsApiExecuteDelay = configJSON.getBoolean("enableAllJsApiExecuteDelay");
        // When the global delay is enabled the details array is not read, so the map stays empty
        // and only the global value is used.
        if (this.mEnableAllJsApiExecuteDelay) {
            this.mAllJsApiExecuteDelayTimeInMills = configJSON.getLongValue("allJsApiExecuteDelayTimeInMills");
        } else {
            JSONArray details = configJSON.getJSONArray("details");
            if (details != null && details.size() > 0) {
                for (int i = 0; i < details.size(); i++) {
                    JSONObject detail = details.getJSONObject(i);
                    JsApiExecuteDelayConfigItem delayConfigItem = new JsApiExecuteDelayConfigItem(detail);
                    mJsApiExecuteDelayConfigMap.put(delayConfigItem.jsApiName, delayConfigItem);
                }
            }
        }
        mUriMatcher = new RVToolsJsApiDelayUriMatcher();
    }

    /**
     * Checks run in a fixed order: the global flag first, then an exact match on the unique JS API
     * name, then URL matching, which is tried only for HTTP JS APIs.
     */
    JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext context) {
        if (mEnableAllJsApiExecuteDelay) {
            // A zero or negative global delay is reported as no delay rather than as a delay of
            // zero.
            if (mAllJsApiExecuteDelayTimeInMills <= 0) {
                return JsApiDelayResult.notDelay();
            } else {
                return JsApiDelayResult.needDelay(mAllJsApiExecuteDelayTimeInMills);
            }
        }
        String jsapiName = context.getName();
        JSONObject jsApiParams = context.getParams();
        if (TextUtils.isEmpty(jsapiName) || jsApiParams == null) {
            return JsApiDelayResult.notDelay();
        }
        String uniqueJsApiName = RVToolsJsApiHelper.generateUniqueJsApiName(context);
        if (mJsApiExecuteDelayConfigMap.containsKey(uniqueJsApiName)) {
            JsApiExecuteDelayConfigItem configItem = mJsApiExecuteDelayConfigMap.get(uniqueJsApiName);
            if (configItem == null) {
                RVLogger.d("RVTools_DelayManager", "configItem=null");
                return JsApiDelayResult.notDelay();
            } else {
                RVLogger.d("RVTools_DelayManager", "jsApiName=" + uniqueJsApiName + ", delayTimes=" + configItem.delayTimeInMills);
                return JsApiDelayResult.needDelay(configItem.delayTimeInMills);
            }
        } else {
            if (RVToolsJsApiHelper.isHttpJsApi(context)) {
                return findMatchedConfig(context);
            } else {
                return JsApiDelayResult.notDelay();
            }
        }
    }

    private JsApiDelayResult findMatchedConfig(NativeCallContext context) {
        String url = context.getParams().getString("url");
        List<String> httpJsApis = new ArrayList<>();
        for (String jsApiName : mJsApiExecuteDelayConfigMap.keySet()) {
            if (jsApiName.startsWith("httpRequest") || jsApiName.startsWith("request")) {
                httpJsApis.add(jsApiName);
            } else {
                continue;
            }
        }
        if (httpJsApis.size() <= 0) {
            return JsApiDelayResult.notDelay();
        }
        for (String jsApiName : httpJsApis) {
            String callApiName;
            int lastDiv = jsApiName.indexOf("_");
            if (lastDiv < 0) {
                continue;
            }
            callApiName = jsApiName.substring(lastDiv + 1);
            Uri originUri = Uri.parse(url);
            Uri configUri = Uri.parse(callApiName);
            if (RVToolsUrlHelper.matchedUrl(originUri, configUri, mUriMatcher)) {
                RVLogger.d("RVTools_DelayManager", "find matched config, origin url=" + url + ", config url=" + jsApiName);
                JsApiExecuteDelayConfigItem configItem = mJsApiExecuteDelayConfigMap.get(jsApiName);
                return JsApiDelayResult.needDelay(configItem.delayTimeInMills);
            } else {
                continue;
            }
        }
        return JsApiDelayResult.notDelay();
    }

    String getPageUrl() {
        return mPageUrl;
    }

    private class JsApiExecuteDelayConfigItem {
        String jsApiName;
        long delayTimeInMills;

        JsApiExecuteDelayConfigItem(JSONObject jsonObject) {
            jsApiName = jsonObject.getString("jsApiName");
            delayTimeInMills = jsonObject.getLongValue("delayTimeInMills");
        }

    }

}
