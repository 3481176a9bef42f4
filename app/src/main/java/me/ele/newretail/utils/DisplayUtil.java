/*
 * Converts between dp, sp and pixels, and maps font-scale levels to scale factors and font sizes.
 * Density and scaled density are read once from the context's display metrics and kept in static
 * fields, where zero means not read yet. Integer results add 0.5 and then truncate, which rounds
 * positive values half up. Like ValidatedList, each method first offers the call to the $ipChange
 * hook.
 */
package me.ele.newretail.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DisplayUtil {
    private static transient IpChange $ipChange;
    /**
     * Stays 0 when the metrics lookup throws. Then dpToPx returns 0 for positive dp, and pxToDp
     * divides by zero, so a positive px gives Integer.MAX_VALUE.
     */
    private static float density;
    private static float scaledDensity;

    public static int dpToPx(Context context, float dp) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7698")) {
            return ((Integer) instantPatch.ipc$dispatch("7698", new Object[]{context, Float.valueOf(dp)})).intValue();
        }
        ensureDensity(context);
        // Example: dp 10 at density 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28.
        return (int) ((density * dp) + 0.5f);
    }

    private static void ensureDensity(Context context) {
        IpChange instantPatch = $ipChange;
        if (!AndroidInstantRuntime.support(instantPatch, "7796")) {
            try {
                if (density == 0.0f) {
                    density = context.getResources().getDisplayMetrics().density;
                }
            } catch (Throwable th) {
            }
        } else {
            instantPatch.ipc$dispatch("7796", new Object[]{context});
        }
    }

    public static float getDensity(Context context) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7712")) {
            return ((Float) instantPatch.ipc$dispatch("7712", new Object[]{context})).floatValue();
        }
        try {
            if (density == 0.0f) {
                density = context.getResources().getDisplayMetrics().density;
            }
        } catch (Throwable th) {
        }
        return density;
    }

    public static int pxToDp(Context context, float px) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7832")) {
            return ((Integer) instantPatch.ipc$dispatch("7832", new Object[]{context, Float.valueOf(px)})).intValue();
        }
        ensureDensity(context);
        // Example: px 28 at density 2.75 gives 10.18 + 0.5 = 10.68, so the result is 10.
        return (int) ((px / density) + 0.5f);
    }

    public static float applyFontScale(float sizeOfPx, int fontScale) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7770")) {
            return ((Float) instantPatch.ipc$dispatch("7770", new Object[]{Float.valueOf(sizeOfPx), Integer.valueOf(fontScale)})).floatValue();
        }
        // Example: level 3 maps to 1.25, so 40 px becomes 50 px.
        return fontScaleForLevel(fontScale) * sizeOfPx;
    }

    public static float pxToSp(Context context, float px) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7856")) {
            return ((Float) instantPatch.ipc$dispatch("7856", new Object[]{context, Float.valueOf(px)})).floatValue();
        }
        ensureScaledDensity(context);
        // Unlike spToPx, the result is not rounded. If scaledDensity is still 0, a positive px
        // gives Infinity.
        return px / scaledDensity;
    }

    public static int spToPx(Context context, float sp) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7867")) {
            return ((Integer) instantPatch.ipc$dispatch("7867", new Object[]{context, Float.valueOf(sp)})).intValue();
        }
        ensureScaledDensity(context);
        return (int) ((sp * scaledDensity) + 0.5f);
    }

    private static void ensureScaledDensity(Context context) {
        IpChange instantPatch = $ipChange;
        if (!AndroidInstantRuntime.support(instantPatch, "7810")) {
            try {
                if (scaledDensity == 0.0f) {
                    scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
                }
            } catch (Throwable th) {
            }
        } else {
            instantPatch.ipc$dispatch("7810", new Object[]{context});
        }
    }

    public static int getScreenHeight(Context context) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7764")) {
            return ((Integer) instantPatch.ipc$dispatch("7764", new Object[]{context})).intValue();
        }
        // Uses the application context's metrics on every call and caches nothing, unlike the
        // density fields.
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static float fontSizeForScale(float scale) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7741")) {
            return ((Float) instantPatch.ipc$dispatch("7741", new Object[]{Float.valueOf(scale)})).floatValue();
        }
        // Size 16 is used for scale 1.0 and for any scale not listed. The exact == checks work
        // because 0.875, 1.125, 1.25 and 1.375 are exact binary fractions.
        float size = 16.0f;
        if (scale == 0.875f) {
            size = 14.0f;
        } else if (scale != 1.0f) {
            if (scale == 1.125f) {
                size = 18.0f;
            } else if (scale == 1.25f) {
                size = 20.0f;
            } else if (scale == 1.375f) {
                size = 22.0f;
            }
        }
        return size;
    }

    /**
     * Levels 0 to 4 map to 0.875, 1.0, 1.125, 1.25 and 1.375, and any other level maps to 1.0.
     * Feeding the result to fontSizeForScale gives 14 to 22, so level 2 gives 18.
     */
    public static float fontScaleForLevel(int level) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7751")) {
            return ((Float) instantPatch.ipc$dispatch("7751", new Object[]{Integer.valueOf(level)})).floatValue();
        }
        float scale = 1.0f;
        if (level != 0) {
            if (level == 1) {
                scale = 1.0f;
            } else if (level != 2) {
                scale = level != 3 ? level != 4 ? 1.0f : 1.375f : 1.25f;
            } else {
                scale = 1.125f;
            }
        } else {
            scale = 0.875f;
        }
        return scale;
    }

    public static boolean isSameIntPart(float arg1, float arg2) {
        IpChange instantPatch = $ipChange;
        if (!AndroidInstantRuntime.support(instantPatch, "7819")) {
            // The casts truncate toward zero, so 2.1 and 2.9 match, and -0.5 and 0.5 both become 0
            // and match.
            return ((int) arg1) == ((int) arg2);
        }
        return ((Boolean) instantPatch.ipc$dispatch("7819", new Object[]{Float.valueOf(arg1), Float.valueOf(arg2)})).booleanValue();
    }
}
