/*
 * Reserves an empty box inside rich text. A PlaceholderSection reads a width, height and alignment
 * from a JSON or string array. When appended, it attaches an ImagePlaceholderSpan to the last
 * character already in the builder. The span carries a transparent ColorDrawable whose bounds set
 * the reserved space. For alignment 5, getSize rewrites the line's font metrics so the box is
 * centered on the text.
 */
package io.seltavio.plugin.text;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

public class PlaceholderSection extends Section {
    double width, height;
    int alignment = 0;
    int textBaseline = 0;
    double baselineOffset = 0;

    /**
     * Returns ALIGN_BASELINE for every input, so vertical placement depends only on the drawable
     * bounds built in create and, for alignment 5, on getSize.
     */
    static int convertSpanAlignment(int fsAlignment) {
        return DynamicDrawableSpan.ALIGN_BASELINE;
    }

    /**
     * Needs at least six entries and reads indexes 1 to 5; a shorter array leaves every field at
     * zero. If a read fails, width and height are reset to zero, but any values read before the
     * failure are kept.
     */
    PlaceholderSection(JSONArray array) {
        if (array.length() > 5) {
            try {
                width = array.getDouble(1);
                height = array.getDouble(2);
                alignment = array.getInt(3);
                textBaseline = array.getInt(4);
                baselineOffset = array.getDouble(5);

            } catch (Throwable e) {
                width = height = 0;
            }
        }
    }

    /**
     * Reads only width and height from indexes 1 and 2, so alignment and baseline offset stay
     * zero; an unparsable number resets both sizes to zero.
     */
    PlaceholderSection(String[] array) {
        if (array.length > 2) {
            try {
                width = Double.parseDouble(array[1]);
                height = Double.parseDouble(array[2]);

            } catch (Throwable e) {
                width = height = 0;
            }
        }
    }

    @Override
    public void onAppend(SpannableStringBuilder base) {
        // Nothing is appended here, so the span covers the last character already in base, which
        // must be non-empty or the start index becomes -1.
        base.setSpan(new ImagePlaceholderSpan(width, height, alignment, baselineOffset), base.length() - 1, base.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class ImagePlaceholderSpan extends ImageSpan {
        public double width = 0;
        public double height = 0;
        public int alignment = 0;
        public double baselineOffset = 0;

        public ImagePlaceholderSpan(double width, double height, int alignment, double baselineOffset) {
            super(create(width, height, alignment, baselineOffset), convertSpanAlignment(alignment));
            this.width = width;
            this.height = height;
            this.alignment = alignment;
            this.baselineOffset = baselineOffset;
        }

        static final boolean DEBUG_BOUNDS = false;

        /**
         * Example for alignment 3 or 6 with width 20, height 10 and offset 8: the bounds become
         * (0, -8, 20, 2). Every other alignment gives (0, 0, 20, 10).
         */
        static Drawable create(double width, double height, int alignment, double baselineOffset) {
            ColorDrawable draw = new ColorDrawable(Color.TRANSPARENT);
            // Alignments 3 and 6 shift the bounds by the baseline offset
            if (alignment == 3) {
                draw.setBounds(0, (int) Math.round(0 - baselineOffset), (int) Math.round(width), (int) Math.round(height - baselineOffset));
            } else if (alignment == 4) {
                draw.setBounds(0, Math.round(0), (int) Math.round(width), (int) Math.round(height));
            } else if (alignment == 6) {
                draw.setBounds(0, (int) Math.round(0 - baselineOffset), (int) Math.round(width), (int) Math.round(height - baselineOffset));
            } else if (alignment == 7) {
                draw.setBounds(0, Math.round(0), (int) Math.round(width), (int) Math.round(height));
            } else {
                draw.setBounds(0, Math.round(0), (int) Math.round(width), (int) Math.round(height));
            }

            return draw;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            if (alignment != 5) {
                return super.getSize(paint, text, start, end, fm);
            }
            // Example with ascent -20 and descent 6: textHeight is 26, textCenter 13 and shift 7.
            // A 40-high drawable gets ascent -27 and descent 13, centered at -7, the midpoint of
            // the text. A drawable no taller than the text spans from -bottom to the baseline.
            // With a null fm, only the width is returned.
            Rect drawableBounds = getDrawable().getBounds();
            int textHeight;
            if (fm != null) {
                textHeight = paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent;
                int textCenter = textHeight / 2;
                int shift = textCenter - paint.getFontMetricsInt().descent;
                int drawableHeight = drawableBounds.height();
                if (drawableHeight > textHeight) {
                    int drawbleCenter = drawableHeight / 2;
                    fm.ascent = -(drawbleCenter + shift);
                    fm.top = fm.ascent;
                    fm.descent = drawableHeight + fm.ascent;
                    fm.bottom = fm.descent;
                } else {
                    fm.ascent = -drawableBounds.bottom;
                    fm.top = fm.ascent;
                    fm.bottom = 0;
                    fm.descent = 0;
                }
            }
            return drawableBounds.width();
        }
    }
}
