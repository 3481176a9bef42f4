package me.ele.retail.widget;

import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Spanny;

/**
 * Joins text items into one spanned text (a {@link Spanny}); each item keeps its own color and size.
 */
public class SpannyBuilder {

    private final Spanny spanny = new Spanny();

    /**
     * An item without text adds nothing.
     */
    public SpannyBuilder append(SpannyItem item) {
        if (item == null || TextUtils.isEmpty(item.text)) {
            return this;
        }
        List<Object> spans = new ArrayList<>();
        if (item.hasColor) {
            spans.add(new ForegroundColorSpan(item.color));
        }
        if (item.size > 0) {
            spans.add(new AbsoluteSizeSpan(item.size));
        }
        spanny.append(item.text, spans.toArray());
        return this;
    }

    public CharSequence build() {
        return spanny;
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
