/*
 * Turns TextLabel lists into one SpannableString, styling each label's slice with its size,
 * colours, bold flag and an optional clickable scheme. The public builders all funnel into
 * buildSpannableText or buildClickableItemSpannable, which share applySpans. ClickableTextSpan
 * hands taps to an OnSpanClickListener or dispatches the scheme itself.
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
import me.ele.order.biz.model.TextLabel;

public class SpannableUtils {

    public static SpannableString buildSpannable(@NonNull List<TextLabel> items) {
        return buildSpannableWithAffixes(items, null, null);
    }

    public static SpannableString buildSpannableWithClick(@NonNull List<TextLabel> items, OnSpanClickListener listener) {
        return buildSpannableText(items, null, null, listener);
    }

    public static SpannableString buildSpannableWithAffixes(@NonNull List<TextLabel> items, String prefix, String suffix) {
        return buildSpannableText(items, prefix, suffix, null);
    }

    /**
     * Works in two passes: the first concatenates the prefix, every non-empty label text and the
     * suffix, and the second walks the labels again with a running offset that starts after the
     * prefix. Both passes skip the same null and empty labels, which keeps offsets aligned. For
     * example, prefix "Total " with labels "12" and ".5" gives "Total 12.5" with spans on [6,8)
     * and [8,10); prefix and suffix stay unstyled.
     */
    public static SpannableString buildSpannableText(@NonNull List<TextLabel> items, String prefix, String suffix, OnSpanClickListener listener) {
        StringBuffer builder = new StringBuffer();
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix);
        }
        for (TextLabel chunk : items) {
            if (chunk != null && !TextUtils.isEmpty(chunk.getText())) {
                builder.append(chunk.getText());
            }
        }
        if (!TextUtils.isEmpty(suffix)) {
            builder.append(suffix);
        }
        SpannableString spannableString = new SpannableString(builder.toString());

        // An empty but non-null prefix was not appended and has length 0, so the offset still
        // matches.
        int start = prefix != null ? prefix.length() : 0;

        for (TextLabel chunk : items) {
            if (chunk != null && !TextUtils.isEmpty(chunk.getText())) {
                applySpans(spannableString, chunk, start, start + chunk.getText().length(), listener);
                start += chunk.getText().length();
            }
        }
        return spannableString;
    }

    public static SpannableString buildItemSpannable(@NonNull TextLabel item) {
        return buildClickableItemSpannable(item, null);
    }

    /**
     * An empty label text yields an empty spannable with no spans.
     */
    public static SpannableString buildClickableItemSpannable(@NonNull TextLabel item, OnSpanClickListener listener) {
        SpannableString spannableString = new SpannableString(item.getText());
        if (!TextUtils.isEmpty(item.getText())) {
            applySpans(spannableString, item, 0, item.getText().length(), listener);
        }
        return spannableString;
    }

    /**
     * Each attribute is applied independently and only when set. All spans are exclusive at both
     * ends, so text later inserted at a slice edge does not take on its style.
     */
    private static void applySpans(SpannableString spannableString, TextLabel item, int start, int end, OnSpanClickListener listener) {
        if (item.getSize() > 0) {
            //size为sp值，需要转成对应的px值
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(item.getSize())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(item.getColor())) {
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(item.getColor())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(item.getBackgroundColor())) {
            spannableString.setSpan(new BackgroundColorSpan(ColorUtils2.parseColor(item.getBackgroundColor())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (item.isBold()) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The scheme string becomes the span's text, so the listener or dispatcher receives the
        // scheme, not the visible label.
        if (!TextUtils.isEmpty(item.getScheme())) {
            spannableString.setSpan(new ClickableTextSpan(item.getScheme(), listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static class ClickableTextSpan extends ClickableSpan {

        private String text;
        private OnSpanClickListener listener;

        public ClickableTextSpan(String text, OnSpanClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        /**
         * A listener, when given, takes every click, even with an empty scheme. Otherwise the
         * scheme is dispatched from the activity ActivityTracker reports as current.
         */
        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onSpanClick(widget, text);
            } else if (!TextUtils.isEmpty(text)) {
                SchemeDispatcher.dispatchUrl(ActivityTracker.getInstance2().getCurrentActivity(), text);
            }
        }

        /**
         * super is not called, so ClickableSpan's link colour and underline are not applied, and
         * any ForegroundColorSpan on the same slice still shows.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    public interface OnSpanClickListener {
        void onSpanClick(@NonNull View widget, String text);
    }
}
