/*
 * Joins styled text pieces into one SpannableString. The build overloads first concatenate the
 * prefix, each non-empty piece and the postfix, then walk the pieces again to place size, colour,
 * background, bold and click spans over each piece's character range. Both passes skip the same
 * null or empty pieces, which keeps the offsets aligned with the joined text. Clickable pieces
 * become LinkSpans.
 */
package me.ele.orderdetail.helper;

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
import me.ele.orderdetail.model.RichTitleSpan;

public class SpannableBuilder {
    public static SpannableString build(@NonNull List<RichTitleSpan> data) {
        return build(data, null, null);
    }

    public static SpannableString build(@NonNull List<RichTitleSpan> data, SpanClickListener listener) {
        return build(data, null, null, listener);
    }

    public static SpannableString build(@NonNull List<RichTitleSpan> data, String prefix, String postfix) {
        return build(data, prefix, postfix, null);
    }

    /**
     * The overloads with fewer arguments delegate here, passing null for the missing prefix,
     * postfix or listener.
     */
    public static SpannableString build(@NonNull List<RichTitleSpan> data, String prefix, String postfix, SpanClickListener listener) {
        StringBuffer text = new StringBuffer();
        if (!TextUtils.isEmpty(prefix)) {
            text.append(prefix);
        }
        for (RichTitleSpan span : data) {
            if (span == null || TextUtils.isEmpty(span.getText())) {
                continue;
            }
            text.append(span.getText());
        }
        if (!TextUtils.isEmpty(postfix)) {
            text.append(postfix);
        }

        SpannableString spanText = new SpannableString(text.toString());

        // Offsets start after the prefix, and a null or empty prefix gives 0, which matches what
        // was appended.
        int start = prefix == null ? 0 : prefix.length();
        for (RichTitleSpan span : data) {
            if (span == null || TextUtils.isEmpty(span.getText())) {
                continue;
            }
            // Example: prefix "¥" with pieces "12" and ".5" gives ranges 1–3 and 3–5 over "¥12.5";
            // a postfix would get no spans.
            int end = start + span.getText().length();
            applySpans(spanText, span, start, end, listener);
            start += span.getText().length();
        }
        return spanText;
    }

    public static SpannableString build(@NonNull RichTitleSpan data) {
        return build(data, null);
    }

    public static SpannableString build(@NonNull RichTitleSpan data, SpanClickListener listener) {
        SpannableString spanText = new SpannableString(data.getText());
        // Empty text yields an unstyled empty string; otherwise the spans cover the whole text.
        if (!TextUtils.isEmpty(data.getText())) {
            applySpans(spanText, data, 0, data.getText().length(), listener);
        }
        return spanText;
    }

    /**
     * Each attribute is optional and independent, so one piece can carry several spans over the
     * same range; all are exclusive at both ends, so text inserted at the edges stays unstyled.
     */
    private static void applySpans(SpannableString text, RichTitleSpan span, int start, int end, SpanClickListener listener) {

        // Size is given in sp and converted to pixels; zero or a negative value leaves the size
        // unchanged.
        if (span.getSize() > 0) {
            text.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(span.getSize())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(span.getColor())) {
            text.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(span.getColor())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(span.getBackgroundColor())) {
            text.setSpan(new BackgroundColorSpan(ColorUtils2.parseColor(span.getBackgroundColor())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (span.isBold()) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(span.getScheme())) {
            text.setSpan(new LinkSpan(span.getScheme(), listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    public interface SpanClickListener {
        void onSpanClick(@NonNull View widget, String data);
    }

    public static class LinkSpan extends ClickableSpan {
        private String text;
        private SpanClickListener listener;

        public LinkSpan(String text, SpanClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // A supplied listener replaces scheme dispatch entirely; without one, a non-empty
            // scheme is dispatched against the activity that ActivityTracker reports as current.
            if (listener != null) {
                listener.onSpanClick(widget, text);
            } else if (!TextUtils.isEmpty(text)) {
                SchemeDispatcher.dispatch(ActivityTracker.getInstance().getCurrentActivity(), text);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips ClickableSpan's default link colour as well as its
            // underline, so any ForegroundColorSpan or the view's own text colour shows.
            ds.setUnderlineText(false);
        }
    }
}
