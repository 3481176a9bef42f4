/*
 * Background thread that drains a VideoRecorder's frame queue, handing each frame to the
 * recorder's writeFrame in arrival order until recording stops or the thread is interrupted.
 */
package com.alibaba.security.biometrics.service.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WriterThread extends Thread {
    private static transient IpChange $ipChange;
    public final VideoRecorder recorder;

    static {
        ReportUtil.addClassCallTime(-644590245);
    }

    public WriterThread(VideoRecorder recorder, String name) {
        super(name);
        this.recorder = recorder;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184849")) {
            change.ipc$dispatch("184849", new Object[]{this});
            return;
        }
        // The recording flag is only checked between frames, so a thread blocked in take() exits
        // only on an interrupt or after one more frame arrives.
        while (VideoRecorder.isRecording(recorder) && !interrupted()) {
            try {
                byte[] frame = (byte[]) VideoRecorder.getFrameQueue(recorder).take();
                VideoRecorder.writeFrame(recorder, frame);
            } catch (InterruptedException e) {
                // An interrupt during take() ends the loop and leaves any queued frames unwritten.
                break;
            }
        }
    }
}
