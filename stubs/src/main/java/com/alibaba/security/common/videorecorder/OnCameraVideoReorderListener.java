package com.alibaba.security.common.videorecorder;

/**
 * Stand-in for the video recorder listener of the real-identity SDK's common library
 * (com.alibaba.security.common.videorecorder): told when a recorded video has been written.
 */
public interface OnCameraVideoReorderListener {

    void onFinish(String path, int value);
}
