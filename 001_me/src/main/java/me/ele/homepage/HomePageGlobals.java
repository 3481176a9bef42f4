/*
 * Holds process-wide home page state: action name strings for preload and render milestones,
 * WorkData holders for load status and done flags, and a last-GC timestamp. gcAfterInteraction
 * asks for a garbage collection off the calling thread, but only after two checks pass in order: a
 * device class check and an APM config flag.
 */
package me.ele.homepage;

import com.taobao.android.launcher.device.Device;

import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.WorkData;
import me.ele.homepage.utils.scheduler.HomePageExecutors;

public class HomePageGlobals {

    private static final String LOG_TAG = "HomePage";

    public static final String ACTION_REALTIME_PRELOAD_FINISH = "me.ele.homepage.action.REALTIME_PRELOAD_FINISH";
    public static final String ACTION_CACHE_RENDER_FINISH = "me.ele.homepage.action.CACHE_RENDER_FINISH";
    public static final String ACTION_REALTIME_RENDER_FINISH = "me.ele.homepage.action.REALTIME_RENDER_FINISH";

    /**
     * 需要保存的一些数据
     */
    public static final WorkData<LoadStatus> preloadResult = new WorkData<>();
    public static final WorkData<LoadStatus> cacheRenderResult = new WorkData<>();

    public static final WorkData<Boolean> preloadDone = new WorkData<>();
    public static final WorkData<Boolean> renderDone = new WorkData<>();

    public static void gcAfterInteraction() {
        // Any device identifier other than 3 is logged as not a low device and returns before the
        // config flag is read.
        if (Device.deviceIdentify() != 3) {
            Log.w(LOG_TAG, "It isn't low device, interrupted.");
            return;
        }

        final boolean enabled = HomePageApmConfig.getInstance().isGcAfterInteraction();
        Log.w(LOG_TAG, "gcAfterInteraction: %s.", enabled);
        if (!enabled) {
            return;
        }

        // The collection runs on the shared work executor, so the caller is not blocked while it
        // runs.
        HomePageExecutors.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The trace section wraps the call so its duration can be seen in traces; end runs
                // after the catch, so the section also closes when an Exception is caught.
                HomePageTrace.begin("HomePage#gc");
                try {
                    // System.gc only requests a collection; the JVM may ignore it.
                    System.gc();
                } catch (Exception ex) {
                    Log.e(LOG_TAG, ex);
                }
                HomePageTrace.end();
            }
        });
    }

    public static long lastGcTime;
}
