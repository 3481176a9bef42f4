/*
 * Turns color maps, gradient arrays and numeric scroll style codes into calls on a translucent
 * toolbar that may be null. Each instance method does nothing to the toolbar when it is null. The
 * map-based methods convert their input with ColorFlags.fromMap or GradientSpec.fromMap, and the
 * overloads that take a GradientSpec pass it straight through. parseGradientColors builds the int
 * array that applyScrollStyle expects, and applyScrollStyle then sets the status bar text, the
 * scroll type, and background and text specs for that type.
 */
package me.ele.pha.ui.nav;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.pha.controller.PhaUiUtils;

public class ToolbarController {

    /**
     * may be null, so every instance method checks it before use.
     */
    protected PhaTranslucentToolbar toolbar;

    public ToolbarController(PhaTranslucentToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void onContentScrolled(int scrollY) {
        if (toolbar != null) {
            toolbar.onContentScrollChanged(scrollY);
        }
    }

    public void applyStatusBarColors(Map<String, Object> colors, StatusBarController controller) {
        if (toolbar == null) {
            return;
        }
        ColorFlags flags = ColorFlags.fromMap(colors);
        toolbar.setStatusBarTextColors(flags, controller);
    }

    public void applyNavBgColors(Map<String, Object> colors) {
        if (toolbar == null) {
            return;
        }
        GradientSpec spec = GradientSpec.fromMap(colors);
        toolbar.setNavBgColors(spec);
    }

    /**
     * skips when the spec is null as well as when the toolbar is null, and passes applyBgColors
     * through unchanged.
     */
    public void applyNavBgColors(GradientSpec spec, boolean applyBgColors) {
        if (toolbar != null && spec != null) {
            toolbar.setNavBgColors(spec, applyBgColors);
        }
    }

    public void applyNavTextColors(Map<String, Object> colors) {
        if (toolbar == null) {
            return;
        }
        GradientSpec spec = GradientSpec.fromMap(colors);
        toolbar.setNavTextColors(spec);
    }

    public void applyNavTextColors(GradientSpec spec, boolean applyBgColors) {
        if (toolbar != null && spec != null) {
            toolbar.setNavTextColors(spec, applyBgColors);
        }
    }

    public void setTriggerHeight(int height) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTriggerHeight(height);
    }

    public void setToolbarHidden(boolean hidden) {
        if (toolbar == null) {
            return;
        }
        toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * gradientColors must be non-empty, and types 2 and 4 also read index 1, so they need at least
     * two colors.
     */
    public void applyScrollStyle(int scrollColorType, @NonNull int[] gradientColors, String negativeTextColor,
                                 StatusBarController controller) {
        //text color comes from negativeTextColor, else from the brightness of the last gradient color
        boolean isStartLightColor = isLightColor(gradientColors[gradientColors.length - 1]);
        int textColor;
        if (!TextUtils.isEmpty(negativeTextColor)) {
            textColor = PhaUiUtils.getColorOrDefault(negativeTextColor);
        } else {
            textColor = isStartLightColor ? Color.BLACK : Color.WHITE;
        }
        if (toolbar == null) {
            return;
        }
        // the flag is true when the last gradient color is not light, as with the default second
        // color #0085ff.
        toolbar.setStatusBarTextColors(ColorFlags.ofSolid(!isStartLightColor), controller);
        toolbar.setScrollColorType(scrollColorType);
        // a type outside 0 to 4 only updates the status bar text and the scroll type.
        switch (scrollColorType) {
            case 0:
                toolbar.setNavBgColors(GradientSpec.ofColorArray(gradientColors, GradientDrawable.Orientation.LEFT_RIGHT));
                toolbar.setNavTextColors(GradientSpec.ofSolid(textColor));
                break;
            case 1:
                toolbar.setNavBgColors(GradientSpec.ofSolid(Color.TRANSPARENT));
                toolbar.setNavTextColors(GradientSpec.ofSolid(textColor));
                break;
            case 2:
            case 4:
                // equal entries come from parseGradientColors given a single colorString, and then
                // the spec starts from a translucent black-to-transparent top-to-bottom pair
                // instead of a transparent left-to-right one.
                if (gradientColors[0] == gradientColors[1]) {
                    int colors[] = new int[] {PhaUiUtils.getColorOrDefault("#90000000"), Color.TRANSPARENT};
                    toolbar.setNavBgColors(GradientSpec.ofFromTo(colors, gradientColors, GradientDrawable.Orientation.TOP_BOTTOM));
                } else {
                    int colors[] = new int[] {Color.TRANSPARENT, Color.TRANSPARENT};
                    toolbar.setNavBgColors(GradientSpec.ofFromTo(colors, gradientColors, GradientDrawable.Orientation.LEFT_RIGHT));
                }
                // type 2 text starts white and type 4 text starts transparent, and both end at
                // textColor.
                if (scrollColorType == 2) {
                    toolbar.setNavTextColors(GradientSpec.ofTwoColors(Color.WHITE, textColor));
                } else {
                    toolbar.setNavTextColors(GradientSpec.ofTwoColors(Color.TRANSPARENT, textColor));
                }
                break;
            case 3:
                toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * light means the channel sum is above 543, so white (765) is light and #00aaff
     * (0+170+255=425) is not.
     */
    private static boolean isLightColor(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c) > 181 * 3;
    }

    /**
     * colorString wins and yields the same color twice; otherwise backgroundColor must split on
     * commas into exactly two parts or an IllegalArgumentException is thrown; with both empty a
     * fixed default pair is returned.
     */
    @NonNull
    public static int[] parseGradientColors(String colorString, String backgroundColor) {
        if (!TextUtils.isEmpty(colorString)) {
            int color = PhaUiUtils.parseColorSafe(colorString);
            return new int[] {color, color};
        }
        if (!TextUtils.isEmpty(backgroundColor)) {
            String[] spec = backgroundColor.split(",");
            if (spec.length != 2) {
                throw new IllegalArgumentException("gradient ColorString length must be 2");
            }
            return new int[] {PhaUiUtils.parseColorSafe(spec[0]), PhaUiUtils.parseColorSafe(spec[1])};
        }
        return new int[] {PhaUiUtils.getColorOrDefault("#00aaff"), PhaUiUtils.getColorOrDefault("#0085ff")};
    }

    public void setScrollColorType(int scrollColorType) {
        if (toolbar == null) {
            return;
        }
        toolbar.setScrollColorType(scrollColorType);
    }
}
