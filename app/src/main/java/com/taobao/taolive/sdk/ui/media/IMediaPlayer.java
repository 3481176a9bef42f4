/*
 * Declares the player the live room drives. It gives the room a view, takes a MediaData and a url
 * as its source, and is controlled through the prepare, start, pause, stop, reset and release
 * calls. It reports back through the nested listener interfaces, which the add methods register.
 */
package com.taobao.taolive.sdk.ui.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;

import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.HashMap;

/**
 * A live-room player. The room reaches it through MediaPlayController; TLiveAdapter's
 * IMediaPlayerCreator supplies the implementation.
 */
public interface IMediaPlayer {

    View getView();

    View getVideoView();

    void createInstance(Context context);

    void setCoverImg(Drawable drawable, boolean show);

    void destroy();

    /**
     * Takes both the parsed MediaData and the url to play; getDataSource returns the MediaData and
     * getPlayUrl the url.
     */
    void setDataSource(MediaData mediaData, String url);

    MediaData getDataSource();

    String getPlayUrl();

    /**
     * The property ids are plain ints whose meaning the implementation defines.
     */
    void setPropertyLong(int id, long value);

    void setPropertyFloat(int id, float value);

    void changeQuality(int quality);

    void setDefinition(String definition);

    void setMediaSourceType(String mediaSourceType);

    void setRenderType(int renderType);

    void setPlayerType(int playerType);

    void setPlayRate(float rate);

    void prepareAsync();

    void start();

    /**
     * Pairs with the token set through setVideoToken.
     */
    void startByToken();

    void stop();

    void pause();

    void reset();

    void release();

    void setMuted(boolean muted);

    boolean isMuted();

    void setScreenOnWhilePlaying(boolean screenOn);

    void setVolume(float leftVolume, float rightVolume);

    void setLooping(boolean looping);

    boolean isLooping();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    void setLowDeviceFirstRender(boolean lowDeviceFirstRender);

    void addOnPreparedListener(OnPreparedListener listener);

    void addOnCompletionListener(OnCompletionListener listener);

    void addOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void addOnErrorListener(OnErrorListener listener);

    void addOnInfoListener(OnInfoListener listener);

    void addOnStartListener(OnStartListener listener);

    void addOnPauseListener(OnPauseListener listener);

    /**
     * Unlike the other listeners, which use add methods, the audio focus listener is set.
     */
    void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener);

    void setTLiveMsg(TLiveMsg msg);

    void setDeviceLevel(String deviceLevel);

    void setSubBusinessType(String subBusinessType);

    void setScenarioType(int scenarioType);

    void setUserId(String userId);

    void setAccountId(String accountId);

    void setFeedId(String feedId);

    void setUserStartTime(long userStartTime);

    /**
     * These flags are named after the artp, bfrtc, rtcLive and H.265 addresses that
     * QualitySelectItem holds.
     */
    void setUseArtp(boolean useArtp);

    void setUseBfrtc(boolean useBfrtc);

    void setUseRtcLive(boolean useRtcLive);

    void setTransH265(boolean transH265);

    void setFirstRenderTime();

    void setShowNoWifiToast(boolean show);

    void addPlayExpUtParams(HashMap<String, String> utParams);

    void setVideoToken(String videoToken);

    String getVideoToken();

    /**
     * Takes the plug-in by name, while getVFPlugin returns it as an IVFPlugin.
     */
    void addVFPlugin(String plugin);

    IVFPlugin getVFPlugin();

    void removeVFPlugin();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnBufferingUpdateListener {
        /**
         * The buffered amount is given as a percent.
         */
        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer player, int width, int height);
    }

    interface OnErrorListener {
        /**
         * The boolean result tells whether the listener handled the error; VideoStatusImpl's
         * default returns false.
         */
        boolean onError(IMediaPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        /**
         * Carries one more long and an object compared with VideoStatusImpl.onInfo, which has no
         * extra2.
         */
        boolean onInfo(IMediaPlayer player, long what, long extra, long extra2, Object obj);
    }

    interface OnStartListener {
        void onStart(IMediaPlayer player);
    }

    interface OnPauseListener {
        void onPause(IMediaPlayer player);
    }

    /** A video filter plug-in attached to the player. */
    interface IVFPlugin {
    }
}
