/*
 * A null-guarded facade over PhaTranslucentToolbar: every method returns quietly when no toolbar
 * was supplied. The map-based setters convert flags through ColorFlags.fromMap or
 * GradientSpec.fromMap and forward the result unchecked. applyColorScheme turns a scheme number,
 * background colors and an optional text color string into status bar, background and text specs
 * plus the scroll color type in one call. parseGradientColors produces the two-color array that
 * applyColorScheme indexes into.
 */
package me.ele.pha.ui.nav;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import me.ele.pha.util.PhaUtils;

import java.util.Map;

//代理类用于解藕UI
public class TranslucentToolbarProxy {
    protected PhaTranslucentToolbar toolbar;

    public TranslucentToolbarProxy(PhaTranslucentToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Offsets are raw pixels; the toolbar divides them by its trigger height.
     */
    public void onContentScroll(int dy) {
        if (toolbar != null) {
            toolbar.onContentScrollChanged(dy);
        }
    }

    public void setStatusBarColors(Map<String, Object> flags, BooleanCallback delegate) {
        if (toolbar == null) {
            return;
        }
        toolbar.setStatusBarTextColors(ColorFlags.fromMap(flags), delegate);
    }

    public void setNavBgColorsFromMap(Map<String, Object> flags) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavBgColors(GradientSpec.fromMap(flags));
    }

    /**
     * A null spec is ignored here, unlike the map variants, which forward whatever fromMap
     * returns.
     */
    public void setNavBgColors(GradientSpec spec, boolean refreshUI) {
        if (toolbar == null || spec == null) {
            return;
        }
        toolbar.setNavBgColors(spec, refreshUI);
    }

    public void setNavTextColorsFromMap(Map<String, Object> flags) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavTextColors(GradientSpec.fromMap(flags));
    }

    public void setNavTextColors(GradientSpec spec, boolean refreshUI) {
        if (toolbar == null || spec == null) {
            return;
        }
        toolbar.setNavTextColors(spec, refreshUI);
    }

    public void setTriggerHeight(int height) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTriggerHeight(height);
    }

    public void setToolbarHidden(boolean hide) {
        if (toolbar == null) {
            return;
        }
        // Later color setters on the toolbar make it visible again, because setNavBgColors with
        // refresh and setContentColor both turn GONE back into VISIBLE.
        toolbar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Lightness is judged on the last background color. Without a text color string, the text is
     * black on light backgrounds and white on dark ones. The scroll color type is stored before
     * the specs are applied. bgColors must be non-empty, and schemes 2 and 4 also read indexes 0
     * and 1. Schemes not listed only set the status bar and the scroll type.
     */
    public void applyColorScheme(int scheme, @NonNull int[] bgColors, String textColorString,
                                 BooleanCallback delegate) {
        boolean isLightColor = isLightColor(bgColors[bgColors.length - 1]);

        int textColor;
        if (!TextUtils.isEmpty(textColorString)) {
            textColor = PhaUtils.parseColorOrDefault(textColorString);
        } else {
            if (isLightColor) {
                textColor = Color.BLACK;
            } else {
                textColor = Color.WHITE;
            }
        }

        if (toolbar != null) {
            // Passes true for dark backgrounds. The toolbar forwards this value to the delegate at
            // once.
            toolbar.setStatusBarTextColors(ColorFlags.ofSolid(!isLightColor), delegate);
            toolbar.setScrollColorType(scheme);
            switch (scheme) {
                case 0: {   //普通渐变
                    toolbar.setNavBgColors(GradientSpec.ofSolidColors(bgColors,
                        GradientDrawable.Orientation.LEFT_RIGHT));

                    toolbar.setNavTextColors(
                        GradientSpec.ofSolidColor(textColor));
                }
                break;

                case 2://沉浸式
                case 4: { //沉浸彩
                    // An equal pair is treated as a solid color, so the start gradient fades
                    // top-to-bottom from dark to transparent. Otherwise the bar starts fully
                    // transparent and left-to-right.
                    if (bgColors[0] == bgColors[1]) {//纯色
                        int colorDark = PhaUtils.parseColorOrDefault("#90000000");
                        int[] tempColor = new int[] {colorDark, Color.TRANSPARENT};
                        toolbar.setNavBgColors(GradientSpec.ofGradientColors(tempColor, bgColors,
                            GradientDrawable.Orientation.TOP_BOTTOM));
                    } else {//渐变
                        int[] tempColor = new int[] {Color.TRANSPARENT, Color.TRANSPARENT};
                        toolbar.setNavBgColors(GradientSpec.ofGradientColors(tempColor, bgColors,
                            GradientDrawable.Orientation.LEFT_RIGHT));
                    }

                    // Scheme 2 text starts white. Scheme 4 starts transparent: setContentColor
                    // maps that to white for the icons, but the title itself starts transparent.
                    if (scheme == 2) {
                        toolbar.setNavTextColors(
                            GradientSpec.ofColors(Color.WHITE, textColor));
                    } else {
                        toolbar.setNavTextColors(
                            GradientSpec.ofColors(Color.TRANSPARENT, textColor));
                    }

                }
                break;

                case 1: {//透明背景
                    toolbar.setNavBgColors(
                        GradientSpec.ofSolidColor(Color.TRANSPARENT));
                    toolbar.setNavTextColors(GradientSpec.ofSolidColor(textColor));
                }
                break;

                case 3: {//隐藏
                    // The status bar flag and scroll type set above still apply to the hidden
                    // toolbar.
                    toolbar.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    private static boolean isLightColor(int color) {
        // Sums the three channels out of a maximum of 765. Pure white (765) counts as light; mid
        // grey at 128 per channel (384) counts as dark.
        return (Color.red(color) + Color.green(color) + Color.blue(color)) > 543;
    }

    //支持1/2个参数，countEle作为1个参数
    @NonNull
    public static int[] parseGradientColors(String countEle, String viewGroup) {
        int[] ginger;
        if (!TextUtils.isEmpty(countEle)) {
            int singleColor = PhaUtils.parseColorSafe(countEle);
            ginger = new int[] {singleColor, singleColor};
        } else if (!TextUtils.isEmpty(viewGroup)) {
            String[] apples = viewGroup.split(",");
            if (apples.length != 2) {
                throw new IllegalArgumentException("gradient ColorString length must be 2");
            }
            ginger = new int[] {PhaUtils.parseColorSafe(apples[0]),
                PhaUtils.parseColorSafe(apples[1])};
        } else {
            ginger = new int[] {PhaUtils.parseColorOrDefault("#00aaff"),
                PhaUtils.parseColorOrDefault("#0085ff")};
        }
        return ginger;
    }

    public void setScrollColorType(int scrollColorType) {
        if (toolbar == null) {
            return;
        }
        toolbar.setScrollColorType(scrollColorType);
    }
}
