/*
 * Joins text segments into one SpannableStringBuilder; each styling call spans from where the
 * newest segment begins to the end, so style a segment right after appending it.
 */
package me.ele.login.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text from segments. with() starts the first segment and append() adds the next one;
 * textColor() and clickable() apply to the segment added last.
 */
public class SpannableTextBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int segmentStart;

    private SpannableTextBuilder() {
    }

    public static SpannableTextBuilder with(CharSequence segment) {
        return new SpannableTextBuilder().append(segment);
    }

    public SpannableTextBuilder append(CharSequence segment) {
        // Set even for a null or empty segment, leaving an empty range that later styling skips.
        segmentStart = text.length();
        if (segment != null) {
            text.append(segment);
        }
        return this;
    }

    public SpannableTextBuilder textColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpannableTextBuilder clickable(ClickableSpan span) {
        return span(span);
    }

    /**
     * Returns the builder itself, so later calls still change the returned text.
     */
    public SpannableStringBuilder build() {
        return text;
    }

    private SpannableTextBuilder span(Object span) {
        if (span != null && text.length() > segmentStart) {
            // For example, with("Read ") then append("terms") gives the range 5 to 10; exclusive
            // bounds keep text appended later unstyled.
            text.setSpan(span, segmentStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
