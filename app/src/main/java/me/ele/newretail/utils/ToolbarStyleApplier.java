/*
 * Forwards color, scroll and visibility settings to a TranslucentToolbar, and derives a complete
 * toolbar style from a mode number and a pair of background colors. Each instance method does
 * nothing when the toolbar is null. The static helpers feed applyToolbarStyle():
 * parseGradientColors() turns either one color or a comma-separated pair into the two-entry array
 * it expects, and isLightColor() picks dark or light text from the last entry of that array.
 */
package me.ele.newretail.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.ColorGradient;
import me.ele.component.web.GradientStyle;
import me.ele.component.web.LightTextCallback;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.WebUtils;

/**
 * 设置 TranslucentToolbar 的颜色与可见性
 */
public class ToolbarStyleApplier {
    private static transient IpChange $ipChange;
    protected TranslucentToolbar toolbar;

    public ToolbarStyleApplier(TranslucentToolbar translucentToolbar) {
        this.toolbar = translucentToolbar;
    }

    public void onContentScrolled(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14394")) {
            ipChange.ipc$dispatch("14394", new Object[]{this, i});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null) {
            translucentToolbar.onContentScrollChanged(i);
        }
    }

    public void applyStatusBarTextColors(Map<String, Object> map, LightTextCallback lightTextCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14437")) {
            ipChange.ipc$dispatch("14437", new Object[]{this, map, lightTextCallback});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null) {
            translucentToolbar.setStatusBarTextColors(GradientStyle.fromMap(map), lightTextCallback);
        }
    }

    public void applyNavBgColors(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14458")) {
            ipChange.ipc$dispatch("14458", new Object[]{this, map});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null) {
            translucentToolbar.setNavBgColors(ColorGradient.fromMap(map));
        }
    }

    /**
     * Unlike the map-based variant, this method ignores a null gradient instead of passing it to
     * the toolbar.
     */
    public void applyNavBgColorsFor(ColorGradient colorGradient, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14462")) {
            ipChange.ipc$dispatch("14462", new Object[]{this, colorGradient, z});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null && colorGradient != null) {
            translucentToolbar.setNavBgColors(colorGradient, z);
        }
    }

    public void applyNavTextColors(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14507")) {
            ipChange.ipc$dispatch("14507", new Object[]{this, map});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null) {
            translucentToolbar.setNavTextColors(ColorGradient.fromMap(map));
        }
    }

    /**
     * Like applyNavBgColorsFor(), this ignores a null gradient.
     */
    public void applyNavTextColorsFor(ColorGradient colorGradient, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14513")) {
            ipChange.ipc$dispatch("14513", new Object[]{this, colorGradient, z});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null && colorGradient != null) {
            translucentToolbar.setNavTextColors(colorGradient, z);
        }
    }

    public void setTriggerHeight(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14532")) {
            ipChange.ipc$dispatch("14532", new Object[]{this, i});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null) {
            translucentToolbar.setTriggerHeight(i);
        }
    }

    public void setToolbarVisible(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14520")) {
            ipChange.ipc$dispatch("14520", new Object[]{this, z});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null) {
            translucentToolbar.setVisibility(z ? 8 : 0);
        }
    }

    /**
     * Mode i selects the style. 0 draws iArr as a left-to-right gradient, 1 makes the background
     * transparent, 2 and 4 build a two-part background, 3 hides the toolbar, and any other value
     * sets only the status bar text. The text color is str when given; otherwise it is black when
     * the last color is light and white when it is dark. Modes 2 and 4 read two entries of iArr,
     * and every mode reads the last one, so an empty array throws.
     */
    public void applyToolbarStyle(int i, @NonNull int[] iArr, String str, LightTextCallback lightTextCallback) {
        int i2;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14475")) {
            ipChange.ipc$dispatch("14475", new Object[]{this, i, iArr, str, lightTextCallback});
            return;
        }
        // Only the last color decides lightness. For example, a gradient ending in #FFFFFF sums to
        // 765, which is above 543, so it counts as light and gets black text.
        boolean isLightColor = isLightColor(iArr[iArr.length - 1]);
        if (StringUtils2.isNotEmpty(str)) {
            i2 = ColorUtils2.parseColor(str);
        } else {
            // -16777216 is opaque black and -1 is opaque white.
            i2 = isLightColor ? -16777216 : -1;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null) {
            // Status bar text is dark over a light background. This runs for every mode, including
            // 3 and unknown values.
            translucentToolbar.setStatusBarTextColors(GradientStyle.ofSolid(!isLightColor), lightTextCallback);
            if (i != 0) {
                if (i != 1) {
                    if (i == 2 || i == 4) {
                        // Equal entries, which is what parseGradientColors returns for a single
                        // color, pair iArr with a top-to-bottom fade from translucent black
                        // (#90000000) to clear. Differing entries pair iArr with two clear stops
                        // running left to right.
                        if (iArr[0] == iArr[1]) {
                            this.toolbar.setNavBgColors(ColorGradient.ofTwoColors(new int[]{ColorUtils2.parseColor("#90000000"), 0}, iArr, GradientDrawable.Orientation.TOP_BOTTOM));
                        } else {
                            this.toolbar.setNavBgColors(ColorGradient.ofTwoColors(new int[]{0, 0}, iArr, GradientDrawable.Orientation.LEFT_RIGHT));
                        }
                        // Mode 2 uses a solid text color, while mode 4 passes a gradient from 0 to
                        // the text color.
                        if (i == 2) {
                            this.toolbar.setNavTextColors(ColorGradient.solid(i2));
                            return;
                        } else {
                            this.toolbar.setNavTextColors(ColorGradient.ofGradient(0, i2));
                            return;
                        }
                    } else if (i != 3) {
                        return;
                    }
                } else {
                    translucentToolbar.setNavBgColors(ColorGradient.solid(0));
                    this.toolbar.setNavTextColors(ColorGradient.solid(i2));
                    return;
                }
                translucentToolbar.setVisibility(8);
                return;
            }
            translucentToolbar.setNavBgColors(ColorGradient.ofColors(iArr, GradientDrawable.Orientation.LEFT_RIGHT));
            this.toolbar.setNavTextColors(ColorGradient.solid(i2));
        }
    }

    /**
     * Sums the red, green and blue channels (range 0 to 765) and treats a sum above 543, an
     * average above 181, as light; alpha is ignored. For #C0C0C0 the sum is 192*3 = 576, so it is
     * light; for #B4B4B4 it is 180*3 = 540, so it is dark.
     */
    private static boolean isLightColor(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14380")) {
            return (Boolean) ipChange.ipc$dispatch("14380", new Object[]{i});
        }
        return Color.red(i) + Color.green(i) + Color.blue(i) > 543;
    }

    /**
     * A non-empty str wins and is copied into both slots. Otherwise str2 must hold exactly two
     * comma-separated colors: "#ff0000,#0000ff" gives both, while "#ff0000" alone splits into one
     * part and throws IllegalArgumentException. When both strings are empty, a fixed blue pair is
     * returned.
     */
    @NonNull
    public static int[] parseGradientColors(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14409")) {
            return (int[]) ipChange.ipc$dispatch("14409", new Object[]{str, str2});
        } else if (StringUtils2.isNotEmpty(str)) {
            int parseColor = WebUtils.parseColor(str);
            return new int[]{parseColor, parseColor};
        } else if (StringUtils2.isNotEmpty(str2)) {
            String[] split = str2.split(",");
            if (split.length == 2) {
                return new int[]{WebUtils.parseColor(split[0]), WebUtils.parseColor(split[1])};
            }
            throw new IllegalArgumentException("gradient ColorString length must be 2");
        } else {
            return new int[]{ColorUtils2.parseColor("#00aaff"), ColorUtils2.parseColor("#0085ff")};
        }
    }

    public void setScrollColorType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14524")) {
            ipChange.ipc$dispatch("14524", new Object[]{this, i});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null) {
            translucentToolbar.setScrollColorType(i);
        }
    }
}
