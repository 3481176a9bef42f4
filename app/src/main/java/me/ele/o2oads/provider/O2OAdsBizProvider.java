/*
 * Front door for the order detail, channel brand, splash and order magnet ad spaces. Requests go
 * through a per-namespace BaseAdsProvider from ProviderRegistry, and reads fetch that same
 * namespace's provider to return its data or result entry, reporting failures to AppMonitor and
 * SlsTracker. Splash ads come as an Observable that requests on subscription, bounds the wait to 5
 * seconds and falls back to the provider's current data. The order magnet space instead uses
 * CpmAdProvider registration, whose callbacks fill one shared MagnetResult that getOrderMagnetAds
 * later turns into JSON tiles, and the map-based exposure and click entry points read those tiles
 * back.
 */
package me.ele.o2oads.provider;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.o2oads.AdSpaceConfig;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.o2oads.cpm.CpmAdCallback;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.mist.AdsDataSource;
import me.ele.o2oads.support.DebugUtil2;
import me.ele.o2oads.support.O2oUrlUtil;

import mtopsdk.xstate.XState;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;

public class O2OAdsBizProvider {

    static final String TAG = "O2OAdsBizProvider";

    /**
     * Holder idiom: the singleton is built only when InstanceHolder is first touched, by
     * requestOrderMagnetAds or getOrderMagnetAds, and JVM class initialisation makes that one-time
     * creation thread-safe.
     */
    static class InstanceHolder {
        static final O2OAdsBizProvider INSTANCE = new O2OAdsBizProvider();
    }

    public static void commitExposure(String exposure, String showMonitor) {
        DebugUtil2.logInfoWithTag(TAG, "expo:\t" + exposure + ", monitor:\t" + showMonitor);
        // The third argument to commitWithMonitor is always empty on this path.
        O2OAdsUtils.commitWithMonitor(exposure, showMonitor, "");
    }

    public static void commitClick(String clickMonitor, String bid) {
        DebugUtil2.logInfoWithTag(TAG, "click pid:\t" + bid + ", monitor:\t" + clickMonitor);
        // The ad pid is sent as the bid alongside the click monitor URL.
        O2OAdsUtils.sendTrackerUrls(clickMonitor, bid);
    }

    public static void commitExposure(CpmAdItem cpmAdItem) {
        // A null item is silently ignored, as in commitClick below.
        if (cpmAdItem != null) {
            commitExposure(cpmAdItem.getExpo(), cpmAdItem.getShowMonitor());
        }
    }

    public static void commitClick(CpmAdItem cpmAdItem) {
        if (cpmAdItem != null) {
            commitClick(cpmAdItem.getClickMonitor(), cpmAdItem.getPid());
        }
    }

    //=============//
    // 订单详情广告 //
    //=============//

    public static void requestOrderDetailAds() {
        DebugUtil2.logInfoWithTag(TAG, "requestOrderDetailAds");
        // Fire-and-forget: no extras and no callback, so results are only read later through
        // getOrderDetailAds.
        requestAds("ele_order_detail_ad");
    }

    //==========//
    // 品牌广告 //
    //==========//

    @Deprecated
    public static void requestChannelBrandAds(String channelBrand) {
        // Fire-and-forget variant; the brand string travels as the channelParams extra and the
        // outcome is read later through getChannelBrandAd.
        DebugUtil2.logInfoWithTag(TAG, "requestChannelBrandAds:\t" + channelBrand);
        Map<String, Object> extras = new HashMap<>();
        extras.put("channelParams", channelBrand);
        requestAds("ele_channel_brand_ad", extras);
    }

    public static void requestChannelBrandAds(final String channelBrand, AdsDataSource.AdsCallback<JSONObject> callback) {
        DebugUtil2.logInfoWithTag(TAG, "new requestChannelBrandAds:\t" + channelBrand);
        Map<String, Object> extras = new HashMap<>();
        extras.put("channelParams", channelBrand);
        requestAds("ele_channel_brand_ad", extras, callback);
    }

