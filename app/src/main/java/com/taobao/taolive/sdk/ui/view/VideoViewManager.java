package com.taobao.taolive.sdk.ui.view;

import com.taobao.taolive.sdk.utils.VideoStatus;

/**
 * Holds the state of the room's one video view: whether it plays live or time-shifted.
 */
public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private VideoStatus mVideoStatus = VideoStatus.VIDEO_NORMAL_STATUS;

    public static VideoViewManager getInstance() {
        return INSTANCE;
    }

    public VideoStatus videoStatus() {
        return mVideoStatus;
    }

    public void changeVideoStatus(VideoStatus status) {
        mVideoStatus = status;
    }
}
