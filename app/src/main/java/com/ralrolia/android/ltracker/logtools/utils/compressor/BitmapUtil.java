/*
 * Static bitmap helpers that consume their input. Scaling and Base64 encoding both recycle the
 * bitmap they receive, so callers must not draw or read it afterwards.
 */
package com.ralrolia.android.ltracker.logtools.utils.compressor;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/*
 * Bitmap utils.
 * Provides methods to scale, crop and Base64-encode bitmaps
 */
public class BitmapUtil {

    /**
     * Throwing here also stops creation through reflection.
     */
    private BitmapUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Height keeps the aspect ratio: 1080x1920 scaled to width 360 gives 360*1920/1080 = 640. Both
     * sizes are truncated to int.
     */
    static Bitmap getScaledBitmap(Bitmap bitmapOriginal, Bitmap.Config configBitmap, float newWidth) {
        Bitmap bitmapWrite = bitmapOriginal.copy(configBitmap, false);
        bitmapOriginal.recycle();
        float newHeight = newWidth * bitmapWrite.getHeight() / bitmapWrite.getWidth();
        Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmapWrite, (int) newWidth, (int) newHeight, false);
        bitmapWrite.recycle();
        return bitmapScaled;
    }

    /**
     * Encodes as WEBP at the given quality, 0 to 100. NO_WRAP keeps the Base64 output on one line.
     * The bitmap is recycled in finally even if encoding fails, in which case "" is returned.
     */
    public static String toBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return "";
        }
        String result = "";
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, quality, byteOut);
        try {
            result = new String(Base64.encode(byteOut.toByteArray(), Base64.NO_WRAP), "utf-8");
            byteOut.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Unlike the other helpers this leaves bmp alive. createBitmap throws IllegalArgumentException
     * if the rectangle leaves the source bounds.
     */
    public static Bitmap cropBitmap(Bitmap bmp, int x, int y, int w, int h) {
        return Bitmap.createBitmap(bmp, x, y, w, h);
    }

}
