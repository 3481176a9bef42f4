/*
 * Converts a fixed set of dp sizes to whole pixels once, using the display density of the
 * application context.
 */
package com.lorradex.rei;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 89, 57})
public final class Dimens {
    @VersionInfo(value = {0, 1, 89, 31})
    public static final class Sizes {
        public static final float density;
        public static final int largeWidth;
        public static final int mediumWidth;
        public static final int padding;
        public static final int smallMargin;
        public static final int tinyMargin;

        static {
            // Runs on the first use of Sizes, so AppContext2 must have a context by then, and the
            // values are never recomputed. Adding 0.5 before the int cast rounds to nearest: at
            // density 2.75, 14 dp gives 38.5 + 0.5 = 39.0, stored as 39.
            float f = AppContext2.getContext().getResources().getDisplayMetrics().density;
            density = f;
            largeWidth = (int) ((228.0f * f) + 0.5f);
            mediumWidth = (int) ((160.0f * f) + 0.5f);
            smallMargin = (int) ((15.0f * f) + 0.5f);
            tinyMargin = (int) ((14.0f * f) + 0.5f);
            padding = (int) ((f * 16.0f) + 0.5f);
        }
    }
}
