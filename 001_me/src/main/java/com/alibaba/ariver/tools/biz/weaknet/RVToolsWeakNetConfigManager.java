/*
 * Keeps weak-network simulation settings per app id, built from WEAK_NET_CONFIG web socket
 * messages once init has registered its handler. It answers whether a url should be delayed, and
 * for how long, for the app currently in the tools manager's context. A config either applies one
 * delay to every url or lists per-url delays. unInit drops the current app's config, and
 * HttpRequestJsApiInterceptor calls enableWeakNetForUrl and then getWeakNetDelayTimes with the
 * same url.
 */
package com.alibaba.ariver.tools.biz.weaknet;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.RVToolsManager;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVToolsWeakNetConfigManager {

    /**
     * Maps an app id to its latest config; a new message for the same app replaces the old one.
     */
    private final Map<String, WeakNetConfig> mWeakNetConfigMap = new ConcurrentHashMap<>();

    private static volatile RVToolsWeakNetConfigManager sInstance;

    private RVToolsWeakNetConfigManager(){}

    public static RVToolsWeakNetConfigManager getInstance(){
        if(sInstance == null) {
            synchronized (RVToolsWeakNetConfigManager.class) {
                if(sInstance == null)
                    sInstance = new RVToolsWeakNetConfigManager();
            }
        }
        return sInstance;
    }

    public void init() {

        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);

        toolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.WEAK_NET_CONFIG, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String content) {
                BaseResponse response = BaseResponse.parseFromMessage(content);
                onReceiveWeakNetConfig(response);
            }

            @Override
            public boolean needKeep() {
                return true;
            }
        });
    }

    /**
     * Removes only the entry for the app in the current context, so configs for other apps stay.
     */
    public void unInit() {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);

        String appId = toolsManager.getContext().getAppId();

        mWeakNetConfigMap.remove(appId);
    }

    /**
     * Returns true when the current app's config covers all urls or when the url exactly matches
     * one of its detail entries, and false when the app has no config.
     */
    public boolean enableWeakNetForUrl(String url) {

        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);

        String appId = toolsManager.getContext().getAppId();

        WeakNetConfig config = mWeakNetConfigMap.get(appId);

        if (config == null) {
            return false;
        }

        else {
            // applyAllUrl is only ever set together with enableWeakNetTest in the constructor, so
            // this test reduces to whether the config covers all urls.
            if (config.enableWeakNetTest() && config.applyAllUrlForWeakNetTest()) {
                return true;
            }
            else {
                WeakNetConfigItem weakNetConfigItem = config.weakNetConfigItemMap.get(url);
                return weakNetConfigItem != null;
            }
        }
    }

    /**
     * Returns -1 when no delay applies. Example: for the config {applyAllUrl:false,
     * details:[{url:"u1", delayTimes:2000}]} the result is 2000 for "u1" and -1 for "u2".
     */
    public long getWeakNetDelayTimes(String url) {

        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);

        String appId = toolsManager.getContext().getAppId();

        WeakNetConfig config = mWeakNetConfigMap.get(appId);

        if (config == null) {
            return -1;
        }

        else {
            // Applies the same test as enableWeakNetForUrl, but reads the fields directly.
            if (config.enableWeakNetTest && config.applyAllUrl) {
                return config.getAllUrlDelayTimes();
            }

            else {
                WeakNetConfigItem weakNetConfigItem = config.weakNetConfigItemMap.get(url);
                return (weakNetConfigItem == null) ? -1 : weakNetConfigItem.delayTimes;
            }
        }

    }

    /**
     * The app id is taken from the response envelope, not from the current context, so configs for
     * several apps can be held at once.
     */
    private void onReceiveWeakNetConfig(BaseResponse baseResponse) {

        String appId = baseResponse.getAppId();

        JSONObject configJsonData = baseResponse.getData();

        WeakNetConfig config = new WeakNetConfig(configJsonData);

        mWeakNetConfigMap.put(appId, config);
    }

    private static class WeakNetConfigItem {
        String url;
        long delayTimes;
        WeakNetConfigItem(JSONObject jsonObject) {
            this.url = jsonObject.getString("url");
            // A missing delayTimes reads as 0, which the interceptor treats as no delay.
            this.delayTimes = jsonObject.getLongValue("delayTimes");
        }
    }

    /**
     * Built once from a JSON config and only read after that.
     */
    private static class WeakNetConfig {

        private boolean enableWeakNetTest = false;

        private boolean applyAllUrl = false;

        private long allUrlDelayTimes;

        private Map<String, WeakNetConfigItem> weakNetConfigItemMap = new ConcurrentHashMap<>();

        WeakNetConfig(JSONObject config) {

            // When applyAllUrl is true, only allUrlDelayTimes is used and details are ignored;
            // otherwise each detail becomes an item keyed by its url, a later duplicate url
            // overwrites an earlier one, and missing or empty details leave the test disabled.
            boolean applyAllUrl = config.getBoolean("applyAllUrl");
            if (applyAllUrl) {
                this.allUrlDelayTimes = config.getLongValue("allUrlDelayTimes");
                this.enableWeakNetTest = true;
                this.applyAllUrl = true;
            } else {
                JSONArray weakNetConfigDetailItems = config.getJSONArray("details");
                if (weakNetConfigDetailItems != null && weakNetConfigDetailItems.size() > 0) {
                    this.enableWeakNetTest = true;
                    for (int i = 0; i < weakNetConfigDetailItems.size(); ++i) {
                        JSONObject weakNetConfigDetailItem = weakNetConfigDetailItems.getJSONObject(i);
                        WeakNetConfigItem item = new WeakNetConfigItem(weakNetConfigDetailItem);
                        weakNetConfigItemMap.put(item.url, item);
                    }
                }
            }
        }

        public boolean enableWeakNetTest() {
            return enableWeakNetTest;
        }

        public boolean applyAllUrlForWeakNetTest() {
            return applyAllUrl;
        }

        public long getAllUrlDelayTimes() {
            return allUrlDelayTimes;
        }

        public WeakNetConfigItem getWeakConfigByUrl(String url) {
            return weakNetConfigItemMap.get(url);
        }
    }

}
