/*
 * Passes each H.264 encoded buffer it receives as an encoder listener straight to one
 * FrameConsumer, unchanged, together with its size.
 */
package com.alibaba.security.biometrics.service.build;

import com.alibaba.security.common.videorecorder.OnH264EncoderListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EncodedFrameForwarder implements OnH264EncoderListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-644590059);
        ReportUtil.addClassCallTime(652952893);
    }
    public final FrameConsumer sink;

    public EncodedFrameForwarder(FrameConsumer sink) {
        this.sink = sink;
    }

    @Override
    public void h264(byte[] nalu, int size) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement registered under this id, the call and its
        // arguments go to that replacement and the forwarding below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "184734")) {
            ipChange.ipc$dispatch("184734", new Object[] { this, nalu, size });
            return;
        }

        sink.consume(nalu, size);
    }
}
