/*
 * Passes styling and scroll requests to a TranslucentToolbar. The map-based setters first turn
 * their input into a BlendState or GradientSpec. applyToolbarStyle works out the status bar,
 * background and text colors from a style code and a color array. parseGradientColors can build
 * that array from a solid color string or from an "a,b" pair. Every instance method does nothing
 * when the toolbar field is null, and the overloads that take a GradientSpec also do nothing when
 * the spec is null.
 */
package me.ele.newretail.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.BlendState;
import me.ele.component.web.GradientSpec;
import me.ele.component.web.LightTextSwitchable;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.WebResourceUtils;

public class TranslucentToolbarController {
    private static transient IpChange $ipChange;

    /**
     * May be null, and each instance method checks for that before use. It is protected, so
     * subclasses share the same reference.
     */
    protected TranslucentToolbar toolbar;

    static {
        ReportUtil.addClassCallTime(1331497549);
    }

    public TranslucentToolbarController(TranslucentToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Notifies the toolbar that the content has scrolled
     *
     * @param scrollY current scroll height
     */
    public void onContentScrolled(int scrollY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17034")) {
            change.ipc$dispatch("17034", new Object[]{this, scrollY});
            return;
        }
        if (toolbar != null) {
            toolbar.onContentScrollChanged(scrollY);
        }
    }

