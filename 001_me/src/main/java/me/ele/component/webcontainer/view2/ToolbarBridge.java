/*
 * Wraps a possibly null TranslucentToolbar and turns page parameters into navigation bar and
 * status bar styling, doing nothing on each call when the toolbar is null. Map-based setters build
 * a BlendState or GradientSpec from the map and forward it. applyColorStyle takes a style type and
 * a color array and picks the background, text and status bar colors, using the last color's
 * brightness for contrast. parseGradientColors builds that color array from a solid color string,
 * a two-color list or a fixed default pair.
 */
package me.ele.component.webcontainer.view2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.BlendState;
import me.ele.component.web.GradientSpec;
import me.ele.component.web.LightTextSwitchable;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.WebResourceUtils;

/**
 * 将TranslucentToolbar包装, 在toolbar不为空时转发导航栏和状态栏的样式设置
 */

public class ToolbarBridge {

    /**
     * May be null; each public method checks it first, so a null toolbar makes every call a silent
     * no-op.
     */
    protected TranslucentToolbar toolbar;

    public ToolbarBridge(TranslucentToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void onContentScrolled(int scrollY) {
        if (toolbar != null) {
            toolbar.onContentScrollChanged(scrollY);
        }
    }

    public void applyStatusBarStyle(Map<String, Object> paramMap, LightTextSwitchable lightTextSwitchable) {
        if (toolbar == null) {
            return;
        }
        toolbar.setStatusBarTextColors(BlendState.fromMap(paramMap), lightTextSwitchable);
    }

    public void setNavBackground(Map<String, Object> paramMap) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavBgColors(GradientSpec.fromMap(paramMap));
    }

    public void setNavTextColors(Map<String, Object> paramMap) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavTextColors(GradientSpec.fromMap(paramMap));
    }

    public void setTriggerHeight(int height) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTriggerHeight(height);
    }

    public void setToolbarVisible(boolean visible) {
        if (toolbar == null) {
            return;
        }
        toolbar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 处理导航栏样式的方法
     *
     * @param type               导航栏颜色类型
     * @param backgroundColors   导航栏背景色颜色数组
     * @param backgroundImageUrl 导航栏文字颜色, 为空时按背景色深浅取黑色或白色
     * @param statusBarStyle     传给状态栏文字颜色设置
     */
    public void applyColorStyle(int type, @NonNull int[] backgroundColors, String backgroundImageUrl,
                                LightTextSwitchable statusBarStyle) {
        // The last background color sets the contrast, so an empty array throws
        // ArrayIndexOutOfBoundsException before the null check; for a left-to-right gradient this
        // is the right-hand color.
        final boolean light = isLightColor(backgroundColors[backgroundColors.length - 1]);
        // A non-empty string is parsed as the text color; otherwise a light background gets black
        // text and a dark one gets white.
        int navTextColor = StringUtils2.isNotEmpty(backgroundImageUrl) ?
                ColorUtils2.parseColor(backgroundImageUrl) :
                light ? Color.BLACK : Color.WHITE;

        if (toolbar != null) {
            // The status bar gets the inverted brightness flag, so it follows the same contrast
            // rule as the navigation text.
            toolbar.setStatusBarTextColors(BlendState.ofSolid(!light), statusBarStyle);
            toolbar.setScrollColorType(type);
            // type: 0 渐变背景, 1 透明背景, 2/4 随滚动变化的背景, 3 隐藏导航栏
            switch (type) {
                case 0:
                    toolbar.setNavBgColors(GradientSpec.ofColors(backgroundColors,
                            GradientDrawable.Orientation.LEFT_RIGHT));
                    toolbar.setNavTextColors(GradientSpec.ofSolidColor(navTextColor));
                    break;
                case 1:
                    toolbar.setNavBgColors(GradientSpec.ofSolidColor(Color.TRANSPARENT));
                    toolbar.setNavTextColors(GradientSpec.ofSolidColor(navTextColor));
                    break;
                case 3:
                    toolbar.setVisibility(View.GONE);
                    break;
                case 2:
                case 4:
                    // SCROLL to Gradient should use build-in gradient
                    if (backgroundColors[0] == backgroundColors[1]) {
                        int[] activeColor = new int[]{ColorUtils2.parseColor("#90000000"), Color.TRANSPARENT};
                        toolbar.setNavBgColors(GradientSpec.ofGradient(activeColor, backgroundColors,
                                GradientDrawable.Orientation.TOP_BOTTOM));
                    } else {
                        int[] activeColor = new int[]{Color.TRANSPARENT, Color.TRANSPARENT};
                        toolbar.setNavBgColors(GradientSpec.ofGradient(activeColor, backgroundColors,
                                GradientDrawable.Orientation.LEFT_RIGHT));
                    }
                    // Type 2 keeps the text color constant, while type 4 pairs transparent with
                    // the text color, so the text appears as the scroll-driven background does.
                    if (type == 2) {
                        toolbar.setNavTextColors(GradientSpec.ofSolidColor(navTextColor));
                    } else {
                        toolbar.setNavTextColors(GradientSpec.ofColorPair(Color.TRANSPARENT, navTextColor));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static boolean isLightColor(int color) {
        // Sums the three channels (0 to 765) and calls the color light above 543; white gives 765,
        // so light and black text, while pure red gives 255, so dark and white text.
        return (Color.red(color) + Color.green(color) + Color.blue(color)) > 543;
    }

    @NonNull
    public static int[] parseGradientColors(String solidColor, String gradientColors) {
        // A solid color wins over gradientColors and is doubled into a two-entry array, which the
        // equal-colors check in applyColorStyle relies on.
        if (StringUtils2.isNotEmpty(solidColor)) {
            int solid = WebResourceUtils.parseColorSafe(solidColor);
            return new int[]{solid, solid};
        }

        if (StringUtils2.isNotEmpty(gradientColors)) {
            // Anything other than exactly two comma-separated parts throws, for example three
            // colors; split drops trailing empty strings, so "a,b," still yields two.
            String[] rawGradientColors = gradientColors.split(",");
            if (rawGradientColors.length != 2) {
                throw new IllegalArgumentException("gradient ColorString length must be 2");
            }
            return new int[]{WebResourceUtils.parseColorSafe(rawGradientColors[0]),
                    WebResourceUtils.parseColorSafe(rawGradientColors[1])};
        }

        // With both strings empty, a fixed pair of two different default colors is returned, so
        // callers always get two entries.
        return new int[]{ColorUtils2.parseColor("#00aaff"), ColorUtils2.parseColor("#0085ff")};
    }
}
