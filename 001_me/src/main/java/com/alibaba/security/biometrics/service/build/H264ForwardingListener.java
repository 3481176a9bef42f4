/*
 * Passes each encoded H.264 buffer and its size from the video recorder straight on to the sink,
 * unchanged.
 */
package com.alibaba.security.biometrics.service.build;

import com.alibaba.security.common.videorecorder.OnH264EncoderListener;

public class H264ForwardingListener implements OnH264EncoderListener {

  public final EncoderSink sink;

  public H264ForwardingListener(EncoderSink sink) {
    this.sink = sink;
  }

  @Override
  public void h264(byte[] h264, int size) {
    sink.onH264Data(h264, size);
  }
}
