/*
 * Native stack-blur backend. It loads the ImageBlur library once when the class initializes, then
 * blurs either the given bitmap or a mutable copy of it.
 */
package me.ele.blur;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class JniStackBlur {

    private static transient IpChange $ipChange;

    static {
        // If loading fails, class initialization throws an Error, which BlurDispatcher.blur
        // catches.
        System.loadLibrary("ImageBlur");
    }

    JniStackBlur() {
    }

    public static Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap)
            throws Exception, OutOfMemoryError {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146615")) {
            return (Bitmap) ipChange.ipc$dispatch("146615", new Object[]{original, Integer.valueOf(radius), Boolean.valueOf(canReuseInBitmap)});
        }
        Bitmap bitmap;
        // With canReuseInBitmap set, the caller's bitmap is overwritten; otherwise original is
        // left unchanged.
        if (canReuseInBitmap) {
            bitmap = original;
        } else {
            bitmap = original.copy(original.getConfig(), true);
        }

        // blurBitMap returns nothing, so the result lives in the pixels of bitmap itself.
        blurBitMap(bitmap, radius);
        return bitmap;
    }

    private native static void blurBitMap(Bitmap bitmap, int radius);
}
