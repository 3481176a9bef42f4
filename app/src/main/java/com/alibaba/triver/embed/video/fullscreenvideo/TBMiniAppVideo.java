package com.alibaba.triver.embed.video.fullscreenvideo;

public class TBMiniAppVideo {

    public Object onPrepared() { return null; }

    public Object onAutoCompletion() { return null; }

    public Object setBufferProgress(int p0) { return null; }

    public Object onSeekComplete() { return null; }

    public Object onError(int p0, int p1) { return null; }

    public int currentState;

    public Object onInfo(int p0, int p1) { return null; }

    public Object onVideoSizeChanged() { return null; }

    public Object onCompletion() { return null; }
}
