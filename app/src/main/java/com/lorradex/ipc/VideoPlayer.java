package com.lorradex.ipc;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import org.json.JSONObject;

/**
 * A video player: playback control, state and the surface it draws to. RemotePlayerProxy carries
 * it across a Function.
 */
public interface VideoPlayer {

    void pause();

    void setPosition(int position);

    void setDisplayMode(int width);

    int getDisplayMode();

    void setPlaybackRate(float rate);

    void setMute(boolean mute);

    String getPlayerName();

    void setDataSource(AdItem item);

    void setLooping(boolean loop);

    void start(boolean restart, long startTime, boolean autoPlay);

    void setAdData(AdData data);

    void stop();

    void addListener(VideoPlayer.IPageListener listener);

    void removeListener(VideoPlayer.IPageListener listener);

    void release();

    void resume();

    void reset();

    void prepare();

    void setFullScreen(boolean fullscreen);

    void setSurfaceHolder(SurfaceHolder holder);

    void seekTo(long us);

    boolean isPlaying();

    boolean isStarted();

    boolean isBuffering();

    boolean isReleased();

    long getCurrentPosition();

    int getBufferPercentage();

    long getDuration();

    long getTotalPlayDuration();

    boolean isPaused();

    boolean isCompleted();

    boolean isPrepared();

    int getVideoWidth();

    int getVideoHeight();

    void setSurfaceTexture(SurfaceTexture video);

    SurfaceHolder getSurfaceHolder();

    SurfaceTexture getSurfaceTexture();

    boolean isMute();

    /** Told about each step of a player. ObjectProxy carries it across a Function. */
    interface IPageListener {
        void reset(VideoPlayer player);
    
        void setVolume(VideoPlayer player,int volume);
    
        void destroy(VideoPlayer player);
    
        void unload(VideoPlayer player);
    
        void release(VideoPlayer player);
    
        void setProgress(VideoPlayer player,int date);
    
        void setInfo(VideoPlayer player,MediaInfo info);
    
        void refresh(VideoPlayer player);
    
        void setMuted(VideoPlayer player,boolean muted);
    
        void setExtra(VideoPlayer player,JSONObject extra,java.lang.String userID);
    
        void setRange(VideoPlayer player,int start,int end);
    
        void setPosition(VideoPlayer player,long position);
    
        void setBounds(VideoPlayer player,int start,int end,int mode);
    
        void setWindow(VideoPlayer player,long start,long end);
    
        void load(VideoPlayer player);
    }
}
