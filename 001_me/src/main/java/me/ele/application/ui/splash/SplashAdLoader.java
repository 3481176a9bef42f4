/*
 * Prefetches splash-screen ads and decides at launch whether a stored ad is ready to show.
 * requestSplash throttles and delays a fetch. The fetched result passes through an Rx chain on the
 * io scheduler into handleAdResult, which reuses, clears or replaces the stored list. downloadAds
 * then warms image, video and file caches in timed groups and writes each ad's cached flag back.
 * The ad list lives in a static AtomicReference shared by all instances and is mirrored as JSON in
 * SplashAdCache preferences under "splash_object", with writes locked on that same string. At show
 * time tryShowSplash or showFirstSplash read that list, and showMaterial answers the
 * AdRequestCallback with onReady or onEmpty after checking the blacklist and whether the materials
 * are cached.
 */
package me.ele.application.ui.splash;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.biz.model.SplashAd;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.looper.LooperHandler;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.application.ui.splash.limit.SplashLimitDecider;
import me.ele.application.ui.splash.util.SplashAdCache;
import me.ele.application.ui.splash.util.SplashAdTracker;
import me.ele.application.ui.splash.util.SplashCache;
import me.ele.application.ui.splash.util.SplashPrefs;
import me.ele.application.ui.splash.util.SplashReporter;
import me.ele.application.ui.splash.util.SplashStatistics;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.service.share.AdInfo;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SplashAdLoader implements SplashContract.NavigatorCallback {

    public static final String dailyCountKey = "splash_daily_count";
    private static final String lastShowAdIdKey = "lastShowAdId";
    /**
     * In-memory copy of the stored ad list, static so every loader instance sees the same list;
     * saveAdList and clearAdCache replace it and loadCachedAds fills it from preferences on first
     * use.
     */
    private static final AtomicReference<List<SplashAd>> cachedAds = new AtomicReference<>();
    /**
     * Time of the last accepted requestSplash call, shared across instances so the throttle holds
     * even if a new loader is created.
     */
    private static long lastRequestTime = 0L;
    /**
     * Set once loadCachedAds has done its first read, after which callers get cachedAds directly
     * without taking the lock.
     */
    private static volatile boolean loaded;
    /**
     * Read once per instance at construction; requestSplash uses it to choose the request delay.
     */
    private final float deviceScore = AliHardware.getDeviceScore();
    private final SplashLifecycleListener lifecycleCallbacks = new SplashLifecycleListener();

    /**
     * Registers the lifecycle listener on the application as soon as a loader is built.
     */
    public SplashAdLoader() {
        BaseApplication.registerApplicationLifecycleCallbacks(this.lifecycleCallbacks);
    }

    private static void subscribeAds(final Subscriber<? super SplashDataFetcher.SplashResult> subscriber) {
        SplashDataFetcher.fetchSplashData(subscriber);
    }

    /**
     * Cold observable: nothing is fetched until subscribeToAds subscribes, and each subscription
     * starts its own fetch.
     */
    public Observable<SplashDataFetcher.SplashResult> createAdSource() {
        return Observable.create(new Observable.OnSubscribe<SplashDataFetcher.SplashResult>() {
            @Override
            public void call(Subscriber<? super SplashDataFetcher.SplashResult> subscriber) {
                SplashAdLoader.subscribeAds(subscriber);
            }
        });
    }

    @Override
    public void requestSplash() {
        long timeout;
        if (this.deviceScore > 0.0f && this.deviceScore <= 20.0f) {
            timeout = 16000;
        } else {
            timeout = 10000;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < timeout) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        LooperHandler.postDelayed(() -> fetchAds(), timeout);
    }

    private void fetchAds() {
        subscribeToAds(createAdSource());
    }

    public void subscribeToAds(Observable<SplashDataFetcher.SplashResult> source) {
        // prepareAds runs for each result before handling, so the contract manager's update time
        // is marked even when the result only asks to reuse or clear the cache. Errors go to
        // onLoadError, which takes no action.
        source.flatMap(SplashAdLoader::prepareAds)
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleAdResult, SplashAdLoader::onLoadError);
    }

    private static Observable<SplashDataFetcher.SplashResult> prepareAds(final SplashDataFetcher.SplashResult result) {
        SplashContractManager.getInstance().markUpdateTime();
        return Observable.just(result);
    }

    /**
     * Strategy 1 re-downloads materials for the stored list, strategy 2 wipes the list,
     * preferences and file cache, and any other value replaces the stored list with the fetched
     * ads.
     */
    private void handleAdResult(SplashDataFetcher.SplashResult result) {
        int cacheStrategy = result.getCacheStrategy();
        if (cacheStrategy == 1) {
            showCachedAds();
        } else if (cacheStrategy == 2) {
            clearAdCache();
        } else {
            saveAds(result);
        }
    }

    /**
     * A fetched list that is null or empty does not overwrite the stored ads; it falls back to
     * re-downloading the materials of what is already stored.
     */
    public void saveAds(SplashDataFetcher.SplashResult result) {
        List<SplashAd> ats = result.getAds();
        if (CollectionUtils2.isEmpty(ats)) {
            SplashLog.logInfo("展示", "launchAds == null");
            showCachedAds();
            return;
        }
        SplashLog.logInfo("展示", "全量覆盖 保存物料数据");
        // The list is saved before downloading, so it is persisted even if no material finishes;
        // downloads later save it again with updated cached flags.
        saveAdList(ats);
        SplashStatistics.recordSplashCacheSuccess();
        downloadAds(ats);
    }

    private void showCachedAds() {
        downloadAds(loadCachedAds());
    }

    /**
     * Null or empty input schedules nothing.
     */
    private void downloadAds(final List<SplashAd> ads) {
        if (CollectionUtils2.isEmpty(ads)) {
            return;
        }
        final List<List<SplashAd>> pts = splitIntoGroups(ads);

        // each group starts downloading 15 seconds after the previous one
        for (int i = 0; i < pts.size(); i++) {
            final int index = i;
            // Group i is posted with a delay of i × 15 000 ms, so three groups start at 0 s, 15 s
            // and 30 s on the looper.
            LooperHandler.postDelayed(() -> downloadChunk(index, pts, ads), i * 15 * 1000L);
        }
    }

    /**
     * Starts downloads for every ad in one group. The counter is per group, so the whole list is
     * saved once each group has reported back for all its ads.
     */
    private void downloadChunk(int index, List pts, final List ads) {
        try {
            SplashLog.logInfo("展示", "开始下载:" + index);
            final List<SplashAd> group = (List<SplashAd>) pts.get(index);
            final AtomicInteger count = new AtomicInteger(0);
            for (SplashAd ad : group) {
                downloadMaterials(ad, result -> onDownloadFinished(count, ad, group, ads, result));
            }
        } catch (Exception e) {
            SplashLog.logWarn("展示", "Save Exception");
            SplashReporter.reportSplashError("Save Exception");
        }
    }

    /**
     * Each download result sets that ad's cached flag. Only the callback that brings count up to
     * the group size writes the full ad list, carrying the flags from earlier groups too.
     */
    private void onDownloadFinished(AtomicInteger count, SplashAd ad, List group, List<SplashAd> ads, boolean result) {
        count.getAndIncrement();
        ad.setCached(result);
        SplashLog.logInfo("展示", "下载完成");
        if (count.get() == group.size()) {
            SplashLog.logInfo("展示", "下载完成 回写下载状态 count:" + count.get());
            saveAdList(ads);
        }
    }

    /**
     * Copies the cached flag from the stored list onto newly fetched ads with the same campaign
     * id, taking the first match. It does nothing if either list is empty.
     */
    private void restoreCachedState(List<SplashAd> nvs) {
        List<SplashAd> cvs = loadCachedAds();
        if (CollectionUtils2.isEmpty(cvs) || CollectionUtils2.isEmpty(nvs)) {
            return;
        }
        for (SplashAd nv : nvs) {
            for (SplashAd cv : cvs) {
                if (TextUtils.equals(nv.getCampaign_id(), cv.getCampaign_id())) {
                    nv.setCached(cv.isCached());
                    break;
                }
            }
        }
    }

    // Fewer than six items stay in one group; otherwise they are split into three
    // groups, the first ones taking one extra item each for the remainder.
    private static <T> List<List<T>> splitIntoGroups(List<T> list) {
        List<List<T>> result = new ArrayList<>();
        if (list.size() < 6) {
            result.add(list);
            return result;
        }
        // Example with 7 items: groupSize 2 and remainder 1. Group 0 is subList(0,3), after which
        // offset becomes 1. Group 1 is subList(3,5) and group 2 is subList(5,7), giving sizes 3, 2
        // and 2.
        int remainder = list.size() % 3;
        int groupSize = list.size() / 3;

        int offset = 0;
        for (int i = 0; i < 3; i++) {
            List<T> group;
            if (remainder > 0) {
                // subList returns views over the input list, not copies, so the groups share
                // elements with the list saved later.
                group = list.subList(i * groupSize + offset, (i + 1) * groupSize + offset + 1);
                remainder--;
                offset++;
            } else {
                group = list.subList(i * groupSize + offset, (i + 1) * groupSize + offset);
            }
            result.add(group);
        }

        return result;
    }

    /**
     * The main material's listener reports success only after its prerequisite succeeds. For a
     * video, the cover image comes first and then the video file. For a nimble spotlight, the
     * front image comes first and then the main image. Other ads load only the main image.
     */
    private static void downloadMaterials(final SplashAd ad, final SplashDownloadListener listener) {
        if (ad == null) {
            return;
        }

        final String url = SplashCache.getFileUrl(ad);
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        if (ad.isVideo()) {
            cacheImageWithResult(SplashCache.getVideoCoverUrl(ad), "下载videoCover失败", new SplashDownloadListener() {
                @Override
                public void downLoadResult(boolean result) {
                    if (result) {
                        cacheVideo(url, listener);
                    } else {
                        listener.downLoadResult(false);
                    }
                }
            });
        } else if (ad.isSpotlightNimble()) {
            cacheImageWithResult(SplashCache.getSpotlightFrontUrl(ad), "下载SpotlightFrontUrl失败", new SplashDownloadListener() {
                @Override
                public void downLoadResult(boolean result) {
                    if (result) {
                        cacheImage(url, listener);
                    } else {
                        listener.downLoadResult(false);
                    }
                }
            });
        } else {
            cacheImage(url, listener);
        }

        // These extra assets are requested without affecting the reported result, so a failure
        // here leaves the ad's cached flag unchanged.
        cacheImageQuietly(SplashCache.getSpotlightUrl(ad), "下载SpotlightUrl失败");
        cacheImageQuietly(SplashCache.getNewSpotlightUrl(ad), "下载NewSpotlightUrl失败");
        cacheImageQuietly(SplashCache.getSpotlightV3Url(ad), "下载SpotlightUrlV3失败");
        cacheImageQuietly(ad.getScreenOptBtnArrowUrl(), "下载arrowUrl失败");
        cacheImageQuietly(SplashCache.getFooterSloganUrl(ad), "下载sloganUrl失败");

        // The button image and lottie file go through cacheFile, which checks the image cache file
        // on disk rather than the image loader.
        cacheFile(ad.getBtnImage(), "下载btnImage失败");
        cacheFile(SplashCache.getScreenOptLottie(ad), "下载lottieUrl失败");
    }

    /**
     * An existing file in the video cache counts as success without a network call. An exception
     * while checking or starting the download reports failure.
     */
    private static void cacheVideo(String url, final SplashDownloadListener listener) {
        if (!TextUtils.isEmpty(url)) {
            File file = SplashCache.videoCacheFile(url);
            try {
                if (!file.exists()) {
                    SplashCache.downloadVideo(url, listener);
                } else {
                    SplashLog.logInfo("展示", "视频已经缓存");
                    listener.downLoadResult(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SplashLog.logWarn("展示", "视频缓存失败");
                listener.downLoadResult(false);
            }
        }
    }

    /**
     * Downloads only when the cache file is missing. Failures are logged with their message and
     * never reported to a listener.
     */
    private static void cacheFile(String url, String message) {
        if (!TextUtils.isEmpty(url)) {
            File btnFile = SplashCache.imageCacheFile(url);
            try {
                if (!btnFile.exists()) {
                    SplashCache.downloadImage(url);
                }
            } catch (Exception e) {
                if (!TextUtils.isEmpty(message)) {
                    SplashLog.logWarn("缓存", message + "原因：" + e.getMessage());
                }
            }
        }
    }

    /**
     * A synchronous load that returns a bitmap means the image is already available, so success is
     * reported at once. Otherwise an asynchronous load reports its own outcome, and an empty url
     * reports failure.
     */
    private static void cacheImage(String url, final SplashDownloadListener listener) {
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = ImageLoader2.loadSync(ImageUrlBuilder.of(url));
            if (bitmap != null) {
                listener.downLoadResult(true);
            } else {
                ImageLoader2.load(url).setCallback(new ImageLoadCallback2() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                        if (bitmapDrawable != null) {
                            listener.downLoadResult(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        SplashLog.logWarn("缓存", "下载urlPortrait失败");
                        listener.downLoadResult(false);
                    }
                }).start();
            }
        } else {
            listener.downLoadResult(false);
        }
    }

    /**
     * Fire-and-forget prefetch that skips empty urls and images already loadable synchronously; a
     * failure only logs the message, when one is given.
     */
    private static void cacheImageQuietly(String pr, final String message) {
        if (!TextUtils.isEmpty(pr) && !isImageCached(pr)) {
            ImageLoader2.load(pr).setCallback(new ImageLoadCallback2() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    if (!TextUtils.isEmpty(message))
                        SplashLog.logWarn("缓存", message);
                }
            }).start();
        }
    }

    /**
     * Reports success at once for an image that is already available, failure for an empty url,
     * and otherwise the outcome of an asynchronous load.
     */
    private static void cacheImageWithResult(String sw, String message, final SplashDownloadListener listener) {
        if (!TextUtils.isEmpty(sw)) {
            if (!isImageCached(sw)) {
                ImageLoader2.load(sw).setCallback(new ImageLoadCallback2() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                        if (bitmapDrawable != null) {
                            listener.downLoadResult(true);
                        } else {
                            listener.downLoadResult(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        listener.downLoadResult(false);
                        if (!TextUtils.isEmpty(message))
                            SplashLog.logWarn("缓存", message);
                    }
                }).start();
            } else {
                listener.downLoadResult(true);
            }
        } else {
            listener.downLoadResult(false);
        }
    }

    /**
     * Treats an image as cached when a synchronous load through ImageLoader2 returns a bitmap.
     */
    private static boolean isImageCached(String aw) {
        boolean result = false;
        Bitmap bitmap = ImageLoader2.loadSync(ImageUrlBuilder.of(aw));
        if (bitmap != null) {
            result = true;
        }
        return result;
    }

    @Override
    public int getDailyLimit() {
        return SplashLimitDecider.getInstance().dailyCount;
    }

    /**
     * The contract manager picks the ad and a result code and calls back into showMaterial. Any
     * exception thrown here, or an empty stored list, answers onEmpty.
     */
    public void tryShowSplash(final AdRequestCallback callback) {
        try {
            final List<SplashAd> sas = loadCachedAds();
            if (CollectionUtils2.isNotEmpty(sas)) {
                SplashContractManager.getInstance().showSplash(sas, (code, ad) -> showSplashAt(sas, callback, code, ad));
            } else {
                callback.onEmpty();
            }
        } catch (Exception e) {
            callback.onEmpty();
            SplashLog.logWarn("展示", "代码异常" + e.getMessage());
        }
    }

    private void showSplashAt(List<SplashAd> sas, AdRequestCallback callback, int code, SplashAd ad) {
        showMaterial(code, ad, sas, callback);
    }

    public void showFirstSplash(AdRequestCallback callback) {
        try {
            List<SplashAd> sas = loadCachedAds();
            if (CollectionUtils2.isNotEmpty(sas)) {
                // Skips the contract callback: the launch ad is picked directly from the stored
                // list and passed with code 1.
                showMaterial(1, SplashContractManager.getInstance().findLaunchAd(sas), sas, callback);
            } else {
                callback.onEmpty();
            }
        } catch (Exception e) {
            callback.onEmpty();
            SplashLog.logWarn("展示", "代码异常" + e.getMessage());
        }
    }

    /**
     * A null ad always ends in onEmpty. Codes 3, 4, 11 and 2 also report a reason, a null list
     * reports "No Materials", and any other code, such as the 1 from showFirstSplash, reports
     * nothing.
     */
    private void showMaterial(int code, SplashAd ad, List<SplashAd> sas, AdRequestCallback callback) {
        if (ad == null) {
            if (sas == null) {
                SplashTracker.reportShowPoint(null, null, "No Materials", null);
            } else if (code == 3) {
                SplashTracker.reportShowPoint(sas, null, "Contract Empty", null);
            } else if (code == 4) {
                SplashTracker.reportShowPoint(sas, null, "Contract Not Request", null);
            } else if (code == 11) {
                SplashTracker.reportShowPoint(sas, null, "Local Control Limit", null);
            } else if (code == 2) {
                SplashTracker.reportShowPoint(sas, null, "Hot Spotlight Limit", null);
            }
            callback.onEmpty();
        } else {
            // A blacklisted campaign is refused before any cache check.
            if (isBlacklisted(ad)) {
                callback.onEmpty();
                SplashTracker.reportShowPoint(sas, ad, "Orange Limit", null);
                return;
            }

            // With the new contract switch on and the launcher not yet ready, the ad is declared
            // ready without checking its cached materials.
            if (SplashSwitcher.isSwitchNewContract() && !SplashSwitcher.isLauncherReady()) {
                callback.onReady(ad);
                AltriaXLaunchTime.v("is new contract, return, check video image will cost too much time");
                return;
            }

            if (ad.isVideo()) {
                cacheVideoMaterial(ad, sas, callback);
            } else {
                cacheMaterialImages(ad, sas, callback);
            }
        }
    }

    /**
     * A nimble spotlight needs both its main image and its spotlight front image. A non-spotlight
     * image ad needs only its main image.
     */
    private void cacheMaterialImages(final SplashAd ad, final List<SplashAd> sas, final AdRequestCallback callback) {
        if (ad.isSpotlightNimble()) {
            final AtomicInteger count = new AtomicInteger();
            final AtomicBoolean result = new AtomicBoolean(true);
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The two load callbacks each run this once, and only the second arrival
                    // decides. For example, if one bitmap loads and the other is null, result is
                    // false when count reaches 2, so onEmpty is called.
                    count.incrementAndGet();
                    if (count.get() == 2) {
                        if (result.get()) {
                            callback.onReady(ad);
                            SplashLog.logInfo("展示", "图片物料已缓存好");
                        } else {
                            callback.onEmpty();
                            SplashTracker.reportShowPoint(sas, ad, "No Cached Materials", null);
                        }
                    }
                }
            };
            // 在有热点闪屏的情况下 只判断素材和创意素材
            ImageLoader2.load(ImageUrlBuilder.of(SplashCache.getFileUrl(ad)), bitmap -> onFrontBitmap(result, runnable, bitmap));
            ImageLoader2.load(ImageUrlBuilder.of(SplashCache.getSpotlightFrontUrl(ad)), bitmap -> onBackBitmap(result, runnable, bitmap));
        } else {
            ImageLoader2.load(ImageUrlBuilder.of(SplashCache.getFileUrl(ad)), bitmap -> onImageCached(callback, ad, sas, bitmap));
        }
    }

    private static void onBackBitmap(AtomicBoolean result, final Runnable runnable, Bitmap bitmap) {
        if (bitmap == null) {
            // compareAndSet only moves the flag from true to false, so one missing bitmap keeps
            // the combined result false whichever callback runs last.
            result.compareAndSet(true, false);
        }
        runnable.run();
    }

    private static void onFrontBitmap(AtomicBoolean result, final Runnable runnable, Bitmap bitmap) {
        if (bitmap == null) {
            result.compareAndSet(true, false);
        }
        runnable.run();
    }

    private static void onImageCached(AdRequestCallback callback, SplashAd ad, List<SplashAd> sas, Bitmap bitmap) {
        if (bitmap != null) {
            callback.onReady(ad);
            SplashLog.logInfo("展示", "图片物料已缓存好");
        } else {
            callback.onEmpty();
            SplashTracker.reportShowPoint(sas, ad, "No Cached Materials", null);
        }
    }

    /**
     * A video counts as ready only if the video file is cached and its cover image then loads.
     */
    private void cacheVideoMaterial(final SplashAd ad, final List<SplashAd> sas, final AdRequestCallback callback) {
        if (SplashCache.isCached(SplashCache.getFileUrl(ad))) {
            ImageLoader2.load(ImageUrlBuilder.of(SplashCache.getVideoCoverUrl(ad)), bitmap -> onVideoCached(callback, ad, sas, bitmap));
        } else {
            callback.onEmpty();
            SplashTracker.reportShowPoint(sas, ad, "No Cached Materials", null);
        }
    }

    private static void onVideoCached(AdRequestCallback callback, SplashAd ad, List<SplashAd> sas, Bitmap bitmap) {
        if (bitmap != null) {
            callback.onReady(ad);
            SplashLog.logInfo("展示", "视频物料已缓存好");
        } else {
            callback.onEmpty();
            SplashTracker.reportShowPoint(sas, ad, "No Cached Materials", null);
        }
    }

    /**
     * The first call parses the JSON stored under "splash_object" inside the lock, unless
     * saveAdList has already set a list. A parse exception yields an empty list. Later calls
     * return whatever saveAdList or clearAdCache last set.
     */
    @NonNull
    public static List<SplashAd> loadCachedAds() {
        if (!loaded) {
            List<SplashAd> cached;
            long start = System.currentTimeMillis();
            synchronized ("splash_object") {
                cached = cachedAds.get();
                if (cached == null) {
                    String j = SplashAdCache.getInstance().getPrefs().getString("splash_object", "");
                    try {
                        cached = GsonProvider.getGson().fromJson(j, new TypeToken<List<SplashAd>>() {
                        }.getType());
                    } catch (Exception e) {
                        cached = new ArrayList<>();
                    }
                    cachedAds.set(cached);
                }
                loaded = true;
                SplashReporter.recordLoadCache(start);
            }
            return cached;
        }
        return cachedAds.get();
    }

    private static void onLoadError(final Throwable error) {

    }

    /**
     * The NavigatorCallback getters from here down return fixed empty, null, zero or false values.
     */
    @Override
    public String getSource() {
        return "";
    }

    @Override
    public Uri getImageUri() {
        return null;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public AdInfo.GradientBackground getAdType() {
        return null;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Delegates to the contract manager's control request.
     */
    public static void pauseSplashTimer() {
        SplashContractManager.getInstance().requestControlV2();
    }

    public static void resumeSplashTimer() {
        SplashContractManager.getInstance().requestColdControl();
    }

    /**
     * Spotlight ads with a card are deep-copied through a Gson round trip before two marker keys
     * are removed, so the removal touches the copy, which then replaces the ad in the list. The
     * list becomes the in-memory cache and is written as JSON with an asynchronous commit.
     */
    private void saveAdList(List<SplashAd> ats) {
        synchronized ("splash_object") {
            try {
                ListIterator<SplashAd> li = ats.listIterator();
                while (li.hasNext()) {
                    SplashAd ad = li.next();
                    if (ad.isSpotlight()) {
                        if (ad.getCard() != null) {
                            ad = GsonProvider.getGson().fromJson(GsonProvider.getGson().toJson(ad), SplashAd.class);
                            JSONObject card = ad.getCard();
                            card.remove("__HOMEPAGE_INSERT_MARK__");
                            card.remove("_isCache_");
                            li.set(ad);
                        }
                    }
                }
                cachedAds.set(ats);
                SplashAdCache.getInstance().getEditor().putString("splash_object", GsonProvider.getGson().toJson(ats));
                SplashAdCache.getInstance().commitAsync();
                SplashAdTracker.trackPreloadQuantity(ats);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the in-memory list, commits the cleared preferences synchronously, and empties the
     * material file cache, all under the same lock used by saving.
     */
    private void clearAdCache() {
        synchronized ("splash_object") {
            SplashLog.logInfo("展示", "清空缓存");
            cachedAds.set(null);
            SplashAdCache.getInstance().getEditor().clear().commit();
            SplashCache.clearCache();
        }
    }

    /**
     * A null ad stores an empty id, so getLastShownAdId then returns the same value as when
     * nothing was ever saved.
     */
    public static void saveLastShownAd(@Nullable AdInfo nonNull) {
        if (nonNull == null) {
            SplashPrefs.getInstance().saveString(lastShowAdIdKey, "");
        } else {
            SplashPrefs.getInstance().saveString(lastShowAdIdKey, nonNull.getId());
        }
    }

    public String getLastShownAdId() {
        return SplashPrefs.getInstance().getPreferences().getString(lastShowAdIdKey, "");
    }

    @Nullable
    private SplashAd findNextAd(@Nullable List<SplashAd> rl, @Nullable String lastShownAd) {
        if (rl == null) {
            return null;
        }

        SplashAd adInfo = null;
        int i = 0;
        int startIndex = rl.size();
        for (SplashAd ad : rl) {
            boolean validate = ad.canDisplay();
            if (validate && adInfo == null) {
                adInfo = ad;
            }

            if (!TextUtils.isEmpty(ad.getId()) && ad.getId().equals(lastShownAd)) {
                startIndex = i;
            }

            // Strictly greater, so the last shown ad itself is never picked here even when it is
            // displayable.
            boolean afterPosition = i > startIndex;
            if (afterPosition && validate) {
                adInfo = ad;
                break;
            }

            i++;
        }

        return adInfo;
    }

    /**
     * A SplashAd is matched by campaign id and any other AdInfo by its campaign id getter. The
     * stored blacklist is split on "|" and compared exactly, so "a|b" blocks id "b" but not "bb".
     * Errors count as not blacklisted.
     */
    public boolean isBlacklisted(AdInfo nonNull) {
        if (nonNull == null) {
            return false;
        }
        String id = "";
        if (nonNull instanceof SplashAd) {
            id = ((SplashAd) nonNull).getCampaign_id();
        } else {
            id = nonNull.getCampaignid();
        }
        try {
            String blacklist = SplashPrefs.getInstance().getPreferences().getString("splash_blacklist", "");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(blacklist)) {
                String[] split = blacklist.split("\\|");
                List<String> arrayList = Arrays.asList(split);
                return arrayList.contains(id);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Only SplashAd instances are recorded with the contract manager; other AdInfo types are
     * ignored.
     */
    public void onAdShown(AdInfo nonNull) {
        if (nonNull instanceof SplashAd) {
            SplashContractManager.getInstance().recordDisplayed(((SplashAd) nonNull).getCampaign_id());
        }
    }
}
