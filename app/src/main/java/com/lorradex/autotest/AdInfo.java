package com.lorradex.autotest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad as the ad server delivers it: the fields the SDK reads while loading, caching, showing
 * and reporting the ad. {@link #getRawJson()} keeps the delivered object, {@link #toJson()} writes
 * the fields back under their names.
 */
public class AdInfo {
    private int adType;
    private int alignment;
    private int bottomMargin;
    private int defaultBottomMargin;
    private int displayMode;
    private int width;
    private int height;
    private int shakeType;
    private int cacheLimit;
    private int cacheType;
    private int count;
    private int creativeType;
    private int displayTime;
    private int emptyViewParam;
    private int endCardStyle;
    private int imageMode;
    private int playerType;
    private int interactionType;
    private int interceptMode;
    private int blockMode;
    private int layoutType;
    private int lifetime;
    private int loadStyle;
    private int maxDuration;
    private int openAppMinSeconds;
    private int orientation;
    private int renderMode;
    private int retryCount;
    private int rewardPercent;
    private int showDelay;
    private int showType;
    private int skipPercent;
    private int status;
    private int templateType;
    private int videoRatio;
    private int mode;
    private int position;
    private int exposureDuration;
    private long cacheDuration;
    private long maxCacheDuration;
    private long expireTime;
    private long startTime;
    private long timestamp;
    private int skipDelayMillis;
    private int timeoutMs;
    private float aspectRatio;
    private float sizePercent;
    private float sizeRatio;
    private float heightPercent;
    private String adId;
    private String tag;
    private String title;
    private String buttonText;
    private String downloadUrl;
    private String extra;
    private String logExtra;
    private String url;
    private String name;
    private String packageName;
    private AppInfo2 appInfo;
    private String pageName;
    private String reqId;
    private String creativeId;
    private String callbackKey;
    private String secondaryKey;
    private String eventKey;
    private String uniqueKey;
    private String instanceKey;
    private String serviceKey;
    private String actionName;
    private String key;
    private String cacheKey;
    private String slotTag;
    private String slotCodeId;
    private String token;
    private String videoUrl;
    private String templateJson;
    private String extraAdsJson;
    private String identifier;
    private String adKey;
    private String downloadId;
    private boolean mute;
    private boolean hidden;
    private boolean checkVisible;
    private boolean flagged;
    private boolean fromCache;
    private boolean invalid;
    private boolean nestedWebView;
    private boolean persistent;
    private boolean preloadEnabled;
    private boolean preloadable;
    private boolean premium;
    private boolean skippable;
    private boolean statsEnabled;
    private boolean topViewShownOnEndCard;
    private boolean skipShowCheck;
    private boolean skipVisibilityCheck;
    private boolean fixedWidthStrategy;
    private boolean openAppCheck;
    private JSONObject cacheExtra;
    private JSONObject configJson;
    private JSONObject strategyJson;
    private Map<String,Object> extraInfo;
    private JSONObject rawJson;

    public AdInfo() {
    }

    public JSONObject getRawJson() {
        return rawJson;
    }

    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public JSONObject getJsonObject() {
        return rawJson;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getDefaultBottomMargin() {
        return defaultBottomMargin;
    }

    public void setDefaultBottomMargin(int defaultBottomMargin) {
        this.defaultBottomMargin = defaultBottomMargin;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getShakeType() {
        return shakeType;
    }

    public void setShakeType(int shakeType) {
        this.shakeType = shakeType;
    }

    public int getCacheLimit() {
        return cacheLimit;
    }

    public void setCacheLimit(int cacheLimit) {
        this.cacheLimit = cacheLimit;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public int getEmptyViewParam() {
        return emptyViewParam;
    }

    public void setEmptyViewParam(int emptyViewParam) {
        this.emptyViewParam = emptyViewParam;
    }

    public int getEndCardStyle() {
        return endCardStyle;
    }

    public void setEndCardStyle(int endCardStyle) {
        this.endCardStyle = endCardStyle;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInterceptMode() {
        return interceptMode;
    }

    public void setInterceptMode(int interceptMode) {
        this.interceptMode = interceptMode;
    }

    public int getBlockMode() {
        return blockMode;
    }

    public void setBlockMode(int blockMode) {
        this.blockMode = blockMode;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getLifetime() {
        return lifetime;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public int getLoadStyle() {
        return loadStyle;
    }

    public void setLoadStyle(int loadStyle) {
        this.loadStyle = loadStyle;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getOpenAppMinSeconds() {
        return openAppMinSeconds;
    }

    public void setOpenAppMinSeconds(int openAppMinSeconds) {
        this.openAppMinSeconds = openAppMinSeconds;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRewardPercent() {
        return rewardPercent;
    }

    public void setRewardPercent(int rewardPercent) {
        this.rewardPercent = rewardPercent;
    }

    public int getShowDelay() {
        return showDelay;
    }

    public void setShowDelay(int showDelay) {
        this.showDelay = showDelay;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getSkipPercent() {
        return skipPercent;
    }

    public void setSkipPercent(int skipPercent) {
        this.skipPercent = skipPercent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(int videoRatio) {
        this.videoRatio = videoRatio;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getExposureDuration() {
        return exposureDuration;
    }

    public void setExposureDuration(int exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public long getMaxCacheDuration() {
        return maxCacheDuration;
    }

    public void setMaxCacheDuration(long maxCacheDuration) {
        this.maxCacheDuration = maxCacheDuration;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCacheTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSkipDelayMillis() {
        return skipDelayMillis;
    }

    public void setSkipDelayMillis(int skipDelayMillis) {
        this.skipDelayMillis = skipDelayMillis;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getSizePercent() {
        return sizePercent;
    }

    public void setSizePercent(float sizePercent) {
        this.sizePercent = sizePercent;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public float getHeightPercent() {
        return heightPercent;
    }

    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public AppInfo2 getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo2 appInfo) {
        this.appInfo = appInfo;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getReqId() {
        return reqId;
    }

    public void setRequestId(String reqId) {
        this.reqId = reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCallbackKey() {
        return callbackKey;
    }

    public void setCallbackKey(String callbackKey) {
        this.callbackKey = callbackKey;
    }

    public String getSecondaryKey() {
        return secondaryKey;
    }

    public void setSecondaryKey(String secondaryKey) {
        this.secondaryKey = secondaryKey;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getInstanceKey() {
        return instanceKey;
    }

    public void setInstanceKey(String instanceKey) {
        this.instanceKey = instanceKey;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getSlotTag() {
        return slotTag;
    }

    public void setSlotTag(String slotTag) {
        this.slotTag = slotTag;
    }

    public String getSlotCodeId() {
        return slotCodeId;
    }

    public void setSlotCodeId(String slotCodeId) {
        this.slotCodeId = slotCodeId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTemplateJson() {
        return templateJson;
    }

    public void setTemplateJson(String templateJson) {
        this.templateJson = templateJson;
    }

    public String getExtraAdsJson() {
        return extraAdsJson;
    }

    public void setExtraAdsJson(String extraAdsJson) {
        this.extraAdsJson = extraAdsJson;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMuted(boolean mute) {
        this.mute = mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isCheckVisible() {
        return checkVisible;
    }

    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public boolean isNestedWebView() {
        return nestedWebView;
    }

    public void setNestedWebView(boolean nestedWebView) {
        this.nestedWebView = nestedWebView;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public boolean isPreloadable() {
        return preloadable;
    }

    public void setPreloadable(boolean preloadable) {
        this.preloadable = preloadable;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    public void setStatsEnabled(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;
    }

    public boolean isTopViewShownOnEndCard() {
        return topViewShownOnEndCard;
    }

    public void setTopViewShownOnEndCard(boolean topViewShownOnEndCard) {
        this.topViewShownOnEndCard = topViewShownOnEndCard;
    }

    public boolean skipsShowCheck() {
        return skipShowCheck;
    }

    public void setSkipShowCheck(boolean skipShowCheck) {
        this.skipShowCheck = skipShowCheck;
    }

    public boolean skipsVisibilityCheck() {
        return skipVisibilityCheck;
    }

    public void setSkipVisibilityCheck(boolean skipVisibilityCheck) {
        this.skipVisibilityCheck = skipVisibilityCheck;
    }

    public boolean useFixedWidthStrategy() {
        return fixedWidthStrategy;
    }

    public void setFixedWidthStrategy(boolean fixedWidthStrategy) {
        this.fixedWidthStrategy = fixedWidthStrategy;
    }

    public boolean hasOpenAppCheck() {
        return openAppCheck;
    }

    public void setOpenAppCheck(boolean openAppCheck) {
        this.openAppCheck = openAppCheck;
    }

    public JSONObject getCacheExtra() {
        return cacheExtra;
    }

    public void setCacheExtra(JSONObject cacheExtra) {
        this.cacheExtra = cacheExtra;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }

    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    public JSONObject getStrategyJson() {
        return strategyJson;
    }

    public void setStrategyJson(JSONObject strategyJson) {
        this.strategyJson = strategyJson;
    }

    public Map<String,Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String,Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The fields under their names; a JSON object field is put as it is. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("adType", adType);
            json.put("alignment", alignment);
            json.put("bottomMargin", bottomMargin);
            json.put("defaultBottomMargin", defaultBottomMargin);
            json.put("displayMode", displayMode);
            json.put("width", width);
            json.put("height", height);
            json.put("shakeType", shakeType);
            json.put("cacheLimit", cacheLimit);
            json.put("cacheType", cacheType);
            json.put("count", count);
            json.put("creativeType", creativeType);
            json.put("displayTime", displayTime);
            json.put("emptyViewParam", emptyViewParam);
            json.put("endCardStyle", endCardStyle);
            json.put("imageMode", imageMode);
            json.put("playerType", playerType);
            json.put("interactionType", interactionType);
            json.put("interceptMode", interceptMode);
            json.put("blockMode", blockMode);
            json.put("layoutType", layoutType);
            json.put("lifetime", lifetime);
            json.put("loadStyle", loadStyle);
            json.put("maxDuration", maxDuration);
            json.put("openAppMinSeconds", openAppMinSeconds);
            json.put("orientation", orientation);
            json.put("renderMode", renderMode);
            json.put("retryCount", retryCount);
            json.put("rewardPercent", rewardPercent);
            json.put("showDelay", showDelay);
            json.put("showType", showType);
            json.put("skipPercent", skipPercent);
            json.put("status", status);
            json.put("templateType", templateType);
            json.put("videoRatio", videoRatio);
            json.put("mode", mode);
            json.put("position", position);
            json.put("exposureDuration", exposureDuration);
            json.put("cacheDuration", cacheDuration);
            json.put("maxCacheDuration", maxCacheDuration);
            json.put("expireTime", expireTime);
            json.put("startTime", startTime);
            json.put("timestamp", timestamp);
            json.put("skipDelayMillis", skipDelayMillis);
            json.put("timeoutMs", timeoutMs);
            json.put("aspectRatio", (double) aspectRatio);
            json.put("sizePercent", (double) sizePercent);
            json.put("sizeRatio", (double) sizeRatio);
            json.put("heightPercent", (double) heightPercent);
            json.putOpt("adId", adId);
            json.putOpt("tag", tag);
            json.putOpt("title", title);
            json.putOpt("buttonText", buttonText);
            json.putOpt("downloadUrl", downloadUrl);
            json.putOpt("extra", extra);
            json.putOpt("logExtra", logExtra);
            json.putOpt("url", url);
            json.putOpt("name", name);
            json.putOpt("packageName", packageName);
            json.putOpt("pageName", pageName);
            json.putOpt("reqId", reqId);
            json.putOpt("creativeId", creativeId);
            json.putOpt("callbackKey", callbackKey);
            json.putOpt("secondaryKey", secondaryKey);
            json.putOpt("eventKey", eventKey);
            json.putOpt("uniqueKey", uniqueKey);
            json.putOpt("instanceKey", instanceKey);
            json.putOpt("serviceKey", serviceKey);
            json.putOpt("actionName", actionName);
            json.putOpt("key", key);
            json.putOpt("cacheKey", cacheKey);
            json.putOpt("slotTag", slotTag);
            json.putOpt("slotCodeId", slotCodeId);
            json.putOpt("token", token);
            json.putOpt("videoUrl", videoUrl);
            json.putOpt("templateJson", templateJson);
            json.putOpt("extraAdsJson", extraAdsJson);
            json.putOpt("identifier", identifier);
            json.putOpt("adKey", adKey);
            json.putOpt("downloadId", downloadId);
            json.put("mute", mute);
            json.put("hidden", hidden);
            json.put("checkVisible", checkVisible);
            json.put("flagged", flagged);
            json.put("fromCache", fromCache);
            json.put("invalid", invalid);
            json.put("nestedWebView", nestedWebView);
            json.put("persistent", persistent);
            json.put("preloadEnabled", preloadEnabled);
            json.put("preloadable", preloadable);
            json.put("premium", premium);
            json.put("skippable", skippable);
            json.put("statsEnabled", statsEnabled);
            json.put("topViewShownOnEndCard", topViewShownOnEndCard);
            json.put("skipShowCheck", skipShowCheck);
            json.put("skipVisibilityCheck", skipVisibilityCheck);
            json.put("fixedWidthStrategy", fixedWidthStrategy);
            json.put("openAppCheck", openAppCheck);
            json.putOpt("cacheExtra", cacheExtra);
            json.putOpt("configJson", configJson);
            json.putOpt("strategyJson", strategyJson);
            json.putOpt("extraInfo", extraInfo == null ? null : new JSONObject(extraInfo));
        } catch (JSONException ignored) {
            // putOpt and put fail only on NaN or infinite numbers, which the fields never hold
        }
        return json;
    }
}
