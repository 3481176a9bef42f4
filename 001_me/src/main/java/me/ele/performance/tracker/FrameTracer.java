/*
 * Collects per-frame render timings for each Activity window and reports frames that are frozen or
 * janky. When FPS tracking is enabled, onStart registers this tracer for activity lifecycle
 * callbacks. Each created Activity then gets a FrameMetrics listener, stored in frameListenerMap
 * under the Activity's hashCode, and onActivityDestroyed detaches it. Each frame callback copies
 * the metrics and classifies the frame. A frame over either threshold is posted, together with the
 * latest slow-method task, to the trace handler thread, where AnalyseTask builds an "FPS" Issue
 * and reports it. frameIntervalNs is shared by all listeners and is rewritten from the display
 * refresh rate whenever an Activity is created.
 */
package me.ele.performance.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.FrameMetrics;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.performance.TraceCanary;
import me.ele.performance.config.TraceConfig;
import me.ele.performance.core.AppActiveDelegate;
import me.ele.performance.core.LooperMonitor;
import me.ele.performance.core.UIThreadMonitor;
import me.ele.performance.data.Issue;
import me.ele.performance.util.TraceHandlerThread;
import me.ele.performance.util.TraceLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameTracer extends Tracer implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "FrameTracer";
    /**
     * Truncated to int, so a 59.94 Hz display is stored as 59.
     */
    private int refreshRate; // 刷新率
    private int droppedSum = 0;
    private long durationSum = 0;
    /**
     * Divisor for converting vsync lateness into a frame count. The constructor seeds it from
     * UIThreadMonitor, and onActivityCreated replaces it.
     */
    private long frameIntervalNs;
    private boolean isFPSEnable;
    /**
     * Compared against a frame's total duration in whole milliseconds.
     */
    private int jankThreshold;
    /**
     * Compared against the number of whole frame intervals by which a frame's vsync ran late.
     */
    private long frozenThreshold;

    /** 按 Activity 的 hashCode 保存监听，销毁时移除 */
    private Map<Integer, Window.OnFrameMetricsAvailableListener> frameListenerMap = new HashMap<>();

    public FrameTracer(TraceConfig config) {
        frameIntervalNs = UIThreadMonitor.getMonitor().getFrameIntervalNanos();
        isFPSEnable = config.isFPSEnable();
        jankThreshold = config.getJankCostThreshold();
        frozenThreshold = config.getFrozenFrameThreshold();
        TraceLog.i(TAG, "[init] frameIntervalMs:%s isFPSEnable:%s", frameIntervalNs, isFPSEnable);
    }

    @Override
    protected void onStart() {
        // With FPS disabled, no callbacks are registered, so no frame listeners are ever attached.
        if (isFPSEnable) {
            TraceCanary.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    protected void onStop() {
        if (isFPSEnable) {
            UIThreadMonitor.getMonitor().removeObserver(this);
            TraceCanary.getInstance().getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        refreshRate = (int) activity.getWindowManager().getDefaultDisplay().getRefreshRate();
        // Integer division, for example 60 Hz gives 1_000_000_000 / 60 = 16_666_666 ns.
        frameIntervalNs = 1000000000 / refreshRate;

        Window.OnFrameMetricsAvailableListener frameListener = new Window.OnFrameMetricsAvailableListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
                if (isAlive) {
                    // The framework may reuse the FrameMetrics it passes in once the callback
                    // returns, so a copy is made before it leaves this callback for the background
                    // thread.
                    FrameMetrics frameMetricsCopy = new FrameMetrics(frameMetrics);
                    notifyListener(frameMetricsCopy);
                }
            }
        };
        // 每次Activity创建时，都会增加一组FrameMetrics的监听
        frameListenerMap.put(activity.hashCode(), frameListener);
        // The Handler is bound to the looper of the thread running the lifecycle callback, so
        // frame callbacks are delivered there.
        activity.getWindow().addOnFrameMetricsAvailableListener(frameListener, new Handler());
        TraceLog.i(TAG, "onActivityCreated addOnFrameMetricsAvailableListener");
    }

    /**
     * SDK >= 24才收集
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void notifyListener(FrameMetrics frameMetrics) {
        // 一帧的耗时
        long cost = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) / 1000000;
        // 判定是否为frozen：实际垂直同步与预期垂直同步之间相隔的帧数超过 frozenThreshold
        int dropCount = (int) ((frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP)
                - frameMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP)) / frameIntervalNs);
        // The frozen test runs first. With a 16_666_666 ns interval, a vsync 50 ms late gives
        // 50_000_000 / 16_666_666 = 3 dropped frames, which counts as frozen if frozenThreshold is
        // 2. Both branches post the same kind of task.
        if (dropCount > frozenThreshold) {
            EvilMethodTracer.AnalyseTask methodTask = TraceCanary.getInstance().getEvilMethodTracer().getLatestSlowTask();
            TraceHandlerThread.getDefaultHandler().post(new AnalyseTask(frameMetrics, methodTask));
        } else if (cost > jankThreshold) {
            EvilMethodTracer.AnalyseTask methodTask = TraceCanary.getInstance().getEvilMethodTracer().getLatestSlowTask();
            TraceHandlerThread.getDefaultHandler().post(new AnalyseTask(frameMetrics, methodTask));
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onActivityDestroyed(Activity activity) {
        try {
            // The map entry is removed before the window call. Any Throwable from detaching is
            // only logged, so destroying the Activity continues.
            activity.getWindow().removeOnFrameMetricsAvailableListener(frameListenerMap.remove(activity.hashCode()));
        } catch (Throwable t) {
            TraceLog.e(TAG, "removeOnFrameMetricsAvailableListener error : " + t.getMessage());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * 在后台线程中分析帧数据并上报
     */
    public class AnalyseTask implements Runnable {
        /**
         * Holds the copy made in the frame callback.
         */
        private final FrameMetrics mFrameMetrics;
        /**
         * Null when the one-argument constructor is used or no slow-method task was available.
         * analyse then starts a fresh Issue.
         */
        private EvilMethodTracer.AnalyseTask mMethodTask;

        public AnalyseTask(FrameMetrics frameMetrics) {
            mFrameMetrics = frameMetrics;
        }

        public AnalyseTask(FrameMetrics frameMetrics, EvilMethodTracer.AnalyseTask methodTask) {
            mFrameMetrics = frameMetrics;
            mMethodTask = methodTask;
        }


        @RequiresApi(api = Build.VERSION_CODES.N)
        void analyse() {
            long animationCost = mFrameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION) / 1000000;
            long inputCost = mFrameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) / 1000000;
            long layoutCost = mFrameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) / 1000000;
            long drawCost = mFrameMetrics.getMetric(FrameMetrics.DRAW_DURATION) / 1000000;
            long totalCost = mFrameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) / 1000000;
            // Float division keeps fractions here, unlike notifyListener, so a vsync 25 ms late at
            // 16_666_666 ns is recorded as 1.5.
            float dropCount = ((float) (mFrameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP)
                    - mFrameMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP))) / ((float) frameIntervalNs);
            String scene = AppActiveDelegate.INSTANCE.getVisibleScene();
            Reporter reporter = TraceCanary.getInstance().getReporter();
            Issue issue = null;
            JSONObject content = null;
            try {
                // The slow-method issue is reused when present, so the frame timings are merged
                // into its content.
                if (null != mMethodTask) {
                    issue = mMethodTask.analyse();
                    content = issue.getContent();
                }
                // This also covers a method task whose analyse returned null.
                if (null == issue) {
                    issue = new Issue();
                    content = new JSONObject();
                }
                content.put("scene", scene);
                content.put("animationCost", animationCost);
                content.put("inputCost", inputCost);
                content.put("drawCost", drawCost);
                content.put("layoutCost", layoutCost);
                content.put("totalCost", totalCost);
                content.put("dropFrameSum", dropCount);

                issue.setTag("FPS");
                // Attaches the recent message-queue history recorded by LooperMonitor.
                issue.setMessageQueue(LooperMonitor.getHistoryMQ().toString());
                issue.setContent(content);
                issue.setScene(scene);
                issue.setCost(totalCost);

                // Not reached if a content.put throws; that JSONException is logged and no issue
                // is reported.
                reporter.onDetectIssue(issue);
            } catch (JSONException e) {
                TraceLog.e(TAG, "[JSONException error: %s", e);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void run() {
            // Runs on whichever thread executes the posted task, here the TraceHandlerThread
            // handler.
            analyse();
        }
    }
}
