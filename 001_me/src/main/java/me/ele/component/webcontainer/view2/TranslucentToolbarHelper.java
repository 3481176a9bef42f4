/*
 * Turns page-supplied color settings into calls on a TranslucentToolbar, and every instance method
 * does nothing when the toolbar is null. Map-based specs are converted through ColorSpec or
 * GradientSpec before being applied. applyScrollColorStyle derives status-bar, background and text
 * colors from a scroll style and a color array, which parseGradientColors can produce from hex
 * strings.
 */
package me.ele.component.webcontainer.view2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.ColorSpec;
import me.ele.component.web.GradientSpec;
import me.ele.component.web.HybridPage;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.WebUtils;

public class TranslucentToolbarHelper {
    protected TranslucentToolbar toolbar;

    public TranslucentToolbarHelper(TranslucentToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void notifyContentScrolled(int scrollY) {
        if (toolbar != null) {
            toolbar.onContentScrollChanged(scrollY);
        }
    }
    public void applyStatusBarColors(Map<String, Object> colorSpec, HybridPage hybridPage) {
        if (toolbar == null) {
            return;
        }
        ColorSpec spec = ColorSpec.fromMap(colorSpec);
        toolbar.setStatusBarTextColors(spec, hybridPage);
    }

    public void applyNavBgColors(Map<String, Object> colorSpec) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavBgColors(GradientSpec.fromMap(colorSpec));
    }

    public void applyNavTextColors(Map<String, Object> colorSpec) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavTextColors(GradientSpec.fromMap(colorSpec));
    }

    public void applyTriggerHeight(final int triggerHeight) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTriggerHeight(triggerHeight);
    }

    public void setToolbarHidden(final boolean hidden) {
        if (toolbar == null) {
            return;
        }
        toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * gradientColors must be non-empty because its last entry is always read, and styles 2 and 4
     * also read index 1. A style not listed in the switch only updates the status bar and the
     * scroll type.
     */
    public void applyScrollColorStyle(int scrollStyle, @NonNull int[] gradientColors,
        String navBarTextColorString, HybridPage hybridPage) {

        // Lightness is judged on the last gradient color, since that is the end of the background
        // the text sits over.
        final boolean lightColor = isLightColor(gradientColors[gradientColors.length - 1]);
        final int textColor;
        // An explicit text color wins. Otherwise text is black over a light background and white
        // over a dark one.
        if (StringUtils2.isNotEmpty(navBarTextColorString)) {
            textColor = ColorUtils2.parseColor(navBarTextColorString);
        } else {
            textColor = lightColor ? Color.BLACK : Color.WHITE;
        }
        if (toolbar != null) {
            // The boolean is true when the background is dark.
            toolbar.setStatusBarTextColors(ColorSpec.ofSolid(!lightColor), hybridPage);
            toolbar.setScrollColorType(scrollStyle);
            switch (scrollStyle) {
                case 0:
                    toolbar.setNavBgColors(GradientSpec
                            .ofColors(gradientColors, GradientDrawable.Orientation.LEFT_RIGHT));
                    toolbar.setNavTextColors(GradientSpec.solid(textColor));
                    break;
                // Style 3 hides the whole toolbar view and sets no colors.
                case 3:
                    //直接隐藏status bar
                    toolbar.setVisibility(View.GONE);
                    break;
                // Style 1 gives a fully transparent background with solid text.
                case 1:
                    toolbar.setNavBgColors(GradientSpec.solid(Color.TRANSPARENT));
                    toolbar.setNavTextColors(GradientSpec.solid(textColor));
                    break;
                case 4:
                case 2:
                    // Equal entries mean a single color was given, because parseGradientColors
                    // duplicates colorHex. That case gets a top-to-bottom translucent black fade,
                    // while two distinct colors get a left-to-right gradient starting from
                    // transparent.
                    if (gradientColors[0] == gradientColors[1]) {
                        //default gradient: translucent black to transparent
                        int[] colors = new int[]{ColorUtils2.parseColor("#90000000"), Color.TRANSPARENT};
                        toolbar.setNavBgColors(
                                GradientSpec.ofGradient(colors, gradientColors, GradientDrawable.Orientation.TOP_BOTTOM));
                    } else {
                        //渐变色
                        int[] resetColors = new int[]{Color.TRANSPARENT, Color.TRANSPARENT};
                        toolbar.setNavBgColors(GradientSpec.ofGradient(resetColors, gradientColors,
                                GradientDrawable.Orientation.LEFT_RIGHT));
                    }
                    // Style 2 keeps solid text. Style 4 passes a pair running from transparent to
                    // the text color.
                    if (scrollStyle == 2) {
                        toolbar.setNavTextColors(GradientSpec.solid(textColor));
                    } else {
                        toolbar.setNavTextColors(GradientSpec.ofColorPair(Color.TRANSPARENT, textColor));
                    }
                    break;
            }
        }
    }

    /**
     * Sums the three channels and compares the total against 3 × 181 = 543. For example, white
     * (765) is light, while gray 180,180,180 (540) and black (0) are not.
     */
    private static boolean isLightColor(int color) {
        int rgbCount = Color.red(color) + Color.green(color) + Color.blue(color);
        return rgbCount > 3 * 181;
    }

    @NonNull
    public static int[] parseGradientColors(String colorHex, String gradientHex) {
        if (StringUtils2.isNotEmpty(colorHex)) {
            int color = WebUtils.parseColor(colorHex);
            return new int[]{color, color};
        }
        if (StringUtils2.isNotEmpty(gradientHex)) {
            // The string is split on commas without trimming, so "#ff0000,#0000ff" yields two
            // colors, while "#ff0000" or three values throws the exception below.
            String[] colors = gradientHex.split(",");
            if (colors.length != 2) {
                throw new IllegalArgumentException("gradient ColorString length must be 2");
            }
            return new int[]{WebUtils.parseColor(colors[0]), WebUtils.parseColor(colors[1])};
        }
        return new int[]{ColorUtils2.parseColor("#00aaff"), ColorUtils2.parseColor("#0085ff")};
    }
}
