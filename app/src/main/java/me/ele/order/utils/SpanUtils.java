/*
 * Turns a list of styled text segments into one SpannableString, with optional plain prefix and
 * suffix text. buildSpannableFull first concatenates the texts, then walks the segments again with
 * a running offset and hands each range to applySpans. applySpans attaches size, color,
 * background, bold and link spans. Both passes skip null or empty segments in the same way, which
 * keeps the offsets aligned with the text. Links use LinkClickSpan, which calls the given
 * listener, or else dispatches the link scheme from the current activity.
 */
package me.ele.order.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.order.biz.model.TextSegment;

public class SpanUtils {

    public interface OnSpanClickListener {
        void onSpanClick(@NonNull final View view, final String link);
    }

    public static SpannableString buildSpannable(@NonNull final List<TextSegment> segments) {
        return buildSpannableWithPrefix(segments, null, null);
    }

    public static SpannableString buildSpannableWithListener(@NonNull final List<TextSegment> segments, final OnSpanClickListener listener) {
        return buildSpannableFull(segments, null, null, listener);
    }

    public static SpannableString buildSpannableWithPrefix(@NonNull final List<TextSegment> segments, String prefix, String suffix) {
        return buildSpannableFull(segments, prefix, suffix, null);
    }

    public static SpannableString buildSpannableFull(@NonNull final List<TextSegment> segments, String prefix, String suffix, final OnSpanClickListener listener) {
        // The first pass only builds the plain text, because spans can be set only after the
        // SpannableString exists.
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(prefix)) {
            buffer.append(prefix);
        }
        for (TextSegment textSegment : segments) {
            if (textSegment != null && !TextUtils.isEmpty(textSegment.getText())) {
                buffer.append(textSegment.getText());
            }
        }
        if (!TextUtils.isEmpty(suffix)) {
            buffer.append(suffix);
        }
        SpannableString spannable = new SpannableString(buffer.toString());
        // Offsets start after the prefix. Example: prefix "¥" with segments "12" and "元" styles
        // "12" over 1 to 3 and "元" over 3 to 4. The suffix gets no spans.
        int position = prefix != null ? prefix.length() : 0;
        for (TextSegment textSegment : segments) {
            // This must match the skip rule of the first pass, or later ranges would shift past
            // their text.
            if (textSegment == null || TextUtils.isEmpty(textSegment.getText())) {
                continue;
            }
            int startPosition = position;
            int endPosition = startPosition + textSegment.getText().length();
            applySpans(spannable, textSegment, startPosition, endPosition, listener);
            position += textSegment.getText().length();
        }
        return spannable;
    }

    public static SpannableString buildItemSpannable(@NonNull final TextSegment segment) {
        return buildItemSpannableWithListener(segment, null);
    }

    public static SpannableString buildItemSpannableWithListener(@NonNull final TextSegment segment, final OnSpanClickListener listener) {
        // Unlike the list version, this styles the segment's own text with no prefix or suffix,
        // across the whole string from 0 to its length.
        SpannableString spannable = new SpannableString(segment.getText());
        if (!TextUtils.isEmpty(segment.getText())) {
            applySpans(spannable, segment, 0, segment.getText().length(), listener);
        }
        return spannable;
    }

    /**
     * Each style is applied only when its field is set, so a segment with no attributes stays
     * plain. Every span is exclusive at both ends, so text inserted at a boundary does not inherit
     * it.
     */
    private static void applySpans(SpannableString spannable, TextSegment segment, int startPosition, int endPosition, final OnSpanClickListener listener) {
        if (segment.getSize() > 0) {
            // The segment size is taken as sp and converted to pixels for AbsoluteSizeSpan.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtil2.spToPx(segment.getSize()));
            spannable.setSpan(sizeSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(segment.getColor())) {
            spannable.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(segment.getColor())), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(segment.getBackgroundColor())) {
            spannable.setSpan(new BackgroundColorSpan(ColorUtils2.parseColor(segment.getBackgroundColor())), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (segment.isBold()) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(segment.getScheme())) {
            // The segment's scheme is stored as the span text and later passed to the listener or
            // to the dispatcher.
            spannable.setSpan(new LinkClickSpan(segment.getScheme(), listener), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static class LinkClickSpan extends ClickableSpan {

        private String text;
        private OnSpanClickListener listener;

        public LinkClickSpan(String text, final OnSpanClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View view) {
            // A listener takes priority. The default scheme dispatch runs only when no listener
            // was given.
            if (listener != null) {
                listener.onSpanClick(view, text);
            } else if (!TextUtils.isEmpty(text)) {
                SchemeDispatcher.dispatch(ActivityTracker.getInstance2().getCurrentActivity(), text);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);     //去掉下划线
        }
    }

}
