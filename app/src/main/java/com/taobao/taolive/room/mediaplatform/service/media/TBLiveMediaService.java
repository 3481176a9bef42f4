package com.taobao.taolive.room.mediaplatform.service.media;

import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.sdk.ui.media.MediaPlayController;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.Map;

/**
 * The media platform's media service ("media_service"): lets the pages of the room's containers
 * control the room's video view. Each call does nothing while the room has no video view.
 */
public class TBLiveMediaService extends AbsService {

    private MediaPlayController getVideoView() {
        return VideoViewManager.getInstance().getTaoVideoView();
    }

    /** Starts the room's video; the page's params name nothing the room's own video needs. */
    public void startVideo(Map<String, String> params) {
        MediaPlayController videoView = getVideoView();
        if (videoView != null) {
            videoView.start();
        }
    }

    public void pauseVideo() {
        MediaPlayController videoView = getVideoView();
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resumeVideo() {
        MediaPlayController videoView = getVideoView();
        if (videoView != null) {
            videoView.start();
        }
    }

    public void muteVideo(boolean muted) {
        MediaPlayController videoView = getVideoView();
        if (videoView != null) {
            videoView.setMuted(muted);
        }
    }

    /** Moves the room's video to the position, in milliseconds. */
    public void seekTo(int position) {
        MediaPlayController videoView = getVideoView();
        if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    /** The url the room's video plays; null while there is no video view. */
    public String getMediaPlayerVideoUrl() {
        MediaPlayController videoView = getVideoView();
        return videoView == null ? null : videoView.getPlayUrl();
    }
}
