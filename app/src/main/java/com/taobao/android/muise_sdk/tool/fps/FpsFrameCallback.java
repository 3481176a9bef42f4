/*
 * Measures frame rate from Choreographer callbacks: each doFrame posts its frame time through
 * FpsThreadUtil to updateFps and calls the listener's heartBeat directly. updateFps groups frames
 * into two-frame samples, and sampleFinish turns each sample into an FPS value between 0 and 60,
 * resets the counters and sends the value to the listener. Each method first reads the static
 * $ipChange field and, when it is set, passes its signature and arguments to ipc$dispatch instead
 * of running its own body.
 */
package com.taobao.android.muise_sdk.tool.fps;

import com.taobao.android.weex_framework.tool.fps.IMUSFpsListener;

import android.annotation.TargetApi;
import android.view.Choreographer;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.TimeUnit;

@TargetApi(16)
public class FpsFrameCallback implements Choreographer.FrameCallback {
    public static transient volatile IpChange $ipChange;
    /**
     * Millisecond time of the current sample's first frame; zero means no sample is open.
     */
    private long frameStartTime = 0;
    private IMUSFpsListener fpsListener = null;
    private int framesRendered = 0;
    /**
     * Milliseconds between the sample's first and latest frame, set by updateFps.
     */
    private long timeSpan;

    static {
        ReportUtil.addClassCallTime(1308735570);
        ReportUtil.addClassCallTime(-569788179);
    }

    public void setListener(IMUSFpsListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.fpsListener = listener;
        } else {
            ipChange.ipc$dispatch("setListener.(Lcom/taobao/android/muise_sdk/tool/fps/IMUSFpsListener;)V", new Object[]{this, listener});
        }
    }

    @Override
    public void doFrame(final long frameTimeNanos) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The posted task uses the Choreographer's frame time captured here, not the time at
            // which the task itself runs.
            FpsThreadUtil.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        FpsFrameCallback.this.updateFps(frameTimeNanos);
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
            // The heartbeat fires on every frame, whether or not a sample completes.
            if (this.fpsListener != null) {
                this.fpsListener.heartBeat();
            }
        } else {
            ipChange.ipc$dispatch("doFrame.(J)V", new Object[]{this, new Long(frameTimeNanos)});
        }
    }

    private void sampleFinish() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            double fps = 0.0d;
            // Two frames in the same millisecond give no usable span, so the sample is dropped
            // without notifying the listener.
            if (this.timeSpan == 0) {
                this.frameStartTime = 0;
                this.framesRendered = 0;
                return;
            }
            // Example: frames at 1000 and 1050 ms give 2*1000/50 + 1 = 41.0; frames at 1000 and
            // 1016 ms give 126.0, which is capped to 60 below.
            double fps2 = ((double) (this.framesRendered * 1000)) / this.timeSpan + 1.0d;
            // A result below zero, possible only with a negative span, is reported as 0.0.
            if (fps2 >= 0.0d) {
                fps = fps2;
            }
            if (fps > 60.0d) {
                fps = 60.0d;
            }
            this.frameStartTime = 0;
            this.framesRendered = 0;
            this.timeSpan = 0;
            if (this.fpsListener != null) {
                this.fpsListener.sendFps(fps);
            }
        } else {
            ipChange.ipc$dispatch("sampleFinish.()V", new Object[]{this});
        }
    }

    private void updateFps(long frameTimeNanos) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            long frameTimeMillis = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
            // The first frame after a reset opens a new sample; later frames extend the span and
            // the count.
            if (this.frameStartTime > 0) {
                this.timeSpan = frameTimeMillis - this.frameStartTime;
                this.framesRendered++;
            } else {
                this.framesRendered = 1;
                this.frameStartTime = frameTimeMillis;
            }
            // A sample ends at its second frame, so each reported value covers a single frame
            // interval.
            if (this.framesRendered == 2) {
                sampleFinish();
            }
        } else {
            ipChange.ipc$dispatch("updateFps.(J)V", new Object[]{this, new Long(frameTimeNanos)});
        }
    }
}
