/*
 * Tracks, per SpotlightAd, whether its splash material has been loaded. cacheMaterial picks a path
 * by ad type: video ads need a locally cached video file and then their cover image,
 * SpotlightNimble ads need two images, and other ads need one. Each path records CHECKING at once,
 * and asynchronous bitmap callbacks later set SUCCESS or FAILED and log or report the outcome
 * through SplashClueTracker. getCacheState lets callers poll the state while loads are still
 * running.
 */
package me.ele.application.ui.splash.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.biz.model.SpotlightAd;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;

/*
 * 开屏物料缓存状态管理
 * */
public class SplashMaterialCache {

    /** 物料缓存状态 */
    public enum CacheState {UNKNOWN, CHECKING, SUCCESS, FAILED}

    /**
     * Holds the latest state per ad; entries are never removed, so the map stays non-empty after
     * the first cacheMaterial call.
     */
    private final HashMap<SpotlightAd, CacheState> stateMap;

    private SplashMaterialCache() {
        stateMap = new HashMap<>();
    }

    public static SplashMaterialCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Video is checked before SpotlightNimble, so an ad flagged as both takes the video path.
     */
    public void cacheMaterial(@NonNull SpotlightAd ad) {
        if (ad.isVideo()) {
            cacheVideoMaterial(ad);
        } else if (ad.isSpotlightNimble()) {
            cacheSpotlightMaterial(ad);
        } else {
            cacheImageMaterial(ad);
        }
    }


    /**
     * 缓存图片类物料
     */
    private void cacheImageMaterial(SpotlightAd ad) {
        stateMap.put(ad, CacheState.CHECKING);
        String url = SplashCache2.getFileUrl(ad);
        ImageUrlBuilder builder = ImageUrlBuilder.of(url);
        String fullUrl = builder.buildUrl();
        EleImageLoader.loadBitmap(ImageUrlBuilder.of(fullUrl), bitmap -> onImageCached(ad, bitmap), createLoadHandler());
    }

    /**
     * 图片类物料缓存回调
     */
    private void onImageCached(SpotlightAd ad, Bitmap bitmap) {
        // A null bitmap is treated as a failed load.
        boolean isCached = bitmap != null;
        if (isCached) {
            AltriaXLaunchTime.v("cacheImage success");
            stateMap.put(ad, CacheState.SUCCESS);
            SplashClueTracker.logInfoAsync("展示", "图片物料已缓存好");
        } else {
            stateMap.put(ad, CacheState.FAILED);
            AltriaXLaunchTime.v("cacheImage failed");
            SplashClueTracker.reportShowPoint(null, ad, "No Cached Materials", null);
        }
    }


    /**
     * 缓存 SpotlightNimble 物料，两张图片都缓存成功后才算成功
     */
    private void cacheSpotlightMaterial(SpotlightAd ad) {
        stateMap.put(ad, CacheState.CHECKING);
        final HandlerThread checkSpotlightNimble = new HandlerThread("checkSpotlightNimble");
        checkSpotlightNimble.start();
        // firstLoad counts finished callbacks, while secondLoad sums their results: +1 for each
        // loaded image and -1 for each failure.
        final AtomicInteger firstLoad = new AtomicInteger(0);
        final AtomicInteger secondLoad = new AtomicInteger(0);
        Handler callbackHandler = new Handler(checkSpotlightNimble.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                secondLoad.addAndGet(msg.what);
                // Success needs both callbacks done and both images loaded. Two hits give
                // secondLoad 1 and then 2, and firstLoad is already 2 by then because each
                // callback increments it before sending its message.
                if (firstLoad.get() == 2 && secondLoad.get() == 2) {
                    stateMap.put(ad, CacheState.SUCCESS);
                    AltriaXLaunchTime.v("cacheSpotlightNimble set tag success ");
                    SplashClueTracker.logInfoAsync("展示", "图片物料已缓存好");
                }
                // 出现了失败，总体就失败了
                if (msg.what < 0) {
                    // A later message cannot undo FAILED, since one -1 keeps secondLoad below 2.
                    stateMap.put(ad, CacheState.FAILED);
                    SplashClueTracker.reportShowPoint(null, ad, "No Cached Materials", null);
                }
            }
        };

