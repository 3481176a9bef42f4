package com.taobao.phenix.animate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import com.taobao.pexode.animate.AnimatedImage;

/**
 * An animated image (GIF, APNG, animated WebP) as decoded frames, each shown for its own
 * duration. A loop ends after the last frame; the {@link AnimatedLoopListener} then decides
 * whether the next one plays, and playback stops by itself after the maximum loop count
 * (0 plays without end).
 */
public class AnimatedImageDrawable extends BitmapDrawable implements Animatable, Runnable {
    private final Bitmap[] mFrames;
    private final int[] mFrameDurationsMs;
    private int mFrameIndex = 0;
    private int mLoopCount = 0;
    private int mMaxLoopCount = 0;
    private boolean mRunning = false;
    private AnimatedLoopListener mLoopListener;

    public AnimatedImageDrawable(Resources res, Bitmap[] frames, int[] frameDurationsMs) {
        super(res, frames.length > 0 ? frames[0] : null);
        mFrames = frames;
        mFrameDurationsMs = frameDurationsMs;
    }

    /** The decoder's animated image. */
    public AnimatedImageDrawable(AnimatedImage image) {
        this(null, image.getFrames(), image.getFrameDurations());
    }

    public void setAnimatedLoopListener(AnimatedLoopListener listener) {
        mLoopListener = listener;
    }

    public void setMaxLoopCount(int maxLoopCount) {
        mMaxLoopCount = maxLoopCount;
    }

    public int getFrameCount() {
        return mFrames.length;
    }

    /**
     * The length of one loop.
     */
    public int getDurationMs() {
        int duration = 0;
        for (int frameDuration : mFrameDurationsMs) {
            duration += frameDuration;
        }
        return duration;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap frame = mFrames.length > 0 ? mFrames[mFrameIndex] : null;
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, getBounds(), getPaint());
        }
    }

    @Override
    public void start() {
        if (mRunning || mFrames.length < 2) {
            return;
        }
        mRunning = true;
        mLoopCount = 0;
        scheduleSelf(this, SystemClock.uptimeMillis() + frameDuration(mFrameIndex));
    }

    /** Called when the view that shows the drawable starts: playback starts. */
    public void onStart() {
        start();
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    /** Stops on the frame it shows; start goes on from there. */
    public void pause() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    public boolean isPlaying() {
        return mRunning;
    }

    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        mFrameIndex++;
        if (mFrameIndex >= mFrames.length) {
            mFrameIndex = 0;
            mLoopCount++;
            boolean next = mMaxLoopCount <= 0 || mLoopCount < mMaxLoopCount;
            if (mLoopListener != null) {
                next = mLoopListener.onLoopCompleted(mLoopCount, mMaxLoopCount);
            }
            if (!next) {
                mFrameIndex = mFrames.length - 1;
                mRunning = false;
                invalidateSelf();
                return;
            }
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + frameDuration(mFrameIndex));
    }

    private int frameDuration(int index) {
        return index < mFrameDurationsMs.length ? Math.max(mFrameDurationsMs[index], 10) : 100;
    }
}
