/*
 * Keeps the home-screen advertising data in one shared instance. It holds a lazily built brand-ad
 * loader and the latest results of two CPM slots, the top banner and the home magnet. Each refresh
 * call resets its slot's state and then either forces an update of the registered provider or
 * registers it. The provider's listener writes results or error codes into that state. The
 * matching getter must be called afterwards: it reports a failure and returns null while no ads
 * have arrived, and otherwise converts each CpmAdData into the JSON shape the view expects. The
 * inject methods then add a 1-based list index to an item's exposure string and click URL.
 */
package me.ele.o2oads.mist;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppState;
import me.ele.base.BaseApplication;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;
import me.ele.o2oads.AdConfig;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdData;
import me.ele.o2oads.cpm.CpmAdListener;
import me.ele.o2oads.cpm.CpmProvider;
import me.ele.o2oads.support.DebugLog;
import me.ele.o2oads.support.UrlUtils2;

import mtopsdk.xstate.XState;

public class AdManager {

    /**
     * Loaders keyed by ad name; the shown code only ever stores "ele_home_brand_ad" here, created
     * by getBrandAd and removed by clearAll.
     */
    private HashMap<String, AdLoader> adCache = new HashMap<>();

    /**
     * Latest top-banner result, written by reset and by the CPM listener and read by getTopBanner;
     * homeMagnet below plays the same role for its slot.
     */
    private TopBannerState topBanner = new TopBannerState();

    private HomeMagnetState homeMagnet = new HomeMagnetState();

    AdManager() {
    }

    /**
     * Holder idiom: the instance is built when SingletonHolder is first loaded, and class loading
     * guarantees it is built once.
     */
    public static AdManager getInstance() {
        return AdManager.SingletonHolder.instance;
    }

    static class SingletonHolder {
        static AdManager instance = new AdManager();
    }

    public static void preload() {
        loadBrandAd();
    }

    public static void setEnabled(boolean enabled) {
        AdLoader loader = getBrandAd();
        if (loader != null) {
            loader.setPaused(enabled);
        }
    }

    /**
     * Never returns null: the first call creates and caches a BrandAdLoader, and later calls get
     * the same object, so listener, refresh and pause all act on one loader.
     */
    private static AdLoader getBrandAd() {
        AdLoader loader = getInstance().adCache.get("ele_home_brand_ad");
        if (loader == null) {
            loader = new BrandAdLoader();
            getInstance().adCache.put("ele_home_brand_ad", loader);
        }
        return loader;
    }

    private static AdLoader loadBrandAd() {
        AdLoader loader = getBrandAd();
        if (loader != null) {
            loader.load();
        }
        return loader;
    }

    /**
     * The listener is wrapped in BrandAdLoader's adapter before being handed to the loader.
     */
    static void addListener(DataListener listener) {
        AdLoader loader = getBrandAd();
        if (loader != null) {
            loader.setCallback(new BrandAdLoader.LoadCallbackAdapter(listener));
        }
    }

    static void updateBrand(String business) {
        AdLoader loader = getBrandAd();
        if (loader != null) {
            loader.refresh(business);
        }
    }

    /**
     * Destroys every cached loader before emptying the map, so the next getBrandAd builds a fresh
     * BrandAdLoader.
     */
    static void clearAll() {
        for (AdLoader loader : getInstance().adCache.values()) {
            loader.destroy();
        }
        getInstance().adCache.clear();
    }

    public static class TopBannerState {
        /**
         * Uptime in milliseconds when reset last ran, used to measure how long the caller waited.
         */
        long timestamp;
        String code;
        String message;
        Map<String, CpmAdData> ads;

        private TopBannerState() {
        }

        /**
         * Marks a request as in flight: code "-1" with message "request" until a callback arrives,
         * and null ads so the getter treats the slot as not ready.
         */
        void reset() {
            timestamp = SystemClock.uptimeMillis();
            code = "-1";
            message = "request";
            ads = null;
        }
    }

    public static class HomeMagnetState {
        long timestamp;
        String code;
        String message;
        Map<String, CpmAdData> ads;

        private HomeMagnetState() {
        }

        void reset() {
            timestamp = SystemClock.uptimeMillis();
            code = "-1";
            message = "request";
            ads = null;
        }
    }

    public static void refreshTopBanner() {
        AdManager.getInstance().requestTopBanner();
    }

