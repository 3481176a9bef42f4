package me.ele.retail.widget;

import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Joins text items into one spanned text; each item keeps its own color and size.
 */
public class SpannyBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * An item without text adds nothing.
     */
    public SpannyBuilder append(SpannyItem item) {
        if (item == null || TextUtils.isEmpty(item.text)) {
            return this;
        }
        int start = builder.length();
        builder.append(item.text);
        int end = builder.length();
        if (item.hasColor) {
            builder.setSpan(new ForegroundColorSpan(item.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (item.size > 0) {
            builder.setSpan(new AbsoluteSizeSpan(item.size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return builder;
    }

    /**
     * One segment of text; the size is in pixels.
     */
    public static class SpannyItem {
        private final CharSequence text;
        @ColorInt
        private int color;
        private boolean hasColor;
        private int size;

        private SpannyItem(CharSequence text) {
            this.text = text;
        }

        public static SpannyItem of(CharSequence text) {
            return new SpannyItem(text);
        }

        public SpannyItem color(@ColorInt int color) {
            this.color = color;
            this.hasColor = true;
            return this;
        }

        public SpannyItem size(int size) {
            this.size = size;
            return this;
        }
    }
}