    public void applyStatusBarTextColors(Map<String, Object> hexValues, LightTextSwitchable controller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17064")) {
            change.ipc$dispatch("17064", new Object[]{this, hexValues, controller});
            return;
        }
        if (toolbar == null) {
            return;
        }
        // The raw map is interpreted by BlendState.fromMap, which decides which keys and formats
        // count.
        toolbar.setStatusBarTextColors(BlendState.fromMap(hexValues), controller);
    }

    public void applyNavBackground(Map<String, Object> hexOrGradient) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17074")) {
            change.ipc$dispatch("17074", new Object[]{this, hexOrGradient});
            return;
        }
        if (toolbar == null) {
            return;
        }
        toolbar.setNavBgColors(GradientSpec.fromMap(hexOrGradient));
    }

    /**
     * Takes a ready-made spec instead of a map and passes the partial flag on to the toolbar
     * unchanged.
     */
    public void applyNavBackgroundColors(GradientSpec spec, boolean partial) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17081")) {
            change.ipc$dispatch("17081", new Object[]{this, spec, partial});
            return;
        }
        if (toolbar == null || spec == null) {
            return;
        }
        toolbar.setNavBgColors(spec, partial);
    }

    public void applyNavTextColors(Map<String, Object> hexOrGradient) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17109")) {
            change.ipc$dispatch("17109", new Object[]{this, hexOrGradient});
            return;
        }
        if (toolbar == null) {
            return;
        }
        toolbar.setNavTextColors(GradientSpec.fromMap(hexOrGradient));
    }

    public void applyNavTextColorsWithFlag(GradientSpec spec, boolean partial) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17117")) {
            change.ipc$dispatch("17117", new Object[]{this, spec, partial});
            return;
        }
        if (toolbar == null || spec == null) {
            return;
        }
        toolbar.setNavTextColors(spec, partial);
    }

    public void applyTriggerHeight(int atHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17146")) {
            change.ipc$dispatch("17146", new Object[]{this, atHeight});
            return;
        }
        if (toolbar == null) {
            return;
        }
        toolbar.setTriggerHeight(atHeight);
    }

    public void setToolbarHidden(boolean hidden) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17130")) {
            change.ipc$dispatch("17130", new Object[]{this, hidden});
            return;
        }
        if (toolbar == null) {
            return;
        }
        // GONE, not INVISIBLE, so the hidden toolbar also gives up its layout space.
        toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * colors must hold at least one entry for the lightness check. Styles 2 and 4 also read
     * colors[1], so they need at least two; parseGradientColors always returns two.
     */
    public void applyToolbarStyle(int style, @NonNull int[] colors,
                                  String textColorStr, LightTextSwitchable controller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17096")) {
            change.ipc$dispatch("17096", new Object[]{this, style, colors, textColorStr, controller});
            return;
        }
        // Lightness is judged only from the last color, so in a left-to-right gradient the end
        // color decides. An explicit textColorStr overrides the default, which is black on a light
        // background and white otherwise.
        boolean lightBg = isLightColor(colors[colors.length - 1]);
        int textColor = StringUtils2.isNotEmpty(textColorStr)
                ? ColorUtils2.parseColor(textColorStr)
                : (lightBg ? Color.BLACK : Color.WHITE);
        // The colors above are worked out even when the toolbar is null; the null check only
        // guards the calls that apply them.
        if (toolbar != null) {
            // This is set before the switch, so it also runs for style 3, which hides the toolbar,
            // and for any unknown style. A light background passes false.
            toolbar.setStatusBarTextColors(BlendState.ofSolid(!lightBg), controller);
            // A style outside 0 to 4 leaves the background and nav text as they were; only the
            // status bar text changes.
            switch (style) {
                case 3:
                    toolbar.setVisibility(View.GONE);
                    break;
                case 1:
                    // Style 1 shows a transparent background with solid text.
                    toolbar.setNavBgColors(GradientSpec.ofSolidColor(Color.TRANSPARENT));
                    toolbar.setNavTextColors(GradientSpec.ofSolidColor(textColor));
                    break;
                case 0:
                    // Style 0 draws the whole colors array as a left-to-right background gradient.
                    toolbar.setNavBgColors(GradientSpec.ofColors(colors, GradientDrawable.Orientation.LEFT_RIGHT));
                    toolbar.setNavTextColors(GradientSpec.ofSolidColor(textColor));
                    break;
                case 2:
                case 4:
                    // Both branches pass a two-entry head array together with colors to
                    // ofGradient. Only the equal-colors case uses the mask start and a
                    // top-to-bottom direction.
                    if (colors[0] == colors[1]) {
                        // 特殊逻辑, 如果起始和结束色值一样, 把起始色上面加点黑色遮罩形成变深的效果
                        int mask = ColorUtils2.parseColor("#90000000");
                        int tail = Color.TRANSPARENT;
                        toolbar.setNavBgColors(GradientSpec.ofGradient(new int[]{mask, tail}, colors, GradientDrawable.Orientation.TOP_BOTTOM));
                    } else {
                        int head = Color.TRANSPARENT;
                        int tail = Color.TRANSPARENT;
                        toolbar.setNavBgColors(GradientSpec.ofGradient(new int[]{head, tail}, colors, GradientDrawable.Orientation.LEFT_RIGHT));
                    }
                    if (style == 2) {
                        toolbar.setNavTextColors(GradientSpec.ofSolidColor(textColor));
                    } else { // style == 4
                        // Style 4 gives text that runs from transparent to textColor, while style
                        // 2 keeps the text solid.
                        toolbar.setNavTextColors(GradientSpec.ofColorPair(Color.TRANSPARENT, textColor));
                    }
                    break;
            }
        }

    }

    private static boolean isLightColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17011")) {
            return (Boolean) change.ipc$dispatch("17011", new Object[]{color});
        }
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // The sum of the channels ranges from 0 to 765. For example, (200,200,200) sums to 600 and
        // counts as light, so the default text is black. (128,128,128) sums to 384 and counts as
        // dark, so the default text is white.
        return r + g + b > 543;
    }

    @NonNull
    public static int[] parseGradientColors(String backgroundColor, String backgroundGradient) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17043")) {
            return (int[]) change.ipc$dispatch("17043", new Object[]{backgroundColor, backgroundGradient});
        }
        int[] colors;
        // backgroundColor takes priority over backgroundGradient. If both are empty, a fixed
        // two-color default is used, so the result always has exactly two entries.
        if (StringUtils2.isNotEmpty(backgroundColor)) {
            int intColor = WebResourceUtils.parseColorSafe(backgroundColor);
            // Repeating the solid color makes colors[0] equal colors[1], which sends styles 2 and
            // 4 into the mask branch.
            colors = new int[]{intColor, intColor};
        } else if (StringUtils2.isNotEmpty(backgroundGradient)) {
            // Splits on commas only, and the tokens are not trimmed. "a,b,c" throws. So does "a,",
            // because split drops the trailing empty string and leaves one token.
            String[] tokens = backgroundGradient.split(",");
            if (tokens.length != 2) {
                throw new IllegalArgumentException("gradient ColorString length must be 2");
            }
            colors = new int[2];
            colors[0] = WebResourceUtils.parseColorSafe(tokens[0]);
            colors[1] = WebResourceUtils.parseColorSafe(tokens[1]);
        } else {
            colors = new int[]{ColorUtils2.parseColor("#00aaff"), ColorUtils2.parseColor("#0085ff")};
        }
        return colors;
    }

    public void applyScrollColorType(int colorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17139")) {
            change.ipc$dispatch("17139", new Object[]{this, colorType});
            return;
        }
        if (toolbar == null) {
            return;
        }
        // colorType is passed through without any range check.
        toolbar.setScrollColorType(colorType);
    }

}
