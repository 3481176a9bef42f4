/*
 * Keeps a list of splash ads cached in memory and in preferences, refreshes it from a server
 * request, pre-downloads each ad's images and video, and decides at launch whether a cached ad can
 * be shown. markShown throttles and delays a background fetch, whose result goes through
 * subscribeAds and handleResult to one of three outcomes: replace the cache, re-download the
 * cached list, or wipe it. Downloads run in one group, or in three groups fifteen seconds apart,
 * and each finished group writes the ads' cached flags back with saveAds. fetchNextAd and
 * loadDisplayAd read the cache, let SplashContractManager pick an ad, and checkAndDisplay answers
 * the listener with onSplashAd or onSplashClosed after checking that its materials load.
 * cachedAds, loaded, lastRequestTime and the "splash_object" lock are static, so all instances
 * share them.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.splash.limit.SplashLimitGate;
import me.ele.application.ui.splash.util.SplashCache;
import me.ele.application.ui.splash.util.SplashCache2;
import me.ele.application.ui.splash.util.SplashClueTracker;
import me.ele.application.ui.splash.util.SplashDisplayStats;
import me.ele.application.ui.splash.util.SplashPrefs;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.application.ui.splash.util.SplashTracker2;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.image.BitmapCallback2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.share2.AdInfo;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SplashAdManager implements SplashContract.SplashAd {

    /**
     * Most methods first ask AndroidInstantRuntime.support whether a replacement exists for their
     * string id. If one does, the call goes to $ipChange.ipc$dispatch with the receiver and
     * arguments, and most methods then skip their own body. Methods with a result return the
     * dispatched value cast to their own type.
     */
    private static transient IpChange $ipChange;

    public static final String DAILY_COUNT_KEY = "splash_daily_count";

    /**
     * Read once at construction. markShown uses it to pick a longer request delay when the score
     * is above 0 and at most 20.
     */
    private final float deviceScore;

    /**
     * Created and registered with the application lifecycle callbacks in the constructor.
     */
    private final SplashLifecycleListener lifecycleCallback;

    /**
     * Ad list shared in memory by all instances. Null means it has not been read from preferences
     * yet, or clearCache has emptied it. getCachedAds fills it lazily, and saveAds replaces it
     * with the list it is given.
     */
    private static final AtomicReference<List<SpotlightAd>> cachedAds = new AtomicReference<>();
    /**
     * Preference key for the id of the last shown ad. saveLastShownAd writes "" when it gets a
     * null ad.
     */
    private final static String LAST_SHOW_AD_ID_KEY = "lastShowAdId";
    /**
     * Set once getCachedAds has resolved the list while holding the lock. It is volatile, so other
     * threads see the flag and take the lock-free path on later reads.
     */
    private static volatile boolean loaded;

    /**
     * Each construction registers one more lifecycle listener and reads the device score again.
     */
    public SplashAdManager() {
        deviceScore = AliHardware.getDeviceScore();
        lifecycleCallback = new SplashLifecycleListener();
        BaseApplication.registerApplicationLifecycleCallbacks(lifecycleCallback);
    }

    /**
     * OnSubscribe body for getSplashObservable. It passes the subscriber straight to
     * SplashDataClient.fetchSplashData, so a fetch starts once per subscription.
     */
    private static void loadAds(Subscriber<? super SplashDataClient.SplashResult> subscriber) {
        if (AndroidInstantRuntime.support($ipChange, "36516")) {
            $ipChange.ipc$dispatch("36516", new Object[]{subscriber});
            return;
        }

        SplashDataClient.fetchSplashData(subscriber);
    }

    /**
     * Returns a cold Observable. Nothing is fetched until subscribeAds subscribes, and every new
     * subscription triggers a new fetch through loadAds.
     */
    public Observable<SplashDataClient.SplashResult> getSplashObservable() {
        if (AndroidInstantRuntime.support($ipChange, "36544")) {
            return (Observable) $ipChange
                    .ipc$dispatch("36544", new Object[]{this});
        }

        return Observable.<SplashDataClient.SplashResult>create(SplashAdManager::loadAds);
    }

    @Override
    public void markShown() {
        if (AndroidInstantRuntime.support($ipChange, "36543")) {
            $ipChange
                    .ipc$dispatch("36543", new Object[]{this});
            return;
        }

        // The delay in milliseconds is 10000 by default. Examples: a score of 15 gives 16000,
        // while a score of 25, 0 or below keeps 10000.
        int requestInterval = 10000;
        if (deviceScore > 0 && deviceScore <= 20) {
            requestInterval = 16000;
        }

        // A call that comes within the interval of the last accepted call returns without
        // scheduling anything. Example: accepted at t=0 with a 10000 ms interval, a call at t=9000
        // is ignored and a call at t=10000 is accepted. lastRequestTime is static, so this
        // throttle applies across instances.
        if (System.currentTimeMillis() - lastRequestTime < requestInterval) {
            return;
        }

        // The timestamp is recorded before posting, so further calls made while the delayed task
        // is still pending are dropped by the check above.
        lastRequestTime = System.currentTimeMillis();

        // The same interval is also the delay before loadAndDisplay runs on the background
        // handler.
        BackgroundHandler.postDelayed(this::loadAndDisplay, requestInterval);
    }

    /**
     * Starts at 0, so the first markShown call always passes the throttle: the current time is far
     * larger than either interval.
     */
    private static long lastRequestTime = 0L;

    /**
     * Runs after markShown's delay. It builds a new cold observable and subscribes to it, which
     * starts one fetch.
     */
    private void loadAndDisplay() {
        if (AndroidInstantRuntime.support($ipChange, "36514")) {
            $ipChange
                    .ipc$dispatch("36514", new Object[]{this});
            return;
        }

        Observable<SplashDataClient.SplashResult> observable = getSplashObservable();
        subscribeAds(observable);
    }

    public void subscribeAds(Observable<SplashDataClient.SplashResult> observable) {
        if (AndroidInstantRuntime.support($ipChange, "36541")) {
            $ipChange
                    .ipc$dispatch("36541", new Object[]{this, observable});
            return;
        }

        // Each result passes through preloadSplash, then reaches handleResult. subscribeOn makes
        // the subscription, and so the fetch started in loadAds, begin on an RxJava io thread.
        // Errors go to logError, which keeps a failed fetch from throwing an unhandled-error
        // exception.
        observable
                .flatMap(SplashAdManager::preloadSplash)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> handleResult((SplashDataClient.SplashResult) result),
                        SplashAdManager::logError);
    }

    /**
     * Clears SplashContractManager's record of displayed campaigns each time a new result arrives,
     * then re-emits the result unchanged.
     */
    private static Observable<SplashDataClient.SplashResult> preloadSplash(SplashDataClient.SplashResult result) {
        if (AndroidInstantRuntime.support($ipChange, "36509")) {
            Object obj = $ipChange.ipc$dispatch("36509", new Object[]{result});
            return (Observable) obj;
        }

        SplashContractManager.getInstance().clearDisplayed();
        return Observable.just(result);
    }

    private void handleResult(SplashDataClient.SplashResult result) {
        if (AndroidInstantRuntime.support($ipChange, "36463")) {
            $ipChange.ipc$dispatch("36463", new Object[]{this, result});
            return;
        }

        // Strategy 1 keeps the cached list and re-downloads its assets. Strategy 2 wipes memory,
        // preferences and cached files. Any other value, 0 included, replaces the cache with the
        // server's list.
        int cacheStrategy = result.getCacheStrategy();
        switch (cacheStrategy) {
            case 1:
                showLocalAds();
                break;
            case 2:
                clearCache();
                break;
            default:
                cacheLaunchAds(result);
        }
    }

    /**
     * A null or empty server list falls back to showLocalAds, so the previous cache is kept and
     * its assets are checked again. A non-empty list overwrites the whole cache before any
     * download begins.
     */
    public void cacheLaunchAds(SplashDataClient.SplashResult splashResult) {
        if (AndroidInstantRuntime.support($ipChange, "36476")) {
            $ipChange.ipc$dispatch("36476", new Object[]{this, splashResult});
            return;
        }

        List<SpotlightAd> launchAds = splashResult.getAds();
        if (CollectionUtils2.isCollectionEmpty(launchAds)) {
            SplashClueTracker.logInfoAsync("展示", "launchAds == null");
            showLocalAds();
            return;
        }

        SplashClueTracker.logInfoAsync("展示", "全量覆盖 保存物料数据");

        // Saved before downloading, so the new list is used right away even while assets are still
        // loading. Each ad's cached flag is saved again by onDownloadFinished once its group
        // completes.
        saveAds(launchAds);
        // Counted only on the path where a non-empty server list has replaced the cache.
        SplashDisplayStats.recordCacheSuccess();

        downloadAll(launchAds);
    }

    private void showLocalAds() {
        if (AndroidInstantRuntime.support($ipChange, "36392")) {
            $ipChange.ipc$dispatch("36392", new Object[]{this});
            return;
        }

        // Re-runs the downloads for whatever is cached. downloadAll returns at once when the list
        // is null or empty.
        List<SpotlightAd> advertisers = getCachedAds();
        downloadAll(advertisers);
    }

    private void downloadAll(List<SpotlightAd> advertisers) {
        if (AndroidInstantRuntime.support($ipChange, "36420")) {
            $ipChange.ipc$dispatch("36420", new Object[]{this, advertisers});
            return;
        }

        if (CollectionUtils2.isCollectionEmpty(advertisers)) {
            return;
        }

        // Group i is posted after i * 15000 ms. With three groups, group 0 starts at once, group 1
        // after 15 s and group 2 after 30 s. A list of fewer than six ads forms one group that
        // starts immediately.
        List<List<SpotlightAd>> adBeans = splitIntoGroups(advertisers);

        for (int i = 0; i < adBeans.size(); i++) {
            // Copy of the loop index, needed because the lambda can only capture an effectively
            // final variable.
            int finalI = i;
            BackgroundHandler.postDelayed(() -> downloadGroup(finalI, adBeans, advertisers), i * 15 * 1000);
        }
    }

    /**
     * Starts downloadAssets for every ad in group finalI. All of the group's callbacks share one
     * counter, so the last callback to arrive triggers the save. Exceptions thrown while starting
     * the downloads are logged and reported here. Failures inside later callbacks are not caught
     * here.
     */
    private void downloadGroup(int finalI, List<List<SpotlightAd>> adBeans, List<SpotlightAd> advertisers) {
        if (AndroidInstantRuntime.support($ipChange, "36488")) {
            $ipChange.ipc$dispatch("36488", new Object[]{this, finalI, adBeans, advertisers});
            return;
        }

        try {
            SplashClueTracker.logInfoAsync("展示", "开始下载:" + finalI);
            List<SpotlightAd> moreAurusAds = adBeans.get(finalI);
            // Atomic, so increments made from download callbacks on any thread are all counted.
            AtomicInteger count = new AtomicInteger(0);
            for (SpotlightAd contractAd : moreAurusAds) {
                downloadAssets(contractAd, success -> onDownloadFinished(count, contractAd, moreAurusAds, advertisers, success));
            }
        } catch (Exception e) {
            SplashClueTracker.logWarnAsync("展示", "Save Exception");
            SplashTracker.reportError("Save Exception");
        }
    }

    private void onDownloadFinished(AtomicInteger count, SpotlightAd contractAd, List<SpotlightAd> moreAurusAds, List<SpotlightAd> advertisers, boolean success) {
        if (AndroidInstantRuntime.support($ipChange, "36506")) {
            $ipChange.ipc$dispatch("36506", new Object[]{this, count, contractAd, moreAurusAds, advertisers, success});
            return;
        }

        // Records the outcome on the ad object itself. That object is an element of advertisers,
        // so the later saveAds call writes the flag out with the rest of the list.
        count.getAndIncrement();
        contractAd.setCached(success);
        SplashClueTracker.logInfoAsync("展示", "下载完成");

        // Example: in a group of 4 ads, the fourth callback makes the count 4 and triggers
        // saveAds(advertisers). The whole list is written, not just this group, so flags set
        // earlier by other groups are kept.
        if (count.get() == moreAurusAds.size()) {
            SplashClueTracker.logInfoAsync("展示", "下载完成 回写下载状态 count:" + count.get());
            saveAds(advertisers);
        }
    }

    /**
     * Copies each ad's cached flag from the cached ad with the same campaign id. Only the first
     * matching cached ad is used. It does nothing when either list is null or empty.
     */
    private void syncCachedState(List<SpotlightAd> splashResult) {
        if (AndroidInstantRuntime.support($ipChange, "36549")) {
            $ipChange.ipc$dispatch("36549", new Object[]{this, splashResult});
            return;
        }

        List<SpotlightAd> cachedAds = getCachedAds();
        if (CollectionUtils2.isCollectionEmpty(cachedAds) || CollectionUtils2.isCollectionEmpty(splashResult)) {
            return;
        }

        for (SpotlightAd ad : splashResult) {
            for (SpotlightAd cachedAd : cachedAds) {
                if (TextUtils.equals(ad.getCampaign_id(), cachedAd.getCampaign_id())) {
                    ad.setCached(cachedAd.isCached());
                    break;
                }
            }
        }
    }


    /**
     * Fewer than 6 items give a single group, which is the input list itself. Six or more give
     * three contiguous subList views of the input, each holding size/3 items, with the remainder
     * spread one item each over the first groups. Example: size 8 gives groupCount 2 and addNum 2,
     * so the groups are [0,3), [3,6) and [6,8). Size 7 gives [0,3), [3,5) and [5,7).
     */
    private static <T> List<List<T>> splitIntoGroups(List<T> data) {
        if (AndroidInstantRuntime.support($ipChange, "36384")) {
            return (List) $ipChange.ipc$dispatch("36384", new Object[]{data});
        }

        List<List<T>> returnResults = new ArrayList<>();
        if (data.size() < 6) {
            returnResults.add(data);
        } else {
            int addNum = data.size() % 3;
            int groupCount = data.size() / 3;
            int split = 0;
            for (int i = 0; i < 3; i++) {
                if (addNum > 0) {
                    returnResults.add(data.subList(i * groupCount + split, (i + 1) * groupCount + split + 1));
                    addNum--;
                    split++;
                } else {
                    returnResults.add(data.subList(i * groupCount + split, (i + 1) * groupCount + split));
                }
            }
        }
        return returnResults;
    }

    /**
     * The main material loads as a chain, and the listener gets its result from the chain's last
     * step. A video loads its cover, then the video. A two-image ad loads its front image, then
     * the main image. Any other ad loads just the main image. After the chain is started, the
     * extra images and files are requested separately, and their outcome never reaches the
     * listener.
     */
    private static void downloadAssets(SpotlightAd ad, DownloadListener2 listener) {
        if (AndroidInstantRuntime.support($ipChange, "36472")) {
            $ipChange.ipc$dispatch("36472", new Object[]{ad, listener});
            return;
        }

        if (ad == null) {
            return;
        }

        // 下载main materials
        final String url = SplashCache2.getFileUrl(ad);
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        // The cover is fetched first. If the cover fails, the video is not attempted and false is
        // reported.
        if (ad.isVideo()) { // 视频
            final String videoCoverUrl = SplashCache2.getVideoCoverUrl(ad);
            // 先下封面再下视频
            cacheImageWithCallback(videoCoverUrl, "下载videoCover失败", new DownloadListener2() {

                private transient static IpChange $ipChange;

                @Override
                public void downLoadResult(boolean success) {
                    if (AndroidInstantRuntime.support($ipChange, "36557")) {
                        $ipChange.ipc$dispatch("36557", new Object[]{this, success});
                        return;
                    }

                    if (success) {
                        // The video download starts only after the cover succeeds, and its outcome
                        // goes to the caller's listener.
                        downloadVideo(url, listener);
                    } else {
                        listener.downLoadResult(false);
                    }
                }
            });
        } else if (ad.isSpotlightNimble()) { // 双图 下载两组（触点，底图）
            // The front image must load before the main image is attempted. A failure of the front
            // image reports false without trying the main image.
            final String url2 = SplashCache2.getSpotlightFrontUrl(ad);
            // 先下触点 完成之后再去下底图
            cacheImageWithCallback(url2, "下载SpotlightFrontUrl失败", new DownloadListener2() {

                private transient static IpChange $ipChange;

                @Override
                public void downLoadResult(boolean success) {
                    if (AndroidInstantRuntime.support($ipChange, "36361")) {
                        $ipChange.ipc$dispatch("36361", new Object[]{this, success});
                        return;
                    }

                    if (success) {
                        downloadImage(url, listener);
                    } else {
                        listener.downLoadResult(false);
                    }
                }
            });
        } else { // 图片
            // A plain image ad needs only the main image.
            downloadImage(url, listener);
        }

        // 下载其他周边资源
        cacheImage(SplashCache2.getSpotlightUrl(ad), "下载SpotlightUrl失败");
        cacheImage(SplashCache2.getNewSpotlightUrl(ad), "下载NewSpotlightUrl失败");
        cacheImage(SplashCache2.getSpotlightV3Url(ad), "下载SpotlightUrlV3失败");
        cacheImage(ad.getScreenOptBtnArrowUrl(), "下载arrowUrl失败");
        cacheImage(SplashCache2.getFooterSloganUrl(ad), "下载sloganUrl失败");
        ensureFileCached(ad.getBtnImage(), "下载btnImage失败");
        ensureFileCached(SplashCache2.getLottieUrl(ad), "下载lottieUrl失败");
    }

    /**
     * A video file that already exists counts as success at once. Otherwise
     * SplashCache2.downloadVideoAsync is handed the listener to report the result. An exception
     * thrown while checking or starting the download reports false.
     */
    private static void downloadVideo(String url, DownloadListener2 listener) {
        if (AndroidInstantRuntime.support($ipChange, "36537")) {
            $ipChange.ipc$dispatch("36537", new Object[]{url, listener});
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            File file = SplashCache2.getVideoFile(url);
            try {
                if (!file.exists()) {
                    SplashCache2.downloadVideoAsync(url, listener);
                } else {
                    SplashClueTracker.logInfoAsync("展示", "视频已经缓存");
                    listener.downLoadResult(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SplashClueTracker.logWarnAsync("展示", "视频缓存失败");
                listener.downLoadResult(false);
            }
        }
    }

    /**
     * Downloads into SplashCache2's file store only when the file for this URL is missing. It has
     * no callback. An exception is logged with its message when failMsg is non-empty.
     */
    private static void ensureFileCached(String fileUrl, String failMsg) {
        if (AndroidInstantRuntime.support($ipChange, "36533")) {
            $ipChange.ipc$dispatch("36533", new Object[]{fileUrl, failMsg});
            return;
        }

        if (!TextUtils.isEmpty(fileUrl)) {
            File file = SplashCache2.getImageFile(fileUrl);
            try {
                if (!file.exists()) {
                    SplashCache2.downloadImage(fileUrl);
                }
            } catch (Exception e) {
                if (!TextUtils.isEmpty(failMsg)) {
                    SplashClueTracker.logWarnAsync("缓存", failMsg + "原因：" + e.getMessage());
                }
            }
        }
    }

    /**
     * Reports true at once when EleImageLoader.getBitmap already returns a bitmap for the URL.
     * Otherwise it fetches the image and reports that result. An empty URL reports false.
     */
    private static void downloadImage(String url, DownloadListener2 listener) {
        if (AndroidInstantRuntime.support($ipChange, "36531")) {
            $ipChange.ipc$dispatch("36531", new Object[]{url, listener});
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = EleImageLoader.getBitmap(ImageUrlBuilder.of(url));
            if (bitmap != null) {
                listener.downLoadResult(true);
            } else {
                EleImageLoader.load(url).withListener(new ImageLoadListener() {

                    private transient static IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                        if (AndroidInstantRuntime.support($ipChange, "36551")) {
                            $ipChange.ipc$dispatch("36551", new Object[]{this, bitmapDrawable});
                            return;
                        }

                        if (bitmapDrawable != null) {
                            listener.downLoadResult(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (AndroidInstantRuntime.support($ipChange, "36550")) {
                            $ipChange.ipc$dispatch("36550", new Object[]{this, throwable});
                            return;
                        }

                        super.onFailure(throwable);
                        SplashClueTracker.logWarnAsync("缓存", "下载urlPortrait失败");
                        listener.downLoadResult(false);
                    }
                }).fetch();
            }
        } else {
            listener.downLoadResult(false);
        }
    }

    /**
     * Warms the image loader's cache without reporting back. Empty URLs and images that are
     * already cached are skipped. Failures are logged only when failMsg is non-empty.
     */
    private static void cacheImage(String url, String failMsg) {
        if (AndroidInstantRuntime.support($ipChange, "36523")) {
            $ipChange.ipc$dispatch("36523", new Object[]{url, failMsg});
            return;
        }

        if (!TextUtils.isEmpty(url) && !isImageCached(url)) {
            EleImageLoader.load(url).withListener(new ImageLoadListener() {
                private transient static IpChange $ipChange;

                @Override
                public void onFailure(Throwable e) {
                    if (AndroidInstantRuntime.support($ipChange, "36179")) {
                        $ipChange.ipc$dispatch("36179", new Object[]{this, e});
                        return;
                    }

                    super.onFailure(e);
                    if (!TextUtils.isEmpty(failMsg)) {
                        SplashClueTracker.logWarnAsync("缓存", failMsg);
                    }
                }

                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    if (AndroidInstantRuntime.support($ipChange, "36185")) {
                        $ipChange.ipc$dispatch("36185", new Object[]{this, bitmapDrawable});
                    }
                }
            }).fetch();
        }
    }

    /**
     * Works like cacheImage but reports an outcome. An empty URL reports false, an already cached
     * image reports true, and otherwise the fetch result is reported. A null drawable on success
     * counts as a failure.
     */
    private static void cacheImageWithCallback(String url, String failMsg, DownloadListener2 listener) {
        if (AndroidInstantRuntime.support($ipChange, "36526")) {
            $ipChange.ipc$dispatch("36526", new Object[]{url, failMsg, listener});
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            if (!isImageCached(url)) {
                EleImageLoader.load(url).withListener(new ImageLoadListener() {

                    private transient static IpChange $ipChange;

                    @Override
                    public void onSuccess(BitmapDrawable bitmapDrawable) {
                        if (AndroidInstantRuntime.support($ipChange, "36553")) {
                            $ipChange.ipc$dispatch("36553", new Object[]{this, bitmapDrawable});
                            return;
                        }

                        if (bitmapDrawable != null) {
                            listener.downLoadResult(true);
                        } else {
                            listener.downLoadResult(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (AndroidInstantRuntime.support($ipChange, "36552")) {
                            $ipChange.ipc$dispatch("36552", new Object[]{this, throwable});
                            return;
                        }

                        super.onFailure(throwable);
                        listener.downLoadResult(false);
                        if (!TextUtils.isEmpty(failMsg)) {
                            SplashClueTracker.logWarnAsync("缓存", failMsg);
                        }
                    }
                }).fetch();
            } else {
                listener.downLoadResult(true);
            }
        } else {
            listener.downLoadResult(false);
        }
    }

    /**
     * True when EleImageLoader.getBitmap returns a bitmap for this URL.
     */
    private static boolean isImageCached(String url) {
        if (AndroidInstantRuntime.support($ipChange, "36486")) {
            return (boolean) $ipChange.ipc$dispatch("36486", new Object[]{url});
        }

        Bitmap bitmap = EleImageLoader.getBitmap(ImageUrlBuilder.of(url));
        return bitmap != null;
    }

    @Override
    public int getSceneType() {
        if (AndroidInstantRuntime.support($ipChange, "36457")) {
            return (Integer) $ipChange.ipc$dispatch("36457", new Object[]{this});
        }

        // Returns the dailyCount field of the SplashLimitGate singleton.
        return SplashLimitGate.getInstance().dailyCount;
    }

    /**
     * When the cache holds ads, SplashContractManager.displayAd delivers a result code and a
     * chosen ad, possibly null, through the callback, and onAdSelected passes them on to
     * checkAndDisplay. An empty cache, or any exception thrown while starting this, closes the
     * splash.
     */
    public void fetchNextAd(SplashAdListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "36548")) {
            $ipChange.ipc$dispatch("36548", new Object[]{this, listener});
            return;
        }

        try {
            List<SpotlightAd> advertisers = SplashAdManager.getCachedAds();
            if (CollectionUtils2.isCollectionNotEmpty(advertisers)) {
                SplashContractManager.getInstance().displayAd(advertisers, (result, contract) -> onAdSelected(advertisers, listener, result, contract));
            } else {
                listener.onSplashClosed();
            }
        } catch (Exception e) {
            listener.onSplashClosed();
            SplashClueTracker.logWarnAsync("展示", "代码异常" + e.getMessage());
        }
    }

    /**
     * Callback target for displayAd. It adds nothing beyond forwarding to checkAndDisplay.
     */
    private void onAdSelected(List<SpotlightAd> advertisers, SplashAdListener listener, final int result, SpotlightAd contract) {
        if (AndroidInstantRuntime.support($ipChange, "36519")) {
            $ipChange.ipc$dispatch("36519", new Object[]{this, advertisers, listener, result, contract});
            return;
        }

        checkAndDisplay(result, contract, advertisers, listener);
    }

    /**
     * Direct variant of fetchNextAd: findLaunchAd returns the ad itself, and the result code is
     * fixed at 1. Code 1 matches none of the reasons checked in checkAndDisplay, so a null ad
     * closes the splash without a report.
     */
    public void loadDisplayAd(SplashAdListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "36547")) {
            $ipChange.ipc$dispatch("36547", new Object[]{this, listener});
            return;
        }

        try {
            List<SpotlightAd> advertisers = SplashAdManager.getCachedAds();
            if (CollectionUtils2.isCollectionNotEmpty(advertisers)) {
                final int result = 1;
                SpotlightAd contract = SplashContractManager.getInstance().findLaunchAd(advertisers);

                checkAndDisplay(result, contract, advertisers, listener);
            } else {
                listener.onSplashClosed();
            }
        } catch (Exception e) {
            listener.onSplashClosed();
            SplashClueTracker.logWarnAsync("展示", "代码异常" + e.getMessage());
        }
    }


    /**
     * With no ad, the result code picks the reported reason (3, 4, 11 or 2; any other code reports
     * nothing), and the splash closes. A blacklisted ad closes with "Orange Limit". Otherwise,
     * unless the preload shortcut below applies, a video goes to prepareVideo and any other ad
     * goes to prepareMaterial. Each of those answers the listener only after its materials have
     * loaded.
     */
    private void checkAndDisplay(int result, SpotlightAd contract, List<SpotlightAd> advertisers, SplashAdListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "36411")) {
            $ipChange.ipc$dispatch("36411", new Object[]{this, result, contract, advertisers, listener});
            return;
        }

        if (contract == null) {
            // A null list is reported as "No Materials", whatever the result code.
            if (advertisers == null) {
                SplashClueTracker.reportShowPoint(null, null, "No Materials", null);
            } else if (result == 3) {
                SplashClueTracker.reportShowPoint(advertisers, null, "Contract Empty", null);
            } else if (result == 4) {
                SplashClueTracker.reportShowPoint(advertisers, null, "Contract Not Request", null);
            } else if (result == 11) {
                SplashClueTracker.reportShowPoint(advertisers, null, "Local Control Limit", null);
            } else if (result == 2) {
                SplashClueTracker.reportShowPoint(advertisers, null, "Hot Spotlight Limit", null);
            }
            listener.onSplashClosed();
        } else {
            if (isBlacklisted(contract)) {
                listener.onSplashClosed();
                SplashClueTracker.reportShowPoint(advertisers, contract, "Orange Limit", null);
            } else {
                // With preloading enabled and the launcher unavailable, the ad is handed over at
                // once without checking its video or images. The log line names that check as too
                // slow at this point.
                if (SplashSwitcher.isPreloadEnabled() && !SplashSwitcher.isLauncherAvailable()) {
                    listener.onSplashAd(contract);

                    AltriaXLaunchTime.v("is new contract, return, check video image will cost too much time");
                    return;
                }

                if (contract.isVideo()) {
                    prepareVideo(contract, advertisers, listener);
                } else {
                    prepareMaterial(contract, advertisers, listener);
                }
            }
        }
    }


    /**
     * A two-image ad loads the main and front bitmaps separately, and both callbacks share one
     * counter and one success flag. Any other non-video ad needs only the main bitmap. A null
     * bitmap means the material is not usable, and the splash closes with "No Cached Materials".
     */
    private void prepareMaterial(SpotlightAd contract, List<SpotlightAd> advertisers, SplashAdListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "36466")) {
            $ipChange.ipc$dispatch("36466", new Object[]{this, contract, advertisers, listener});
            return;
        }

        if (contract.isSpotlightNimble()) {
            // Shared by both load callbacks. count reaches 2 only after both have run, and
            // loadSuccess stays true only if neither returned null.
            AtomicInteger count = new AtomicInteger();
            AtomicBoolean loadSuccess = new AtomicBoolean(true);

            // Runs once per loaded image; decides after both have finished
            Runnable run = new Runnable() {

                private transient static IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "36203")) {
                        $ipChange.ipc$dispatch("36203", new Object[]{this});
                        return;
                    }

                    // Example: the first callback raises the count to 1 and does nothing more. The
                    // second raises it to 2 and decides. So the listener hears exactly once,
                    // whichever image finishes first.
                    count.incrementAndGet();
                    if (count.get() == 2) {
                        if (loadSuccess.get()) {
                            listener.onSplashAd(contract);
                            SplashClueTracker.logInfoAsync("展示", "图片物料已缓存好");
                        } else {
                            listener.onSplashClosed();
                            SplashClueTracker.reportShowPoint(advertisers, contract, "No Cached Materials", null);
                        }
                    }
                }
            };

            EleImageLoader.loadBitmap(ImageUrlBuilder.of(SplashCache2.getFileUrl(contract)),
                    (BitmapCallback2) bitmap -> onImageLoaded(loadSuccess, run, bitmap));
            EleImageLoader.loadBitmap(ImageUrlBuilder.of(SplashCache2.getSpotlightFrontUrl(contract)),
                    (BitmapCallback2) front -> onFrontLoaded(loadSuccess, run, front));
        } else {
            EleImageLoader.loadBitmap(ImageUrlBuilder.of(SplashCache2.getFileUrl(contract)),
                    (BitmapCallback2) bitmap -> onStaticImageLoaded(listener, contract, advertisers, bitmap));
        }
    }

    private static void onImageLoaded(AtomicBoolean loadSuccess, Runnable run, Bitmap bitmap) {
        if (AndroidInstantRuntime.support($ipChange, "36494")) {
            $ipChange.ipc$dispatch("36494", new Object[]{loadSuccess, run, bitmap});
            return;
        }

        if (bitmap == null) {
            // The flag only ever moves from true to false, so a single missing image is enough,
            // whatever the callback order.
            loadSuccess.compareAndSet(true, false);
        }
        run.run();
    }

    private static void onFrontLoaded(AtomicBoolean loadSuccess, Runnable run, Bitmap front) {
        if (AndroidInstantRuntime.support($ipChange, "36498")) {
            $ipChange.ipc$dispatch("36498", new Object[]{loadSuccess, run, front});
            return;
        }

        // Same rule as for the main image: a null front bitmap makes the whole ad fail.
        if (front == null) {
            loadSuccess.compareAndSet(true, false);
        }
        run.run();
    }

    private static void onStaticImageLoaded(SplashAdListener listener, SpotlightAd contract, List<SpotlightAd> advertisers, Bitmap bitmap) {
        if (AndroidInstantRuntime.support($ipChange, "36501")) {
            $ipChange.ipc$dispatch("36501", new Object[]{listener, contract, advertisers, bitmap});
            return;
        }

        // A non-null bitmap means the single image is available, and the ad is handed to the
        // listener.
        if (bitmap != null) {
            listener.onSplashAd(contract);
            SplashClueTracker.logInfoAsync("展示", "图片物料已缓存好");
        } else {
            listener.onSplashClosed();
            SplashClueTracker.reportShowPoint(advertisers, contract, "No Cached Materials", null);
        }
    }

    /**
     * Requires the video file to be in SplashCache2 and the cover bitmap to load. If the video
     * file is missing, the splash closes without trying the cover.
     */
    private void prepareVideo(SpotlightAd contract, List<SpotlightAd> advertisers, SplashAdListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "36479")) {
            $ipChange.ipc$dispatch("36479", new Object[]{this, contract, advertisers, listener});
            return;
        }

        if (SplashCache2.isCached(SplashCache2.getFileUrl(contract))) {
            EleImageLoader.loadBitmap(ImageUrlBuilder.of(SplashCache2.getVideoCoverUrl(contract)), (BitmapCallback2) bitmap -> onVideoLoaded(listener, contract, advertisers, bitmap));
        } else {
            listener.onSplashClosed();
            SplashClueTracker.reportShowPoint(advertisers, contract, "No Cached Materials", null);
        }
    }

    private static void onVideoLoaded(SplashAdListener listener, SpotlightAd contract, List<SpotlightAd> advertisers, Bitmap bitmap) {
        if (AndroidInstantRuntime.support($ipChange, "36503")) {
            $ipChange.ipc$dispatch("36503", new Object[]{listener, contract, advertisers, bitmap});
            return;
        }

        // The bitmap is the video cover. The video file was already confirmed cached by
        // prepareVideo.
        if (bitmap != null) {
            listener.onSplashAd(contract);
            SplashClueTracker.logInfoAsync("展示", "视频物料已缓存好");
        } else {
            listener.onSplashClosed();
            SplashClueTracker.reportShowPoint(advertisers, contract, "No Cached Materials", null);
        }
    }

    /**
     * These SplashContract.SplashAd getters return fixed defaults: empty strings for text, and
     * null for the Uri and the gradient background.
     */
    @Override
    public String getDescription() {
        if (AndroidInstantRuntime.support($ipChange, "36444")) {
            return (String) $ipChange.ipc$dispatch("36444", new Object[]{this});
        }

        return "";
    }

    @Override
    public Uri getTargetUri() {
        if (AndroidInstantRuntime.support($ipChange, "36446")) {
            return (Uri) $ipChange.ipc$dispatch("36446", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "36441")) {
            return (String) $ipChange.ipc$dispatch("36441", new Object[]{this});
        }
        return "";
    }

    @Override
    public AdInfo.GradientBackground getSpotlightInfo() {
        if (AndroidInstantRuntime.support($ipChange, "36438")) {
            return (AdInfo.GradientBackground) $ipChange.ipc$dispatch("36438", new Object[]{this});
        }
        return null;
    }

    /**
     * Lazy load with a double check. The first call takes the lock on the "splash_object" string
     * literal, which Java interns, so every use of that literal in this class locks the same
     * object. It then parses the JSON stored under that preference key. A parse exception yields
     * an empty list. The time spent is reported through SplashTracker.markHomeApm.
     */
    @NonNull
    public static List<SpotlightAd> getCachedAds() {
        if (AndroidInstantRuntime.support($ipChange, "36426")) {
            return (List<SpotlightAd>) $ipChange.ipc$dispatch("36426", new Object[0]);
        }

        List<SpotlightAd> advertisers = null;

        if (!loaded) {
            long startTime = System.currentTimeMillis();
            synchronized ("splash_object") {
                advertisers = cachedAds.get();
                // Another thread may have filled the list while this one waited for the lock. In
                // that case it is reused and not parsed again.
                if (advertisers == null) {
                    String str = SplashCache.getInstance().getPreferences().getString("splash_object", "");

                    try {
                        advertisers = GsonProvider.getGson().fromJson(str, new TypeToken<List<SpotlightAd>>() {
                        }.getType());
                    } catch (Exception e) {
                        advertisers = new ArrayList<>();
                    }

                    cachedAds.set(advertisers);
                }
                loaded = true;
                SplashTracker.markHomeApm(startTime);
            }
        } else {
            // Fast path once loaded is set: it reads the shared reference without taking the lock.
            advertisers = cachedAds.get();
        }

        return advertisers;
    }

    /**
     * Forwards to SplashContractManager.requestOnLaunch, the same request fetchMaterials makes.
     */
    public static void markAdShown() {
        if (AndroidInstantRuntime.support($ipChange, "36403")) {
            $ipChange.ipc$dispatch("36403", new Object[0]);
            return;
        }

        SplashContractManager.getInstance().requestOnLaunch();
    }

    /**
     * Forwards to SplashContractManager.requestOnResume.
     */
    public static void markAdClicked() {
        if (AndroidInstantRuntime.support($ipChange, "36409")) {
            $ipChange.ipc$dispatch("36409", new Object[0]);
            return;
        }

        SplashContractManager.getInstance().requestOnResume();
    }

    /**
     * Further SplashContract.SplashAd getters with fixed values: empty button text, not skippable,
     * zero durations and not interactive.
     */
    @Override
    public String getButtonText() {
        if (AndroidInstantRuntime.support($ipChange, "36448")) {
            return (String) $ipChange.ipc$dispatch("36448", new Object[]{this});
        }
        return "";
    }

    @Override
    public boolean isSkippable() {
        if (AndroidInstantRuntime.support($ipChange, "36487")) {
            return (boolean) $ipChange.ipc$dispatch("36487", new Object[]{this});
        }
        return false;
    }

    @Override
    public long getDurationMillis() {
        if (AndroidInstantRuntime.support($ipChange, "36432")) {
            return (long) $ipChange.ipc$dispatch("36432", new Object[]{this});
        }
        return 0L;
    }

    @Override
    public int getDurationSeconds() {
        if (AndroidInstantRuntime.support($ipChange, "36460")) {
            return (int) $ipChange.ipc$dispatch("36460", new Object[]{this});
        }
        return 0;
    }

    @Override
    public boolean isInteractive() {
        if (AndroidInstantRuntime.support($ipChange, "36483")) {
            return (boolean) $ipChange.ipc$dispatch("36483", new Object[]{this});
        }
        return false;
    }

    /**
     * Runs under the same lock as getCachedAds and clearCache. It replaces some elements of the
     * given list in place, stores that same list in memory, writes it as JSON to the
     * "splash_object" preference, and commits in the background. Any exception is caught and the
     * save stops at that point.
     */
    private void saveAds(List<SpotlightAd> launchAds) {
        if (AndroidInstantRuntime.support($ipChange, "36545")) {
            $ipChange.ipc$dispatch("36545", new Object[]{this, launchAds});
            return;
        }

        synchronized ("splash_object") {
            try {
                // 清除掉多余的数据
                for (ListIterator<SpotlightAd> iterator = launchAds.listIterator(); iterator.hasNext(); ) {
                    SpotlightAd ad = iterator.next();
                    // Only spotlight ads that have a card are rewritten. Every other element stays
                    // the same object.
                    if (ad.isSpotlight() && ad.getCard() != null) {
                        // A Gson round trip produces an independent copy, so removing keys from
                        // its card leaves the original ad object unchanged.
                        SpotlightAd adCopy = GsonProvider.getGson().fromJson(GsonProvider.getGson().toJson(ad), SpotlightAd.class); // 拷贝一份 操作
                        JSONObject jsonObject = adCopy.getCard();
                        jsonObject.remove("__HOMEPAGE_INSERT_MARK__");
                        jsonObject.remove("_isCache_");
                        // The list slot now holds the trimmed copy. Earlier references to the
                        // original ad no longer point at the list's element.
                        iterator.set(adCopy);
                    }
                }

                // The shared cache now refers to the caller's list itself, not to a copy of it.
                cachedAds.set(launchAds);
                SplashCache.getInstance().getEditor().putString("splash_object", GsonProvider.getGson().toJson(launchAds));
                SplashCache.getInstance().commitInBackground();
                //记录预下载的物料数
                SplashTracker2.trackPreloadQuantity(launchAds);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Under the lock, it empties the in-memory list, clears every entry of SplashCache's
     * preferences with a synchronous commit, and clears SplashCache2's stored files.
     */
    private void clearCache() {
        if (AndroidInstantRuntime.support($ipChange, "36398")) {
            $ipChange.ipc$dispatch("36398", new Object[]{this});
            return;
        }

        synchronized ("splash_object") {
            SplashClueTracker.logInfoAsync("展示", "清空缓存");
            cachedAds.set(null);
            SplashCache.getInstance().getEditor().clear().commit();
            SplashCache2.clearCache();
        }
    }

    public static void saveLastShownAd(@Nullable AdInfo o) {
        if (AndroidInstantRuntime.support($ipChange, "36546")) {
            $ipChange.ipc$dispatch("36546", new Object[]{o});
            return;
        }

        // A null ad stores "", so getLastShownAdId returns "" both after a null save and before
        // any save.
        if (o == null) {
            SplashPrefs.getInstance().saveString(LAST_SHOW_AD_ID_KEY, "");
        } else {
            SplashPrefs.getInstance().saveString(LAST_SHOW_AD_ID_KEY, o.getId());
        }
    }

    public String getLastShownAdId() {
        if (AndroidInstantRuntime.support($ipChange, "36451")) {
            return (String) $ipChange.ipc$dispatch("36451", new Object[]{this});
        }

        return SplashPrefs.getInstance().getPreferences().getString(LAST_SHOW_AD_ID_KEY, "");
    }

    /**
     * Round-robin choice: it returns the first displayable ad that comes after the last shown id.
     * When the id is absent, or nothing after it can display, it falls back to the first
     * displayable ad in the list. Examples: with A, B and C all displayable, a last id of B gives
     * C, and a last id of C gives A. A null list gives null.
     */
    @Nullable
    private SpotlightAd findDisplayableAd(@Nullable List<SpotlightAd> advertisers, @Nullable String lastShownId) {
        if (AndroidInstantRuntime.support($ipChange, "36454")) {
            return (SpotlightAd) $ipChange
                    .ipc$dispatch("36454", new Object[]{this, advertisers, lastShownId});
        }

        if (advertisers == null) {
            return null;
        }

        // Starting at the list size keeps the i > lastShownIndex test false until the last shown
        // id is found.
        int lastShownIndex = advertisers.size();
        SpotlightAd displayableAd = null;

        for (int i = 0, len = advertisers.size(); i < len; ++i) {
            SpotlightAd current = advertisers.get(i);

            if (current.canDisplay() && displayableAd == null) {
                displayableAd = current;
            }

            String id = current.getId();
            if (!TextUtils.isEmpty(id) && id.equals(lastShownId)) {
                lastShownIndex = i;
            }

            // The first displayable ad after the last shown one replaces the fallback and ends the
            // search.
            if (i > lastShownIndex) {
                if (current.canDisplay()) {
                    displayableAd = current;
                    break;
                }
            }
        }

        return displayableAd;
    }

    /**
     * Takes the campaign id from getCampaign_id for a SpotlightAd and from getCampaignid for any
     * other AdInfo. It then looks for an exact match in the "|"-separated "splash_blacklist"
     * preference. Example: the list "a|bc" matches id "bc" but not "b". The pipe is escaped
     * because split takes a regex. An empty id, an empty list or an exception all give false.
     */
    public boolean isBlacklisted(AdInfo contractAd) {
        if (AndroidInstantRuntime.support($ipChange, "36540")) {
            return (boolean) $ipChange.ipc$dispatch("36540", new Object[]{this, contractAd});
        }

        if (contractAd == null) return false;

        String adid = contractAd instanceof SpotlightAd ? ((SpotlightAd) contractAd).getCampaign_id() : contractAd.getCampaignid();
        try {
            String adBlackList = SplashPrefs.getInstance().getPreferences().getString("splash_blacklist", "");
            return !TextUtils.isEmpty(adid) && !TextUtils.isEmpty(adBlackList) && Arrays.asList(adBlackList.split("\\|")).contains(adid);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only a SpotlightAd has its campaign id recorded as displayed. Any other AdInfo is ignored.
     */
    public void markCampaignShown(AdInfo contractAd) {
        if (AndroidInstantRuntime.support($ipChange, "36542")) {
            $ipChange.ipc$dispatch("36542", new Object[]{this, contractAd});
            return;
        }

        if (contractAd instanceof SpotlightAd) {
            SplashContractManager.getInstance().addDisplayedId(((SpotlightAd) contractAd).getCampaign_id());
        }
    }

    /**
     * Serves as the onError handler in subscribeAds, so a failed fetch ends the subscription
     * without throwing. The body does nothing beyond the dispatch check.
     */
    private static void logError(Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "36511")) {
            $ipChange.ipc$dispatch("36511", new Object[]{throwable});
        }
    }

    /** The splash materials in the local cache. */
    @NonNull
    public static List<SpotlightAd> getMaterials() {
        return getCachedAds();
    }

    /** Asks the server for the launch's splash materials again; the cache fills from its answer. */
    public static void fetchMaterials(@Nullable AdInfo current) {
        // Makes the same request as markAdShown.
        SplashContractManager.getInstance().requestOnLaunch();
    }
}
