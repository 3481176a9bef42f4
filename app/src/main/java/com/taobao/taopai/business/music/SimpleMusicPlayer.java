/*
 * Plays a single audio path through its own MediaPlayer, which is rebuilt whenever the path
 * changes, and reports prepare, progress and release to a listener, always using index 0. Calls
 * made before asynchronous preparation finishes are recorded: seekTo stores seekMs, and start sets
 * autoStart. onPrepared applies both, together with the looping flag. While the player is playing,
 * a Handler message loop with a 16 ms interval reports the position. release removes pending
 * messages and drops both the handler and the player.
 */
package com.taobao.taopai.business.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.taopai.logging.Log;

import java.io.IOException;

/**
 * 简易音乐播放器
 */
public class SimpleMusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Handler.Callback {

    private static final String TAG = "SimpleMusicPlayer";

    //播放进度间隔
    private static final int PROGRESS_INTERVAL = 16;
    private IAudioPlayListener audioPlayListener;
    private MediaPlayer mediaPlayer;
    private String mPath;
    private boolean prepared = false;
    /**
     * Defaults to true, so a newly loaded path starts as soon as it is prepared unless
     * setAutoStart(false) was called first.
     */
    private boolean autoStart = true;
    /**
     * Holds a seek requested before preparation, which onPrepared applies. A stored value of 0
     * means no seek is applied.
     */
    private int seekMs;
    private boolean looping;

    //播放进度what
    private static final int WHAT_MUSIC_PROGRESS= 0;
    private Handler mHandler;

    public SimpleMusicPlayer(IAudioPlayListener listener) {
        this.audioPlayListener = listener;
        mHandler = new Handler(this);
    }

    public void setAutoStart(boolean auto) {
        autoStart = auto;
    }

    public void setPlaybackSpeed(float speed) {
        try {
            if (Build.VERSION.SDK_INT >= 23 && mediaPlayer != null) {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }
        } catch (Exception e) {
            Log.e(TAG, "setPlaybackSpeed", e);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void seekTo(int ms) {
        if (this.mediaPlayer != null && prepared == true) {
            this.mediaPlayer.seekTo(ms);
        } else {
            seekMs = ms;
        }
    }

    public boolean isPlaying() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.isPlaying();
        }
        return false;
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            prepared = false;
        }
    }

    public void setSpeed(float speed) {
        if (this.mediaPlayer != null && prepared == true) {
            if (Build.VERSION.SDK_INT >= 23) {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }
        }
    }

    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        if (audioPlayListener != null) {
            audioPlayListener.audioReleased(0);
        }

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mediaPlayer = null;
    }

    public int getDuration() {
        if (this.mediaPlayer != null && prepared == true) {
            return this.mediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (this.mediaPlayer != null && prepared == true) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void pause() {
        if (this.mediaPlayer != null && prepared == true) {
            this.mediaPlayer.pause();
        }
    }

    public void start() {
        if (this.mediaPlayer != null && prepared == true) {
            this.mediaPlayer.start();
        } else {
            autoStart = true;
        }

        //开始之后，没有消息则添加
        if (!mHandler.hasMessages(WHAT_MUSIC_PROGRESS)) {
            // Checking for a pending message keeps a single progress loop running, even when start
            // is called repeatedly. The loop is only started here.
            mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);
        }

    }

    public void stop() {
        if (this.mediaPlayer != null && prepared == true) {
            this.mediaPlayer.stop();
        }
    }

    public void playAudio(String path, boolean loop) {
        MediaPlayer player = this.mediaPlayer;
        try {
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "mediaPlayer playAudio path = " + path);
                return;
            }

            looping = loop;
            // The same path with an existing player restarts that player and updates looping
            // without preparing again. Otherwise the old player is released and a new one is
            // prepared asynchronously.
            if (player != null && TextUtils.equals(path, mPath)) {
                Log.e(TAG, "mediaPlayer.isPlaying() = " + player.isPlaying());

                this.mediaPlayer.start();
                this.mediaPlayer.setLooping(loop);
            } else {
                this.mPath = path;
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.reset();
                    this.mediaPlayer.release();
                }
                this.mediaPlayer = new MediaPlayer();

                this.mediaPlayer.setDataSource(path);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.prepareAsync();
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.setOnErrorListener(this);
                this.mediaPlayer.setOnCompletionListener(this);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public long getDurationS() {
        // Rounds milliseconds to whole seconds with a minimum of 1: 2400 ms gives 2, 2500 ms gives
        // 3, and an unprepared player (0) gives 1.
        return Math.max(1, Math.round(getDuration() / 1000d));
    }

    /*--------------------------以下处理progress----------------------------*/
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_MUSIC_PROGRESS) {
            /**
             * 如果播放器正在播放，则一直派发progress事件
             */
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // The next tick is posted only while the player is playing. After a pause, stop or
                // completion the loop ends, and start() must be called again to resume it.
                mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);

                dispatchProgress();
            }
        }

        return false;
    }

    private void dispatchProgress() {
        dispatchProgress(getCurrentPosition());
    }

    private void dispatchProgress(int progress) {
        // The position is multiplied by 1000 before it is passed on, so 1500 ms is reported as
        // 1500000. This is an int product, so it overflows for positions above about 35.8 minutes.
        int finalProgress = progress * 1000;
        if (null != audioPlayListener) {
            audioPlayListener.audioProgress(0, finalProgress);
        }
    }

    /*--------------------------以上处理progress----------------------------*/

    //--------以下是播放器回调-------------
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {

        // A prepare callback that arrives after release() found mediaPlayer null, so it is
        // ignored.
        if (mediaPlayer == null) {
            return;
        }

        prepared = true;
        if (audioPlayListener != null) {
            audioPlayListener.audioPrepared(0);
        }

        // A deferred seek is applied before autoStart, so playback begins at the requested
        // position.
        if (seekMs != 0) {
            mediaPlayer.seekTo(seekMs);
        }

        if (autoStart) {
            mediaPlayer.start();
        }

        // Looping is applied here because a newly created player does not yet carry the loop flag
        // passed to playAudio.
        mediaPlayer.setLooping(looping);
    }

}
