/*
 * Process-wide home page state held in static fields: broadcast action names for the preload and
 * render milestones, WorkData holders for the cache and realtime load status and for render
 * completion, and a timestamp. onSettingsChanged clears all four holders. runGcAfterInteraction
 * may request a garbage collection on a worker thread, depending on the device class and a config
 * switch.
 */
package me.ele.homepage;

import com.taobao.android.launcher.device.Device;

import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.WorkData;
import me.ele.homepage.utils.scheduling.HomePageThreads;

public class HomePageState {

    // 首页实时预加载结束
    public static final String realtimePreloadFinishAction = "me.ele.homepage.action.REALTIME_PRELOAD_FINISH";

    // 首页缓存渲染结束
    public static final String cacheRenderFinishAction = "me.ele.homepage.action.CACHE_RENDER_FINISH";

    // 首页实时渲染结束
    public static final String realtimeRenderFinishAction = "me.ele.homepage.action.REALTIME_RENDER_FINISH";

    private static final String TAG = "HomePage";

    public static final WorkData<LoadStatus> cacheWork = new WorkData<>();

    public static final WorkData<LoadStatus> realtimeWork = new WorkData<>();

    public static final WorkData<Boolean> cacheRenderDone = new WorkData<>();

    public static final WorkData<Boolean> realtimeRenderDone = new WorkData<>();

    /**
     * Public and mutable; no code in this class sets it.
     */
    public static long timestamp;

    /**
     * A settings change, such as switching elder mode, makes the loaded and rendered page state
     * stale, so it is forgotten and the next page load starts from scratch.
     */
    public static void onSettingsChanged() {
        cacheWork.clear();
        realtimeWork.clear();
        cacheRenderDone.clear();
        realtimeRenderDone.clear();
    }

    /**
     * Two gates must both pass: the device check, then HomeCacheConfig's gcAfterInteraction flag.
     * If either fails, the method returns after a warning log.
     */
    public static void runGcAfterInteraction() {
        // Only low-end devices trigger the extra GC.
        if (Device.deviceIdentify() != 3) {
            Log.w(TAG, "It isn't low device, interrupted.");
            return;
        }
        boolean gcAfterInteraction = HomeCacheConfig.getInstance().isGcAfterInteraction();
        Log.w(TAG, "gcAfterInteraction: %s.", gcAfterInteraction);
        if (!gcAfterInteraction) {
            return;
        }
        // The GC request runs on the home page work executor, so the calling thread does not wait
        // for it. Any exception is logged, and the trace section is closed either way.
        HomePageThreads.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HomePageTrace.begin("HomePage#gc");
                try {
                    System.gc();
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
                HomePageTrace.end();
            }
        });
    }

}
