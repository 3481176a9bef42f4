// Stand-in for the image decoder (com.taobao.pexode.Pexode); the platform's decoder does the work.
package com.taobao.pexode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes images from streams. */
public class Pexode {
    /** Whether WebP images are converted before decoding; the platform decoder reads WebP itself. */
    public static volatile boolean useWebpConvert;


    /** Readies the native decoders; the platform decoder needs nothing. */
    public static void prepare(android.content.Context context) {
    }

    /** The decoded image; the result holds a null bitmap when the data is no image. */
    public static PexodeResult decode(InputStream in, PexodeOptions options) throws IOException {
        if (in == null) {
            throw new IOException("no input");
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = PexodeOptions.CONFIG;
        PexodeResult result = new PexodeResult();
        try {
            result.bitmap = BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        return result;
    }
}
