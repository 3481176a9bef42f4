/*
 * Collects render timing for each frame of a compositor, while forwarding every statistics
 * callback unchanged to the wrapped next instance. start switches collection on and registers a
 * listener. Each active frame is timed from onBeginFrame, through the step marks of
 * onRenderProgress, to onEndFrame, and the step times and whole-frame times are summed into one
 * shared array. When a frame begins at least one slice (1000 ms) after the slice start, and at
 * least one frame was counted, the sums go to every listener, collection switches off and the
 * listeners are dropped, so start must be called again for another batch.
 */
package com.taobao.taopai.business.session;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.tixel.logging.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CompositorCollector implements CompositorStatistics {
    private static transient IpChange $ipChange;
    public static final String TAG = "CompositorCollector";
    /**
     * Frames ended in the current slice; a frame counts only if collection was active when it
     * began.
     */
    private int frameCounter;
    /**
     * Start of the current slice, set on the first active begin frame after construction or after
     * a slice closes.
     */
    private long frameCounterSliceTimestamp;
    /**
     * Slice length in milliseconds; a batch closes once a frame begins this far past the slice
     * start.
     */
    private long frameCounterSliceDuration = 1000;
    /**
     * Earliest active begin-frame time; it starts at Long.MAX_VALUE so that the first frame always
     * replaces it.
     */
    private long sessionTimestamp = Long.MAX_VALUE;
    private long frameTimestamp;
    /**
     * Time of the last step mark in the current frame; each onRenderProgress measures from it and
     * then moves it forward.
     */
    private long frameStepTimestamp;
    /**
     * Milliseconds summed over the slice for each step: indexes 0 to 3 hold the face and sticker,
     * encoder output, effect and filter steps, and index 4 holds whole-frame time.
     */
    private final int[] compositorStepTimeList = new int[5];
    private AtomicBoolean mActived = new AtomicBoolean(false);
    private List<OnCompositorCollectorListener> mOnCompositorCollectorListeners = new CopyOnWriteArrayList<>();
    private final CompositorStatistics next;
    private FirstFrameRenderTracker frameRenderTracker;
    private boolean mIsInitSliceTimestamp = false;
    /**
     * True only when the current frame began while collection was active, so progress and end
     * calls of a frame that began inactive add nothing.
     */
    private AtomicBoolean mOnceFrameRenderStart = new AtomicBoolean(false);
    /**
     * Makes the tracker's onStop run at most once, on the first frame end after a tracker has been
     * set.
     */
    private AtomicBoolean mCalled = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(1875770186);
        ReportUtil.addClassCallTime(120109718);
    }

    public interface OnCompositorCollectorListener {
        void onCollectorComplete(CompositorInfo info);
    }

    public static class CompositorInfo {
        public int frameCount;
        public int stepFaceAndSticker;
        public int stepEncoderOutput;
        public int stepEffect;
        public int stepFilter;
        public int totalTime;

        static {
            ReportUtil.addClassCallTime(147215625);
        }
    }

    /**
     * next must be non-null, because every callback calls it first.
     */
    public CompositorCollector(CompositorStatistics next) {
        this.next = next;
    }

    public void start(OnCompositorCollectorListener listener) {
        // When the runtime reports support for this key, the call is dispatched to $ipChange and
        // the body below is skipped; the same guard opens every method.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176437")) {
            ipChange.ipc$dispatch("176437", new Object[]{this, listener});
            return;
        }
        // The active flag and the listener last only until the next reported batch, which clears
        // both.
        this.mActived.set(true);
        this.mOnCompositorCollectorListeners.add(listener);
    }

    public void setFrameRenderTracker(FirstFrameRenderTracker frameRenderTracker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176427")) {
            ipChange.ipc$dispatch("176427", new Object[]{this, frameRenderTracker});
            return;
        }
        this.frameRenderTracker = frameRenderTracker;
    }

    @Override
    public void onBeginFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176347")) {
            ipChange.ipc$dispatch("176347", new Object[]{this});
            return;
        }
        this.next.onBeginFrame();
        if (!this.mActived.get()) {
            this.mOnceFrameRenderStart.set(false);
            return;
        }
        // Marks this frame as counted, so its later progress and end calls add their times.
        this.mOnceFrameRenderStart.set(true);
        long ts = nowMillis();
        // The slice clock starts on the first active frame, so idle time before start is not part
        // of the slice.
        if (!this.mIsInitSliceTimestamp) {
            this.mIsInitSliceTimestamp = true;
            this.frameCounterSliceTimestamp = ts;
        }
        if (ts < this.sessionTimestamp) {
            this.sessionTimestamp = ts;
        }
        // The step mark and the frame start both begin at this frame's start time.
        this.frameStepTimestamp = ts;
        this.frameTimestamp = ts;
        // The slice is checked at frame begin; if a batch closes here, collection is off and this
        // frame is not counted.
        finishFrameCounterSlice(ts);
    }

    @Override
    public void onRenderProgress(int step) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176419")) {
            ipChange.ipc$dispatch("176419", new Object[]{this, Integer.valueOf(step)});
            return;
        }
        this.next.onRenderProgress(step);
        if (this.mActived.get() && this.mOnceFrameRenderStart.get()) {
            long ts = nowMillis();
            int[] stepTimes = this.compositorStepTimeList;
            // Adds the time since the previous mark (or frame start) to this step's sum; step must
            // be 0 to 4 or the array access throws. Example: begin at 100, step 0 at 104 and step
            // 3 at 109 add 4 to index 0 and 5 to index 3.
            stepTimes[step] = stepTimes[step] + ((int) (ts - this.frameStepTimestamp));
            this.frameStepTimestamp = ts;
        }
    }

    @Override
    public void onEndFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176371")) {
            ipChange.ipc$dispatch("176371", new Object[]{this});
            return;
        }
        this.next.onEndFrame();
        // The tracker is stopped whether or not collection is active.
        if (!this.mCalled.get()) {
            FirstFrameRenderTracker firstFrameRenderTracker = this.frameRenderTracker;
            if (firstFrameRenderTracker != null) {
                firstFrameRenderTracker.onStop();
                this.mCalled.set(true);
            }
        }
        if (this.mActived.get() && this.mOnceFrameRenderStart.get()) {
            long ts = nowMillis();
            int[] stepTimes = this.compositorStepTimeList;
            // Whole-frame time is measured from onBeginFrame, separately from the step marks.
            stepTimes[4] = stepTimes[4] + ((int) (ts - this.frameTimestamp));
            this.frameCounter++;
        }
    }

    private static long nowMillis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176333")) {
            return ((Long) ipChange.ipc$dispatch("176333", new Object[0])).longValue();
        }
        // uptimeMillis is a monotonic clock, not wall-clock time, so only differences between
        // readings are used.
        return SystemClock.uptimeMillis();
    }

    private void finishFrameCounterSlice(long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176296")) {
            ipChange.ipc$dispatch("176296", new Object[]{this, Long.valueOf(timestamp)});
            return;
        }
        long duration = timestamp - this.frameCounterSliceTimestamp;
        // Example: a slice starts at 5000 and a frame begins at 6020; the duration of 1020 reaches
        // 1000, so the batch is reported with dt 1020, the counter and all five sums are zeroed,
        // and the next active begin frame starts a new slice.
        if (duration >= this.frameCounterSliceDuration) {
            this.mIsInitSliceTimestamp = false;
            onFrameCounterBatchEnd(duration);
            this.frameCounter = 0;
            int i = 0;
            while (true) {
                int[] stepTimes = this.compositorStepTimeList;
                if (i < stepTimes.length) {
                    stepTimes[i] = 0;
                    i++;
                } else {
                    return;
                }
            }
        }
    }

    private void onFrameCounterBatchEnd(long dt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176400")) {
            ipChange.ipc$dispatch("176400", new Object[]{this, Long.valueOf(dt)});
        } else if (this.frameCounter != 0) {
            int stepFaceAndSticker = this.compositorStepTimeList[0];
            int stepEncoderOutput = this.compositorStepTimeList[1];
            int stepEffect = this.compositorStepTimeList[2];
            int stepFilter = this.compositorStepTimeList[3];
            int totalTime = this.compositorStepTimeList[4];
            Log.fd("CompositorCollector", "render: %dframes/%dms [%d %d %d %d %d]", Integer.valueOf(this.frameCounter), Long.valueOf(dt), Integer.valueOf(stepFaceAndSticker), Integer.valueOf(stepEncoderOutput), Integer.valueOf(stepEffect), Integer.valueOf(stepFilter), Integer.valueOf(totalTime));
            CompositorInfo compositorInfo = new CompositorInfo();
            compositorInfo.frameCount = this.frameCounter;
            compositorInfo.stepFaceAndSticker = stepFaceAndSticker;
            compositorInfo.stepEncoderOutput = stepEncoderOutput;
            compositorInfo.stepEffect = stepEffect;
            compositorInfo.stepFilter = stepFilter;
            compositorInfo.totalTime = totalTime;
            // Collection is switched off before notifying, so frames that run during the callbacks
            // are not counted.
            this.mActived.set(false);
            for (OnCompositorCollectorListener listener : this.mOnCompositorCollectorListeners) {
                listener.onCollectorComplete(compositorInfo);
            }
            // Each listener gets one batch and must be registered again through start.
            this.mOnCompositorCollectorListeners.clear();
        }
    }
}
