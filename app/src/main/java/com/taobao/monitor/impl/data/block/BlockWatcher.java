/*
 * Watches the main thread for stalls by timing the gap between consecutive Choreographer frames,
 * and counts GC events reported between frames. start() registers the shared instance for frame
 * callbacks and GC notifications, and stop() removes both. When a gap exceeds the threshold,
 * doFrame captures the main thread's stack right away, then posts a runnable that logs it as JSON
 * with page, device and runtime details.
 */
package com.taobao.monitor.impl.data.block;

import android.os.Build;
import android.os.Looper;
import android.view.Choreographer;

import androidx.annotation.RequiresApi;

import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.taobao.application.common.impl.ApmImpl;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.data.deviceruntimeinfo.DeviceRuntimeInfo;
import com.taobao.monitor.impl.trace.ApplicationGCDispatcher;
import com.taobao.monitor.impl.trace.BlockDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.util.ActivityUtils;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.logger.DataLoggerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class BlockWatcher implements Choreographer.FrameCallback, ApplicationGCDispatcher.ApplicationGCListener {

    private static final String APP_MONITOR_MODULE = "APM";
    private static final String APP_MONITOR_MONITOR_POINT = "Apm_Block_Watcher";
    private static final String TAG = "BlockWatcher";
    /**
     * Threshold in nanoseconds, 300 ms, compared against the difference of frame timestamps.
     */
    private static final int BLOCK_THRESHOLD = 300000000;

    /**
     * doFrame re-posts itself only while this is true; once it is false, the next frame
     * unregisters everything.
     */
    public static boolean needBlockWatcher = false;

    private BlockDispatcher blockDispatcher;
    private ApplicationGCDispatcher gcDispatcher;
    /**
     * GC events since the last frame; doFrame resets it after every frame.
     */
    private int gcCount = 0;

    private long lastFrameTime;

    private BlockWatcher() {
        // Seeded from System.nanoTime(), the same clock as Choreographer frame times, so the first
        // frame's gap runs from construction.
        this.lastFrameTime = System.nanoTime();
    }

    private static class Holder {
        private static final BlockWatcher INSTANCE = new BlockWatcher();
    }

    public static void start() {

        // 帧卡顿监控
        Choreographer.getInstance().postFrameCallback(Holder.INSTANCE);

        // gc次数统计
        IDispatcher gcDispatcher = DispatcherManager.getDispatcher("APPLICATION_GC_DISPATCHER");

        // If the dispatcher is missing or of another type, no listener is added and gcCount stays
        // zero.
        if (gcDispatcher instanceof ApplicationGCDispatcher) {
            Holder.INSTANCE.gcDispatcher = (ApplicationGCDispatcher) gcDispatcher;
            Holder.INSTANCE.gcDispatcher.addListener(Holder.INSTANCE);
        }
    }

    public static void stop() {

        // 帧卡顿监控
        Choreographer.getInstance().removeFrameCallback(Holder.INSTANCE);

        needBlockWatcher = false;

        // gc次数统计
        if (!DispatcherManager.isEmpty(Holder.INSTANCE.gcDispatcher)) {
            Holder.INSTANCE.gcDispatcher.removeListener(Holder.INSTANCE);
        }
    }


    @Override
    public void doFrame(long frameTimeNanos) {

        if (needBlockWatcher) {
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            this.stop();
        }

        // Example: a previous frame at 1,000,000,000 ns and this one at 1,450,000,000 ns give
        // 450,000,000 ns, above the threshold, so the 450 ms block is dumped.
        long co = (frameTimeNanos - lastFrameTime);
        if (co > BLOCK_THRESHOLD) {
            dumpMsg(frameTimeNanos - lastFrameTime);
        }

        this.lastFrameTime = frameTimeNanos;
        gcCount = 0;
    }

    private void dumpMsg(final long blockTime) {
        long time = TimeUtils.currentTimeMillis();
        final StringBuilder sb = new StringBuilder();
        // Runs inside doFrame on the main thread, so the stack shows where the main thread is
        // right after the stall, not during it.
        StackTraceElement[] stackTrace = Looper.getMainLooper().getThread()
                .getStackTrace();

        for (StackTraceElement s : stackTrace) {
            sb.append(s.toString() + "\n");
        }
        // Copied before doFrame resets gcCount, so the runnable reports the count for this block.
        final int gc = gcCount;
        // Building and logging the report is moved off the frame callback onto the shared handler.
        Global.instance().handler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        IAppPreferences appPreferences = ApmManager.getAppPreferences();
                        Map<String, Object> data = new HashMap<String, Object>();
                        data.put("blockTime", blockTime);
                        data.put("mainThreadStackTrace", sb.toString());
                        data.put("topActivity", ActivityUtils.getPageName(ApmImpl.instance().getTopActivity()));
                        data.put("deviceLevel",
                                appPreferences.getInt("deviceLevel", -1));
                        data.put("gcCount", gc);
                        data.put("activeThread", Thread.activeCount());
                        data.put("runtimeInfo", DeviceRuntimeInfo.getShapshot().setLifeCycle("Block").toString());

                        JSONObject object = new JSONObject(data);

                        DataLoggerUtils.log(TAG, object);
                    }
                });
        // Covers only the stack capture and posting, not the later logging.
        long cost = TimeUtils.currentTimeMillis() - time;
        DataLoggerUtils.log(TAG, "dumpCost: " + cost + "ms");
    }


    @Override
    public void gc() {
        // Called by ApplicationGCDispatcher once start() has registered this listener.
        gcCount ++;
    }
}
