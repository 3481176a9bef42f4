// Stand-in for the image decoder's result (com.taobao.pexode.PexodeResult).
package com.taobao.pexode;

import android.graphics.Bitmap;

/** A decoded image. */
public class PexodeResult {
    public Bitmap bitmap;
}
