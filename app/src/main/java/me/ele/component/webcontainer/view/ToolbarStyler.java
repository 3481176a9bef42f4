/*
 * Turns page-supplied styling into calls on a TranslucentToolbar: navigation background and text
 * colors from maps or ColorGradient values, status bar text colors, trigger height, visibility and
 * scroll color type. Every instance method does nothing when the toolbar is null. applyTheme
 * combines these for a style number, taking background colors such as those parseGradientColors
 * returns and testing the brightness of the last one to choose the default text and status bar
 * colors.
 */
package me.ele.component.webcontainer.view;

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

public class ToolbarStyler {
    private static transient IpChange $ipChange;
    /**
     * May be null; every method checks it before use instead of failing.
     */
    protected TranslucentToolbar toolbar;

    public ToolbarStyler(TranslucentToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void onContentScrollChanged(int scrollY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66745")) {
            ipChange.ipc$dispatch("66745", new Object[]{this, Integer.valueOf(scrollY)});
            return;
        }
        TranslucentToolbar translucentToolbar = this.toolbar;
        if (translucentToolbar != null) {
            translucentToolbar.onContentScrollChanged(scrollY);
        }
    }

    public void setStatusBarTextColors(Map<String, Object> params, LightTextCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66755")) {
            ipChange.ipc$dispatch("66755", new Object[]{this, params, callback});
        } else if (this.toolbar != null) {
            // The raw map is converted with GradientStyle.fromMap before it reaches the toolbar,
            // and the callback is passed through unchanged.
            this.toolbar.setStatusBarTextColors(GradientStyle.fromMap(params), callback);
        }
    }

    public void setNavBgColors(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66760")) {
            ipChange.ipc$dispatch("66760", new Object[]{this, params});
        } else if (this.toolbar != null) {
            this.toolbar.setNavBgColors(ColorGradient.fromMap(params));
        }
    }

    public void setNavBgColors(ColorGradient colors, boolean affectedByScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66765")) {
            ipChange.ipc$dispatch("66765", new Object[]{this, colors, Boolean.valueOf(affectedByScroll)});
        } else if (this.toolbar != null && colors != null) {
            this.toolbar.setNavBgColors(colors, affectedByScroll);
        }
    }

    public void setNavTextColors(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66777")) {
            ipChange.ipc$dispatch("66777", new Object[]{this, params});
        } else if (this.toolbar != null) {
            this.toolbar.setNavTextColors(ColorGradient.fromMap(params));
        }
    }

    public void setNavTextColors(ColorGradient colors, boolean affectedByScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66780")) {
            ipChange.ipc$dispatch("66780", new Object[]{this, colors, Boolean.valueOf(affectedByScroll)});
        } else if (this.toolbar != null && colors != null) {
            this.toolbar.setNavTextColors(colors, affectedByScroll);
        }
    }

    public void setTriggerHeight(int triggerHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66789")) {
            ipChange.ipc$dispatch("66789", new Object[]{this, Integer.valueOf(triggerHeight)});
        } else if (this.toolbar != null) {
            this.toolbar.setTriggerHeight(triggerHeight);
        }
    }

    public void setHidden(boolean hidden) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66783")) {
            ipChange.ipc$dispatch("66783", new Object[]{this, Boolean.valueOf(hidden)});
        } else if (this.toolbar != null) {
            // 8 is View.GONE and 0 is View.VISIBLE, so hiding removes the toolbar from layout
            // instead of only making it invisible.
            this.toolbar.setVisibility(hidden ? 8 : 0);
        }
    }

    /**
     * bgColors needs at least one entry for the brightness test on its last element, and at least
     * two for styles 2 and 4, which compare the first two. An empty array throws
     * ArrayIndexOutOfBoundsException. parseGradientColors always returns two entries.
     */
    public void applyTheme(int style, @NonNull int[] bgColors, String textColor, LightTextCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66769")) {
            ipChange.ipc$dispatch("66769", new Object[]{this, Integer.valueOf(style), bgColors, textColor, callback});
            return;
        }
        boolean isLight = isLightColor(bgColors[bgColors.length - 1]);
        // light background gets black text, dark background white text
        int textColorInt = StringUtils2.isNotEmpty(textColor) ? ColorUtils2.parseColor(textColor) : isLight ? -16777216 : -1;
        if (this.toolbar != null) {
            // The status bar style is solid and flips with brightness: ofSolid receives true on a
            // dark background and false on a light one.
            this.toolbar.setStatusBarTextColors(GradientStyle.ofSolid(!isLight), callback);
            // The style is stored on the toolbar before the switch, so style 3 and unknown styles
            // still record it and still set the status bar colors.
            this.toolbar.setScrollColorType(style);
            switch (style) {
                case 0:
                    this.toolbar.setNavBgColors(ColorGradient.ofColors(bgColors, GradientDrawable.Orientation.LEFT_RIGHT));
                    this.toolbar.setNavTextColors(ColorGradient.solid(textColorInt));
                    return;
                case 1:
                    this.toolbar.setNavBgColors(ColorGradient.solid(0));
                    this.toolbar.setNavTextColors(ColorGradient.solid(textColorInt));
                    return;
                case 2:
                case 4:
                    // Equal first and second colors, as parseGradientColors returns for a single
                    // bgColor, pair bgColors with a "#90000000" to transparent top-to-bottom
                    // array; a real gradient pairs them with two transparent entries left to
                    // right.
                    if (bgColors[0] == bgColors[1]) {
                        this.toolbar.setNavBgColors(ColorGradient.ofTwoColors(new int[]{ColorUtils2.parseColor("#90000000"), 0}, bgColors, GradientDrawable.Orientation.TOP_BOTTOM));
                    } else {
                        this.toolbar.setNavBgColors(ColorGradient.ofTwoColors(new int[]{0, 0}, bgColors, GradientDrawable.Orientation.LEFT_RIGHT));
                    }
                    // Style 2 passes -1 as the first text color and style 4 passes 0; both end at
                    // textColorInt.
                    if (style == 2) {
                        this.toolbar.setNavTextColors(ColorGradient.ofGradient(-1, textColorInt));
                        return;
                    } else {
                        this.toolbar.setNavTextColors(ColorGradient.ofGradient(0, textColorInt));
                        return;
                    }
                case 3:
                    // Style 3 only hides the toolbar after the status bar and scroll type have
                    // been applied; the background and text colors stay as they were.
                    this.toolbar.setVisibility(8);
                    return;
                default:
                    return;
            }
        }
    }

    private static boolean isLightColor(int argb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66737")) {
            return ((Boolean) ipChange.ipc$dispatch("66737", new Object[]{Integer.valueOf(argb)})).booleanValue();
        }
        // Alpha is ignored. Red plus green plus blue must exceed 543, about 181 per channel on
        // average. For example white gives 765, which is light, while "#00aaff" gives 0 + 170 +
        // 255 = 425, which is dark.
        return Color.red(argb) + Color.green(argb) + Color.blue(argb) > 543;
    }

    @NonNull
    public static int[] parseGradientColors(String bgColor, String gradientString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66750")) {
            return (int[]) ipChange.ipc$dispatch("66750", new Object[]{bgColor, gradientString});
        } else if (StringUtils2.isNotEmpty(bgColor)) {
            int color = WebUtils.parseColor(bgColor);
            return new int[]{color, color};
        } else if (StringUtils2.isNotEmpty(gradientString)) {
            String[] split = gradientString.split(",");
            if (split.length == 2) {
                return new int[]{WebUtils.parseColor(split[0]), WebUtils.parseColor(split[1])};
            }
            throw new IllegalArgumentException("gradient ColorString length must be 2");
        } else {
            return new int[]{ColorUtils2.parseColor("#00aaff"), ColorUtils2.parseColor("#0085ff")};
        }
    }

    /**
     * Makes the same call applyTheme makes before its switch, without touching any colors.
     */
    public void setScrollColorType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66786")) {
            ipChange.ipc$dispatch("66786", new Object[]{this, Integer.valueOf(type)});
        } else if (this.toolbar != null) {
            this.toolbar.setScrollColorType(type);
        }
    }
}
