/*
 * Choreographer frame callback that turns frame timestamps into frame-rate samples. On each frame,
 * doFrame hands updateFps to FpsThreadUtil.post and sends heartBeat to the listener, which
 * MUSFpsTracker uses to repost this callback. updateFps groups frames into disjoint pairs. On the
 * second frame of a pair, sampleFinish turns the pair's elapsed milliseconds into a rate clamped
 * to 0..60, resets the counters and passes the rate to the listener's sendFps.
 */
package com.taobao.android.weex_framework.tool.fps;

import android.annotation.TargetApi;
import android.view.Choreographer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.TimeUnit;

@TargetApi(16)
public class FpsFrameCallback implements Choreographer.FrameCallback {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1590894390);
        ReportUtil.addClassCallTime(-569788179);
    }

    /**
     * A value of 0 means no pair is in progress; updateFps uses it as the marker for starting a
     * new pair.
     */
    private long frameStartTime = 0;
    private int framesRendered = 0;

    private long timeSpan;
    private IMUSFpsListener fpsListener = null;

    public void setListener(IMUSFpsListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95289")){
            ipChange.ipc$dispatch("95289",new Object[]{this,listener});
            return;
        }
        this.fpsListener = listener;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95275")){
            ipChange.ipc$dispatch("95275",new Object[]{this,new Long(frameTimeNanos)});
            return;
        }
        FpsThreadUtil.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(158849751);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"95324")){
                    ipChange.ipc$dispatch("95324",new Object[]{this});
                    return;
                }
                updateFps(frameTimeNanos);
            }
        });

        // Reads the field once into a local, so a concurrent setListener cannot change it between
        // the null check and the call.
        IMUSFpsListener fpsListener = this.fpsListener;
        if (fpsListener != null) {
            fpsListener.heartBeat();
        }
    }

    private void sampleFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95284")){
            ipChange.ipc$dispatch("95284",new Object[]{this});
            return;
        }
        double timeAlign = timeSpan;
        // Two frames in the same millisecond give no elapsed time, so the pair is dropped without
        // reporting rather than dividing by zero.
        if (timeAlign == 0) {
            frameStartTime = 0;
            framesRendered = 0;
            return;
        }
        // Example: frames 100 ms apart give 2*1000/100 + 1 = 21, while frames 16 ms apart give
        // 126, which the clamp below cuts to 60.
        double fps = (double) (framesRendered * 1000) / timeAlign + 1.0;
        if (fps < 0) {
            fps = 0;
        }
        if (fps > 60) {
            fps = 60;
        }
        frameStartTime = 0;
        framesRendered = 0;
        timeSpan = 0;

        IMUSFpsListener fpsListener = this.fpsListener;
        if (fpsListener != null) {
            fpsListener.sendFps(fps);
        }
    }

    private void updateFps(long frameTimeNanos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95296")){
            ipChange.ipc$dispatch("95296",new Object[]{this,new Long(frameTimeNanos)});
            return;
        }
        // Choreographer frame times are in nanoseconds; the conversion truncates to whole
        // milliseconds, e.g. 1016900000 ns becomes 1016 ms.
        long currentTime = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);

        if (frameStartTime > 0) {
            timeSpan = currentTime - frameStartTime;
            framesRendered++;

        } else {
            framesRendered = 1;
            frameStartTime = currentTime;
        }

        if(framesRendered != 2){
            return;
        }

        sampleFinish();
    }

}
