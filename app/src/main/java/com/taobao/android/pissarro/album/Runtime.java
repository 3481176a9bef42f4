/*
 * Holds a capture bitmap and a clip bitmap in static fields that any code can set and read. The
 * recycle methods free a bitmap's pixels and clear its field, so later getters return null.
 */
package com.taobao.android.pissarro.album;

import android.graphics.Bitmap;

public class Runtime {

    private static Bitmap sCaptureBitmap;
    private static Bitmap sClipBitmap;

    public static void setCaptureBitmap(Bitmap captureBitmap) {
        sCaptureBitmap = captureBitmap;
    }

    public static void setClipBitmap(Bitmap clipBitmap) {
        sClipBitmap = clipBitmap;
    }

    public static Bitmap getClipBitmap() {
        return sClipBitmap;
    }

    public static Bitmap getCaptureBitmap() {
        return sCaptureBitmap;
    }

    public static void recycleCaptrue() {
        recycle(sCaptureBitmap);
        sCaptureBitmap = null;
    }

    public static void recycleClip() {
        recycle(sClipBitmap);
        sClipBitmap = null;
    }

    /**
     * Null and already-recycled bitmaps are skipped, because isRecycled treats null as recycled.
     */
    public static void recycle(Bitmap bitmap) {
        if (!isRecycled(bitmap)) {
            bitmap.recycle();
        }
    }

    public static boolean isRecycled(Bitmap bitmap) {
        if (bitmap == null) {
            return true;
        }
        return bitmap.isRecycled();
    }
}
