/*
 * Builds StaticLayouts through StaticLayout.Builder from a flat list of arguments. The shorter
 * overloads fill in first-strong left-to-right direction or an unlimited line count, and all of
 * them route to the full make. toFramework turns the androidx direction constant into the
 * framework one.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

/** Builds StaticLayouts with a line limit, ellipsizing the last line. */
public class StaticLayoutHelper {

    public static StaticLayout make(CharSequence text, int start, int end, TextPaint paint, int width,
            Layout.Alignment alignment, float spacingMult, float spacingAdd, boolean includePad,
            TextUtils.TruncateAt ellipsize, int ellipsisWidth, int maxLines, TextDirectionHeuristicCompat direction) {
        // The builder takes line spacing as (add, multiplier), the reverse of this method's
        // parameter order. A maxLines of 0 or less means no limit, and negative widths are raised
        // to 0.
        return StaticLayout.Builder.obtain(text, start, end, paint, Math.max(width, 0))
                .setAlignment(alignment)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .setEllipsize(ellipsize)
                .setEllipsizedWidth(Math.max(ellipsisWidth, 0))
                .setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE)
                .setTextDirection(toFramework(direction))
                .build();
    }

    public static StaticLayout make(CharSequence text, int start, int end, TextPaint paint, int width,
            Layout.Alignment alignment, float spacingMult, float spacingAdd, boolean includePad,
            TextUtils.TruncateAt ellipsize, int ellipsisWidth, int maxLines) {
        // Defaults to first-strong detection, falling back to left-to-right.
        return make(text, start, end, paint, width, alignment, spacingMult, spacingAdd, includePad, ellipsize,
                ellipsisWidth, maxLines, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
    }

    /** A layout with no line limit. */
    public static StaticLayout getStaticLayoutNoMaxLines(CharSequence text, int start, int end, TextPaint paint,
            int width, Layout.Alignment alignment, float spacingMult, float spacingAdd, boolean includePad,
            TextUtils.TruncateAt ellipsize, int ellipsisWidth) {
        // Integer.MAX_VALUE lines is the same no-limit value that make uses for 0 or less.
        return make(text, start, end, paint, width, alignment, spacingMult, spacingAdd, includePad, ellipsize,
                ellipsisWidth, Integer.MAX_VALUE);
    }

    /**
     * Matches by identity; FIRSTSTRONG_LTR, null and any other instance all give first-strong
     * left-to-right.
     */
    private static TextDirectionHeuristic toFramework(TextDirectionHeuristicCompat d) {
        if (d == TextDirectionHeuristicsCompat.LTR) {
            return TextDirectionHeuristics.LTR;
        } else if (d == TextDirectionHeuristicsCompat.RTL) {
            return TextDirectionHeuristics.RTL;
        } else if (d == TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL) {
            return TextDirectionHeuristics.FIRSTSTRONG_RTL;
        } else if (d == TextDirectionHeuristicsCompat.ANYRTL_LTR) {
            return TextDirectionHeuristics.ANYRTL_LTR;
        } else if (d == TextDirectionHeuristicsCompat.LOCALE) {
            return TextDirectionHeuristics.LOCALE;
        }
        return TextDirectionHeuristics.FIRSTSTRONG_LTR;
    }
}
