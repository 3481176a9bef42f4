// Stand-in for the image decoder's options (com.taobao.pexode.PexodeOptions).
package com.taobao.pexode;

import android.graphics.Bitmap;

/** How to decode an image. */
public class PexodeOptions {
    /** The pixel format decoded images use by default. */
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;
}
