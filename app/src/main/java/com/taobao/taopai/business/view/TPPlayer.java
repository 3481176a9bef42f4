/*
 * Wraps a VideoView in a frame with a play/pause button, a cover image and a progress bar, and
 * drives them from MediaPlayer callbacks. A start() made before the media is prepared is
 * remembered and replayed from onPrepared. The rendering-start info event posts a Handler task
 * that polls the position every 200 ms while the video plays. The button handler, pause/resume and
 * the callbacks share flags such as shouldPlay, isPaused and isResuming, so that resume restarts
 * only playback the user had wanted. The PlayerCallback hears of preparation and completion, and
 * is asked once to show a dialog when not on Wi-Fi.
 */
package com.taobao.taopai.business.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;

import me.ele.R;

public class TPPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "TPPlayer";
    private VideoView videoView;
    private ProgressBar progressBar;
    private ImageView play;
    private ImageView cover;
    /**
     * Last playback position in milliseconds, read in pause() and in the progress task to compute
     * the bar's percentage.
     */
    private int currentPosition;

    private boolean isPrepared;
    private boolean showPlayWhenComplete = true;
    private boolean loop = false;
    private boolean mute;
    private boolean shouldPlay;
    private boolean isPaused;
    /**
     * Set when resume() restarts playback and cleared at the next rendering start, so a second
     * resume() in between does not call start() again.
     */
    private boolean isResuming;
    /**
     * Armed by start() and consumed by the next rendering-start event, so each start posts the
     * progress task once.
     */
    private boolean shouldProcessProgress;
    /**
     * Set when start() runs before preparation; onPrepared clears it and calls start() again.
     */
    private boolean autoPlayWhenPrepared;
    private volatile boolean showController = true;
    /**
     * Lets onPrepared report true to the callback only for the first preparation, and set the
     * button icon only then.
     */
    private boolean isFirstPrepared = true;
    /**
     * Set only when a callback existed to show the dialog, so the dialog is requested at most once
     * per player.
     */
    private boolean tipsShowed;
    private String videoPath;

    public TPPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TPPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Constructors call this, so the child views and listener registrations exist before any
     * setter runs; the video surface is put on top of the window by default.
     */
    @TargetApi(17)
    public void init() {
        setForegroundGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.taopai_player, this, true);
        progressBar = findViewById(R.id.progress);
        play = findViewById(R.id.play);
        cover = findViewById(R.id.player_cover);
        videoView = findViewById(R.id.tp_player);
        videoView.setZOrderOnTop(true);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        play.setOnClickListener(this);
        setOnTouchListener(this);
    }

    /**
     * Before preparation the button's visibility is left unchanged, so an early call does not hide
     * or show it.
     */
    private void toggleController() {
        if (isPrepared) {
            play.setVisibility(showController ? VISIBLE : INVISIBLE);
        }
    }

    public void setZorderOnTop(boolean value) {
        videoView.setZOrderOnTop(value);
    }

    public void setZOrderMediaOverlay(boolean value) {
        videoView.setZOrderMediaOverlay(value);
    }

    @Override
    public void onClick(final View v) {
        // The flag flips before acting; if start() finds the media unprepared it defers instead of
        // playing.
        if (v.getId() == R.id.play) {
            shouldPlay = !shouldPlay;
            if (shouldPlay) {
                start();
            } else {
                pause();
            }
        }
    }

    public void setVideoPath(String path) {
        videoPath = path;
        videoView.setVideoPath(path);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void seekTo(int value) {
        videoView.seekTo(value);
    }

    public void setShowController(boolean showController) {
        this.showController = showController;
    }

    /**
     * isPaused is set even when nothing plays, so a later resume() can restart. Integer progress
     * example: position 3000 of 12000 ms gives 3000*100/12000 = 25.
     */
    public void pause() {
        isPaused = true;
        if (!videoView.isPlaying()) {
            return;
        }
        Log.d(TAG, "pause: enter pause");
        play.setImageResource(R.drawable.taopai_qn_icon_pause);
        handler.removeCallbacks(progressTask);
        currentPosition = videoView.getCurrentPosition();
        progressBar.setProgress(currentPosition * 100 / videoView.getDuration());
        videoView.pause();
    }

    /**
     * Restarts only when paused, not playing, prepared, not already resuming and the user wanted
     * playback. Before preparation it shows the play button and cover instead.
     */
    public void resume() {
        Log.e(TAG, "resume: " + isPaused + "," + isPrepared + ",resume=" + isResuming + ",should=" + shouldPlay);
        if (isPaused && !videoView.isPlaying()
            && isPrepared && !isResuming && shouldPlay) {
            isResuming = true;
            Log.d(TAG, "resume: enter resume");
            start();
        }
        if (!isPrepared && play != null && cover != null) {
            play.setVisibility(VISIBLE);
            cover.setVisibility(VISIBLE);
        }
    }

    public void start() {
        // An empty path returns without deferring; an unprepared player records the request for
        // onPrepared.
        if (TextUtils.isEmpty(videoPath) || !isPrepared) {
            if (!isPrepared) {
                autoPlayWhenPrepared = true;
            }
            return;
        }

        // Playback still goes on after the dialog request; the callback decides what the user
        // sees.
        if (!NetworkUtils.isWifiConnected(getContext())
            && !tipsShowed) {
            if (callback != null) {
                callback.onShowDialog();
                tipsShowed = true;
            }
        }
        shouldPlay = true;
        play.setImageResource(R.drawable.taopai_qn_icon_pause);
        showController = false;
        toggleController();
        shouldProcessProgress = true;
        videoView.start();
        cover.setVisibility(View.GONE);

    }

    /**
     * Clears flags and the bar but leaves the VideoView untouched; later start() calls are
     * deferred until the next onPrepared.
     */
    public void stop() {
        shouldPlay = false;
        isPrepared = false;
        progressBar.setProgress(0);
    }

    /**
     * Removing all Handler messages drops any pending progress task, so it does not poll the view
     * after playback stops.
     */
    public void release() {
        shouldPlay = false;
        videoView.stopPlayback();
        handler.removeCallbacksAndMessages(null);
        videoView.suspend();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        videoView.setVisibility(visibility);
    }

    public void setShowPlayWhenComplete(boolean showPlayWhenComplete) {
        this.showPlayWhenComplete = showPlayWhenComplete;
    }

    public interface PlayerCallback {
        void onPrepared(boolean isFirstTime);

        void onComplete();

        void onShowDialog();
    }

    PlayerCallback callback;

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setCoverUrl(String url) {
        TPAdapterInstance.mImageAdapter.setImage(url, cover);
    }

    /**
     * firstTime is captured before the flag is cleared, so the callback gets true once. Mute is
     * applied here only, so setMute after preparation does not change the current player.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared: ");
        isPrepared = true;

        final boolean firstTime = isFirstPrepared;

        if (isFirstPrepared) {
            isFirstPrepared = false;
            if (showController) {
                play.setVisibility(VISIBLE);
            }
            if (videoView.isPlaying()) {
                play.setImageResource(R.drawable.taopai_qn_icon_pause);
            } else {
                play.setImageResource(R.drawable.taopai_td_icon_play);
            }
        }

        if (autoPlayWhenPrepared) {
            autoPlayWhenPrepared = false;
            start();
        }

        if (mute) {
            mp.setVolume(0, 0);
        }

        if (callback != null) {
            callback.onPrepared(firstTime);
        }
    }

    @Override
    public void onCompletion(MediaPlayer iMediaPlayer) {
        Log.d(TAG, "onCompletion() called with: iMediaPlayer = [" + iMediaPlayer + "]");

        if (callback != null) {
            callback.onComplete();
        }

        cover.setVisibility(View.VISIBLE);

        isPaused = false;

        shouldPlay = false;
        play.setImageResource(R.drawable.taopai_td_icon_play);

        if (showPlayWhenComplete) {
            play.setVisibility(VISIBLE);
        }
        progressBar.setProgress(100);

        if (loop) {
            start();
        }
    }

    @Override
    public boolean onError(MediaPlayer iMediaPlayer, int what, int extra) {
        Log.e(TAG, "onError() called with: what = [" + what + "], extra = [" + extra + "]");
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer iMediaPlayer, int what, int extra) {
        Log.d(TAG, "onInfo() called with: what = [" + what + "], extra = [" + extra + "]");
        // Polling starts at the first rendered frame rather than at start(), so the bar does not
        // move before video appears.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (shouldProcessProgress) {
                isResuming = false;
                shouldProcessProgress = false;
                handler.post(progressTask);
            }
        }
        return false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    private Handler handler = new Handler();
    /**
     * Reschedules itself every 200 ms while playing. It stops when playback pauses or the position
     * equals the duration. The duration check avoids division by zero; 4500 of 9000 ms gives 50.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                currentPosition = videoView.getCurrentPosition();
                int duration = videoView.getDuration();
                if (currentPosition == duration) {
                    progressBar.setProgress(100);
                } else {
                    if (duration > 0) {
                        int percent = (int) (100.0 * currentPosition / duration);
                        progressBar.setProgress(percent);
                    }
                    handler.postDelayed(this, 200);
                }
            }
        }
    };

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return false;
    }
}
