package com.taobao.taolive.sdk.ui.view;

import android.content.Context;

import com.taobao.taolive.sdk.ui.media.MediaPlayController;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the state of the room's one video view: whether it plays live or time-shifted.
 */
public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private VideoStatus mVideoStatus = VideoStatus.VIDEO_NORMAL_STATUS;

    private final List<VideoStatusImpl> mListeners = new CopyOnWriteArrayList<>();

    /** The room's video view, made ahead of the room by preloadVideoView; null until then. */
    private MediaPlayController mTaoVideoView;

    public static VideoViewManager getInstance() {
        return INSTANCE;
    }

    public VideoStatus videoStatus() {
        return mVideoStatus;
    }

    public void changeVideoStatus(VideoStatus status) {
        mVideoStatus = status;
    }

    public void registerListener(VideoStatusImpl listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(VideoStatusImpl listener) {
        mListeners.remove(listener);
    }

    /** The listeners of the room's video, in the order they registered. */
    public List<VideoStatusImpl> getListeners() {
        return mListeners;
    }

    /** The room's video view, made on the first call and handed out again until it is dropped. */
    public MediaPlayController preloadVideoView(Context context) {
        if (mTaoVideoView == null) {
            MediaPlayController controller = new MediaPlayController();
            controller.createInstance(context);
            mTaoVideoView = controller;
        }
        return mTaoVideoView;
    }

    /** The room's video view; null while none has been made. */
    public MediaPlayController getTaoVideoView() {
        return mTaoVideoView;
    }

    /** Drops the preloaded video view; the caller has already released and destroyed it. */
    public void destroyPreloadVideoView() {
        mTaoVideoView = null;
    }
}
