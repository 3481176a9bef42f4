package com.taobao.android.rtqandroid;

import com.taobao.android.rtqandroid.model.frame.RTQVideoFrame;

/**
 * Receives video frames from a source, or the error that stopped it.
 */
public interface RTQVideoSink {

    void onVideoFrame(RTQVideoFrame frame);

    void onError(int code, String message);
}
