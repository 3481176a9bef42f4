/*
 * Mixes two colors channel by channel using linear interpolation and always returns a fully opaque
 * result, ignoring the alpha of both inputs; blendByPosition turns a position along a range into
 * the mixing ratio and passes it to blend.
 */
package me.ele.newretail.channel.gradient;

import android.graphics.Color;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 颜色渐变
 * <p/>
 */
public class ColorBlender {
    /**
     * Static hook read at the top of both methods. When AndroidInstantRuntime.support accepts it
     * for a method's key, ipc$dispatch runs instead of the body and its boxed result is returned.
     */
    private static transient IpChange $ipChange;

    public static int blend(int colorA, int colorB, float ratio) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13793")) {
            return ((Integer) ipChange$ipChange.ipc$dispatch("13793", new Object[] { colorA, colorB, ratio }))
                .intValue();
        }
        int redA = Color.red(colorA);
        int greenA = Color.green(colorA);
        int blueA = Color.blue(colorA);

        int redB = Color.red(colorB);
        int greenB = Color.green(colorB);
        int blueB = Color.blue(colorB);

        int colorAlpha = 255;
        // 简单处理，四舍五入
        int colorRed = (int)(redA + ((redB - redA) * ratio + 0.5));
        int colorGreen = (int)(greenA + ((greenB - greenA) * ratio + 0.5));
        int colorBlue = (int)(blueA + ((blueB - blueA) * ratio + 0.5));
        return Color.argb(colorAlpha, colorRed, colorGreen, colorBlue);
    }

    public static int blendByPosition(int colorA, int colorB, int position, int totalPosition) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13807")) {
            return ((Integer) ipChange$ipChange.ipc$dispatch("13807",
                new Object[] { colorA, colorB, position, totalPosition })).intValue();
        }
        // Position is capped at totalPosition, so the ratio never exceeds 1. Position 30 of 120
        // gives 0.25, and position 200 of 120 gives 1.
        float ratio = (float)(position > totalPosition ? totalPosition : position) / (float)totalPosition;

        return blend(colorA, colorB, ratio);
    }
}
