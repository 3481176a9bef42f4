/*
 * Static helpers that encode seek, playback-state and playback-rate requests as numbered commands
 * and send them to one node through MediaPipeline.sendCommand; AbstractMediaNode.dispatchCommand
 * decodes the same numbers.
 */
package com.taobao.taopai.mediafw;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MediaPipelineSupport {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1973770455);
    }

    // command 1: seek
    public static int seek(MediaPipeline pipeline, int nodeId, int seek, int length) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178301")) {
            return (Integer) change.ipc$dispatch("178301", new Object[]{pipeline, nodeId, seek, length});
        }
        // Only this helper returns the node's result; the other two discard it.
        return pipeline.sendCommand(nodeId, 1, seek, length);
    }

    // command 3: playback rate, passed as float bits
    public static void setPlaybackRate(MediaPipeline pipeline, int nodeId, float rate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178317")) {
            change.ipc$dispatch("178317", new Object[]{pipeline, nodeId, rate});
            return;
        }
        // The float travels as its raw IEEE bits in an int, e.g. 1.0f becomes 0x3F800000, and the
        // receiver restores it with Float.intBitsToFloat; the second argument is unused and sent
        // as 0.
        pipeline.sendCommand(nodeId, 3, Float.floatToIntBits(rate), 0);
    }

    // command 2: playback state
    public static void setPlaybackState(MediaPipeline pipeline, int nodeId, int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178332")) {
            change.ipc$dispatch("178332", new Object[]{pipeline, nodeId, state});
            return;
        }
        pipeline.sendCommand(nodeId, 2, state, 0);
    }
}
