/*
 * Bitmap helpers for the navigation bar. One decodes a drawable resource looked up by name; the
 * other scales a bitmap to a target height and wraps it in a BitmapDrawable for the given
 * Resources. The two are independent and cache nothing.
 */
package me.ele.globalnavibar.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BitmapUtil2 {
    private static transient IpChange $ipChange;

    /**
     * Scales the bitmap to the given height, keeping its aspect ratio.
     */
    public static BitmapDrawable scaleToDrawable(Bitmap bitmap, int height, Resources resources) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98817")) {
            return (BitmapDrawable) ipChange.ipc$dispatch("98817", new Object[]{bitmap, Integer.valueOf(height), resources});
        }
        // Width is height times the source's width/height ratio, truncated to int; for example, a
        // 200×100 bitmap scaled to height 40 gets width 80.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) height) * (((float) bitmap.getWidth()) / ((float) bitmap.getHeight()))), height, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, createScaledBitmap);
        return bitmapDrawable;
    }

    public static Bitmap loadBitmapByName(String name, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98792")) {
            return (Bitmap) ipChange.ipc$dispatch("98792", new Object[]{name, context});
        }
        Bitmap bitmap = null;
        try {
            // An unknown name gives identifier 0; any Throwable from the lookup or decode is
            // caught, and the caller receives null.
            int identifier = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            bitmap = BitmapFactory.decodeResource(context.getResources(), identifier);
            return bitmap;
        } catch (Throwable e) {
            return bitmap;
        }
    }
}
