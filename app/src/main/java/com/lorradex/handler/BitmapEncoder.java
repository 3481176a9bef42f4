package com.lorradex.handler;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a decoded bitmap back into the bytes of an image file (PNG, so transparency is kept).
 */
public class BitmapEncoder {

    // A null bitmap gives null.
    public static byte[] encode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
