// Stand-in for the image decoder's animated image (com.taobao.pexode.animate.AnimatedImage).
package com.taobao.pexode.animate;

import android.graphics.Bitmap;

/** The frames of an animated image, each with how long it shows. */
public class AnimatedImage {
    private final Bitmap[] frames;
    private final int[] frameDurationsMs;

    public AnimatedImage(Bitmap[] frames, int[] frameDurationsMs) {
        this.frames = frames;
        this.frameDurationsMs = frameDurationsMs;
    }

    public Bitmap[] getFrames() {
        return frames;
    }

    public int[] getFrameDurations() {
        return frameDurationsMs;
    }
}
