/*
 * Builds colored Android spannable text: one method tints the first occurrence of a substring, the
 * other joins TextSegment pieces, each with its own color and an optional size. The two static
 * methods share no state.
 */
package me.ele.booking.ui.checkout.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.crashlytics.android.Crashlytics;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.model.TextSegment;

public class SpannableUtils {

    public static SpannableString highlightSubstring(String sourceString, String substring, @ColorInt int color) {
        SpannableString spannableString = new SpannableString(sourceString);
        // Only the first match is tinted, and an empty or absent substring returns the text
        // unstyled; for "pay 5 now" and "5" the span covers 4 to 5.
        if (StringUtils2.isNotEmpty(substring) && sourceString.contains(substring)) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            int start = sourceString.indexOf(substring);
            spannableString.setSpan(span, start, start + substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableStringBuilder buildStyledText(TextSegment[] segments) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        try {
            if (segments == null || segments.length == 0) {
                return ssb;
            }

            for (TextSegment segment : segments) {
                String text = segment.getText();
                int size = segment.getSize();
                // Segments with empty text are skipped, so their color is never parsed.
                if (StringUtils2.isEmpty(text)) {
                    continue;
                }

                int length = segment.getText().length();
                SpannableString string = new SpannableString(text);
                ForegroundColorSpan colorSpan;
                // The segment color is expected without a leading '#', for example "ff0000".
                colorSpan = new ForegroundColorSpan(Color.parseColor("#" + segment.getColor()));
                string.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A size of 0 keeps the view's default text size; any other size is read as sp and
                // converted to pixels.
                if (size != 0) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(size));
                    string.setSpan(sizeSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ssb.append(string);
            }
        } catch (IllegalArgumentException e) {
            // thrown by Color.parseColor for a malformed color value
            Crashlytics.logException(e);
        }

        // If a color fails to parse, the builder still holds the segments appended before it, so
        // partial text is returned.
        return ssb;
    }
}