    /**
     * Returns null when no result has arrived, an empty array when the server sent no ads, and
     * otherwise banners keyed by their position id.
     */
    public static SparseArray<JSONObject> getTopBanner() {
        TopBannerState state = AdManager.getInstance().topBanner;
        Map<String, CpmAdData> adMap = state.ads;
        DebugLog.info(state.code + ", getTopBanner:\t" + adMap);
        if (adMap == null) {
            Log.e("DebugLog", "topBanner ads cannot display:\t" + state.timestamp + ", " + state.code);
            AppMonitor.Alarm.commitFail("o2o_ads", "topBanner", state.code, state.message);
            // get_time is the wait since reset, for example a reset at uptime 10000 ms and a read
            // at 10350 ms give 350.
            SlsTracker.getInstance().track((SlsRecord) BizLogRecord.newBuilder("o2o_ads", "o2o_ads_top_banner")
                    .put("network", (Object) XState.getNetworkQuality())
                    .put("code", (Object) state.code)
                    .put("msg", (Object) state.message)
                    .put("get_time", Long.valueOf(SystemClock.uptimeMillis() - state.timestamp))
                    .put("debug", Boolean.valueOf(AppState.isDebugMode))
                    .build());
            return null;
        }
        AppMonitor.Alarm.commitSuccess("o2o_ads", "topBanner");

        SparseArray<JSONObject> array = new SparseArray<>();
        // An empty map means the slot succeeded with no ads (setAllowEmptyAd), so the caller gets
        // an empty array rather than null.
        if (adMap.isEmpty()) {
            return array;
        }

        for (Map.Entry<String, CpmAdData> entry : adMap.entrySet()) {
            String adKey = entry.getKey();
            CpmAdData adData = entry.getValue();
            // positionInfo is a JSON string mapping each CPM key to a position id as text, for
            // example {"k1":"3"} with key "k1" gives id 3.
            String positionInfo = (String) adData.getCreativeExt().get("positionInfo");
            int id = -1;
            if (!TextUtils.isEmpty(positionInfo)) {
                try {
                    JSONObject parse = JSON.parseObject(positionInfo);
                    if (parse.containsKey(adKey)) {
                        id = Integer.parseInt(parse.getString(adKey));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (id == -1) {
                continue;
            }

            //在创意扩充字段「positionInfo」存储「投放坑位id」和「cpm下发标识符」的映射, 没有对应positionId 的ad数据将会被丢弃

            JSONObject banner = new JSONObject();
            // Builds the banner shape with id, action.targetUrl, content.img and
            // content.isAdvertisement, extra.ext and userTrack.bizParams.
            banner.put("id", id);
            JSONObject action = new JSONObject();
            action.put("targetUrl", adData.getClickUrl());
            banner.put("action", action);

            JSONObject content = new JSONObject();
            content.put("img", adData.getImageUrl());
            content.put("isAdvertisement", true);
            banner.put("content", content);

            JSONObject extra = new JSONObject();
            JSONObject extraExt = new JSONObject();
            // Copies the creative ext into a new object, which is nested under extra and also
            // serialized as a string into bizParams.ext.
            extraExt.putAll(adData.getCreativeExt());
            extra.put("ext", extraExt);
            banner.put("extra", extra);

            /**
             * {
             * 	"userTrack": {
             * 		"bizParams": {
             * 			"banner_id": 904000,
             * 			"expo": "",
             *                "pid": "cpm_pid"
             *      }
             *    }
             * }
             */
            JSONObject userTrack = new JSONObject();
            JSONObject userTrackParams = new JSONObject();
            userTrackParams.put("banner_id", id);
            userTrackParams.put("expo", adData.getExpo());
            userTrackParams.put("pid", adData.getPid());
            userTrackParams.put("ext", extraExt.toJSONString());
            userTrack.put("bizParams", userTrackParams);
            banner.put("userTrack", userTrack);

            // Keyed by position id, so if two ads map to the same id, the one iterated later
            // replaces the earlier one.
            array.put(id, banner);
            if (AppState.isDebugMode) {
                DebugLog.info(id + "->" + adData.getImageUrl() + ", " + banner);
            }
        }

        return array;
    }

    /**
     * Parses the string as a URI, reads its "p" query value as a JSON object (or starts an empty
     * one), sets list_index and writes "p" back. For example, p={"a":1} with index 2 becomes
     * p={"a":1,"list_index":2}. On any exception the input is returned unchanged.
     */
    private static String appendListIndex(String o2o, int index) {
        String targetOrigin = o2o;
        try {
            Uri parse = Uri.parse(o2o);
            String p = parse.getQueryParameter("p");
            JSONObject jsonO2O;
            if (p == null) {
                jsonO2O = new JSONObject();
            } else {
                jsonO2O = JSON.parseObject(p);
            }
            jsonO2O.put("list_index", index);
            targetOrigin = UrlUtils2.replaceQueryParam(parse, "p", jsonO2O.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetOrigin;
    }

    /**
     * When both "o2o" and "etype" are present, only "o2o" gets the index. Otherwise a nested "url"
     * parameter is handled by recursion, so the index reaches redirect URLs nested at any depth;
     * with neither, the URL is returned as is.
     */
    private static String appendIndexToUrl(String targetUrl, int index) {
        String targetOrigin = targetUrl;
        try {
            Uri parse = Uri.parse(targetUrl);
            String o2o = parse.getQueryParameter("o2o");
            String etype = parse.getQueryParameter("etype");
            if (!TextUtils.isEmpty(o2o) && !TextUtils.isEmpty(etype)) {
                targetOrigin = UrlUtils2.replaceQueryParam(parse, "o2o", appendListIndex(o2o, index));
            } else {
                String url = parse.getQueryParameter("url");
                if (!TextUtils.isEmpty(url)) {
                    targetOrigin = UrlUtils2.replaceQueryParam(parse, "url", appendIndexToUrl(url, index));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetOrigin;
    }

    /**
     * Expects the shape built by getTopBanner, with userTrack.bizParams and action present. It
     * changes the given object in place and returns it, turning the 0-based index into 1-based, so
     * index 0 writes list_index 1.
     */
    public static JSONObject injectIndexToTopBanner(JSONObject banner, int index) {
        JSONObject userTrackParams = banner.getJSONObject("userTrack").getJSONObject("bizParams");
        String expo = userTrackParams.getString("expo");
        // The exposure string is treated as a URI whose "p" parameter carries the JSON.
        String targetExpo = appendListIndex(expo, index + 1);
        DebugLog.info(index + 1 + ", inject expo:\t" + targetExpo);
        userTrackParams.put("expo", targetExpo);

        JSONObject action = banner.getJSONObject("action");
        String targetUrl = action.getString("targetUrl");
        targetUrl = appendIndexToUrl(targetUrl, index + 1);
        DebugLog.info(index + 1 + ", inject click:\t" + targetUrl);
        action.put("targetUrl", targetUrl);
        return banner;
    }

    /**
     * Same index injection for the home-magnet shape, where the click URL sits at the top-level
     * "actionUrl".
     */
    public static JSONObject injectIndexToHomeMagnet(JSONObject placeInfo, int index) {
        JSONObject userTrackParams = placeInfo.getJSONObject("userTrack").getJSONObject("bizParams");
        String expo = userTrackParams.getString("expo");
        String targetExpo = appendListIndex(expo, index + 1);
        DebugLog.info(index + 1 + ", inject expo:\t" + targetExpo);
        userTrackParams.put("expo", targetExpo);

        String actionUrl = placeInfo.getString("actionUrl");
        actionUrl = appendIndexToUrl(actionUrl, index + 1);
        DebugLog.info(index + 1 + ", inject click:\t" + actionUrl);
        placeInfo.put("actionUrl", actionUrl);
        return placeInfo;
    }

    private void requestTopBanner() {
        DebugLog.info("requestTopBanner_");
        // Reset comes first so that until a callback fires, the getter sees code "-1" and null
        // ads.
        topBanner.reset();
        // Once registered, the listener from the first registration keeps writing into this same
        // state, so only a forced update is needed.
        if (CpmProvider.isRegistered("ele_home_top_banner_ad")) {
            CpmProvider.forceUpdate("ele_home_top_banner_ad", AdConfig.slotIds100000, null);
        } else {
            loadTopBanner();
        }
    }

    private void loadTopBanner() {

        CpmAdConfigBuilder adConfig = CpmAdConfigBuilder.create();
        // Registration loads no cache and fetches fresh ads at once, with no image retry or image
        // serialization.
        adConfig.setNeedLoadCacheOnInit(false)
                .setNeedUpdateAdOnInit(true)
                .setAllowEmptyAd(true) //支持返回空广告，区别于未选中任何流量位
                .setNeedRetryImageOnUpdate(false)
                .setNeedSerializeImage(false);
        CpmProvider.register(BaseApplication.get(), "ele_home_top_banner_ad", AdConfig.slotIds100000, adConfig, null, new CpmAdListener() {
            @Override
            public void onAdsLoaded(Map<String, CpmAdData> map, boolean isCache) {
                DebugLog.info("requestTopBanner_ onSuccess\t" + map + "");
                topBanner.ads = map;
                topBanner.code = "200";
                topBanner.message = "success";
            }

            @Override
            public void onEvent(String string, String string1) {
                DebugLog.info("requestTopBanner_ onFail\t" + string);
                topBanner.code = string;
                topBanner.message = string1;
            }
        });
    }

    public static void refreshHomeMagnet() {
        AdManager.getInstance().requestHomeMagnet();
    }

    private void requestHomeMagnet() {
        DebugLog.info("requestHomeMagnet_");
        // Mirrors requestTopBanner, but passes the adScene extra on both the update path and the
        // register path.
        homeMagnet.reset();
        if (CpmProvider.isRegistered("ele_home_magnet_banner_ad")) {
            Map<String, String> extra = new HashMap<>();
            extra.put("adScene", "square_tile_app");
            CpmProvider.forceUpdate("ele_home_magnet_banner_ad", AdConfig.slotIds902000, extra);
        } else {
            loadHomeMagnet();
        }
    }

    private void loadHomeMagnet() {
        CpmAdConfigBuilder adConfig = CpmAdConfigBuilder.create();
        adConfig.setNeedLoadCacheOnInit(false)
                .setNeedUpdateAdOnInit(true)
                .setAllowEmptyAd(true) //支持返回空广告，区别于未选中任何流量位
                .setNeedRetryImageOnUpdate(false)
                .setNeedSerializeImage(false);
        Map<String, String> extra = new HashMap<>();
        extra.put("adScene", "square_tile_app");
        CpmProvider.register(BaseApplication.get(), "ele_home_magnet_banner_ad", AdConfig.slotIds902000, adConfig, extra, new CpmAdListener() {
            @Override
            public void onAdsLoaded(Map<String, CpmAdData> map, boolean isCache) {
                DebugLog.info("requestHomeMagnet_ onSuccess\t" + map + "");
                homeMagnet.ads = map;
                homeMagnet.code = "200";
                homeMagnet.message = "success";
            }

            @Override
            public void onEvent(String string, String string1) {
                DebugLog.info("requestHomeMagnet_ onFail\t" + string);
                homeMagnet.code = string;
                homeMagnet.message = string1;
            }
        });
    }

    /**
     * Same failure and empty handling as getTopBanner, but entries are keyed by the provider's
     * key. No positionInfo lookup is done, so no ad is dropped; the id is the pid and
     * isAdvertisement is the string "1".
     */
    public static Map<String, JSONObject> getHomeMagnet() {
        HomeMagnetState state = AdManager.getInstance().homeMagnet;
        Map<String, CpmAdData> adMap = state.ads;
        DebugLog.info(state.code + ", getSquareTile:\t" + adMap);
        if (adMap == null) {
            Log.e("DebugLog", "HomeMagnet ads cannot display:\t" + state.timestamp + ", " + state.code);
            AppMonitor.Alarm.commitFail("o2o_ads", "HomeMagnet", state.code, state.message);
            SlsTracker.getInstance().track((SlsRecord) BizLogRecord.newBuilder("o2o_ads", "o2o_ads_home_magnet_banner")
                    .put("network", (Object) XState.getNetworkQuality())
                    .put("code", (Object) state.code)
                    .put("msg", (Object) state.message)
                    .put("get_time", Long.valueOf(SystemClock.uptimeMillis() - state.timestamp))
                    .put("debug", Boolean.valueOf(AppState.isDebugMode))
                    .build());
            return null;
        }
        AppMonitor.Alarm.commitSuccess("o2o_ads", "HomeMagnet");

        Map<String, JSONObject> result = new HashMap<>();
        if (adMap.isEmpty()) { //返回空广告
            return result;
        }

        for (Map.Entry<String, CpmAdData> entry : adMap.entrySet()) {
            String adKey = entry.getKey();
            CpmAdData adData = entry.getValue();
            JSONObject banner = new JSONObject();
            banner.put("id", adData.getPid());
            banner.put("actionUrl", adData.getClickUrl());
            banner.put("imageUrl", adData.getImageUrl());
            banner.put("isAdvertisement", "1");

            JSONObject extraExt = new JSONObject();
            extraExt.putAll(adData.getCreativeExt());
            banner.put("ext", extraExt);

            JSONObject userTrack = new JSONObject();
            JSONObject userTrackParams = new JSONObject();
            userTrackParams.put("expo", adData.getExpo());
            userTrackParams.put("pid", adData.getPid());
            userTrackParams.put("ext", extraExt.toJSONString());
            userTrack.put("bizParams", userTrackParams);
            banner.put("userTrack", userTrack);

            result.put(adKey, banner);
        }

        return result;
    }
}
