/*
 * Plays voice prompts from raw resources through one MediaPlayer. play hands the resource to a
 * task posted on a background handler, delayed by what is left of the previous prompt, and returns
 * that delay plus an estimated length. playWithCallback instead plays at once and records the real
 * start and duration. Both methods share startTimeMs and durationMs, which feed getRemainingDelay.
 * Muting short-circuits both methods, and destroy releases the player.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import me.ele.R;

/**
 * 语音播报器
 */
public class FaceSoundPlayer implements SoundPlayer {

   public static final String serviceTag = "MediaService";
    public boolean muted = false;
    public Context context;
    public HandlerThread handlerThread;
    public Handler handler;
    public MediaPlayer mediaPlayer;
    public int currentResId;
    /**
     * audio asset fd
     */
    public AssetFileDescriptor assetFd;
    /**
     * durationMs and startTimeMs together mark when the current prompt should end. play writes an
     * estimate; playWithCallback writes the player's real duration after starting.
     */
    public int durationMs;
    public long startTimeMs;

    /**
     * A dedicated HandlerThread runs the tasks posted by play, so queued prompts do not run on the
     * caller's thread.
     */
    public FaceSoundPlayer(Context context) {
        this.context = context;
        handlerThread = new HandlerThread("face-sound-play-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        this.mediaPlayer = new MediaPlayer();
    }

    @Override
    public int play(int resId) {
        if (muted) {
            return 0;
        }

        // Read before startTimeMs and durationMs are overwritten, so it measures the previous
        // prompt. If a 1400 ms prompt began 500 ms ago, delay is 900 and a blink prompt returns
        // 900 + 1400 = 2300.
        long delay = getRemainingDelay();
        startTimeMs = System.currentTimeMillis();
        durationMs = getDurationForResource(resId);

        if (delay > 0) {
            handler.postDelayed(new CallbackTask(this, resId), delay);
        } else {
            handler.post(new DelayedCallbackTask(this, resId));
        }
        return (int) (delay + durationMs);
    }

    /**
     * Fixed per-prompt estimates in milliseconds; the ding and any other resource fall back to
     * 200.
     */
    public int getDurationForResource(int resId) {
        if (resId == R.raw.rp_face_pitch_up) {
            return 1620;
        } else if (resId == R.raw.rp_face_open_mouth) {
            return 1350;
        } else if (resId == R.raw.rp_face_yaw_left_right) {
            return 1600;
        } else if (resId == R.raw.rp_face_blink) {
            return 1400;
        } else if (resId == R.raw.rp_face_ding) {

        }
        return 200;
    }

    @Override
    public void destroy() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable e) {
                BiometricsCore
                    .getInstance().logError(e);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void stop() {
        try {
            // pause and stop run only while the player is playing. reset then returns the player
            // to its idle state either way.
            if (isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Throwable e) {
            BiometricsCore.getInstance()
                .logError(e);
        }

    }

    @Override
    public long getRemainingDelay() {
        long delay = durationMs + startTimeMs - System.currentTimeMillis();
        // Values outside 0–3000 ms count as no wait. On the first call startTimeMs is 0, so the
        // result is hugely negative and becomes 0.
        if (delay < 0 || delay > 3000) {
            return 0;
        }
        return delay;
    }

    @Override
    public int playWithCallback(int resId, PlayCallback callback) {
        try {
            if (muted) {
                if (callback != null) {
                    callback.onFinish();
                }
                return 0;
            }
            durationMs = getDurationForResource(resId);
            currentResId = resId;
            // On API 19 and up, the old player is released and replaced by MediaPlayer.create,
            // which yields null on failure; playback is then skipped and the estimate is returned.
            // Below 19 the existing player is reused.
            if (Build.VERSION.SDK_INT >= 19) {
                destroy();
                mediaPlayer = MediaPlayer.create(context, resId);
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                // setDataSource is accepted only in the idle state, so the player, possibly
                // already prepared by create, is reset first.
                mediaPlayer.reset();
                try {
                    if (assetFd != null) {
                        assetFd.close();
                    }
                    assetFd = this.context.getResources().openRawResourceFd(resId);
                    mediaPlayer.setDataSource(assetFd.getFileDescriptor(),
                        assetFd.getStartOffset(), assetFd.getLength());

                    mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));

                    mediaPlayer.prepare();
                    mediaPlayer.start();

                    startTimeMs = System.currentTimeMillis();
                    // Replaces the estimate with the real length. If any step above throws, the
                    // estimate stays and is returned.
                    durationMs = mediaPlayer.getDuration();
                } catch (Throwable e) {
                    BiometricsCore.getInstance()
                        .logError(e);
                }
            }
            return durationMs;
        } catch (Throwable e) {
            BiometricsCore.getInstance()
                .logError(e);
        }
        return 0;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        // Muting stops current audio; unmuting resumes nothing.
        if (this.muted) {
            stop();
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }
}
