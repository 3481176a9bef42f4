/*
 * Measures the display frame rate once per start() and hands it to an FpsListener. On API 16 and
 * above, a Choreographer frame callback counts frames over a 200 ms window. On older APIs, a 1x1
 * overlay view is redrawn every 10 ms and its onDraw calls are counted instead. The running flag
 * is shared by all paths: start sets it, stop clears it and tears down the active sampler, and the
 * Choreographer callback clears it after reporting. The constructor creates the window manager and
 * overlay only for the older-API path.
 */
package me.ele.android.lmagex.dev;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MonitorFPS {
    public static transient volatile IpChange $ipChange;
    private static final long FRAME_DELAY_MS = 10L;
    /**
     * Sample window length: 200 ms, and the same span in nanoseconds (200,000,000) for
     * Choreographer frame times.
     */
    private static final Long SAMPLE_WINDOW_MS;
    private static final Long SAMPLE_WINDOW_NS;
    private static final Long MS_PER_SECOND;
    /**
     * Volatile because the frame callback and the redraw runnable read or write it outside start
     * and stop.
     */
    private volatile boolean running = false;
    private FPSRecordView recordView = null;
    private WindowManager windowManager = null;
    private Choreographer.FrameCallback frameCallback;
    /**
     * Read at report time, so it must be set before the sample window ends to receive the result.
     */
    private FpsListener listener;

    static {
        ReportUtil.addClassCallTime(-1760033322);
        SAMPLE_WINDOW_MS = 200l;
        SAMPLE_WINDOW_NS = SAMPLE_WINDOW_MS * 1000 * 1000;
        MS_PER_SECOND = 1000l;
    }

    public interface FpsListener {
        void onFpsReported(double fps);
    }

    public boolean isRunning() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("a.()Z", new Object[]{this})).booleanValue();
        }
        return this.running;
    }

    public void setListener(FpsListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.listener = listener;
        } else {
            ipChange.ipc$dispatch("a.(Lme/ele/android/lmagex/dev/MonitorFPS$a;)V", new Object[]{this, listener});
        }
    }

    /**
     * Does nothing unless running. On older APIs it removes the overlay and resets its counters so
     * the next start begins a fresh window; removeView errors are ignored. On newer APIs it drops
     * any pending frame callback.
     */
    public synchronized void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        } else if (this.running) {
            this.running = false;
            if (Build.VERSION.SDK_INT < 16) {
                try {
                    this.windowManager.removeView(this.recordView);
                    this.recordView.startTime = -1L;
                    this.recordView.frameCount = 0;
                } catch (Exception e) {
                }
            } else if (this.frameCallback != null) {
                Choreographer.getInstance().removeFrameCallback(this.frameCallback);
            }
        }
    }

    /**
     * Ignored while running; because the Choreographer path clears running after its one report,
     * start can be called again to take a new sample.
     */
    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
        } else if (!this.running) {
            this.running = true;
            if (Build.VERSION.SDK_INT < 16) {
                startWindowSampling();
            } else {
                startChoreographerSampling();
            }
        }
    }

    private void startWindowSampling() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Resetting startTime makes the next onDraw open a new window and zero its frame
            // count.
            this.recordView.startTime = -1L;
            // A 1x1 wrap-content window of type 2005 (TYPE_TOAST) with translucent format (-3).
            // Gravity 51 is TOP|LEFT, and flags 24 is NOT_FOCUSABLE|NOT_TOUCHABLE, so it never
            // takes input.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2, 2005, 0, -3);
            params.gravity = 51;
            params.flags = 24;
            params.height = 1;
            params.width = 1;
            try {
                // Removes any earlier attachment so addView does not fail on a view that is
                // already added; the exception when it is not attached is ignored.
                this.windowManager.removeView(this.recordView);
            } catch (Exception e) {
            }
            this.windowManager.addView(this.recordView, params);
            // This runnable reposts itself every 10 ms while running, and each invalidate leads to
            // an onDraw that is counted; it stops rescheduling once running is false.
            this.recordView.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (MonitorFPS.this.running) {
                            MonitorFPS.this.recordView.invalidate();
                            MonitorFPS.this.recordView.postDelayed(this, 10);
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            }, 10);
            return;
        }
        ipChange.ipc$dispatch("g.()V", new Object[]{this});
    }

    @TargetApi(16)
    private void startChoreographerSampling() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.frameCallback = new Choreographer.FrameCallback() {
                public static transient volatile IpChange $ipChange;
                private int frameCount = 0;
                private long startTimeNs = -1;

                // Counts frames over one sample window, reports the rate once and then stops.
                @Override
                public void doFrame(long frameTimeNanos) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The first frame's timestamp opens the window, so that frame gives diff 0
                        // and is counted.
                        if (this.startTimeNs == -1) {
                            this.startTimeNs = frameTimeNanos;
                        }
                        long diff = frameTimeNanos - this.startTimeNs;
                        if (diff > MonitorFPS.SAMPLE_WINDOW_NS.longValue()) {
                            // The frame count times 1,000,000 over diff in ns gives frames per ms,
                            // and times 1000 gives fps. For 12 frames and a diff of 201,000,000
                            // ns: 12,000,000 / 201,000,000 × 1000 ≈ 59.7. The long multiply keeps
                            // the product from overflowing int.
                            double fps = (double) (this.frameCount * 1000L * 1000L) / diff * MonitorFPS.MS_PER_SECOND.longValue();
                            // Clears running and does not repost, so the callback chain ends after
                            // one report.
                            MonitorFPS.this.running = false;
                            if (MonitorFPS.this.listener != null) {
                                MonitorFPS.this.listener.onFpsReported(fps);
                            }
                            return;
                        }
                        this.frameCount++;
                        // Choreographer callbacks fire once, so the callback must repost itself to
                        // see the next frame.
                        Choreographer.getInstance().postFrameCallback(this);
                        return;
                    }
                    ipChange.ipc$dispatch("doFrame.(J)V", new Object[]{this, Long.valueOf(frameTimeNanos)});
                }
            };
            Choreographer.getInstance().postFrameCallback(this.frameCallback);
            return;
        }
        ipChange.ipc$dispatch("h.()V", new Object[]{this});
    }

    public MonitorFPS(Context context) {
        if (Build.VERSION.SDK_INT < 16) {
            this.windowManager = (WindowManager) context.getSystemService("window");
            this.recordView = new FPSRecordView(context);
        }
    }

    // Estimates the frame rate from redraws of a 1x1 overlay where Choreographer is unavailable.
    public class FPSRecordView extends View {
        public static transient volatile IpChange $ipChange;
        /**
         * Sampling state: startTime -1 means no window has opened yet. stop and
         * startWindowSampling set it back to -1.
         */
        private long startTime = -1L;
        private int frameCount = 0;

        static {
            ReportUtil.addClassCallTime(-18595343);
        }

        public FPSRecordView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // For 12 counted draws and 201 ms elapsed: 12 / 201 × 1000 ≈ 59.7 fps.
                if (this.startTime == -1L) {
                    this.startTime = SystemClock.elapsedRealtime();
                    this.frameCount = 0;
                }
                long elapsed = SystemClock.elapsedRealtime() - this.startTime;
                // Once elapsed passes 200 ms, every later draw reports again with the running
                // average, since startTime is not reset here.
                if (elapsed > MonitorFPS.SAMPLE_WINDOW_MS.longValue()) {
                    double fps = (double) this.frameCount / elapsed * MonitorFPS.MS_PER_SECOND.longValue();
                    if (MonitorFPS.this.listener != null) {
                        MonitorFPS.this.listener.onFpsReported(fps);
                    }
                }
                this.frameCount++;
                return;
            }
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        }
    }
}
