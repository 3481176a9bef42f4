package com.lorradex.uri;

import com.lorradex.autotest.AdInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads an ad's material JSON into an AdInfo: the reverse of AdInfo.toJson, key for key. The
 * object itself is kept as the raw JSON. A null object gives null.
 */
public class AdMaterialParser {

    public static AdInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdInfo info = new AdInfo();
        info.setRawJson(json);
        info.setAdType(json.optInt("adType"));
        info.setAlignment(json.optInt("alignment"));
        info.setBottomMargin(json.optInt("bottomMargin"));
        info.setDefaultBottomMargin(json.optInt("defaultBottomMargin"));
        info.setDisplayMode(json.optInt("displayMode"));
        info.setWidth(json.optInt("width"));
        info.setHeight(json.optInt("height"));
        info.setShakeType(json.optInt("shakeType"));
        info.setCacheLimit(json.optInt("cacheLimit"));
        info.setCacheType(json.optInt("cacheType"));
        info.setCount(json.optInt("count"));
        info.setCreativeType(json.optInt("creativeType"));
        info.setDisplayTime(json.optInt("displayTime"));
        info.setEmptyViewParam(json.optInt("emptyViewParam"));
        info.setEndCardStyle(json.optInt("endCardStyle"));
        info.setImageMode(json.optInt("imageMode"));
        info.setPlayerType(json.optInt("playerType"));
        info.setInteractionType(json.optInt("interactionType"));
        info.setInterceptMode(json.optInt("interceptMode"));
        info.setBlockMode(json.optInt("blockMode"));
        info.setLayoutType(json.optInt("layoutType"));
        info.setLifetime(json.optInt("lifetime"));
        info.setLoadStyle(json.optInt("loadStyle"));
        info.setMaxDuration(json.optInt("maxDuration"));
        info.setOpenAppMinSeconds(json.optInt("openAppMinSeconds"));
        info.setOrientation(json.optInt("orientation"));
        info.setRenderMode(json.optInt("renderMode"));
        info.setRetryCount(json.optInt("retryCount"));
        info.setRewardPercent(json.optInt("rewardPercent"));
        info.setShowDelay(json.optInt("showDelay"));
        info.setShowType(json.optInt("showType"));
        info.setSkipPercent(json.optInt("skipPercent"));
        info.setStatus(json.optInt("status"));
        info.setTemplateType(json.optInt("templateType"));
        info.setVideoRatio(json.optInt("videoRatio"));
        info.setMode(json.optInt("mode"));
        info.setPosition(json.optInt("position"));
        info.setExposureDuration(json.optInt("exposureDuration"));
        info.setCacheDuration(json.optLong("cacheDuration"));
        info.setMaxCacheDuration(json.optLong("maxCacheDuration"));
        info.setExpireTime(json.optLong("expireTime"));
        info.setStartTime(json.optLong("startTime"));
        info.setTimestamp(json.optLong("timestamp"));
        info.setSkipDelayMillis(json.optInt("skipDelayMillis"));
        info.setTimeoutMs(json.optInt("timeoutMs"));
        info.setAspectRatio((float) json.optDouble("aspectRatio", 0d));
        info.setSizePercent((float) json.optDouble("sizePercent", 0d));
        info.setSizeRatio((float) json.optDouble("sizeRatio", 0d));
        info.setHeightPercent((float) json.optDouble("heightPercent", 0d));
        info.setAdId(json.optString("adId", null));
        info.setTag(json.optString("tag", null));
        info.setTitle(json.optString("title", null));
        info.setButtonText(json.optString("buttonText", null));
        info.setDownloadUrl(json.optString("downloadUrl", null));
        info.setExtra(json.optString("extra", null));
        info.setLogExtra(json.optString("logExtra", null));
        info.setUrl(json.optString("url", null));
        info.setName(json.optString("name", null));
        info.setPackageName(json.optString("packageName", null));
        info.setPageName(json.optString("pageName", null));
        info.setReqId(json.optString("reqId", null));
        info.setCreativeId(json.optString("creativeId", null));
        info.setCallbackKey(json.optString("callbackKey", null));
        info.setSecondaryKey(json.optString("secondaryKey", null));
        info.setEventKey(json.optString("eventKey", null));
        info.setUniqueKey(json.optString("uniqueKey", null));
        info.setInstanceKey(json.optString("instanceKey", null));
        info.setServiceKey(json.optString("serviceKey", null));
        info.setActionName(json.optString("actionName", null));
        info.setKey(json.optString("key", null));
        info.setCacheKey(json.optString("cacheKey", null));
        info.setSlotTag(json.optString("slotTag", null));
        info.setSlotCodeId(json.optString("slotCodeId", null));
        info.setToken(json.optString("token", null));
        info.setVideoUrl(json.optString("videoUrl", null));
        info.setTemplateJson(json.optString("templateJson", null));
        info.setExtraAdsJson(json.optString("extraAdsJson", null));
        info.setIdentifier(json.optString("identifier", null));
        info.setAdKey(json.optString("adKey", null));
        info.setDownloadId(json.optString("downloadId", null));
        info.setMute(json.optBoolean("mute"));
        info.setHidden(json.optBoolean("hidden"));
        info.setCheckVisible(json.optBoolean("checkVisible"));
        info.setFlagged(json.optBoolean("flagged"));
        info.setFromCache(json.optBoolean("fromCache"));
        info.setInvalid(json.optBoolean("invalid"));
        info.setNestedWebView(json.optBoolean("nestedWebView"));
        info.setPersistent(json.optBoolean("persistent"));
        info.setPreloadEnabled(json.optBoolean("preloadEnabled"));
        info.setPreloadable(json.optBoolean("preloadable"));
        info.setPremium(json.optBoolean("premium"));
        info.setSkippable(json.optBoolean("skippable"));
        info.setStatsEnabled(json.optBoolean("statsEnabled"));
        info.setTopViewShownOnEndCard(json.optBoolean("topViewShownOnEndCard"));
        info.setSkipShowCheck(json.optBoolean("skipShowCheck"));
        info.setSkipVisibilityCheck(json.optBoolean("skipVisibilityCheck"));
        info.setFixedWidthStrategy(json.optBoolean("fixedWidthStrategy"));
        info.setOpenAppCheck(json.optBoolean("openAppCheck"));
        info.setCacheExtra(json.optJSONObject("cacheExtra"));
        info.setConfigJson(json.optJSONObject("configJson"));
        info.setStrategyJson(json.optJSONObject("strategyJson"));
        info.setExtraInfo(toMap(json.optJSONObject("extraInfo")));
        return info;
    }

    private static Map<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