        // The main file URL and the front URL load in parallel, each on its own new handler
        // thread.
        EleImageLoader.loadBitmap(ImageUrlBuilder.of(SplashCache2.getFileUrl(ad)), bitmap -> onSpotlightFirstCached(firstLoad, callbackHandler, bitmap), createLoadHandler());

        EleImageLoader.loadBitmap(ImageUrlBuilder.of(SplashCache2.getSpotlightFrontUrl(ad)), bitmap -> onSpotlightSecondCached(firstLoad, callbackHandler, bitmap), createLoadHandler());
    }

    private static void onSpotlightFirstCached(AtomicInteger firstLoad, Handler callbackHandler, Bitmap bitmap) {
        firstLoad.incrementAndGet();
        boolean isCached = bitmap != null;
        if (isCached) {
            AltriaXLaunchTime.v("cacheSpotlightNimble success 0");
            callbackHandler.sendEmptyMessage(1);
        } else {
            AltriaXLaunchTime.v("cacheSpotlightNimble failed 0");
            callbackHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * 第二个url的缓存结果
     */
    private static void onSpotlightSecondCached(AtomicInteger firstLoad, Handler callbackHandler, Bitmap bitmap) {
        // Increments the counter shared with the first callback, so firstLoad reaches 2 only after
        // both images have answered.
        firstLoad.incrementAndGet();
        boolean isCached = bitmap != null;
        if (isCached) {
            AltriaXLaunchTime.v("cacheSpotlightNimble success 1");
            callbackHandler.sendEmptyMessage(1);
        } else {
            AltriaXLaunchTime.v("cacheSpotlightNimble failed 1");
            callbackHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * 缓存视频类物料
     */
    private void cacheVideoMaterial(SpotlightAd ad) {
        stateMap.put(ad, CacheState.CHECKING);
        // The video file itself must already be in SplashCache2; only the cover image is then
        // loaded, and its result decides the state.
        if (SplashCache2.isCached(SplashCache2.getFileUrl(ad))) {
            EleImageLoader.loadBitmap(ImageUrlBuilder.of(SplashCache2.getVideoCoverUrl(ad)), bitmap -> onVideoCached(ad, bitmap), createLoadHandler());
        } else {
            // No tracker report is sent on this path, unlike a failed cover load.
            AltriaXLaunchTime.v("cacheVideo failed");
            //没有本地视频物料的情况
            stateMap.put(ad, CacheState.FAILED);
        }
    }

    private void onVideoCached(SpotlightAd ad, Bitmap bitmap) {
        boolean isCached = bitmap != null;
        if (isCached) {
            AltriaXLaunchTime.v("cacheVideo success");
            stateMap.put(ad, CacheState.SUCCESS);
            SplashClueTracker.logInfoAsync("展示", "视频物料已缓存好");
        } else {
            AltriaXLaunchTime.v("cacheVideo failed");
            stateMap.put(ad, CacheState.FAILED);
            SplashClueTracker.reportShowPoint(null, ad, "No Cached Materials", null);
        }
    }


    public CacheState getCacheState(SpotlightAd ad) {
        // UNKNOWN is returned only while no ad has been recorded at all; after that, an ad never
        // passed to cacheMaterial gets null from the map.
        if (stateMap.isEmpty()) {
            return CacheState.UNKNOWN;
        }
        return stateMap.get(ad);
    }

    /**
     * Holder initialization defers creating the singleton until getInstance is first called.
     */
    static class Holder {
        public static final SplashMaterialCache INSTANCE = new SplashMaterialCache();
    }


    /**
     * 创建一个处理图片缓存结果的handler
     */
    private Handler createLoadHandler() {
        // Every load gets its own started HandlerThread, so bitmap callbacks run off the caller's
        // thread.
        HandlerThread getLoadImageHandler = new HandlerThread("getLoadImageHandler");
        getLoadImageHandler.start();
        return new Handler(getLoadImageHandler.getLooper());
    }

}
