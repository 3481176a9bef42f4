/*
 * Keeps a cache of splash-screen materials and picks which one to show at app start. A delayed
 * background fetch gets the list from SplashUsecase, optionally fills each item from the O2O ad
 * service by its ad pid, saves it to the static memory cache and SplashPreferences, and prefetches
 * its images or video. On launch, requestSplash reads the cached list and picks an item.
 * O2oCampaign lists are handed to SplashManager; other lists rotate past the last-shown id. The
 * chosen item is reported ready only if its material is already cached and no Orange block list
 * stops it. Orange listeners registered in preload mirror remote switches into local storage and
 * can trigger a refetch.
 */
package me.ele.application.ui.splash;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.image.BitmapCallback2;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.thread.MainPoster;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.application.biz.model.O2oCampaign;
import me.ele.application.biz.model.TimedPromotion;
import me.ele.log.AppMonitorHelper;
import me.ele.o2oads.cpm.CpmAdData;
import me.ele.o2oads.provider.O2OAdsBizProvider;
import me.ele.o2oads.support.DebugLog;
import me.ele.service.share2.AdInfo;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashController implements SplashContract.SplashModel {
    /**
     * Hot-patch hook shared by every method here: when a replacement is registered for a method's
     * id string, the call is forwarded to it and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String LAST_SHOW_AD_ID_KEY = "lastShowAdId";
    public static final String SPLASH_DAILY_COUNT = "splash_daily_count";
    public static final String DAILY_LIMIT_FLAG = "2";
    /**
     * Set from the Orange "contract_through" switch each time the fetch observable is subscribed,
     * then read later in that same fetch to decide whether the ad-binding step runs.
     */
    private boolean mContractThrough;
    /**
     * Volatile so that, once one thread has loaded the persisted list, other threads see it and
     * skip the synchronized load in getSplashList.
     */
    private static volatile boolean sCacheLoaded = false;
    /**
     * In-memory copy of the splash list, shared by every instance. getSplashList fills it,
     * saveSplashList replaces it and clearSplashCache empties it, each under the "splash_object"
     * lock.
     */
    private static final AtomicReference<List<AdInfo>> sSplashCache = new AtomicReference<>();
    /**
     * Hardware score read once per instance; clear() uses it to lengthen the fetch delay on weak
     * devices.
     */
    private final float mDeviceScore = AliHardware.getDeviceScore();

    static {
        ReportUtil.addClassCallTime(-1715814780);
        ReportUtil.addClassCallTime(655965983);
    }

    /**
     * The source is cold, so nothing is fetched until subscription. The switch is re-read on every
     * subscribe, so an Orange change applies to the next fetch.
     */
    private Observable<List<AdInfo>> createSplashObservable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43786")) {
            return (Observable) ipChange.ipc$dispatch("43786", new Object[]{this});
        }
        return Observable.create(new Observable.OnSubscribe() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(369439249);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(Object x0) {
                subscribe((Subscriber<? super List<AdInfo>>) ((Subscriber) x0));
            }

            public void subscribe(Subscriber<? super List<AdInfo>> subscriber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43941")) {
                    ipChange.ipc$dispatch("43941", new Object[]{this, subscriber});
                    return;
                }
                // Only the exact string "1" turns contract-through on; a missing config yields the
                // default "0", so the splash-screen fetch is used.
                SplashController.this.mContractThrough = TextUtils.equals("1", OrangeConfig.getInstance().getConfig("android_ele_splash", "contract_through", "0"));
                if (SplashController.this.mContractThrough) {
                    SplashUsecase.fetchBootupScreen(subscriber);
                } else {
                    SplashUsecase.fetchSplashScreen(subscriber);
                }
            }
        });
    }

    /**
     * Despite its name this clears nothing: it throttles and schedules a fresh fetch of the splash
     * list.
     */
    @Override
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43775")) {
            ipChange.ipc$dispatch("43775", new Object[]{this});
            return;
        }
        // Devices scoring in (0, 20] wait 16 s; any other score, including 0 or negative, waits 10
        // s. The same value is both the throttle window and the post delay.
        long delay = mDeviceScore > 0.0f && mDeviceScore <= 20.0f ? 16000 : 10000;
        // sLastFetchTime is static, so the throttle spans all instances. Example with score 15: an
        // accepted call at t=0 s means a call at t=12 s returns here (12 < 16), while one at t=17
        // s schedules a new fetch.
        if (System.currentTimeMillis() - sLastFetchTime < delay) {
            return;
        }
        // Stamped before the delayed task runs, so repeated calls during the wait are dropped
        // rather than queued.
        sLastFetchTime = System.currentTimeMillis();

        MainPoster.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(369439250);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43889")) {
                    ipChange.ipc$dispatch("43889", new Object[]{this});
                    return;
                }
                // A new observable is built here so the contract-through switch is read when the
                // delayed task runs, not when clear() was called.
                Observable<List<AdInfo>> splashObservable = SplashController.this.createSplashObservable();
                requestAndSaveSplash(splashObservable);
            }
        }, delay);
    }

    /**
     * Time of the last accepted clear() call, in milliseconds since epoch; 0 lets the first call
     * through.
     */
    private static long sLastFetchTime = 0;

    /**
     * Chains the fetch, the optional ad binding and the caching. Work is subscribed on the IO
     * scheduler, so the Orange read, network calls and saving happen off the main thread.
     */
    private void requestAndSaveSplash(@NonNull Observable<List<AdInfo>> obs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43749")) {
            ipChange.ipc$dispatch("43749", new Object[]{this, obs});
            return;
        }
        obs.flatMap(new Func1() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(369439253);
                ReportUtil.addClassCallTime(-301518704);
            }

            @Override
            public Object call(Object obj) {
                return attachAdData((List) obj);
            }

            // Turns the fetched list into the list to cache, either passing it through or
            // enriching it from an ad request.
            public Observable<List<AdInfo>> attachAdData(final List<AdInfo> originalList) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43409")) {
                    return (Observable) ipChange.ipc$dispatch("43409", new Object[]{this, originalList});
                }
                List<AdInfo> responseList = originalList;
                if (responseList == null) {
                    // A null response becomes an empty list, which then passes straight through
                    // and is cached as empty.
                    responseList = Collections.emptyList();
                }

                ArrayList<String> adPidAvailable = new ArrayList<>();

                // Only items with a non-empty pid are sent for ad data; e.g. items with pids "p1",
                // "" and "p2" produce the request ["p1", "p2"].
                for (AdInfo item : responseList) {
                    if (!TextUtils.isEmpty(item.getAdPid())) {
                        adPidAvailable.add(item.getAdPid());
                    }
                }
                // 没有pid
                if (adPidAvailable.isEmpty()) {
                    return Observable.just(responseList);
                }
                // Contract-through items are not bound to ad data here; SplashManager is told a
                // fresh list arrived and the list is cached as is.
                if (mContractThrough) {
                    SplashManager.getInstance().markUpdated();
                    return Observable.just(responseList);
                }

                // Effectively-final alias so the inner map function can bind the ad response onto
                // the same item objects.
                final List<AdInfo> materials = responseList;
                // 获取广告数据
                return O2OAdsBizProvider.requestSplashAds(adPidAvailable).map(new Func1() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1451162270);
                        ReportUtil.addClassCallTime(-301518704);
                    }

                    @Override
                    public Object call(Object obj) {
                        return bindAds((Map) obj);
                    }

                    public List<AdInfo> bindAds(Map<String, CpmAdData> data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43470")) {
                            return (List) ipChange.ipc$dispatch("43470", new Object[]{this, data});
                        }
                        DebugLog.errorWithTag("SplashAdsDataProvider", "data:\t" + data);
                        // Binding mutates and returns the fetched items themselves, so the cached
                        // list holds the enriched objects.
                        return bindAdDataToMaterials(data, materials);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(369439251);
                ReportUtil.addClassCallTime(1646208670);
            }

            @Override
            public void call(Object obj) {
                onMaterialsLoaded((List) obj);
            }

            // Runs once per successful fetch with the final list: persists it, then starts the
            // resource downloads.
            public void onMaterialsLoaded(List<AdInfo> responseList) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43604")) {
                    ipChange.ipc$dispatch("43604", new Object[]{this, responseList});
                    return;
                }
                cacheMaterials(responseList);
            }
        }, new Action1() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(369439252);
                ReportUtil.addClassCallTime(1646208670);
            }

            @Override
            public void call(Object obj) {
                onLoadError((Throwable) obj);
            }

            public void onLoadError(Throwable e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43596")) {
                    ipChange.ipc$dispatch("43596", new Object[]{this, e});
                }
            }
        });
    }

    /**
     * Copies ad fields from the response map, keyed by pid, onto each item in place and returns
     * the same list object. If either argument is null, the list comes back untouched.
     */
    private List<AdInfo> bindAdDataToMaterials(Map<String, CpmAdData> data, List<AdInfo> prevResponseList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43764")) {
            return (List) ipChange.ipc$dispatch("43764", new Object[]{this, data, prevResponseList});
        }
        // bind ads
        if (prevResponseList != null && data != null) {
            for (AdInfo item : prevResponseList) {
                String adPid = item.getAdPid();
                if (TextUtils.isEmpty(adPid)) {
                    continue;
                }

                // An item whose pid has no entry in the response is handled by the else branch,
                // which clears its pid to "".
                CpmAdData adData = data.get(adPid);
                if (adData != null) {
                    // campaign_id and animateBtnImage come from the ad's ext map. The campaign id
                    // is what shouldIntercept later matches against the Orange "adlist".
                    item.setCampaignid((String) adData.getExt().get("campaign_id"));
                    // The ad's image URL is stored as the file hash, which getMainImageUrl later
                    // turns into a sized URL or video cache key.
                    item.setFileHash(adData.getImageUrl());
                    item.setUrl(adData.getClickUrl());
                    item.setTimeRanges(adData.getTimeRange());
                    item.setBtnImage((String) adData.getExt().get("animateBtnImage"));
                    item.setExpo(adData.getExpo());
                    item.setClickMonitor(adData.getClickMonitor());
                    item.setShowMonitor(adData.getShowMonitor());

                    // Timed promotions also take their schedule from the creative ext map. Other
                    // item types ignore it, as do promotions whose creative ext map is null.
                    if (item instanceof TimedPromotion && adData.getCreativeExt() != null) {
                        String datePartition = (String) adData.getCreativeExt().get("datePartition");
                        if (!TextUtils.isEmpty(datePartition)) {
                            // datePartition is a JSON string; only its "subPartitions" array is
                            // used, and each element is converted to a TimedPromotion.Slot. A
                            // missing object or array leaves subPartition unchanged.
                            JSONObject obj = JSONObject.parseObject(datePartition);
                            JSONArray array = null;
                            if (obj != null) {
                                array = obj.getJSONArray("subPartitions");
                            }
                            if (array != null) {
                                ((TimedPromotion) item).subPartition = array.toJavaList(TimedPromotion.Slot.class);
                            }
                        }
                        TimedPromotion timedPromotion = (TimedPromotion) item;
                        // Begin and end times are copied even when datePartition is empty, so they
                        // can become null if the ext map lacks them.
                        timedPromotion.beginDateTime = (String) adData.getCreativeExt().get("beginDateTime");
                        timedPromotion.endDateTime = (String) adData.getCreativeExt().get("endDateTime");
                    }

                } else {
                    // Clearing the pid marks the item as having no ad data in this round.
                    item.setAdPid("");
                }
            }
        }
        return prevResponseList;
    }

    /**
     * The whole list is saved before any downloads start, so a later launch sees the list even if
     * some resources never finish caching.
     */
    private void cacheMaterials(final List<AdInfo> splashList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43718")) {
            ipChange.ipc$dispatch("43718", new Object[]{this, splashList});
            return;
        }
        SplashLog.logInfo("缓存", "保存物料数据");
        saveSplashList(splashList);

        for (AdInfo item : splashList) {
            cacheMaterialResources(item);
        }
    }

    /**
     * Prefetches one item's main material so a later launch can show it without network. Items
     * with no main URL are skipped.
     */
    private static void cacheMaterialResources(final AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43708")) {
            ipChange.ipc$dispatch("43708", new Object[]{adInfo});
            return;
        }
        if (adInfo == null) {
            return;
        }

        final String url = getMainImageUrl(adInfo);
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        if (adInfo.isVideo()) {
            // Videos are not cached on API 16 and below.
            if (Build.VERSION.SDK_INT <= 16) {
                return;
            }
            // The file path is derived from the same URL that showSplashMaterial checks, so a
            // video counts as ready only once this download has produced that file.
            File file = SplashVideoCache.getVideoFile(url);
            try {
                if (!file.exists()) {
                    SplashVideoCache.downloadVideo(url);
                } else {
                    SplashLog.logInfo("缓存", "视频已经缓存");
                }
            } catch (Exception e) {
                e.printStackTrace();
                SplashLog.logWarn("缓存", "视频缓存失败");
            }
        } else {
            final String sloganUrl = getSloganImageUrl(adInfo);
            // 预加载开屏图片。
            if (isImageCached(url) && isImageCached(sloganUrl)) {
                SplashLog.logInfo("缓存", "url&sloganUrl已经缓存");
                return;
            }
            SplashLog.logInfo("缓存", "开始下载");
            if (!TextUtils.isEmpty(url)) {
                // Each fetch2 call runs independently; the listeners only log, so a failed
                // download leaves that image uncached and the item is reported missing at show
                // time.
                ImageLoader2.load(url).options(new ImageListenerAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(369439254);
                    }

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable value) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43627")) {
                            ipChange.ipc$dispatch("43627", new Object[]{this, value});
                            return;
                        }
                        SplashLog.logInfo("缓存", "下载url成功");
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43621")) {
                            ipChange.ipc$dispatch("43621", new Object[]{this, error});
                            return;
                        }
                        super.onFailure(error);
                        SplashLog.logWarn("缓存", "下载url失败");
                    }
                }).fetch2();
            }
            if (!TextUtils.isEmpty(sloganUrl)) {
                ImageLoader2.load(sloganUrl).options(new ImageListenerAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(369439255);
                    }

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable value) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43923")) {
                            ipChange.ipc$dispatch("43923", new Object[]{this, value});
                            return;
                        }
                        SplashLog.logInfo("缓存", "下载sloganUrl成功");
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43912")) {
                            ipChange.ipc$dispatch("43912", new Object[]{this, error});
                            return;
                        }
                        super.onFailure(error);
                        SplashLog.logWarn("缓存", "下载sloganUrl失败");
                    }
                }).fetch2();
            }
            final String btnImage = adInfo.getBtnImage();
            if (!TextUtils.isEmpty(btnImage)) {
                ImageLoader2.load(btnImage).options(new ImageListenerAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(369439256);
                    }

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable value) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43613")) {
                            ipChange.ipc$dispatch("43613", new Object[]{this, value});
                            return;
                        }
                        SplashLog.logInfo("缓存", "下载btnImage成功");
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43610")) {
                            ipChange.ipc$dispatch("43610", new Object[]{this, error});
                            return;
                        }
                        super.onFailure(error);
                        SplashLog.logWarn("缓存", "下载btnImage失败");
                    }
                }).fetch2();
            }
        }
    }

    /**
     * Cached means ImageLoader2 can return a bitmap for this URL right now, without a network
     * load.
     */
    private static boolean isImageCached(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43732")) {
            return ((Boolean) ipChange.ipc$dispatch("43732", new Object[]{url})).booleanValue();
        }
        return ImageLoader2.getBitmap(ImageUrlBuilder.create(url)) != null;
    }

    /**
     * Builds the URL used both to prefetch and to check the main material, so both sides must
     * build it the same way. Returns null when the item has no file hash.
     */
    static String getMainImageUrl(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43791")) {
            return (String) ipChange.ipc$dispatch("43791", new Object[]{adInfo});
        }
        if (adInfo.getFileHash() == null) {
            return null;
        }
        // Requested size is full screen width by screen height minus the splash footer. For
        // example, a 1920 px screen with a 200 px footer asks for 1720 px of height.
        ImageUrlBuilder rc = ImageUrlBuilder.create(adInfo.getFileHash())
                .setHeight(ScreenUtils2.getScreenHeight() - ResourceUtil.getDimension(R.dimen.splash_footer_height))
                .setWidth(ScreenUtils2.getScreenWidth()).setMaxQuality();
        if (!adInfo.isVideo()) {
            return rc.buildUrl();
        } else {
            // Video uses the builder's base URL instead of the sized build; this string also names
            // the cached video file.
            return rc.getBaseUrl();
        }
    }

    /**
     * The slogan image is requested at the fixed slogan dimensions. Returns "" rather than null
     * when the item has no slogan image.
     */
    static String getSloganImageUrl(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43800")) {
            return (String) ipChange.ipc$dispatch("43800", new Object[]{adInfo});
        } else if (StringUtils2.isNotEmpty(adInfo.getFooterSloganImage())) {
            return ImageUrlBuilder.create(adInfo.getFooterSloganImage())
                    .setHeight(ResourceUtil.getDimension(R.dimen.slogan_image_height))
                    .setWidth(ResourceUtil.getDimension(R.dimen.slogan_image_width))
                    .setMaxQuality()
                    .buildUrl();
        } else {
            return "";
        }
    }

    /**
     * Registers one listener for the "SplashOff" and "android_ele_splash" namespaces. Each update
     * copies the current values into local storage, so later launches can use them before Orange
     * has loaded.
     */
    @Override
    public void preload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43722")) {
            ipChange.ipc$dispatch("43722", new Object[]{this});
            return;
        }
        // 监听orange的变化。
        OrangeConfig.getInstance().registerListener(new String[]{"SplashOff", "android_ele_splash"}, new OConfigListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(369439257);
                ReportUtil.addClassCallTime(-1209827241);
            }

            @Override // com.taobao.orange.OConfigListener
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43427")) {
                    ipChange.ipc$dispatch("43427", new Object[]{this, namespace, configs});
                    return;
                }
                // Each namespace branch writes only the keys that came back non-empty, so an empty
                // remote value keeps the previously stored one.
                SharedPreferences.Editor editor = SplashPreferences.getInstance().getEditor();
                if ("SplashOff".equals(namespace)) {
                    //是否展示
                    String feature = OrangeConfig.getInstance().getConfig("SplashOff", "feature", "true");
                    //广告投放ID
                    String adIds = OrangeConfig.getInstance().getConfig("SplashOff", "adlist", "");
                    //开屏静态物料ID
                    String splashIds = OrangeConfig.getInstance().getConfig("SplashOff", "splashlist", "");
                    // 是否检测前置拦截。
                    String preIntercept = OrangeConfig.getInstance().getConfig("SplashOff", "preintercept", "true");
                    // 配置动态按钮的文字。
                    String buttontext = OrangeConfig.getInstance().getConfig("SplashOff", "buttontext", "");

                    if (!StringUtils2.isEmpty(adIds)) {
                        editor.putString("adlist", adIds);
                    }
                    if (!StringUtils2.isEmpty(splashIds)) {
                        editor.putString("splashlist", splashIds);
                    }
                    if (!StringUtils2.isEmpty(preIntercept)) {
                        editor.putString("preintercept", preIntercept);
                    }
                    if (!StringUtils2.isEmpty(buttontext)) {
                        editor.putString("buttontext", buttontext);
                    }
                    // When the block list is on and some cached splash now matches it, an alarm is
                    // reported and a refetch is scheduled through clear(), subject to its
                    // throttle.
                    if ("true".equals(feature) && hasInterceptableSplash()) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("splashStatus", "notification");
                        AppMonitorHelper.commitAlarmSuccess("NVMSplashViewController", "hotupdate", null, map);
                        SplashController.this.clear();
                    }
                } else if ("android_ele_splash".equals(namespace)) {
                    String contractThrough = OrangeConfig.getInstance().getConfig("android_ele_splash", "contract_through", "0");
                    String quantityControl = OrangeConfig.getInstance().getConfig("android_ele_splash", "quantity_control", "1");
                    String splashMonitor = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_monitor", "0");
                    if (!StringUtils2.isEmpty(contractThrough)) {
                        editor.putString("contract_through", contractThrough);
                    }
                    if (!StringUtils2.isEmpty(quantityControl)) {
                        editor.putString("quantity_control", quantityControl);
                    }
                    if (!StringUtils2.isEmpty(splashMonitor)) {
                        editor.putString("splash_monitor", splashMonitor);
                    }
                    // The three switch strings are written to preferences before the numeric
                    // values below are parsed, so a parse failure there does not lose them.
                    SplashPreferences.getInstance().applyChanges();
                    String compensateCount = OrangeConfig.getInstance().getConfig("android_ele_splash", "compensate_count",
                            "10"); // 给10次补偿机会。
                    String recordCostCount = OrangeConfig.getInstance().getConfig("android_ele_splash", "record_cost_count",
                            "5"); // 获取最近5次的耗时。
                    String openLowLimit = OrangeConfig.getInstance().getConfig("android_ele_splash",
                            "low_limit_switch",
                            "0");
                    // Numeric settings go to Hawk as Integers in one chain; if any value is not a
                    // number, Integer.valueOf throws before commit and none of the three is saved.
                    Hawk.Chain chain = Hawk.chain();
                    try {
                        if (!StringUtils2.isEmpty(compensateCount)) {
                            chain.put("compensate_count", Integer.valueOf(compensateCount));
                        }
                        if (!StringUtils2.isEmpty(recordCostCount)) {
                            chain.put("record_cost_count", Integer.valueOf(recordCostCount));
                        }
                        if (!StringUtils2.isEmpty(openLowLimit)) {
                            chain.put("low_limit_switch", Integer.valueOf(openLowLimit));
                        }
                        chain.commit();
                    } catch (Exception e) {
                    }
                }
            }
        }, false);
    }

    @Override
    public void requestSplash(final boolean requestNetwork, final int splashCount, final SplashListener callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43821")) {
            ipChange.ipc$dispatch("43821", new Object[]{this, Boolean.valueOf(requestNetwork), Integer.valueOf(splashCount), callback});
            return;
        }

        try {

            final List<AdInfo> splashList = getSplashList();
            // Only the first element is checked to pick the path; getSplashList deserializes the
            // whole list as one type, so it stands for all.
            if (CollectionUtils2.isNotEmpty(splashList) && splashList.get(0) instanceof O2oCampaign) {
                if (requestNetwork) {
                    // With network allowed, SplashManager chooses the campaign asynchronously. The
                    // choice is stored as the pending item, for a later call without network, and
                    // then checked for cached material.
                    SplashManager.getInstance().loadSplash(splashCount, splashList, new SplashManager.SelectionCallback() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1432285121);
                            ReportUtil.addClassCallTime(975110769);
                        }

                        @Override // me.ele.application.ui.splash.SplashManager.SelectionCallback
                        public void onSelected(AdInfo value) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "43481")) {
                                ipChange.ipc$dispatch("43481", new Object[]{this, value});
                                return;
                            }
                            SplashManager.getInstance().setPendingItem(value);
                            showSplashMaterial(value, splashList, callback);
                        }
                    });
                } else {
                    // Without network, the item chosen by an earlier network call is reused as is.
                    // It is not run through the cache or block-list checks in showSplashMaterial.
                    AdInfo item = SplashManager.getInstance().getPendingItem();
                    if (item != null) {
                        callback.onSplashReady(item);
                    } else {
                        callback.onNoSplash();
                    }
                }
            } else {
                SplashMonitor.getInstance().startAnalysis();
                // Rotates away from the splash shown last time, whose id was saved through
                // setSplashAd.
                AdInfo splashToShow = chooseSplashToShow(splashList, getLastShowAdId());
                SplashMonitor.getInstance().stopAnalysis();
                showSplashMaterial(splashToShow, splashList, callback);

            }
        } catch (Exception e) {
            callback.onNoSplash();
            SplashLog.logWarn("是否展示开屏", "代码异常" + e.getMessage());
        }
    }

    /**
     * Turns a chosen item into exactly one callback. startCheckExpo is matched by stopCheckExpo on
     * every branch, and each failure with a chosen item also records why it was not shown.
     */
    private void showSplashMaterial(AdInfo adInfo, List<AdInfo> splashList, SplashListener callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43664")) {
            ipChange.ipc$dispatch("43664", new Object[]{this, adInfo, splashList, callback});
            return;
        }
        SplashMonitor.getInstance().startCheckExpo();
        if (adInfo == null) {
            SplashLog.logInfo("是否展示开屏", "无有效广告");
            if (splashList == null) {
                // A null list is tracked as "No Materials"; a non-null list with nothing chosen,
                // including an empty list, counts as "No Valid Materials".
                SplashTracker.trackVirtualExpo(splashList, adInfo, "No Materials");
            } else {
                SplashTracker.trackVirtualExpo(splashList, adInfo, "No Valid Materials");
            }
            SplashMonitor.getInstance().stopCheckExpo();
            callback.onNoSplash();
        } else if (adInfo.isVideo()) {
            // Blocked videos are rejected before the file check. Passing false means the Orange
            // preintercept switch applies and a block is reported as an alarm.
            if (!shouldIntercept(adInfo, false)) {
                String videoUrl = getMainImageUrl(adInfo);
                File file = SplashVideoCache.getVideoFile(videoUrl);
                if (file.exists()) {
                    callback.onSplashReady(adInfo);
                    SplashMonitor.getInstance().stopCheckExpo();
                    SplashLog.logInfo("是否展示开屏", "视频物料已缓存好");
                } else {
                    callback.onNoSplash();
                    SplashMonitor.getInstance().stopCheckExpo();
                    SplashTracker.trackVirtualExpo(splashList, adInfo, "No Cached Materials");
                    SplashLog.logInfo("是否展示开屏", "视频物料未缓存好");
                }
            } else {
                callback.onNoSplash();
                SplashMonitor.getInstance().stopCheckExpo();
                SplashLog.logInfo("是否展示开屏", "Orange不让展示");
            }
        } else {
            // Images are looked up through the image loader, and the block check runs only after
            // it returns. Callback order therefore depends on when onResult fires.
            ImageLoader2.loadInto(ImageUrlBuilder.create(getMainImageUrl(adInfo)), new BitmapCallback2() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1432285120);
                    ReportUtil.addClassCallTime(2047296782);
                }

                @Override // me.ele.base.image.BitmapCallback2
                public void onResult(@Nullable Bitmap bitmap) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43878")) {
                        ipChange.ipc$dispatch("43878", new Object[]{this, bitmap});
                    } else if (!shouldIntercept(adInfo, false)) {
                        // A null bitmap means the material is not available yet, so the splash is
                        // skipped rather than shown blank.
                        if (bitmap != null) {
                            callback.onSplashReady(adInfo);
                            SplashMonitor.getInstance().stopCheckExpo();
                            SplashLog.logInfo("是否展示开屏", "图片物料已缓存好");
                        } else {
                            callback.onNoSplash();
                            SplashMonitor.getInstance().stopCheckExpo();
                            SplashTracker.trackVirtualExpo(splashList, adInfo, "No Cached Materials");
                            SplashLog.logInfo("是否展示开屏", "图片物料未缓存好");
                        }
                    } else {
                        callback.onNoSplash();
                        SplashMonitor.getInstance().stopCheckExpo();
                        SplashLog.logInfo("是否展示开屏", "Orange不让展示");
                    }
                }
            });
        }
    }

    /**
     * 判断开屏是否可以被拦截。
     */
    private boolean hasInterceptableSplash() {
        // Passes true to shouldIntercept, which bypasses the preintercept switch and suppresses
        // the alarm. Only the block lists decide, and the first match ends the scan.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43657")) {
            return ((Boolean) ipChange.ipc$dispatch("43657", new Object[]{this})).booleanValue();
        }
        List<AdInfo> splashList = getSplashList();
        if (splashList == null) {
            return false;
        }
        for (AdInfo splash : splashList) {
            if (shouldIntercept(splash, true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lazily loads the persisted list once per process; later calls return the in-memory copy with
     * no locking.
     */
    @NonNull
    public List<AdInfo> getSplashList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43668")) {
            return (List) ipChange.ipc$dispatch("43668", new Object[]{this});
        }
        if (!sCacheLoaded) {
            SplashMonitor.getInstance().startLoadCache();
            // A string literal is interned, so this, saveSplashList and clearSplashCache all lock
            // the same monitor.
            synchronized ("splash_object") {
                List<AdInfo> result = sSplashCache.get();
                if (result == null) {
                    // Preferences are read first; Hawk is used only when the preference string is
                    // empty.
                    String listStr = SplashPreferences.getInstance().getPreferences().getString("splash_object", "");

                    if (TextUtils.isEmpty(listStr)) {
                        listStr = Hawk.get("splash_object");
                    }

                    try {
                        // The element type is guessed from the JSON text: an "origin_type" key
                        // anywhere means O2oCampaign, otherwise TimedPromotion.
                        if (listStr.contains("origin_type")) {
                            result = GsonProvider.getGson().fromJson(listStr, new TypeToken<List<O2oCampaign>>() {
                                static {
                                    ReportUtil.addClassCallTime(-1432285119);
                                }
                            }.getType());
                        } else {
                            result = GsonProvider.getGson().fromJson(listStr, new TypeToken<List<TimedPromotion>>() {
                                static {
                                    ReportUtil.addClassCallTime(-1432285118);
                                }
                            }.getType());
                        }
                    } catch (Exception ignore) {
                        result = new ArrayList<>();
                    }
                    sSplashCache.set(result);
                }
                // Set even when another thread had already filled the cache, so every later call
                // skips straight to the atomic read.
                sCacheLoaded = true;
                SplashMonitor.getInstance().stopLoadCache();
                return result;
            }
        }


        return sSplashCache.get();
    }

    /**
     * Memory and persisted copies are replaced together under the shared lock, so getSplashList
     * never sees one updated without the other. The saved JSON is what a later process restarts
     * from.
     */
    private void saveSplashList(List<AdInfo> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43806")) {
            ipChange.ipc$dispatch("43806", new Object[]{this, list});
            return;
        }
        synchronized ("splash_object") {
            sSplashCache.set(list);
            SplashPreferences.getInstance().getEditor()
                    .putString("splash_object", GsonProvider.getGson().toJson(list));
            SplashPreferences.getInstance().applyChanges();
            SplashTracker.trackPreloadQuantity(list);
        }
    }

    private void clearSplashCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43661")) {
            ipChange.ipc$dispatch("43661", new Object[]{this});
            return;
        }
        // The video cache is cleared outside the lock. Only the preferences edit is made; no
        // applyChanges follows here.
        SplashVideoCache.clearCache();
        synchronized ("splash_object") {
            sSplashCache.set(null);
            SplashPreferences.getInstance().getEditor().remove("splash_object");
        }
    }

    /**
     * Remembers the shown splash's id for the next rotation; null stores "", which matches no item
     * since empty ids are skipped when comparing.
     */
    @Override
    public void setSplashAd(@Nullable AdInfo item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43813")) {
            ipChange.ipc$dispatch("43813", new Object[]{this, item});
            return;
        }
        if (item == null) {
            SplashPreferences.getInstance().getEditor().putString(LAST_SHOW_AD_ID_KEY, "");
        } else {
            SplashPreferences.getInstance().getEditor().putString(LAST_SHOW_AD_ID_KEY, item.getId());
        }
        SplashPreferences.getInstance().applyChanges();
    }

    /**
     * Returns "" when nothing was stored.
     */
    public String getLastShowAdId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43696")) {
            return (String) ipChange.ipc$dispatch("43696", new Object[]{this});
        }
        return SplashPreferences.getInstance().getPreferences().getString(LAST_SHOW_AD_ID_KEY, "");
    }

    @Nullable
    private AdInfo chooseSplashToShow(@Nullable List<AdInfo> splashList, @Nullable String preSplashId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43698")) {
            return (AdInfo) ipChange.ipc$dispatch("43698", new Object[]{this, splashList, preSplashId});
        } else if (splashList == null) {
            return null;
        } else {
            // Starts at size so that, with no matching id, no index is greater than it and the
            // first displayable item wins.
            int indexRemove = splashList.size();
            AdInfo validItem = null;
            for (int i = 0, size = splashList.size(); i < size; i++) {
                AdInfo item = splashList.get(i);
                // 如果有有效的，就先记下第一个有效的
                if (item.canDisplay() && validItem == null) {
                    validItem = item;
                }
                String splashId = item.getId();
                if (!TextUtils.isEmpty(splashId) && splashId.equals(preSplashId)) {
                    indexRemove = i;
                }
                // The check comes after updating indexRemove, so the last-shown item itself can
                // never be picked by this branch.
                if (i > indexRemove && item.canDisplay()) {
                    validItem = item;
                    break;
                }
            }
            return validItem;
        }
    }

    /**
     * Decides whether Orange blocks this item. Ads match by campaign id against "adlist", other
     * splashes by id against "splashlist". Both lists are "|"-separated, e.g. "c1|c2" blocks
     * campaign "c2", and the live Orange value wins over the stored copy.
     */
    public boolean shouldIntercept(AdInfo item, boolean isPreIntercept) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43741")) {
            return ((Boolean) ipChange.ipc$dispatch("43741", new Object[]{this, item, Boolean.valueOf(isPreIntercept)})).booleanValue();
        }
        if (item == null) {
            // 开屏为空，不继续进行。
            return false;
        }

        // orange控制。
        String localPreinterceptSwitch = SplashPreferences.getInstance().getPreferences().getString("preintercept", "");
        // The live Orange value takes precedence; the stored copy saved by preload is only its
        // default.
        String realPreinterceptSwitch = OrangeConfig.getInstance().getConfig("SplashOff", "preintercept", localPreinterceptSwitch);
        // Outside pre-intercept mode, blocking is active only when the switch is exactly "true";
        // pre-intercept mode always goes on to check the lists.
        if (!"true".equals(realPreinterceptSwitch) && !isPreIntercept) {
            return false;
        }

        // 区分广告跟非广告的情况。
        String itemIdToIntercept;
        String ids;
        boolean intercept = false;
        if (item.isAd()) {
            ids = OrangeConfig.getInstance().getConfig("SplashOff", "adlist", "");
            if (TextUtils.isEmpty(ids)) {
                ids = SplashPreferences.getInstance().getPreferences().getString("adlist", "");
            }
            itemIdToIntercept = item.getCampaignid();
            // Campaign被拦截。
            if (!TextUtils.isEmpty(itemIdToIntercept) && !TextUtils.isEmpty(ids)) {
                // Matching is by exact element, so "c1" does not match inside "c12".
                List<String> lists = Arrays.asList(ids.split("\\|"));
                if (lists.contains(itemIdToIntercept)) {
                    intercept = true;
                }
            }

            // The alarm fires only for real show-time blocks, not for the scan done by
            // hasInterceptableSplash.
            if (intercept && !isPreIntercept) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("splashStatus", "preintercept");
                map.put("offid", itemIdToIntercept);
                AppMonitorHelper.commitAlarmSuccess("NVMSplashViewController", "hotupdate", null, map);
            }

        } else {
            itemIdToIntercept = item.getId();
            ids = OrangeConfig.getInstance().getConfig("SplashOff", "splashlist", "");
            if (TextUtils.isEmpty(ids)) {
                ids = SplashPreferences.getInstance().getPreferences().getString("splashlist", "");
            }

            // 非广告的开屏被拦截。
            if (!TextUtils.isEmpty(itemIdToIntercept) && !TextUtils.isEmpty(ids)) {
                List<String> lists = Arrays.asList(ids.split("\\|"));
                if (lists.contains(itemIdToIntercept)) {
                    intercept = true;
                }
            }
            if (intercept && !isPreIntercept) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("splashStatus", "preintercept");
                map.put("offid", itemIdToIntercept);
                AppMonitorHelper.commitAlarmSuccess("NVMSplashViewController", "hotupdate", null, map);
            }
        }
        return intercept;

    }

    /**
     * Only O2oCampaign items are recorded; the campaign id goes to SplashManager's displayed set,
     * and other types are ignored.
     */
    public void recordContractSplashShown(AdInfo splash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43762")) {
            ipChange.ipc$dispatch("43762", new Object[]{this, splash});
            return;
        }
        if (splash instanceof O2oCampaign) {
            SplashLog.logInfo("合约通链路", "记录已经展示物料" + ((O2oCampaign) splash).getCampaign_id());
            SplashManager.getInstance().addDisplayedId(((O2oCampaign) splash).getCampaign_id());
        }
    }

    /**
     * Returns a fixed "" regardless of the cached list or any chosen item; the display getters
     * below likewise return constant empty, null, zero or false values.
     */
    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43683")) {
            return (String) ipChange.ipc$dispatch("43683", new Object[]{this});
        }
        return "";
    }

    @Override
    public Uri getVideoUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43689")) {
            return (Uri) ipChange.ipc$dispatch("43689", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getImageUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43681")) {
            return (String) ipChange.ipc$dispatch("43681", new Object[]{this});
        }
        return "";
    }

    @Override
    public AdInfo.GradientBackground getFooterStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43677")) {
            return (AdInfo.GradientBackground) ipChange.ipc$dispatch("43677", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getButtonImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43693")) {
            return (String) ipChange.ipc$dispatch("43693", new Object[]{this});
        }
        return "";
    }

    @Override
    public boolean isAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43736")) {
            return ((Boolean) ipChange.ipc$dispatch("43736", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43673")) {
            return ((Long) ipChange.ipc$dispatch("43673", new Object[]{this})).longValue();
        }
        return 0;
    }

    @Override
    public int getAdType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43703")) {
            return ((Integer) ipChange.ipc$dispatch("43703", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public boolean isSkippable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43728")) {
            return ((Boolean) ipChange.ipc$dispatch("43728", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
