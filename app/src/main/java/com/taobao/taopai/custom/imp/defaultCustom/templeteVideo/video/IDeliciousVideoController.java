package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video;

/**
 * A view that plays one template video and can be driven from outside; each action returns
 * whether it was carried out.
 */
public interface IDeliciousVideoController {
    boolean isPlaying();

    boolean isStarted();

    boolean isPaused();

    boolean startPlayVideo();

    boolean resumePlayVideo();

    boolean pausePlayVideo();

    boolean stopPlayVideo();

    void seek(long currentPosition);
}
