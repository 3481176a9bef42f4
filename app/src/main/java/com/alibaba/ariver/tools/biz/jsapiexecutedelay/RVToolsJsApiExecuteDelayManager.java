/*
 * Holds jsApi delay settings per app id and, within each app, per exact page URL, and answers
 * whether a native call should be delayed. Settings come either from server pushes over the
 * WebSocket, which init registers only in network start mode, or from the assistant for the
 * current app and page. Either source replaces the whole page map for that app. Lookups first run
 * a role check, then resolve the current app id and page URL from the tools manager before
 * delegating to the stored page config. unInit drops only the current app's settings.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class RVToolsJsApiExecuteDelayManager {

    static final String     LOG_TAG     = "RVTools_DelayManager";

    private final static RVToolsJsApiExecuteDelayManager  sInstance   = new RVToolsJsApiExecuteDelayManager();

    /**
     * Outer key is app id, inner key page URL; each inner map is built fully before being put and
     * is not changed afterwards in this class.
     */
    private final Map<String, Map<String, JsApiExecuteDelayConfig>>   mJsApiExecuteDelayConfigMap   = new ConcurrentHashMap<String, Map<String, JsApiExecuteDelayConfig>>();

    private RVToolsJsApiExecuteDelayManager() {
    }

    public static RVToolsJsApiExecuteDelayManager getInstance() {
        return sInstance;
    }

    /**
     * 初始化
     *
     * 注意：
     * ❗❗❗主要就是注册服务器的推送消息，Manager 基本都是服务器驱动
     */
    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        RVToolsStartMode startMode = rvToolsManager.getStartMode();
        // In other start modes no handler is registered, so settings can only come from
        // parseConfigFromAssistant.
        if (startMode == RVToolsStartMode.NETWORK) {
            WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();
            webSocketWrapper.registerResponseHandler(MessageType.JSAPI_EXECUTE_DELAY_CONFIG, new ResponseHandler() {

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    // Each pushed message replaces the settings of the app id it carries, which
                    // need not be the current app.
                    BaseResponse response = BaseResponse.parseFromMessage(message);
                    parseJsApiExecuteDelayConfig(response);
                }

                @Override
                public void onWebSocketClose() {

                }
            });
        }
    }

    /**
     * 释放
     */
    public void unInit() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        // Only the app that is current at call time loses its settings; entries for other app ids
        // stay until replaced.
        mJsApiExecuteDelayConfigMap.remove(appId);
    }

    /**
     * 查找 jsApi 是否需要延迟执行；这里会匹配对应的 appId 和 pageUrl 配置；如果 pageUrl 没有配置，则不延迟
     */
    public JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext nativeCallContext) {
        // Cheap exit before any role or manager lookup when no app has settings.
        if (mJsApiExecuteDelayConfigMap.size() <= 0) {
            return JsApiDelayResult.notDelay();
        }

        if (!hasPermission(nativeCallContext)) {
            RVLogger.d(LOG_TAG, "has no permission, for jsApi: " + nativeCallContext.getName());
            return JsApiDelayResult.notDelay();
        }

        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId  = rvToolsManager.getCurrentAppId();
        if (!mJsApiExecuteDelayConfigMap.containsKey(appId)) {
            return JsApiDelayResult.notDelay();
        }

        String pageUrl = rvToolsManager.getCurrentPageUrl();
        Map<String, JsApiExecuteDelayConfig> singleAppId = mJsApiExecuteDelayConfigMap.get(appId);
        // Exact string key match: the URI matcher's fuzzy comparison is not used here, so a page
        // URL that differs only in its query misses.
        if (!singleAppId.containsKey(pageUrl)) {
            // RVTools 只在指定的 pageUrl 中生效，不匹配模糊的 pageUrl
            RVLogger.d(LOG_TAG, "no config found for page= " + pageUrl);
            return JsApiDelayResult.notDelay();
        }

        JsApiExecuteDelayConfig singlePageUrl = singleAppId.get(pageUrl);
        if (singlePageUrl == null) {
            return JsApiDelayResult.notDelay();
        }

        return singlePageUrl.findJsApiExecuteDelayConfig(nativeCallContext);
    }

    /**
     * 解析助手传入的配置，作为当前 appId 和当前 pageUrl 的配置
     */
    public void parseConfigFromAssistant(JSONObject assistantJsApiDelayConfig) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        String pageUrl = rvToolsManager.getCurrentPageUrl();

        // 自动将配置文件的 pageUrl 转成当前的 pageUrl
        // 配置文件中的 pageUrl 将会被忽略
        JsApiExecuteDelayConfig singlePageUrl = new JsApiExecuteDelayConfig(assistantJsApiDelayConfig);
        // A fresh one-entry map under the current page URL replaces any earlier settings for this
        // app, including pushed ones for other pages.
        Map<String, JsApiExecuteDelayConfig> singleAppId = new HashMap<String, JsApiExecuteDelayConfig>();
        singleAppId.put(pageUrl, singlePageUrl);
        mJsApiExecuteDelayConfigMap.put(appId, singleAppId);
    }

    /**
     * 解析服务器推送的配置
     */
    private void parseJsApiExecuteDelayConfig(BaseResponse response) {
        String appId = response.getAppId();
        // data must hold a "jsApiDelayConfig" array; each element becomes one page config keyed by
        // its own page URL, so a repeated URL keeps the later element.
        JSONArray jsonArray = response.getData().getJSONArray("jsApiDelayConfig");
        RVLogger.d(LOG_TAG, "receive jsApi delay config for appId: " + appId + ", config value: " + jsonArray.toJSONString());

        // 解析出的 json 是一个 pageUrl 列表
        Map<String, JsApiExecuteDelayConfig> singleAppId = new HashMap<String, JsApiExecuteDelayConfig>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject config = jsonArray.getJSONObject(i);
            JsApiExecuteDelayConfig singlePageUrl = new JsApiExecuteDelayConfig(config);
            singleAppId.put(singlePageUrl.getPageUrl(), singlePageUrl);
        }

        mJsApiExecuteDelayConfigMap.put(appId, singleAppId);
    }

    /**
     * 校验是否有权限延迟网络相关的 jsApi
     *
     * 第三方用户只允许延迟网络相关的 jsApi
     */
    private boolean hasPermission(NativeCallContext nativeCallContext) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        Role role = rvToolsManager.getRole();
        // Roles other than the two third-party ones may delay any jsApi.
        if (role != Role.THIRD_PART_USER && role != Role.THIRD_PART_KEY_USER) {
            return true;
        }

        String apiName = nativeCallContext.getName();
        // Third-party roles are limited to these five names, compared ignoring case; for example
        // "getStorage" returns false, so the caller gets notDelay.
        boolean isNetwork = "httpRequest".equalsIgnoreCase(apiName) || "request".equalsIgnoreCase(apiName);
        boolean isMtop = "sendMtop".equalsIgnoreCase(apiName) || "mtop".equalsIgnoreCase(apiName);
        boolean isRpc = "rpc".equalsIgnoreCase(apiName);

        return isNetwork || isMtop || isRpc;
    }
}
