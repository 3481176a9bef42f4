/*
 * Adapts page style requests to a TranslucentToolbar. The map-based apply methods turn script
 * arguments into ColorSpec or GradientSpec values, and the set methods pass ready specs through.
 * applyThemeColors picks background, text and status-bar colors from a theme number and a color
 * pair, which parseGradientColors builds from page strings. Every instance method does nothing
 * when the toolbar is null. Each method first offers the call to $ipChange when
 * AndroidInstantRuntime.support accepts its key.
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
import me.ele.component.web.GradientSpec;
import me.ele.component.web.HybridPage;
import me.ele.component.web.ColorSpec;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.WebUtils;

public class TranslucentToolbarStyler {

    /**
     * Checked at the top of every method: when support accepts a method's key, the arguments are
     * packed into an Object array and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Target of every call here; it may be null, so each instance method guards on it.
     */
    protected TranslucentToolbar toolbar;

    public TranslucentToolbarStyler(TranslucentToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void onContentScrolled(int scrollY) {
        if (AndroidInstantRuntime.support($ipChange, "7732")) {
            $ipChange.ipc$dispatch("7732", new Object[]{this, Integer.valueOf(scrollY)});
        } else if (this.toolbar != null) {
            this.toolbar.onContentScrollChanged(scrollY);
        }
    }

    public void applyStatusBarTextColors(Map<String, Object> args, HybridPage hybridPage) {
        if (AndroidInstantRuntime.support($ipChange, "7745")) {
            $ipChange.ipc$dispatch("7745", new Object[]{this, args, hybridPage});
        } else if (this.toolbar != null) {
            // Whatever ColorSpec.fromMap returns is passed on without a null check, unlike the set
            // methods below.
            this.toolbar.setStatusBarTextColors(ColorSpec.fromMap(args), hybridPage);
        }
    }

    public void applyNavBgColors(Map<String, Object> args) {
        if (AndroidInstantRuntime.support($ipChange, "7756")) {
            $ipChange.ipc$dispatch("7756", new Object[]{this, args});
        } else if (this.toolbar != null) {
            this.toolbar.setNavBgColors(GradientSpec.fromMap(args));
        }
    }

    /**
     * Unlike applyNavBgColors, this takes a built spec, skips a null one and forwards the
     * immediately flag.
     */
    public void setNavBgColors(GradientSpec navBgColors, boolean immediately) {
        if (AndroidInstantRuntime.support($ipChange, "7769")) {
            $ipChange.ipc$dispatch("7769", new Object[]{this, navBgColors, Boolean.valueOf(immediately)});
        } else if (this.toolbar != null && navBgColors != null) {
            this.toolbar.setNavBgColors(navBgColors, immediately);
        }
    }

    public void applyNavTextColors(Map<String, Object> args) {
        if (AndroidInstantRuntime.support($ipChange, "7801")) {
            $ipChange.ipc$dispatch("7801", new Object[]{this, args});
        } else if (this.toolbar != null) {
            this.toolbar.setNavTextColors(GradientSpec.fromMap(args));
        }
    }

    public void setNavTextColors(GradientSpec navTextColors, boolean immediately) {
        if (AndroidInstantRuntime.support($ipChange, "7814")) {
            $ipChange.ipc$dispatch("7814", new Object[]{this, navTextColors, Boolean.valueOf(immediately)});
        } else if (this.toolbar != null && navTextColors != null) {
            this.toolbar.setNavTextColors(navTextColors, immediately);
        }
    }

    public void setTriggerHeight(int height) {
        if (AndroidInstantRuntime.support($ipChange, "7861")) {
            $ipChange.ipc$dispatch("7861", new Object[]{this, Integer.valueOf(height)});
        } else if (this.toolbar != null) {
            this.toolbar.setTriggerHeight(height);
        }
    }

    public void setToolbarHidden(boolean hide) {
        if (AndroidInstantRuntime.support($ipChange, "7823")) {
            $ipChange.ipc$dispatch("7823", new Object[]{this, Boolean.valueOf(hide)});
        } else if (this.toolbar != null) {
            // 8 and 0 are View.GONE and View.VISIBLE, so a hidden toolbar also gives up its layout
            // space.
            this.toolbar.setVisibility(hide ? 8 : 0);
        }
    }

    public void applyThemeColors(int theme, @NonNull int[] gradientColors, String textColorString, HybridPage hybridPage) {
        if (AndroidInstantRuntime.support($ipChange, "7782")) {
            $ipChange.ipc$dispatch("7782", new Object[]{this, Integer.valueOf(theme), gradientColors, textColorString, hybridPage});
            return;
        }
        // Lightness comes from the last color only; with the default pair the last color is
        // #0085ff, whose sum 0+133+255=388 is not light.
        boolean light = isLightColor(gradientColors[gradientColors.length - 1]);
        // An explicit text color wins; otherwise opaque black (0xFF000000) goes on light
        // backgrounds and white (-1) on dark ones, so the default pair gets white text.
        int defaultNavTextColor = StringUtils2.isNotEmpty(textColorString) ? ColorUtils2.parseColor(textColorString) : light ? -16777216 : -1;
        if (this.toolbar != null) {
            this.toolbar.setStatusBarTextColors(ColorSpec.ofSolid(!light), hybridPage);
            switch (theme) {
                case 0:
                    this.toolbar.setNavBgColors(GradientSpec.ofColors(gradientColors, GradientDrawable.Orientation.LEFT_RIGHT));
                    this.toolbar.setNavTextColors(GradientSpec.solid(defaultNavTextColor));
                    return;
                case 1:
                    this.toolbar.setNavBgColors(GradientSpec.solid(0));
                    this.toolbar.setNavTextColors(GradientSpec.solid(defaultNavTextColor));
                    return;
                // Theme 3 only hides the toolbar, leaving just the status-bar colors set above.
                case 3:
                    this.toolbar.setVisibility(8);
                    return;
                case 2:
                case 4:
                    // Needs at least two colors. An equal pair, as parseGradientColors makes from
                    // a single colorString, gets a top-to-bottom first array from #90000000 to 0.
                    // A real two-color gradient gets transparent zeros, left to right. Both pass
                    // gradientColors as the second array.
                    if (gradientColors[0] == gradientColors[1]) {
                        this.toolbar.setNavBgColors(GradientSpec.ofGradient(new int[]{ColorUtils2.parseColor("#90000000"), 0}, gradientColors, GradientDrawable.Orientation.TOP_BOTTOM));
                    } else {
                        this.toolbar.setNavBgColors(GradientSpec.ofGradient(new int[]{0, 0}, gradientColors, GradientDrawable.Orientation.LEFT_RIGHT));
                    }
                    if (theme == 2) {
                        this.toolbar.setNavTextColors(GradientSpec.solid(defaultNavTextColor));
                        return;
                    } else {
                        // Theme 4 differs from theme 2 only here, giving the text a pair from 0 to
                        // the default color instead of a solid color.
                        this.toolbar.setNavTextColors(GradientSpec.ofColorPair(0, defaultNavTextColor));
                        return;
                    }
                // Unknown themes change nothing beyond the status-bar colors already applied.
                default:
                    return;
            }
        }
    }

    private static boolean isLightColor(int color) {
        // Sums the three 0–255 channels (at most 765) and compares the sum to 543; for example,
        // white gives 765 (light) and #00aaff gives 0+170+255=425 (not light).
        return AndroidInstantRuntime.support($ipChange, "7716") ? ((Boolean) $ipChange.ipc$dispatch("7716", new Object[]{Integer.valueOf(color)})).booleanValue() : (Color.red(color) + Color.green(color)) + Color.blue(color) > 543;
    }

    @NonNull
    public static int[] parseGradientColors(String colorString, String gradientColorString) {
        if (AndroidInstantRuntime.support($ipChange, "7738")) {
            return (int[]) $ipChange.ipc$dispatch("7738", new Object[]{colorString, gradientColorString});
        } else if (StringUtils2.isNotEmpty(colorString)) {
            int color = WebUtils.parseColor(colorString);
            return new int[]{color, color};
        } else if (StringUtils2.isNotEmpty(gradientColorString)) {
            // Splits on bare commas without trimming; "a,b,c" throws below, and so does "a,"
            // because split drops trailing empty strings and leaves one part.
            String[] parts = gradientColorString.split(",");
            if (parts.length == 2) {
                return new int[]{WebUtils.parseColor(parts[0]), WebUtils.parseColor(parts[1])};
            }
            throw new IllegalArgumentException("gradient ColorString length must be 2");
        } else {
            // With neither string set, the default light-to-darker blue pair is used.
            return new int[]{ColorUtils2.parseColor("#00aaff"), ColorUtils2.parseColor("#0085ff")};
        }
    }

    public void setScrollColorType(int scrollType) {
        if (AndroidInstantRuntime.support($ipChange, "7842")) {
            $ipChange.ipc$dispatch("7842", new Object[]{this, Integer.valueOf(scrollType)});
        } else if (this.toolbar != null) {
            this.toolbar.setScrollColorType(scrollType);
        }
    }
}
