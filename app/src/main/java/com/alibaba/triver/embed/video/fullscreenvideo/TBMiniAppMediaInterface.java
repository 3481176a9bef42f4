/*
 * The playback controls here do nothing and the queries return false or 0, whatever source is set;
 * the TBMiniAppDataSource field stays null until it is assigned.
 */
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.view.Surface;

public class TBMiniAppMediaInterface {

    public void start() { }

    public void prepare() { }

    public void pause() { }

    public boolean isPlaying() { return false; }

    public void seekTo(long time) { }

    public void release() { }

    public long getCurrentPosition() { return 0; }

    public long getDuration() { return 0; }

    public void setSurface(Surface surface) { }

    public void setVolume(float leftVolume, float rightVolume) { }

    public void setSpeed(float speed) { }

    public long getUserDuration() { return 0; }

    public TBMiniAppDataSource TBMiniAppDataSource;
}
