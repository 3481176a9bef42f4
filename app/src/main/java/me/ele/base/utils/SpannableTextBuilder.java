/*
 * Joins text segments described by maps into one styled string, each segment getting only the
 * color, absolute size, relative size or strikethrough named in its own map.
 */
package me.ele.base.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.util.HashMap;
import java.util.List;

public class SpannableTextBuilder {

    public static final String KEY_TEXT = "string";
    public static final String KEY_COLOR = "color";
    public static final String KEY_SIZE = "size";
    public static final String KEY_RELATIVE_SIZE = "relativesize";
    public static final String KEY_DELETE = "delete";

    public static SpannableStringBuilder buildSpannable(List<HashMap<String, Object>> spans) {
        SpannableStringBuilder spannsable = new SpannableStringBuilder("");
        // stringEnd is the start offset of the current segment; after the segments "¥" and "12.5",
        // the second one spans offsets 1 to 5.
        int stringEnd = 0;
        for (int i = 0; i < spans.size(); i++) {
            HashMap<String, Object> span = spans.get(i);
            int textLength = 0;
            try {
                String str = (String) span.get(KEY_TEXT);
                spannsable.append(str);
                textLength = str.length();
                if (span.containsKey(KEY_COLOR)) {
                    // Values must be boxed exactly, color and size as Integer and relative size as
                    // Float, so a Double throws ClassCastException.
                    int color = (int) span.get(KEY_COLOR);
                    // SPAN_EXCLUSIVE_EXCLUSIVE stops text appended later at the segment's edge
                    // from taking its style.
                    spannsable.setSpan(new ForegroundColorSpan(color), stringEnd,
                            stringEnd + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (span.containsKey(KEY_SIZE)) {
                    int size = (int) span.get(KEY_SIZE);
                    // AbsoluteSizeSpan with a single argument treats size as pixels.
                    spannsable.setSpan(new AbsoluteSizeSpan(size), stringEnd,
                            stringEnd + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (span.containsKey(KEY_RELATIVE_SIZE)) {
                    float size = (float) span.get(KEY_RELATIVE_SIZE);
                    spannsable.setSpan(new RelativeSizeSpan(size), stringEnd,
                            stringEnd + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Only the presence of the key matters; its value is ignored.
                if (span.containsKey(KEY_DELETE)) {
                    spannsable.setSpan(new StrikethroughSpan(), stringEnd, stringEnd + textLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception ignore) {
                // A missing text or a wrongly typed value makes the whole result null, rather than
                // skipping just that segment.
                return null;
            }
            stringEnd += textLength;
        }
        return spannsable;
    }
}
