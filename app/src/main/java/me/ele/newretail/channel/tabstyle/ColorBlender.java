/*
 * Blends two colors channel by channel, either from a given ratio or from a scroll position capped
 * at a maximum.
 */
package me.ele.newretail.channel.tabstyle;

import android.graphics.Color;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Helper class for color blending.
 */
public class ColorBlender {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-748897739);
    }

    /**
     * Blend two color values
     *
     * @param fromColor Original color
     * @param toColor   Target color
     * @param ratio     Blend ratio
     * @return Blended color
     */
    public static int blendColor(int fromColor, int toColor, float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14877")) {
            return (Integer) change.ipc$dispatch("14877", new Object[]{fromColor, toColor, ratio});
        }
        // Each RGB channel moves linearly toward toColor; adding 0.5 before truncating rounds the
        // result, so red 0 to 200 at ratio 0.25 gives 50. Alpha is always 255, so any transparency
        // in either input is dropped, and the ratio is not clamped here.
        int fromRed = Color.red(fromColor);
        int fromBlue = Color.blue(fromColor);
        int fromGreen = Color.green(fromColor);
        int toRed = Color.red(toColor);
        int toBlue = Color.blue(toColor);
        return Color.argb(
                255,
                (int) (fromRed + ((toRed - fromRed) * ratio + 0.5)),
                (int) (fromGreen + ((Color.green(toColor) - fromGreen) * ratio + 0.5)),
                (int) (fromBlue + ((toBlue - fromBlue) * ratio + 0.5))
        );
    }

    public static int blendColorByRatio(int topColor, int bottomColor, int readableScroll, int maxScroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14890")) {
            return (Integer) change.ipc$dispatch("14890", new Object[]{topColor, bottomColor, readableScroll, maxScroll});
        }
        // Scroll past maxScroll is capped, so the ratio never exceeds 1: with maxScroll 100,
        // scroll 150 gives the full bottomColor and scroll 40 gives a ratio of 0.4.
        float ratio = (float) (readableScroll > maxScroll ? maxScroll : readableScroll) / maxScroll;
        return blendColor(topColor, bottomColor, ratio);
    }
}
