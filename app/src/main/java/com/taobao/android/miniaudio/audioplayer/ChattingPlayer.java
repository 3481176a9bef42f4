package com.taobao.android.miniaudio.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Wraps one lazily created MediaPlayer and reports its steps to an IPlayerListener.
 * mPlayerStatus tells the state, mPlayUrl the source last set.
 */
public class ChattingPlayer {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_STOPPED = 3;

    private Context context;
    private final IPlayerListener listener;
    private MediaPlayer mediaPlayer;
    private OnCompletedListener onCompletedListener;

    public volatile int mPlayerStatus = STATUS_IDLE;
    public volatile String mPlayUrl;

    public interface OnCompletedListener {
        void onCompleted();
    }

    public ChattingPlayer(Context context, IPlayerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Resumes the paused source; does nothing when no player exists, e.g. after stop().
     */
    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mPlayerStatus = STATUS_PLAYING;
            if (listener != null) {
                listener.onPlay(durationSeconds(mediaPlayer));
            }
        }
    }

    /**
     * Loads path and starts it once prepared. An empty path does nothing.
     */
    public void play(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        mPlayUrl = path;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepared();
                    }
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mPlayerStatus = STATUS_STOPPED;
                            if (onCompletedListener != null) {
                                onCompletedListener.onCompleted();
                            }
                        }
                    });
                    mp.start();
                    mPlayerStatus = STATUS_PLAYING;
                    if (listener != null) {
                        listener.onPlay(durationSeconds(mp));
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // The player is dropped, and the next play(path) creates a new one.
            mediaPlayer = null;
            mPlayerStatus = STATUS_IDLE;
            e.printStackTrace();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mPlayerStatus = STATUS_PAUSED;
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mPlayerStatus = STATUS_STOPPED;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    /**
     * Releases the player and forgets the context.
     */
    public void recycle() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mPlayerStatus = STATUS_IDLE;
            context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        this.onCompletedListener = listener;
    }

    /** Example: 2500 ms gives ceil(2.5) = 3 seconds. */
    private static int durationSeconds(MediaPlayer mp) {
        return (int) Math.ceil(mp.getDuration() / 1000.0);
    }
}
