/*
 * Static helpers for measuring laid-out text. They compute the widest line, the height without the
 * extra last-line spacing added on older platforms, and the offsets that place a layout in a box.
 * They also check whether text is simple enough for BoringLayout metrics, and pack results divided
 * by a scale. isBoring borrows a shared char buffer through obtain and recycle, which swap it
 * under sLock.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ParagraphStyle;
import android.view.Gravity;

import androidx.annotation.Nullable;

/**
 * 字符串排版测量的基础信息.
 *
 */
public final class LayoutMeasureUtil {
    /**
     * Each value is divided by systemScale; plb 32, maxLine 40, lineTotal 80 and scale 2 give [16,
     * 20, 40].
     */
    public static float[] measureResult(float plb, int maxLine, int lineTotal, float systemScale) {
        float[] data = new float[3];
        data[0] = plb / systemScale;
        data[1] = maxLine * 1F / systemScale;
        data[2] = lineTotal * 1F / systemScale;
        return data;
    }

    /**
     * Takes the largest line right edge, truncated to int; a null layout or one with no lines
     * gives 0.
     */
    public static int getWidth(@Nullable Layout layout) {
        if (layout == null) {
            return 0;
        }
        int maxWidth = 0;
        final int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            maxWidth = Math.max(maxWidth, (int) layout.getLineRight(i));
        }
        return maxWidth;
    }

    /**
     * inset holds left, top, right and bottom. Gravity and alignment are compared for exact
     * equality, so combined flags fall to the default branch, which right-aligns horizontally or
     * top-aligns vertically.
     */
    public static float[] calculateTranslation(Layout layout, int gravity, int alignment
            , float totalWidth, float totalHeight, int[] inset) {
        float x, y;
        float[] values = new float[2];

        //水平方向绘制参数
        int real_width = getWidth(layout);
        switch (gravity) {
            case Gravity.CENTER_HORIZONTAL:
                // Centering happens only when the box is wider than the text plus left inset;
                // total 200 and text 100 give x 50, otherwise x is 0.
                if (totalWidth > real_width + inset[0]) {
                    x = (totalWidth - real_width) / 2F;
                } else {
                    x = 0;
                }
                break;
            case Gravity.LEFT:
                x = inset[0];
                break;
            default:
                x = totalWidth - real_width - inset[2];
        }
        values[0] = x;
        //垂直方向绘制参数
        int real_height = getHeight(layout);
        switch (alignment) {
            case Gravity.CENTER_VERTICAL:
                // Vertical centering ignores the insets.
                y = (totalHeight - real_height) / 2F;
                break;
            case Gravity.BOTTOM:
                y = totalHeight - real_height - inset[3];
                break;
            default:
                y = inset[1];
        }
        values[1] = y;
        return values;
    }

    /**
     * Below API 20, a StaticLayout's height includes spacing after its last line, and this removes
     * it. With last-line height h, the removed amount is h − (h − spacingAdd) / spacingMultiplier,
     * rounded half away from zero. For example, h 40, add 0 and multiplier 1.5 give 40 − 26.67 =
     * 13.33, so 13 px is removed.
     */
    public static int getHeight(@Nullable Layout layout) {
        if (layout == null) {
            return 0;
        }
        int padding = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH
                && layout instanceof StaticLayout) {
            final int lastLineBottom = layout.getLineAscent(layout.getLineCount() - 1);
            float lastLineDesc = layout.getLineDescent(layout.getLineCount() - 1) - lastLineBottom;
            float mpostSpace = lastLineDesc - (lastLineDesc - layout.getSpacingAdd()) / layout.getSpacingMultiplier();
            if (mpostSpace >= 0) {
                padding = (int) (mpostSpace + 0.5);
            } else {
                padding = -(int) (-mpostSpace + 0.5);
            }
        }
        return layout.getHeight() - padding;
    }

    /**
     * Returns font metrics with width set to the given width rounded up when the text is boring,
     * otherwise null.
     */
    public static BoringLayout.Metrics isBoring(CharSequence text, TextPaint paint,
                                                float width) {
        TextDirectionHeuristic textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;

        boolean boring = true;

        char[] temp = obtain(500);

        int textLength = text.length();
        outer:
        for (int i = 0; i < textLength; i += 500) {
            int j = i + 500;

            if (j > textLength)
                j = textLength;

            TextUtils.getChars(text, i, j, temp, 0);

            int n = j - i;

            for (int i2 = 0; i2 < n; i2++) {
                char c = temp[i2];

                // Newlines, tabs, right-to-left script blocks, bidi control marks, surrogates and
                // presentation-form ranges each make the text non-boring.
                if (c == '\n' || c == '\t' || c >= FIRST_RTL && c <= LAST_RTL ||
                        c == 0x200F ||
                        (c >= 0x202A && c <= 0x202E) ||
                        (c >= 0x2066 && c <= 0x2069) ||
                        (c >= 0xd800 && c <= 0xdfff) ||
                        (c >= 0xfb1d && c <= 0xfdff) ||
                        (c >= 0xfe70 && c <= 0xfefe)) {
                    boring = false;
                    break outer;
                }
            }

            // Each chunk is also checked as a whole for right-to-left direction.
            if (textDir != null && textDir.isRtl(temp, 0, n)) {
                boring = false;
                break;
            }
        }

        // The buffer is returned even when the scan ended early.
        recycle(temp);

        //按段落来布局的话，不能算霸屏，需要强制采用静态布局
        if (boring && text instanceof Spanned && ((Spanned) text).getSpans(0, textLength, ParagraphStyle.class).length > 0) {
            boring = false;
        }
        if (boring) {
            BoringLayout.Metrics metrics = new BoringLayout.Metrics();
            paint.getFontMetricsInt(metrics);
            metrics.width = (int) Math.ceil(width);
            return metrics;
        } else {
            return null;
        }
    }

    private static final char FIRST_RTL = '\u0590';
    private static final char LAST_RTL = '\u08FF';

    static char[] sTemp = null;

    /**
     * Takes the cached buffer and clears the slot so two threads never hold the same array;
     * allocates a new one if none is cached or it is too short.
     */
    static char[] obtain(int len) {
        char[] buf;

        synchronized (LayoutMeasureUtil.sLock) {
            buf = sTemp;
            sTemp = null;
        }

        if (buf == null || buf.length < len)
            buf = new char[len];

        return buf;
    }

    static void recycle(char[] temp) {
        // Buffers longer than 1000 are not kept, so the cache never holds a large array.
        if (temp.length > 1000)
            return;

        synchronized (sLock) {
            sTemp = temp;
        }
    }

    final static Object sLock = new Object();

}
