package com.taobao.taolive.sdk.ui.media;

/**
 * Base for the listeners of a room's video: each callback does nothing and reports the event as
 * not handled, so a subclass overrides only the ones it cares about.
 */
public class VideoStatusImpl {

    public boolean onInfo(IMediaPlayer mp, long what, long extra, Object obj) {
        return false;
    }

    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onCompletion(IMediaPlayer mp) {
    }

    public void onAnchorLeave() {
    }

    public void onVideoClick(int x, int y, int width, int height, int type, String info) {
    }
}
