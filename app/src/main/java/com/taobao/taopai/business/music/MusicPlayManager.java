/*
 * Plays one audio track at a time through a single shared MediaPlayer and reports each state
 * change to an optional IAudioPlayListener, tagged with the caller's audio index. playAudio either
 * resumes a paused track or calls setDataSourceImpl, which resets the player, reports the old
 * index as reset and starts asynchronous preparation. onPrepared then sets the prepared flag and
 * starts playback. The prepared and pauseCalled flags gate the position queries and the
 * resume-or-reload choice. release also drops the singleton, so the next getInstance builds a
 * fresh player.
 */
package com.taobao.taopai.business.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

public class MusicPlayManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private IAudioPlayListener audioPlayListener;

    private boolean prepared = false;
    private boolean pauseCalled = false;
    private int index = -1;

    private MediaPlayer mCurrentMediaPlayer = new MediaPlayer();

    private static volatile MusicPlayManager INSTANCE = null;

    public void setAudioPlayListener(IAudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }

    /**
     * Double-checked locking on the volatile INSTANCE creates at most one manager, even when
     * several threads call this at the same time.
     */
    public static MusicPlayManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MusicPlayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicPlayManager();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isPlaying() {
        return mCurrentMediaPlayer.isPlaying();
    }

    /**
     * 开始播放并回调
     */
    private void playAudio() {
        mCurrentMediaPlayer.start();
        pauseCalled = false;
        if(audioPlayListener != null){
            audioPlayListener.audioPlay(index);
        }
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度，-1表示未准备好
     */
    public long getCurrentPosition() {
        // Before onPrepared has run, and when the player throws, the position is reported as -1
        // rather than a real millisecond value.
        if (prepared) {
            try {
                return mCurrentMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    public long getDuration() {
        if (prepared) {
            return mCurrentMediaPlayer.getDuration();
        }
        return -1;
    }

    /**
     * @param path       音频资源路径或网络链接
     * @param playNow    暂停状态下是否直接继续播放
     * @param audioIndex audio的标识符，回调时传回
     */
    public void playAudio(@NonNull String path, boolean playNow, int audioIndex) {
        // pauseCalled is set only by pause() and cleared by a start or reset, so playNow resumes
        // from the paused position. In every other case the path is loaded again from the start,
        // even when it is the same path.
        if (playNow && pauseCalled) {
            playAudio();
        } else {
            setDataSourceImpl(path, audioIndex);
        }

    }

    private void updatePauseState(boolean pause) {
        this.pauseCalled = pause;
    }

    public void pause() {
        updatePauseState(true);
        mCurrentMediaPlayer.pause();
        if(audioPlayListener != null){
            audioPlayListener.audioPause(index);
        }
    }

    public void release() {
        reset();
        mCurrentMediaPlayer.release();
        if(audioPlayListener != null){
            audioPlayListener.audioReleased(index);
        }
        INSTANCE = null;
        mCurrentMediaPlayer = null;
    }

    /**
     * Puts the MediaPlayer back to its idle state, where a new data source may be set. Both flags
     * are cleared so that position queries return -1 until the next prepare.
     */
    private void reset() {
        pauseCalled = false;
        prepared = false;
        mCurrentMediaPlayer.reset();
    }

    /**
     * 重置播放器并通知当前音频已重置
     */
    public void resetVideo() {
        reset();
        if (index != -1) {
            if (audioPlayListener != null) {
                audioPlayListener.audioReset(index);
                index = -1;
            }
        }
    }

    /**
     * Switching from index 2 to index 5 reports audioReset(2), stores 5, and later reports
     * audioPrepared(5) and audioPlay(5). An empty path or a setDataSource failure returns false.
     */
    private boolean setDataSourceImpl(String mDataSource, int audioIndex) {
        if (TextUtils.isEmpty(mDataSource)) {
            return false;
        }

        try {
            reset();
            if (index != -1 && audioPlayListener != null) {
                audioPlayListener.audioReset(index);
            }
            index = audioIndex;
            mCurrentMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mCurrentMediaPlayer.setOnPreparedListener(this);
            mCurrentMediaPlayer.setDataSource(mDataSource);
            mCurrentMediaPlayer.prepareAsync();
            mCurrentMediaPlayer.setOnCompletionListener(this);
            mCurrentMediaPlayer.setOnErrorListener(this);
        } catch (IOException | IllegalArgumentException ignored) {
            return false;
        }
        mCurrentMediaPlayer.setOnErrorListener(this);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (audioPlayListener != null) {
            audioPlayListener.audioComplete(index);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // When the media server has died, the whole instance is released and true marks the error
        // as handled. Any other error only resets the player and returns false.
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            reset();
        } else {
            prepared = false;
            release();
            return true;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (audioPlayListener != null) {
            audioPlayListener.audioPrepared(index);
        }
        // The flag is set before playAudio() so that position queries work from the first
        // audioPlay callback onward.
        prepared = true;
        playAudio();
    }
}
