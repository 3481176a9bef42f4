/*
 * Wraps an Android MediaPlayer as a TBMiniAppMediaInterface backend for mini-app video playback.
 * prepare builds a new player from TBMiniAppDataSource's current URL, header map and looping flag
 * and prepares it asynchronously, and onPrepared then starts playback by itself. Each player
 * callback is posted to the UI executor and forwarded to TBMiniAppVideoMgr.getCurrentJzvd() when
 * one is set. Volume is kept in fields so it can be applied again on start and on prepare. A
 * wall-clock counter made of userDuration and userDurationStart measures how long playback has
 * run, leaving out paused time.
 */
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Method;
import java.util.Map;

public class TBMiniAppMediaSystem extends TBMiniAppMediaInterface implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {

    public static final String TAG = "MiniAppMediaSystem";
    public MediaPlayer mediaPlayer;
    /**
     * Milliseconds of play time from spans already closed by pause; reset to zero in onPrepared.
     */
    private long userDuration = 0;
    /**
     * Wall-clock milliseconds at which the current play span began; zero means no span is open.
     */
    private long userDurationStart = 0;
    
    /**
     * Last volume passed to setVolume. Both fields default to 0.0f, so start and onPrepared apply
     * silence until setVolume has been called.
     */
    private float leftVolume;
    private float rightVolume;

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                // Opens a span only if none is open, so calling start again while playing keeps
                // the original start time.
                if (userDurationStart == 0) {
                    userDurationStart = System.currentTimeMillis();
                }
                // Applies the stored volume again after starting.
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        }catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void prepare() {
        try {
            // Each call makes a fresh player and overwrites the field; the listeners below all
            // point back to this object.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(TBMiniAppDataSource.looping);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // setDataSource(String, Map) is called reflectively to pass the request headers
            Class<MediaPlayer> clazz = MediaPlayer.class;
            Method method = clazz.getDeclaredMethod("setDataSource", String.class, Map.class);
            // The URL is the string form of getCurrentUrl(); any exception up to here is only
            // logged and leaves the player unprepared.
            method.invoke(mediaPlayer, TBMiniAppDataSource.getCurrentUrl().toString(), TBMiniAppDataSource.headerMap);
            // Returns at once; onPrepared runs later and starts playback.
            mediaPlayer.prepareAsync();
        }catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void pause() {
        try {
            // A span is closed only while actually playing, so pausing a paused player adds
            // nothing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (userDurationStart != 0) {
                    // Example: a span opened at 10000 ms and paused at 13500 ms adds 3500 to
                    // userDuration.
                    userDuration += (System.currentTimeMillis() - userDurationStart);
                    userDurationStart = 0;
                }
                mediaPlayer.pause();
            }
        }catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void seekTo(long time) {
        try {
            // The seek-mode overload exists from API 26; SEEK_CLOSEST goes to the exact requested
            // time, not the nearest sync frame. The cast to int keeps only the low 32 bits of the
            // millisecond value.
            if (Build.VERSION.SDK_INT >= 26) {
                mediaPlayer.seekTo((int)time, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo((int)time);
            }
        }catch (IllegalStateException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            // Yields 0 both when there is no player and when the query throws.
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        }catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try{
            return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        }catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            mediaPlayer.setSurface(surface);
        } catch (Exception e) {
            e.printStackTrace();
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            // Stored even when no player exists yet, so a later start or onPrepared applies it.
            this.leftVolume = leftVolume;
            this.rightVolume = rightVolume;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        }catch (IllegalStateException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Playback starts as soon as preparation finishes, with no separate start call from
            // the caller.
            mp.start();
            mp.setVolume(leftVolume, rightVolume);
            // Opens a new span and clears earlier time, so each prepared source is counted from
            // zero.
            userDurationStart = System.currentTimeMillis();
            userDuration = 0;
            // The view is notified through the UI executor so it runs on the UI thread; the
            // current view is looked up inside the runnable, when it runs, not when the callback
            // fires.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    if (TBMiniAppVideoMgr.getCurrentJzvd() != null ) {
                        TBMiniAppVideoMgr.getCurrentJzvd().onPrepared();
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放完成之后的回调
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                if (TBMiniAppVideoMgr.getCurrentJzvd() != null ) {
                    TBMiniAppVideoMgr.getCurrentJzvd().onAutoCompletion();
                }
            }
        });
        // Clears the open span without adding it to userDuration, so afterwards getUserDuration
        // returns only time from spans closed by pause.
        userDurationStart = 0;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                if (TBMiniAppVideoMgr.getCurrentJzvd() != null ) {
                    TBMiniAppVideoMgr.getCurrentJzvd().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                if (TBMiniAppVideoMgr.getCurrentJzvd() != null ) {
                    TBMiniAppVideoMgr.getCurrentJzvd().onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, final int what, final int extra) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                if (TBMiniAppVideoMgr.getCurrentJzvd() != null ) {
                    TBMiniAppVideoMgr.getCurrentJzvd().onError(what, extra);
                }
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, final int what, final int extra) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                if (TBMiniAppVideoMgr.getCurrentJzvd() != null ) {
                    // Rendering start is treated as a prepared signal only while the view's
                    // currentState is 1 or 2; in any other state this event is dropped instead of
                    // being passed to onInfo.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (TBMiniAppVideoMgr.getCurrentJzvd().currentState == 1
                                || TBMiniAppVideoMgr.getCurrentJzvd().currentState == 2) {
                            TBMiniAppVideoMgr.getCurrentJzvd().onPrepared();
                        }
                    } else {
                        TBMiniAppVideoMgr.getCurrentJzvd().onInfo(what, extra);
                    }
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        // The size is stored on the manager singleton before the UI notification is posted, so the
        // view's onVideoSizeChanged reads the new dimensions.
        TBMiniAppMediaManager.instance().currentVideoWidth = width;
        TBMiniAppMediaManager.instance().currentVideoHeight = height;
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                if (TBMiniAppVideoMgr.getCurrentJzvd() != null ) {
                    TBMiniAppVideoMgr.getCurrentJzvd().onVideoSizeChanged();
                }
            }
        });
    }

    @Override
    public void setSpeed(float speed) {
        try {
            // PlaybackParams needs API 23; on older devices the speed request is ignored without
            // any log.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            }
        }catch (IllegalArgumentException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }catch (IllegalStateException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public long getUserDuration() {
        // Adds the open span without closing it. Example: 4000 ms stored and a span opened 1500 ms
        // ago gives 5500.
        long userd = userDuration;
        if (userDurationStart != 0) {
            userd += (System.currentTimeMillis() - userDurationStart);
        }
        return userd;
    }
}