    public static JSONObject getChannelBrandAd() {
        // Unlike getAdsData this does not call waitForData, so it reports whatever entry the
        // provider holds at call time; the entry's key is used as the error code and its label as
        // the message.
        AdEntry<JSONObject> entry = getAdEntry("ele_channel_brand_ad");
        String code = entry.key;
        String msg = entry.label;
        long requestTime = entry.timestamp;
        if (!entry.valid) {
            LogUtil2.error("O2OAdsBizProvider", "channelBrand ads cannot display:\t" + entry);
            // The failure detail joins timestamp and label, so timestamp 350 with label "x" gives
            // "350-x".
            AppMonitor.Alarm.commitFail("o2o_ads", "o2o_ads_channel_brand",
                    code, requestTime + "-" + msg);
            SlsTracker.getInstance().track(
                    SlsEvent.newBuilder("o2o_ads", "o2o_ads_channel_brand")
                            .putExtra("network", (Object) XState.getNetworkQuality())
                            .putExtra("code", (Object) code)
                            .putExtra("msg", (Object) msg)
                            .putExtra("get_time", Long.valueOf(requestTime))
                            .putExtra("debug", Boolean.valueOf(DebugConfig.DEBUG))
                            .build()
            );
        } else {
            AppMonitor.Alarm.commitSuccess("o2o_ads", "o2o_ads_channel_brand", String.valueOf(requestTime));
        }
        // The value is returned even when the entry is invalid, after the failure has been
        // reported.
        return entry.value;
    }

    static void requestAds(@AdSpaceConfig.AdSpaceMarker String namespace) {
        requestAds(namespace, (Map<String, Object>) null);
    }

    static void requestAds(@AdSpaceConfig.AdSpaceMarker String namespace, Map<String, Object> extras) {
        DebugUtil2.logInfoWithTag(TAG, "requestAds namespace:\t" + namespace);
        // Unregistering first and then recreating the provider makes every request start from a
        // fresh provider instead of reusing one left by an earlier call.
        CpmAdProvider.unregisterAd(namespace);
        BaseAdsProvider baseAdsProvider = ProviderRegistry.recreateProvider(namespace);
        // With a null callback the caller can only read the outcome later via getAdsData or
        // getAdEntry.
        baseAdsProvider.request(extras, null);
    }

    static void requestAds(@AdSpaceConfig.AdSpaceMarker String namespace, Map<String, Object> extras, AdsDataSource.AdsCallback<JSONObject> callback) {
        DebugUtil2.logInfoWithTag(TAG, "new requestAds namespace:\t" + namespace);
        CpmAdProvider.unregisterAd(namespace);
        BaseAdsProvider baseAdsProvider = ProviderRegistry.recreateProvider(namespace);
        baseAdsProvider.request(extras, callback);
    }

    static <T> T getAdsData(@AdSpaceConfig.AdSpaceMarker String namespace) {
        BaseAdsProvider baseAdsProvider = ProviderRegistry.getOrCreate(namespace);
        // waitForData is called before getData is read; the cast to T is unchecked, so a caller
        // expecting the wrong type fails with ClassCastException where it uses the result.
        baseAdsProvider.waitForData();
        T adsData = (T) baseAdsProvider.getData();
        DebugUtil2.logInfoWithTag(TAG, namespace + ", getAdsData:\t" + adsData);
        return adsData;
    }

    static <T> AdEntry<T> getAdEntry(@AdSpaceConfig.AdSpaceMarker String namespace) {
        BaseAdsProvider baseAdsProvider = ProviderRegistry.getOrCreate(namespace);
        AdEntry<T> result = baseAdsProvider.getResult();
        DebugUtil2.logInfoWithTag(TAG, namespace + ", getO2OAdsResult:\t" + result);
        return result;
    }

    public static CpmAdItem getOrderDetailAdsByPid(String pPid) {
        // An empty or null pid returns null before any provider is touched or any tracking is
        // sent.
        if (TextUtils.isEmpty(pPid)) {
            return null;
        }
        Map<String, CpmAdItem> data = getOrderDetailAds();
        DebugUtil2.logInfoWithTag(TAG, "getOrderDetailAdsByPid pid:\t" + pPid + ", data:\t" + data);
        // Only a missing map is logged and tracked; a map without this pid just returns null from
        // get below.
        if (data == null) {
            LogUtil2.error("O2OAdsBizProvider", "orderDetail ads cannot display:\t" + pPid);
            SlsTracker.getInstance().track(
                    SlsEvent.newBuilder("o2o_ads", "o2o_ads_order_detail")
                            .putExtra("network", (Object) XState.getNetworkQuality())
                            .putExtra("pid", (Object) pPid)
                            .putExtra("debug", Boolean.valueOf(DebugConfig.DEBUG))
                            .build()
            );
            return null;
        }
        return data.get(pPid);
    }

