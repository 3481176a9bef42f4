/*
 * Turns a list of RichText2 segments into one SpannableString. The segment texts are joined
 * between an optional prefix and suffix, and each segment's size, color, background, bold and URL
 * styling is then applied over its own character range. The shorter overloads fill in a null
 * prefix, suffix or listener and end in the four-argument buildSpannable, while buildItemSpannable
 * styles a single segment. A segment with a URL gets a ClickableLinkSpan, which calls the supplied
 * LinkClickListener or, when there is none, dispatches the URL from the current activity.
 */
package me.ele.orderdetail.util;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.orderdetail.model.RichText2;

public class SpannableTextBuilder {
    private static transient IpChange $ipChange;

    /**
     * Receives the clicked view and the segment's URL instead of the default scheme dispatch.
     */
    public interface LinkClickListener {
        void onLinkClick(@NonNull View view, String str);
    }

    static {
        ReportUtil.addClassCallTime(-2035908174);
    }

    /**
     * Plain styling with no prefix, suffix or click listener.
     */
    public static SpannableString buildSpannable(@NonNull List<RichText2> richTextList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36840")) {
            return (SpannableString) ipChange.ipc$dispatch("36840", new Object[]{richTextList});
        }
        return buildSpannable(richTextList, null, null);
    }

    public static SpannableString buildSpannable(@NonNull List<RichText2> richTextList, LinkClickListener linkClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36849")) {
            return (SpannableString) ipChange.ipc$dispatch("36849", new Object[]{richTextList, linkClickListener});
        }
        return buildSpannable(richTextList, null, null, linkClickListener);
    }

    public static SpannableString buildSpannable(@NonNull List<RichText2> richTextList, String prefix, String suffix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36856")) {
            return (SpannableString) ipChange.ipc$dispatch("36856", new Object[]{richTextList, prefix, suffix});
        }
        return buildSpannable(richTextList, prefix, suffix, null);
    }

    /**
     * Both passes over the list must skip the same null or empty segments, or the span ranges
     * drift away from the joined text. For example, prefix "Total " with segments "12" and "free"
     * gives "Total 12free", with "12" styled over [6,8) and "free" over [8,12).
     */
    public static SpannableString buildSpannable(@NonNull List<RichText2> richTextList, String prefix, String suffix, LinkClickListener linkClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36869")) {
            return (SpannableString) ipChange.ipc$dispatch("36869", new Object[]{richTextList, prefix, suffix, linkClickListener});
        }
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(prefix)) {
            buffer.append(prefix);
        }
        // Null segments and segments with empty text add nothing to the buffer.
        for (RichText2 richText : richTextList) {
            if (richText != null && !TextUtils.isEmpty(richText.getText())) {
                buffer.append(richText.getText());
            }
        }
        if (!TextUtils.isEmpty(suffix)) {
            buffer.append(suffix);
        }
        SpannableString spannableString = new SpannableString(buffer.toString());
        // spans start after the prefix; the suffix stays unstyled
        int startPos = prefix != null ? prefix.length() : 0;
        for (RichText2 richText2 : richTextList) {
            if (richText2 != null && !TextUtils.isEmpty(richText2.getText())) {
                // endPos is exclusive, as setSpan expects, and becomes the next segment's start.
                int endPos = startPos + richText2.getText().length();
                applySpans(spannableString, richText2, startPos, endPos, linkClickListener);
                startPos = endPos;
            }
        }
        return spannableString;
    }

    public static SpannableString buildItemSpannable(@NonNull RichText2 richText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36876")) {
            return (SpannableString) ipChange.ipc$dispatch("36876", new Object[]{richText});
        }
        return buildItemSpannable(richText, null);
    }

    /**
     * Spans cover the whole text, from 0 to its length; empty text comes back unstyled.
     */
    public static SpannableString buildItemSpannable(@NonNull RichText2 richText, LinkClickListener linkClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36883")) {
            return (SpannableString) ipChange.ipc$dispatch("36883", new Object[]{richText, linkClickListener});
        }
        SpannableString spannableString = new SpannableString(richText.getText());
        if (!TextUtils.isEmpty(richText.getText())) {
            applySpans(spannableString, richText, 0, richText.getText().length(), linkClickListener);
        }
        return spannableString;
    }

    /**
     * Each style is applied on its own over [start, end), and only when its property is set: a
     * size above 0 (converted from sp to px), non-empty color strings parsed by ColorUtils2, bold,
     * or a non-empty URL. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either
     * edge does not take on the style, and StyleSpan(1) is Typeface.BOLD.
     */
    private static void applySpans(SpannableString spannableString, RichText2 richText, int start, int end, LinkClickListener linkClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36826")) {
            ipChange.ipc$dispatch("36826", new Object[]{spannableString, richText, start, end, linkClickListener});
            return;
        }
        if (richText.getTextSize() > 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(richText.getTextSize())), start, end, 33);
        }
        if (!TextUtils.isEmpty(richText.getTextColor())) {
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(richText.getTextColor())), start, end, 33);
        }
        if (!TextUtils.isEmpty(richText.getBackgroundColor())) {
            spannableString.setSpan(new BackgroundColorSpan(ColorUtils2.parseColor(richText.getBackgroundColor())), start, end, 33);
        }
        if (richText.isBold()) {
            spannableString.setSpan(new StyleSpan(1), start, end, 33);
        }
        if (!TextUtils.isEmpty(richText.getUrl())) {
            spannableString.setSpan(new ClickableLinkSpan(richText.getUrl(), linkClickListener), start, end, 33);
        }
    }

    /**
     * Click span holding the segment's URL in text and an optional listener.
     */
    public static class ClickableLinkSpan extends ClickableSpan {
        private static transient IpChange $ipChange;
        private String text;
        private LinkClickListener listener;

        static {
            ReportUtil.addClassCallTime(2115907989);
        }

        public ClickableLinkSpan(String url, LinkClickListener l) {
            this.text = url;
            this.listener = l;
        }

        /**
         * The listener takes precedence and receives the URL even when it is empty; only the
         * fallback dispatch skips an empty URL.
         */
        @Override
        public void onClick(@NonNull View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36906")) {
                ipChange.ipc$dispatch("36906", new Object[]{this, view});
                return;
            }
            LinkClickListener linkClickListener = this.listener;
            if (linkClickListener != null) {
                linkClickListener.onLinkClick(view, this.text);
            } else if (!TextUtils.isEmpty(this.text)) {
                // no listener: open the link from the current activity
                SchemeDispatcher.dispatchUrl(ActivityTracker.getInstance().getCurrentActivity(), this.text);
            }
        }

        /**
         * Overrides without calling super, so neither ClickableSpan's default link color nor its
         * underline is applied, and the segment keeps any ForegroundColorSpan color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36911")) {
                ipChange.ipc$dispatch("36911", new Object[]{this, ds});
            } else {
                ds.setUnderlineText(false);
            }
        }
    }
}
