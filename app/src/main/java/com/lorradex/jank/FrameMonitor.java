/*
 * Measures UI smoothness by registering itself as a Choreographer frame callback and turning the
 * gap between consecutive frame times into FrameSample objects that are handed to the listener.
 * start and stop post their work to the main looper, where doFrame also runs, so these methods
 * change running, lastFrameTimeNanos and frameIntervalMs on that one thread. After start, each
 * doFrame registers the callback again for the next frame, until stop clears running or the
 * re-registration fails. The first frame after start only records a time, so samples begin with
 * the second frame.
 */
package com.lorradex.jank;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;

/**
 * UI 帧采样监听
 */
@VersionInfo(version = {0, 1, 658, 57})
public final class FrameMonitor implements Choreographer.FrameCallback {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FrameListener listener;
    // Frame time of the previous callback in nanoseconds; 0 means there is none yet, so the next
    // frame produces no sample.
    public long lastFrameTimeNanos;
    public boolean running;
    // Display frame period used to count skipped frames; it stays 16 until start reads the real
    // refresh rate.
    public int frameIntervalMs = 16;

    /**
     * 帧事件回调
     */
    public interface FrameListener {
        void onFrame(FrameSample frameSample);
    }

    public FrameMonitor(FrameListener frameListener) {
        this.listener = frameListener;
    }


    public void start() {
        this.handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189880")) {
                    ipChange.ipc$dispatch("189880", new Object[]{this});
                } else if (!FrameMonitor.this.running) {
                    FrameMonitor.this.running = true;
                    FrameMonitor.this.lastFrameTimeNanos = 0;
                    // The refresh rate is read on each start, so a change in display rate takes
                    // effect at the next start.
                    FrameMonitor.this.frameIntervalMs = FrameMonitor.readFrameIntervalMs();
                    Choreographer.getInstance().postFrameCallback(FrameMonitor.this);
                }
            }
        });
    }


    public void stop() {
        this.handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "189853")) {
                    ipChange.ipc$dispatch("189853", new Object[]{this});
                } else if (FrameMonitor.this.running) {
                    FrameMonitor.this.running = false;
                    FrameMonitor.this.lastFrameTimeNanos = 0L;
                    Choreographer.getInstance().removeFrameCallback(FrameMonitor.this);
                }
            }
        });
    }


    @Override
    public void doFrame(long frameTimeNanos) {
        if (!this.running) {
            return;
        }
        try {
            if (this.lastFrameTimeNanos > 0) {
                long delta = frameTimeNanos - this.lastFrameTimeNanos;
                // Ignore gaps longer than 500 ms (e.g. app paused)
                if (delta > 0 && delta <= 500000000L) {
                    // A dropped gap produces no sample, but the finally block still moves
                    // lastFrameTimeNanos forward, so the next frame is measured from this one.
                    int cost = nanosToMs(delta);
                    // Counts whole frame periods beyond the first: with a 16 ms period, a 50 ms
                    // gap gives 50 / 16 - 1 = 2 skipped, and a 20 ms gap gives 0.
                    int skipped = Math.max(0, (cost / this.frameIntervalMs) - 1);
                    if (this.listener != null) {
                        // The sample's timestamp is wall-clock time at delivery, not the frame
                        // time, and it is the value SampleBuffer.samplesInWindow filters on.
                        this.listener.onFrame(new FrameSample(cost, skipped, System.currentTimeMillis()));
                    }
                }
            }
        } catch (Exception e) {
            // A listener exception is logged and swallowed, so the finally block still posts the
            // next callback.
            AppLog.logError("PerfMonitor", "jank frame listener err: " + e.getMessage());
        } finally {
            this.lastFrameTimeNanos = frameTimeNanos;
            if (this.running) {
                try {
                    // If posting again fails, running is cleared and monitoring ends until the
                    // next start.
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Exception e2) {
                    this.running = false;
                    AppLog.logError("PerfMonitor", "jank frame callback err: " + e2.getMessage());
                }
            }
        }
    }

    private static int nanosToMs(long nanos) {
        if (nanos <= 0) {
            return 0;
        }
        // Truncates, so a 16.7 ms gap becomes 16.
        long millis = nanos / 1_000_000L;
        if (millis > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        return (int) millis;
    }

    private static int readFrameIntervalMs() {
        try {
            Context appContext = AppContext2.getContext();
            if (appContext == null) {
                return 16;
            }
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return 16;
            }
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay == null) {
                return 16;
            }
            float refreshRate = defaultDisplay.getRefreshRate();
            if (refreshRate <= 0) {
                return 16;
            }
            // Truncated: 60 Hz gives 16, 90 Hz gives 11 and 120 Hz gives 8; a rate above 1000 Hz
            // would give 0 and falls back to 16.
            int interval = (int) (1000.0f / refreshRate);
            return interval > 0 ? interval : 16;
        } catch (Throwable th) {
            // Any exception, like each missing context, service or display above, falls back to a
            // period of 16.
            AppLog.logError("PerfMonitor", "read frame interval err: " + th.getMessage());
            return 16;
        }
    }
}
