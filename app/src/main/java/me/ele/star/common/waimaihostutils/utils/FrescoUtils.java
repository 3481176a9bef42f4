/*
 * Two small image helpers: a recycled-bitmap test and a .png name rewrite.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.graphics.Bitmap;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class FrescoUtils {
    public FrescoUtils() {
        InstantFixClassMap.get(14135, 70068);
    }
    public static boolean isBitmapRecycled(Bitmap bitmap) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14135, 70070);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(70070, bitmap)).booleanValue();
        }
        // A null bitmap counts as recycled, so callers can use this as one check that a bitmap is
        // unusable.
        return bitmap == null || bitmap.isRecycled();
    }

    public static String doubleBigUrl(String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14135, 70069);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70069, url);
        } else if (url != null) {
            return url.replace(".png", "big@2x.png");
        } else {
            return null;
        }
    }
}
