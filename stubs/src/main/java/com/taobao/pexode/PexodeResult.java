// Stand-in for the image decoder's result (com.taobao.pexode.PexodeResult).
package com.taobao.pexode;

import android.graphics.Bitmap;

import com.taobao.pexode.animate.AnimatedImage;

/** A decoded image. */
public class PexodeResult {
    public Bitmap bitmap;
    /** The frames of an animated image; null for a still one (the platform decoder gives still images only). */
    public AnimatedImage animated;
}
