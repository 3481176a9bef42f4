/*
 * Converts between dp, sp and pixels using the display density and the scaled density. Each is
 * read once from the Context's DisplayMetrics into a static field and reused after that. A zero
 * field means the value is not loaded yet, so ensureDensity, getDensity and ensureScaledDensity
 * fill a field only while it is zero. Errors while reading are swallowed and leave the field at
 * zero. The class also maps font levels 0 to 4 to scale factors and scale factors to text sizes,
 * and it reads the screen height fresh on each call.
 */
package me.ele.newretail.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * DensityUtil类<br>
 * <br>
 * 
 */
public class DensityUtil {
    private static transient IpChange $ipChange;

    /**
     * 缓存的屏幕密度和字体缩放密度
     */
    private static float density;
    private static float scaledDensity;

    /**
     * 根据分辨率，从dip的单位 转成为px(像素)<br>
     * 
     * @param context
     * @param dipValue
     * @return int 返回类型<br>
     */
    public static int dipToPx(Context context, float dipValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14379")) {
            return ((Integer) change
                    .ipc$dispatch("14379", new Object[] { context, Float.valueOf(dipValue) })).intValue();
        }
        ensureDensity(context);
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * Method ensureDensity.<br>
     * 
     * @param context
     *            void 返回类型<br>
     */
    private static void ensureDensity(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14468")) {
            change.ipc$dispatch("14468", new Object[] { context });
            return;
        }
        try {
            // Zero works as the not-loaded marker, so the lookup runs only until a nonzero density
            // has been stored.
            if (density == 0f) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                density = dm.density;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Method getDensity.<br>
     * 
     * @param context
     *            void 返回类型<br>
     */
    public static float getDensity(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14395")) {
            return ((Float) change.ipc$dispatch("14395", new Object[] { context })).floatValue();
        }
        try {
            if (density == 0f) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                density = dm.density;
            }
        } catch (Throwable e) {
        }
        return density;

    }

    /**
     * 将像素转换为dip单位
     * 
     * @param context
     * @param pxValue
     * @return int 返回类型<br>
     */
    public static int pxToDip(Context context, float pxValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14494")) {
            return ((Integer) change
                    .ipc$dispatch("14494", new Object[] { context, Float.valueOf(pxValue) })).intValue();
        }
        ensureDensity(context);
        // The same rounding in reverse: 100 px at density 3 is 33.33, plus 0.5 gives 33 dp.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 根据字体等级缩放对应的值
     * 
     * @param originValue
     * @param fontLevel
     */
    public static float scaleByFontLevel(float originValue, int fontLevel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14449")) {
            return ((Float) change
                    .ipc$dispatch("14449", new Object[] { Float.valueOf(originValue), Integer.valueOf(fontLevel) }))
                            .floatValue();
        }
        // Level 4 turns 16 into 22. Levels with no case use factor 1.0 and return the value
        // unchanged.
        return originValue * fontScaleForLevel(fontLevel);
    }

    /**
     * 根据分辨率将px转为sp
     * 
     * @param context
     * @param pxValue
     *            The value in px(pix) which will be converted.
     * @return The sp value
     */
    public static float pxToSp(Context context, float pxValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14499")) {
            return ((Float) change
                    .ipc$dispatch("14499", new Object[] { context, Float.valueOf(pxValue) })).floatValue();
        }

        ensureScaledDensity(context);
        // Unlike the dp conversions, this one is not rounded, so fractional sp values come back as
        // they are.
        return pxValue / scaledDensity;
    }

    /**
     * 根据分辨率将sp转为px
     * 
     * @param context
     * @param spValue
     *            The value in sp which will be converted.
     * @return The px value
     */
    public static int spToPx(Context context, float spValue) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14506")) {
            return ((Integer) change
                    .ipc$dispatch("14506", new Object[] { context, Float.valueOf(spValue) })).intValue();
        }

        ensureScaledDensity(context);
        // Rounded like dipToPx: 14 sp at scaledDensity 2.625 is 36.75, plus 0.5 gives 37 px.
        return (int) (spValue * scaledDensity + 0.5f);
    }

    private static void ensureScaledDensity(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14477")) {
            change.ipc$dispatch("14477", new Object[] { context });
            return;
        }
        try {
            if (scaledDensity == 0f) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                scaledDensity = dm.scaledDensity;
            }
        } catch (Throwable e) {}
    }

    public static int getScreenHeight(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14445")) {
            return ((Integer) change
                    .ipc$dispatch("14445", new Object[] { context })).intValue();
        }
        // Not cached, so each call reads the application context's current display metrics.
        return context.getApplicationContext().getResources()
                .getDisplayMetrics().heightPixels;
    }

    /**
     * 根据字体大小比例，获得对应的字体大小。
     * 
     * @param fontScale
     *            字体大小比例。
     * @return 文本大小。
     */
    public static float fontSizeForScale(float fontScale) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14410")) {
            return ((Float) change
                    .ipc$dispatch("14410", new Object[] { Float.valueOf(fontScale) })).floatValue();
        }
        // Each branch is 16 times the scale, so the sizes match the factors from
        // fontScaleForLevel. Any other factor falls back to 16. Exact float equality works because
        // 0.875, 1.125, 1.25 and 1.375 are exact binary fractions.
        float fontSize = 16f;
        if (fontScale == 1.375f) {
            fontSize = 22f;
        } else if (fontScale == 1.25f) {
            fontSize = 20f;
        } else if (fontScale == 1.0f) {
            fontSize = 16f;
        } else if (fontScale == 1.125f) {
            fontSize = 18f;
        } else if (fontScale == 0.875f) {
            fontSize = 14f;
        }
        return fontSize;
    }

    /**
     * 根据字体大小等级，获得对应的字体大小比例。
     * 
     * @param level
     *            字体大小等级
     * @return 对于的字体大小比例。
     */
    public static float fontScaleForLevel(int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14422")) {
            return ((Float) change
                    .ipc$dispatch("14422", new Object[] { Integer.valueOf(level) })).floatValue();
        }
        float fontScale = 1.0f;
        // Levels 0 to 4 run from 0.875 to 1.375 in steps of 0.125, with level 1 at 1.0; any level
        // outside that range also gets 1.0.
        switch (level) {
            case 4:
                fontScale = 1.375f;
                break;
            case 3:
                fontScale = 1.25f;
                break;
            case 1:
                fontScale = 1.0f;
                break;
            case 2:
                fontScale = 1.125f;
                break;
            case 0:
                fontScale = 0.875f;
                break;
        }
        return fontScale;
    }

    /**
     * 比较两个 float 的整数部分是否相同。
     *
     * @return 如果相同返回true，反之返回false。
     */
    public static boolean isSameIntPart(float f1, float f2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14487")) {
            return ((Boolean) change
                    .ipc$dispatch("14487", new Object[] { Float.valueOf(f1), Float.valueOf(f2) }))
                            .booleanValue();
        }
        // The int cast truncates toward zero, so 2.9 and 2.1 count as the same, and so do -0.5 and
        // 0.5.
        return !((int) f1 != (int) f2);
    }

}
