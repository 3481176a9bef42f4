/*
 * Stand-in for the device evaluator's display information: the screen's size and density.
 */
package com.ali.alihadeviceevaluator.display;

import android.content.Context;
import android.util.DisplayMetrics;

public class AliHADisplayInfo {

    public int mWidthPixels;
    public int mHeightPixels;
    public float mDensity;
    public int mDensityDpi;

    public static AliHADisplayInfo getDisplayInfo(Context context) {
        AliHADisplayInfo info = new AliHADisplayInfo();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            info.mWidthPixels = metrics.widthPixels;
            info.mHeightPixels = metrics.heightPixels;
            info.mDensity = metrics.density;
            info.mDensityDpi = metrics.densityDpi;
        }
        return info;
    }
}
