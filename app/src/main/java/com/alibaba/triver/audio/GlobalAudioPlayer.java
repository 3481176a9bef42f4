/*
 * Plays one background audio track at a time through a single shared MediaPlayer and reports its
 * state to the page as named events through the ApiContext. A call to play(AudioDetail) stops any
 * other track, sets the url as data source and prepares it asynchronously. onPrepared then starts
 * playback, seeks to startTime and starts a Timer that sends the position and duration every
 * second. The paused flag, the current detail, the buffered percent and the timer are shared by
 * the control methods and the player callbacks. No event is delivered until setApiContext has been
 * called.
 */
package com.alibaba.triver.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class GlobalAudioPlayer
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, IGlobalAudioPlayer {

    private AudioDetail           detail;
    private MediaPlayer           mediaPlayer;
    private int                   bufferedPercent;
    /**
     * Passed unchanged to MediaPlayer.seekTo in onPrepared, which takes milliseconds, unlike
     * seekTo(int seconds) below.
     */
    private int                   startTime         = 0;
    /**
     * Set only by pause() and cleared by resume and stop(); play() uses it to resume with start()
     * instead of preparing the source again.
     */
    private boolean               paused            = false;
    private Timer                 onTimeUpdateTimer = null;
    /**
     * While this is null, sendEvent and sendError drop every event.
     */
    private ApiContext            apiContext;

    private static final String ON_ERROR             = "onBackgroundAudioError";
    private static final String ON_TIME_UPDATE       = "onBackgroundAudioTimeUpdate";
    private static final String ON_WAITING           = "onBackgroundAudioWaiting";
    private static final String ON_SEEKING           = "onBackgroundAudioSeeking";
    private static final String ON_SEEKED            = "onBackgroundAudioSeeked";
    private static final String ON_PLAY              = "onBackgroundAudioPlay";
    private static final String ON_PAUSE             = "onBackgroundAudioPause";
    private static final String ON_ENDED             = "onBackgroundAudioEnded";
    private static final String ON_CAN_PLAY          = "onBackgroundAudioCanPlay";
    private static final String ON_STOP              = "onBackgroundAudioStop";

    private static final String TAG = "GlobalAudioPlayer";

    public void setApiContext(ApiContext apiContext) {
        this.apiContext = apiContext;
    }

    /**
     * Registers this object for all five player callbacks, so every player state change comes back
     * through the methods below.
     */
    private GlobalAudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    /**
     * 播放一个新的AudioDetail。
     */
    public void play(AudioDetail detail) {
        try {
            // If the same detail is already loaded, its state is kept; a different one is stopped
            // and reset first. Any exception here, for example a null current detail, is only
            // logged and playback still proceeds.
            if (isPaused() || isPlaying()) {
                if (this.detail.equals(detail)) {
                } else {
                    stop();
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "play new audio , stop error : " + e.getMessage());
        }
        this.detail = detail;
        // With the same detail this call toggles: a playing track is paused, and a paused one
        // resumes.
        play();
    }

    /**
     * 播放/暂停 当前的Url
     */
    public void play() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            // Three cases: pause if playing, resume if paused, otherwise load detail.url from
            // scratch.
            if (isPlaying()) {
                pause();
            } else if (paused) {
                mediaPlayer.start();
                paused = false;
                sendEvent(ON_PLAY, new JSONObject());
                startOnTimeUpdate();
            } else if (detail != null && detail.url != null) {
                // setDataSource needs an idle player, which stop() and reset() provide; an
                // exception here is only logged.
                mediaPlayer.setDataSource(detail.url);
                mediaPlayer.prepareAsync();
                bufferedPercent = 0;
                // ON_WAITING marks the gap until onPrepared fires.
                sendEvent(ON_WAITING, new JSONObject());
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * 是否正在播放中
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        try {
            mediaPlayer.pause();
            paused = true;
            sendEvent(ON_PAUSE, new JSONObject());
            stopOnTimeUpdate();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        try {
            // paused is cleared and reset() runs even if stop() throws, so the next play()
            // prepares the source afresh.
            mediaPlayer.stop();
            sendEvent(ON_STOP, new JSONObject());
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        paused = false;
        reset();
    }

    /**
     * 移动到一个新的点
     *
     * @param seconds 目标位置（秒）
     */
    public void seekTo(int seconds) {
        try {
            // Seconds become milliseconds, so 90 becomes 90000; completion is reported later
            // through onSeekComplete as ON_SEEKED.
            mediaPlayer.seekTo(seconds * 1000);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * RESET MediaPlayer
     */
    public void reset() {
        try {
            // Stops the per-second updates before the player returns to idle, where a new data
            // source can be set.
            stopOnTimeUpdate();
            mediaPlayer.reset();
            bufferedPercent = 0;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    public void sendEvent(String event, JSONObject object) {
        if (apiContext == null) {
            return;
        }
        // Every event payload is nested under the key "data".
        JSONObject param = new JSONObject();
        param.put("data", object);
        apiContext.sendEvent(event, param, null);
    }

    public void sendError(String msg) {
        if (apiContext == null) {
            return;
        }
        // The error text is sent as {"data":{"error":msg}} under ON_ERROR.
        JSONObject data = new JSONObject();
        data.put("error", msg);
        JSONObject param = new JSONObject();
        param.put("data", data);
        apiContext.sendEvent(ON_ERROR, param, null);
    }

    /**
     * 单例模式下保持最新的GlobalAudioPlayer
     */
    private static GlobalAudioPlayer globalAudioPlayer;

    /**
     * Synchronized lazy creation, so every caller shares one player and one set of state.
     */
    public static synchronized GlobalAudioPlayer getInstance() {
        if (globalAudioPlayer == null) {
            globalAudioPlayer = new GlobalAudioPlayer();
        }
        return globalAudioPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent value is stored as given and is read back by getBufferedPercent.
        bufferedPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ends the time updates but leaves paused false, so a later play() goes to the prepare
        // branch.
        sendEvent(ON_ENDED, new JSONObject());
        stopOnTimeUpdate();
    }

    /**
     * Builds "WHAT\tEXTRA". Any what other than MEDIA_ERROR_UNKNOWN is labelled SERVER_DIED, and
     * an unlisted extra adds both raw numbers. For example, what MEDIA_ERROR_UNKNOWN with extra
     * MEDIA_ERROR_IO gives "UNKNOWN_ERROR\tIO_ERROR". Returning false makes MediaPlayer call
     * onCompletion next, so ON_ENDED follows the error.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String data = "";
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                data += "UNKNOWN_ERROR";
                break;
            default:
                data += "SERVER_DIED";
                break;
        }
        data += "\t";
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                data += "ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                data += "ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                data += "IO_ERROR";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                data += "TIMED_OUT_ERROR";
                break;
            default:
                data += "error code , what is : " + what + "   extra is :" + extra;
                break;
        }
        sendError(data);
        stopOnTimeUpdate();
        return false;
    }

    public void startOnTimeUpdate() {
        // Any earlier timer is replaced, so at most one update task runs at a time.
        if (onTimeUpdateTimer != null) {
            onTimeUpdateTimer.cancel();
            // a cancelled Timer cannot schedule new tasks
            onTimeUpdateTimer = new Timer();
        } else {
            onTimeUpdateTimer = new Timer();
        }
        try {
            TimerTask mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if(mediaPlayer == null) {
                        return;
                    }
                    try {
                        int currentTime = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        JSONObject object = new JSONObject();
                        // Milliseconds are truncated to whole seconds, so 65400 becomes 65.
                        object.put("currentTime", currentTime == 0 ? 0 : currentTime / 1000);
                        object.put("duration", duration == 0 ? 0 : duration / 1000);
                        sendEvent(ON_TIME_UPDATE, object);
                    } catch (Exception e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                }
            };
            // Runs at once and then every 1000 ms on the timer's own thread, so sendEvent is
            // called off the main thread.
            onTimeUpdateTimer.schedule(mTimerTask, 0, 1000);
        } catch(Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "start timer error : " + e.getMessage());
        }
    }

    public void stopOnTimeUpdate() {
        if (onTimeUpdateTimer != null) {
            onTimeUpdateTimer.cancel();
            onTimeUpdateTimer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Order matters here: start, report ON_PLAY, begin the updates, then jump to
            // startTime.
            if (!isPlaying()) {
                sendEvent(ON_CAN_PLAY, new JSONObject());
                mp.start();
                sendEvent(ON_PLAY, new JSONObject());
                startOnTimeUpdate();
                mp.seekTo(startTime);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "onPrepared Error : " + e.getMessage());
            stopOnTimeUpdate();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        sendEvent(ON_SEEKED, new JSONObject());
    }

    @Override
    public void notifyUpdate() {

    }

    /**
     * The last percent value from onBufferingUpdate; it is zeroed when a source is loaded or
     * reset.
     */
    public int getBufferedPercent() {
        return bufferedPercent;
    }

    /**
     * In milliseconds; returns 0 if the player throws.
     */
    public int getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * Current position in milliseconds, or 0 if the player throws.
     */
    public int getPostion() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * Never returns null: it creates and keeps an empty detail, so callers can fill it in before
     * play().
     */
    public AudioDetail getDetail() {
        if (detail == null) {
            detail = new AudioDetail();
        }
        return detail;
    }

    /**
     * After this, play() with an idle player does nothing, because its load branch needs a detail.
     */
    public void clearAudioDetail() {
        detail = null;
    }

    /**
     * stop() leaves the player idle and unpaused, so play() reloads detail.url from the current
     * detail.
     */
    public void onSrcChanged() {
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        play();
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public ApiContext getApiContext() {
        return apiContext;
    }
}
