/*
 * Plays short raw sound resources on its own HandlerThread and spaces them so a new sound waits
 * for the previous one's expected end. play records a start time and duration, then posts a
 * PlayTask or DelayedPlayTask that calls playWithCallback on that thread, where the MediaPlayer is
 * rebuilt, given a raw resource descriptor and started. startTime and duration are shared by play,
 * playWithCallback and getRemainingDelay.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import me.ele.R;

public class MediaSoundPlayer implements SoundPlayer {
    public static final String TAG = "MediaService";
    public boolean muted = false;

    public long startTime;
    public int duration;

    public HandlerThread thread;
    public Handler handler;
    public Context context;
    public int resId;
    public MediaPlayer mediaPlayer;
    public AssetFileDescriptor fileDescriptor;

    public MediaSoundPlayer(Context context) {
        this.context = context;
        thread = new HandlerThread("face-sound-play-thread");
        thread.start();
        handler = new Handler(thread.getLooper());
        mediaPlayer = new MediaPlayer();
    }

    /**
     * 播放一个声音
     *
     * @param resId
     */
    @Override
    public int play(final int resId) {
        if (this.muted) {
            return 0;
        }

        // The wait is read before startTime and duration are overwritten, so it reflects the
        // previous sound; a 1600 ms sound begun 1000 ms ago gives 600.
        long waitTime = getRemainingDelay();
        startTime = System.currentTimeMillis();
        duration = getDurationFor(resId);

        if (waitTime > 0) {
            handler.postDelayed(new DelayedPlayTask(this, resId), waitTime);
        } else {
            handler.post(new PlayTask(this, resId));
        }

        // Total time until this sound should end; the blink resource's 1400 plus a 600 wait gives
        // 2000.
        return (int) (duration + waitTime);
    }

    /**
     * Fixed millisecond estimates per known resource, 200 for any other; playWithCallback later
     * replaces this with the player's real duration.
     */
    public int getDurationFor(int resId) {
        if (resId == R.raw.rp_face_pitch_up) {
            return 1620;
        } else if (resId == R.raw.rp_face_open_mouth) {
            return 1350;
        } else if (resId == R.raw.rp_face_yaw_left_right) {
            return 1600;
        } else if (resId == R.raw.rp_face_blink) {
            return 1400;
        } else if (resId == R.raw.rp_face_ding) {
            return 200;
        }
        return 200;
    }

    /**
     * 回收
     */
    @Override
    public void destroy() {
        if (mediaPlayer != null) {
            try {
                // The listener is detached before release so no completion callback reaches a
                // released player; errors are logged, not thrown.
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;

            } catch (Throwable e) {
                BiometricsCore.getInstance().logError(e);
            }
        }
    }

    /**
     * 是否在播放中
     *
     * @return true/false
     */
    @Override
    public boolean isPlaying() {
        // MediaPlayer.isPlaying can throw in an invalid state, for example after release, so any
        // failure counts as not playing.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 停止播放
     *
     */
    @Override
    public void stop() {
        try {
            if (isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                // Reset runs even when nothing was playing, returning the player to idle for a new
                // data source.
                mediaPlayer.reset();
            }
        } catch (Throwable e) {
            BiometricsCore.getInstance().logError(e);
        }
    }

    @Override
    public long getRemainingDelay() {
        long currentTimeMillis = System.currentTimeMillis();
        long endTime = startTime + duration;
        long remainder = endTime - currentTimeMillis;
        // A sound that is already over (negative remainder) or a remainder above 3000 ms yields no
        // wait.
        return (remainder < 0 || remainder > 3000) ? 0 : remainder; // sanity check
    }

    /**
     * 播放一个声音
     *
     * @param resId 资源文件
     */
    @Override
    public int playWithCallback(final int resId, final PlayCallback callback) {
        try {
            if (muted) {
                if (callback != null) {
                    callback.onFinish();
                }
                return 0;
            }
            duration = getDurationFor(resId);
            this.resId = resId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later the old player is released and a new one created; create
                // returns null on failure, and then the estimate is returned.
                destroy();
                mediaPlayer = MediaPlayer.create(context, resId);
            }
            if (mediaPlayer == null) {
                return duration;
            }

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.reset();
            try {
                if (fileDescriptor != null) {
                    // The previous sound's descriptor is closed before the next is opened.
                    fileDescriptor.close();
                }
                fileDescriptor = context.getResources().openRawResourceFd(resId);
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Start time and duration are reset to actual values so getRemainingDelay measures
                // from the real start.
                startTime = System.currentTimeMillis();
                duration = mediaPlayer.getDuration();
            } catch (Throwable e) {
                // A prepare or start failure is logged, and the last duration set is returned.
                BiometricsCore.getInstance().logError(e);
            }
            return duration;
        } catch (Throwable e) {
            BiometricsCore.getInstance().logError(e);
            return 0;
        }
    }

    /**
     * 静音
     *
     * @param muted 静音flag
     */
    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;

        if (this.muted) {
            // Muting stops any sound in progress; unmuting only clears the flag.
            stop();
        }
    }

    /**
     * 是否静音
     *
     * @return true/false
     */
    @Override
    public boolean isMuted() {
        return muted;
    }
}
