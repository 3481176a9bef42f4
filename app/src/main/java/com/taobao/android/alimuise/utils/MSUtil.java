/*
 * Static helpers that resize a bitmap, look up an icon-font string resource by name and read the
 * theme's action bar height. Each returns null or 0 instead of throwing when given a null input.
 */
package com.taobao.android.alimuise.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.app.FragmentActivity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MSUtil {
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once at class load and reports the listed value to ReportUtil.
        ReportUtil.addClassCallTime(-1992371763);
    }

    /**
     * 调整bitmap大小
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int resize) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Bitmap) ipChange.ipc$dispatch("resizeBitmap.(Landroid/graphics/Bitmap;I)Landroid/graphics/Bitmap;", new Object[]{bitmap, new Integer(resize)});
        }
        // A null bitmap gives null rather than an exception.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float scaleHeight = (float) resize / h;
        float scaleWidth = (float) resize / h;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Looks up the string resource named "uik_icon_" plus iconName in the app's own package, so
     * "back" finds uik_icon_back. It returns 0 when the context or its resources are null, or when
     * no such resource exists.
     */
    public static final int getIconFontId(Context context, String iconName) {
        int identifier = 0;
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getIconFontId.(Landroid/content/Context;Ljava/lang/String;)I", new Object[]{context, iconName})).intValue();
        }
        if (!(context == null || context.getResources() == null)) {
            identifier = context.getResources().getIdentifier("uik_icon_" + iconName, "string", context.getPackageName());
        }
        return identifier;
    }

    /**
     * Returns 0 for a null activity, or when the theme does not define the attribute.
     */
    public static int getActionBarHeight(FragmentActivity context) {
        int actionBarHeight = 0;
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getActionBarHeight.(Landroid/support/v4/app/FragmentActivity;)I", new Object[]{context})).intValue();
        }
        if (context != null) {
            // android.R.attr.actionBarSize
            TypedArray actionbarSizeTypedArray = context.obtainStyledAttributes(new int[]{16843499});
            // getDimension returns pixels, and the int cast truncates them, so 56.7 becomes 56.
            actionBarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0.0f);
            // recycle hands the TypedArray back to the system; it must not be used after this.
            actionbarSizeTypedArray.recycle();
        }
        return actionBarHeight;
    }
}
