package com.lorradex.bridge3;

import android.graphics.Bitmap;

/**
 * Turns a decoded bitmap into the one that is shown. BitmapProxy names the call process,
 * ImageRequest2 transform: each name forwards to the other, so an implementation overrides one.
 */
public interface Decoder {

    default Bitmap process(Bitmap image) {
        return transform(image);
    }

    default Bitmap transform(Bitmap image) {
        return process(image);
    }
}