    public static Map<String, CpmAdItem> getOrderDetailAds() {
        // The map is keyed by pid, which is how getOrderDetailAdsByPid looks items up.
        return getAdsData("ele_order_detail_ad");
    }

    //==========//
    // 闪屏广告 //
    //==========//

    @Deprecated
    public static Observable<Map<String, CpmAdItem>> getSplashAds() {
        return observeAds("ele_app_splash_ad");
    }

    public static Observable<Map<String, CpmAdItem>> requestSplashAds(ArrayList<String> pids) {
        DebugUtil2.logInfoWithTag(TAG, "true, mpids:\t" + pids);
        // Rejected before any request is made; the list is passed on whole under the mpids extra.
        if (pids == null || pids.isEmpty()) {
            throw new IllegalArgumentException("pids can not be null or empty");
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("mpids", pids);
        return observeAds("ele_app_splash_ad", extras);
    }

    //======//
    // 内部 //
    //======//

    private static <T> Observable<T> observeAds(@AdSpaceConfig.AdSpaceMarker final String namespace) {
        return observeAds(namespace, null);
    }

    /**
     * Requests the ads of the namespace; after 5 seconds without data, or on error, the provider's current data is emitted.
     */
    private static <T> Observable<T> observeAds(@AdSpaceConfig.AdSpaceMarker final String namespace, final Map<String, Object> extras) {
        // getOrCreate reuses a registered provider rather than recreating it, unlike requestAds.
        final BaseAdsProvider provider = ProviderRegistry.getOrCreate(namespace);
        if (provider == null) {
            DebugUtil2.logErrorWithTag("O2OAdsBizProvider", namespace + ", provider not found");
            throw new IllegalArgumentException(namespace + ", provider not found");
        }
        final String tag = provider.getTag();
        return Observable
                .create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(final Subscriber<? super T> subscriber) {
                        DebugUtil2.logInfoWithTag(tag, Thread.currentThread().getName() + ", call");
                        provider.request(extras, new AdsDataSource.AdsCallback<T>() {
                            @Override
                            public void onSuccess(T data) {
                                DebugUtil2.logInfoWithTag(tag, namespace + ", onSuccess:\t" + data);
                                // Each emission is guarded by isUnsubscribed so a result that
                                // arrives after the subscriber has left is dropped.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(data);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                DebugUtil2.logException(tag, namespace + ", onError", error);
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(error);
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                })
                .take(5000, TimeUnit.MILLISECONDS)
                .switchIfEmpty(Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        // Reached when the take window closes without an item; emitting one value
                        // and completing keeps the same single-item shape as a success, even if
                        // getData is null.
                        DebugUtil2.logErrorWithTag(tag, namespace + ", switchIfEmpty");
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext((T) provider.getData());
                            subscriber.onCompleted();
                        }
                    }
                }))
                .onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public T call(Throwable throwable) {
                        // configure(null) runs before getData is read, so the returned fallback is
                        // read after that call.
                        DebugUtil2.logException(tag, namespace + ", onErrorReturn", throwable);
                        provider.configure(null);
                        return (T) provider.getData();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs after completion or error, so every terminated subscription ends
                        // with configure(null); on the error path it runs a second time after
                        // onErrorReturn.
                        DebugUtil2.logErrorWithTag(tag, namespace + ", doAfterTerminate");
                        provider.configure(null);
                    }
                });
    }

    //==========//
    // 订单磁贴 //
    //==========//

    public static class MagnetResult {
        /**
         * Read from SystemClock.uptimeMillis at reset; getOrderMagnetAds reports the time elapsed
         * since then.
         */
        long startTime;
        /**
         * Stays "-1" with msg "request" until a callback arrives; onAdsUpdated sets "200",
         * onAdsUpdateFailed sets the given code.
         */
        String code;
        String msg;
        /**
         * Null until onAdsUpdated runs; getOrderMagnetAds treats null as failure.
         */
        Map<String, CpmAdItem> ads;

        private MagnetResult() {}

        void reset() {
            startTime = SystemClock.uptimeMillis();
            code = "-1";
            msg = "request";
            ads = null;
        }
    }

    public static void requestOrderMagnetAds() {
        InstanceHolder.INSTANCE.doRequestOrderMagnetAds();
    }

    /**
     * One MagnetResult shared by every request; each request resets it, so a read sees only the
     * latest request's outcome.
     */
    private MagnetResult magnetResult = new MagnetResult();

    private void doRequestOrderMagnetAds() {
        DebugUtil2.logInfo("requestOrderMagnetAds_");
        // Resetting before the request keeps ads from an earlier request from being returned for
        // this one.
        magnetResult.reset();
        // Once registered, later requests only force an update with the same space ids and adScene
        // instead of registering again.
        if (CpmAdProvider.isRegistered("ele_order_magnet_banner_ad")) {
            Map<String, String> params = new HashMap<>();
            params.put("adScene", "order_guess_u_like_app");
            CpmAdProvider.forceUpdateAd("ele_order_magnet_banner_ad", AdSpaceConfig.SPACE_IDS_100010, params);
        } else {
            registerMagnetAd();
        }
    }

    private void registerMagnetAd() {
        final CpmAdConfigBuilder builder = CpmAdConfigBuilder.create();
        // Cache loading on init is off and an update runs on init; with empty ads allowed, an
        // empty map reaching onAdsUpdated makes getOrderMagnetAds return an empty map rather than
        // null.
        builder.setNeedLoadCacheOnInit(false)
                .setNeedUpdateAdOnInit(true)
                .setAllowEmptyAd(true)
                .setNeedRetryImageOnUpdate(false)
                .setNeedSerializeImage(false);
        Map<String, String> params = new HashMap<>();
        params.put("adScene", "order_guess_u_like_app");
        CpmAdProvider.registerAd(BaseApplication.get(), "ele_order_magnet_banner_ad", AdSpaceConfig.SPACE_IDS_100010, builder, params, new CpmAdCallback() {
            @Override
            public void onAdsUpdated(Map<String, CpmAdItem> ads, boolean isFromCache) {
                DebugUtil2.logInfo("requestOrderMagnetAd_ onSuccess\t" + ads);
                magnetResult.ads = ads;
                magnetResult.code = "200";
                magnetResult.msg = "success";
            }

            @Override
            public void onAdsUpdateFailed(String errorCode, String msg) {
                DebugUtil2.logInfo("requestOrderMagnetAd_ onFail\t" + errorCode);
                // ads is left untouched, so after reset it stays null and the next read reports
                // this code and message.
                magnetResult.code = errorCode;
                magnetResult.msg = msg;
            }
        });
    }

    public static Map<String, JSONObject> getOrderMagnetAds() {
        MagnetResult magnetResult = InstanceHolder.INSTANCE.magnetResult;
        Map<String, CpmAdItem> adItemMap = magnetResult.ads;
        DebugUtil2.logInfo(magnetResult.code + ", getSquareTile:\t" + adItemMap);
        // Elapsed time is measured from reset: reset at uptime 10000 and a read at 10450 report
        // get_time 450.
        if (adItemMap == null) {
            LogUtil2.error("DebugLog", "OrderMagnetAd ads cannot display:\t" + magnetResult.startTime + ", " + magnetResult.code);
            AppMonitor.Alarm.commitFail("o2o_ads", "orderMagnetAd", magnetResult.code, magnetResult.msg);
            SlsTracker.getInstance().track(
                    SlsEvent.newBuilder("o2o_ads", "o2o_ads_home_magnet_banner")
                            .putExtra("network", (Object) XState.getNetworkQuality())
                            .putExtra("code", (Object) magnetResult.code)
                            .putExtra("msg", (Object) magnetResult.msg)
                            .putExtra("get_time", Long.valueOf(SystemClock.uptimeMillis() - magnetResult.startTime))
                            .putExtra("debug", Boolean.valueOf(DebugConfig.DEBUG))
                            .build()
            );
            return null;
        }
        // Success is recorded for any non-null map, including an empty one.
        AppMonitor.Alarm.commitSuccess("o2o_ads", "orderMagnetAd");
        Map<String, JSONObject> squareTiles = new HashMap<>();
        if (adItemMap.isEmpty()) {
            return squareTiles;
        }
        // Each tile is keyed by its occupied space id; reportExposure and handleAdClick later read
        // id, actionUrl, ext and userTrack.bizParams.expo back from these tiles.
        for (Map.Entry<String, CpmAdItem> entry : adItemMap.entrySet()) {
            String occupySpaceId = entry.getKey();
            CpmAdItem adItem = entry.getValue();
            JSONObject squareTile = new JSONObject();
            squareTile.put("id", adItem.getPid());
            squareTile.put("actionUrl", adItem.getTargetUrl());
            squareTile.put("hrefUrl", adItem.getImageUrl());
            squareTile.put("isAdvertisement", 1);
            JSONObject extObj = new JSONObject();
            // The creative ext is copied in as is; the showMonitor and clickMonitor keys that
            // reportExposure and handleAdClick read come from here.
            extObj.putAll(adItem.getCreativeExt());
            squareTile.put("ext", extObj);
            JSONObject userTrackObj = new JSONObject();
            JSONObject bizParamsObj = new JSONObject();
            bizParamsObj.put("expo", adItem.getExpo());
            bizParamsObj.put("pid", adItem.getPid());
            bizParamsObj.put("targetUrl", adItem.getTargetUrl());
            // bizParams carries ext as a JSON string, while the tile itself keeps ext as an
            // object.
            bizParamsObj.put("ext", extObj.toJSONString());
            userTrackObj.put("bizParams", bizParamsObj);
            squareTile.put("userTrack", userTrackObj);
            squareTiles.put(occupySpaceId, squareTile);
        }
        return squareTiles;
    }

    /**
     * 把 list_index 写入 url 的 "p" 参数（JSON）中
     */
    private static String appendListIndex(String url, String list_index) {
        try {
            Uri uri = Uri.parse(url);
            String p = uri.getQueryParameter("p");
            JSONObject jsonObject;
            // A missing p starts a new object; an existing p keeps its keys and list_index is
            // added or overwritten, so p={"a":1} with index "3" holds a and list_index "3" as a
            // string.
            if (p == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = JSON.parseObject(p);
            }
            jsonObject.put("list_index", list_index);
            return O2oUrlUtil.replaceQueryParam(uri, "p", jsonObject.toString());
        } catch (Exception e) {
            // Any parse or rewrite failure returns the URL unchanged.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 对 url 中的 o2o 参数追加 list_index，否则递归处理 url 参数
     */
    private static String appendIndexToUrl(String url, String index) {
        try {
            Uri uri = Uri.parse(url);
            String o2o = uri.getQueryParameter("o2o");
            String eType = uri.getQueryParameter("etype");
            // Only when both o2o and etype are non-empty is the o2o value itself treated as a URL
            // and given list_index in its p.
            if (!TextUtils.isEmpty(o2o) && !TextUtils.isEmpty(eType)) {
                return O2oUrlUtil.replaceQueryParam(uri, "o2o", appendListIndex(o2o, index));
            } else {
                String urler = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(urler)) {
                    // Otherwise the nested url parameter is rewritten recursively, once per
                    // nesting level; with neither form present the URL comes back unchanged.
                    return O2oUrlUtil.replaceQueryParam(uri, "url", appendIndexToUrl(urler, index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static void reportExposure(Map params) {
        try {
            // ad_index must be a zero-based number as a string and adData a tile from
            // getOrderMagnetAds; any missing key, wrong type or non-numeric index is caught below
            // and nothing is reported.
            String index = (String) params.get("ad_index");
            JSONObject ad = (JSONObject) params.get("adData");
            if (ad != null) {
                JSONObject userTrack = (JSONObject) ad.get("userTrack");
                JSONObject trackParams = (JSONObject) userTrack.get("bizParams");
                String exposure = trackParams.getString("expo");
                // The index is made one-based, so ad_index "0" writes list_index "1" into the expo
                // URL's p parameter.
                commitExposure(appendListIndex(exposure, String.valueOf(Integer.parseInt(index) + 1)), ((JSONObject) ad.get("ext")).getString("showMonitor"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleAdClick(Context context, Map params) {
        try {
            String index = (String) params.get("ad_index");
            JSONObject ad = (JSONObject) params.get("adData");
            if (ad != null) {
                // Same one-based index as exposure, but it is applied through appendIndexToUrl to
                // the action URL, which may carry the index in a nested o2o or url parameter.
                int showIndex = Integer.parseInt(index) + 1;
                String action = appendIndexToUrl(ad.getString("actionUrl"), String.valueOf(showIndex));
                DebugUtil2.logInfo(showIndex + ", inject click:\t" + action);
                // The click is reported with the raw clickMonitor and the tile id before
                // navigation; if anything earlier throws, neither the report nor the dispatch
                // happens.
                commitClick(((JSONObject) ad.get("ext")).getString("clickMonitor"), ad.getString("id"));
                SchemeDispatcher.dispatchUrl(context, action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
