/*
 * Produces a blurred, downscaled copy of a bitmap with the RenderScript blur intrinsic. The source
 * is scaled to 20% of its width and height, that copy is the blur input, and a second bitmap made
 * from it receives the output. Each RenderScript object that was created is destroyed before the
 * method returns, on success and on failure. A throw while blurring yields null instead of
 * propagating.
 */
package com.lorradex.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.erj.AppContextUtils;
import com.bytedance.component.sdk.annotation.RequiresApi;

@VersionInfo(value = {0, 1, 452, 57})
public class BitmapBlur {
    private static transient IpChange $ipChange;

    @RequiresApi(api = 17)
    public static Bitmap blurBitmap(Context context, Bitmap sourceBitmap, int blurRadius) {
        Bitmap original;
        IpChange change = $ipChange;
        // When the $ipChange hook supports this key, the hook produces the bitmap and none of the
        // code below runs.
        if (AndroidInstantRuntime.support(change, "221737")) {
            Object[] objArr = {context, sourceBitmap, Integer.valueOf(blurRadius)};
            return (Bitmap) change.ipc$dispatch("221737", objArr);
        }
        Allocation input = null;
        Allocation output = null;
        RenderScript rs = null;
        ScriptIntrinsicBlur blurScript = null;
        try {
            if (AppContextUtils.isReady() && Build.VERSION.SDK_INT < 26) {
                return null;
            }
            // A null or recycled source cannot be read, so null is returned before any
            // RenderScript object exists.
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                return null;
            }
            // Blur a copy scaled down to a fifth of the original size
            original = Bitmap.createScaledBitmap(sourceBitmap, Math.round(((float) sourceBitmap.getWidth()) * 0.2f), Math.round(((float) sourceBitmap.getHeight()) * 0.2f), false);
            // With a 1000x500 source, the scaled copy is round(200.0)=200 by round(100.0)=100
            // pixels. The bitmap made from that copy is the target the blurred pixels go into, and
            // it is what the method returns.
            Bitmap bitmap = Bitmap.createBitmap(original);
            rs = RenderScript.create(context);
            if (rs == null) {
                if (rs != null) {
                    rs.destroy();
                }
                return null;
            }
            // The intrinsic is created for pixels of four unsigned 8-bit channels.
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            input = Allocation.createFromBitmap(rs, original);
            output = Allocation.createFromBitmap(rs, bitmap);
            // ScriptIntrinsicBlur accepts radii greater than 0 and at most 25. Any other value
            // throws, and the catch turns that into a null result.
            blurScript.setRadius((float) blurRadius);
            blurScript.setInput(input);
            // forEach writes the blur into the output allocation, and copyTo moves it from there
            // into bitmap.
            blurScript.forEach(output);
            output.copyTo(bitmap);
            // The allocations and the script are released before the RenderScript context that
            // created them.
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
            if (rs == null) {
                return bitmap;
            }
            rs.destroy();
            return bitmap;
        } catch (Throwable th) {
            // The failure path releases only what was created before the throw. References that
            // are still null were never reached.
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
            if (rs == null) {
                return null;
            }
            rs.destroy();
            return null;
        }
    }
}
