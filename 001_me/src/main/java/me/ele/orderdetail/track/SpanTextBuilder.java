/*
 * Builds styled Android text from RichText2 pieces. The list overloads join an optional prefix,
 * the text of each non-empty piece and an optional suffix into one string. They then walk the
 * pieces again with a running offset, so applyStyles gives each piece spans over exactly its own
 * characters. The single-piece overloads do the same over the whole string. A piece with a URL
 * gets a ClickableTextSpan, which calls the given OnSpanClickListener or, without one, dispatches
 * the URL from the current activity.
 */
package me.ele.orderdetail.track;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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

import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.orderdetail.model.RichText2;

public class SpanTextBuilder {

    private static transient IpChange $ipChange;

    public static SpannableString buildSpannable(@NonNull List<RichText2> la) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1087")) {
            return (SpannableString) change.ipc$dispatch("1087", new Object[]{la});
        }

        return buildSpannable(la, null, null);
    }

    public static SpannableString buildSpannable(@NonNull List<RichText2> la, OnSpanClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1098")) {
            return (SpannableString) change.ipc$dispatch("1098", new Object[]{la, listener});
        }

        return buildSpannable(la, null, null, listener);
    }

    public static SpannableString buildSpannable(@NonNull List<RichText2> la, String ps, String pe) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1109")) {
            return (SpannableString) change.ipc$dispatch("1109", new Object[]{la, ps, pe});
        }

        return buildSpannable(la, ps, pe, null);
    }

    public static SpannableString buildSpannable(@NonNull List<RichText2> la, String ps, String pe, OnSpanClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1139")) {
            return (SpannableString) change.ipc$dispatch("1139", new Object[]{la, ps, pe, listener});
        }

        // The first pass builds the plain text; the second pass below must skip exactly the same
        // pieces, or every later span would be shifted.
        StringBuffer all = new StringBuffer();
        if (!TextUtils.isEmpty(ps)) {
            all.append(ps);
        }
        for (RichText2 rt : la) {
            if (rt != null && !TextUtils.isEmpty(rt.getText())) {
                all.append(rt.getText());
            }
        }
        if (!TextUtils.isEmpty(pe)) {
            all.append(pe);
        }

        SpannableString spannableString = new SpannableString(all.toString());

        int index = 0;
        // Adding ps.length() agrees with the append above because an empty prefix has length 0;
        // the suffix needs no offset, and neither prefix nor suffix ever gets a span.
        if (ps != null) {
            index += ps.length();
        }

        // Example: ps "[", texts "ab" and "cde", and pe "]" give "[abcde]", with "ab" styled over
        // 1 to 3 and "cde" over 3 to 6.
        for (RichText2 rt : la) {
            if (rt != null && !TextUtils.isEmpty(rt.getText())) {
                applyStyles(spannableString, rt, index, index + rt.getText().length(), listener);
                // not forget to move postion.
                index += rt.getText().length();
            }
        }

        return spannableString;
    }

    public static SpannableString buildSpannable(@NonNull RichText2 rt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1154")) {
            return (SpannableString) change.ipc$dispatch("1154", new Object[]{rt});
        }

        return buildSpannable(rt, null);
    }

    public static SpannableString buildSpannable(@NonNull RichText2 rt, OnSpanClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1166")) {
            return (SpannableString) change.ipc$dispatch("1166", new Object[]{rt, listener});
        }

        // Unlike the list form, the text goes to SpannableString without a check; styles are
        // applied only when it is non-empty.
        SpannableString spannableString = new SpannableString(rt.getText());
        if (!TextUtils.isEmpty(rt.getText())) {
            applyStyles(spannableString, rt, 0, rt.getText().length(), listener);
        }

        return spannableString;
    }

    private static void applyStyles(SpannableString spannableString, RichText2 rt, int start, int end, OnSpanClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1058")) {
            change.ipc$dispatch("1058", new Object[]{spannableString, rt, start, end, listener});
            return;
        }

        // Each property adds its own span over start to end, so one piece can carry size, colours,
        // bold and a link at once; a size of zero or less keeps the default, and a positive size
        // is taken as sp and converted to pixels.
        if (rt.getTextSize() > 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(rt.getTextSize())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(rt.getTextColor())) {
            // Colour strings go through ColorUtils2.parseColor, and only non-empty values are
            // parsed.
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(rt.getTextColor())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(rt.getBackgroundColor())) {
            spannableString.setSpan(new BackgroundColorSpan(ColorUtils2.parseColor(rt.getBackgroundColor())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (rt.isBold()) {
            // Style 1 is Typeface.BOLD.
            spannableString.setSpan(new StyleSpan(1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(rt.getUrl())) {
            spannableString.setSpan(new ClickableTextSpan(rt.getUrl(), listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * text holds the piece's URL, not its visible text.
     */
    public static class ClickableTextSpan extends ClickableSpan {

        private static transient IpChange $ipChange;

        private String text;
        private OnSpanClickListener listener;

        public ClickableTextSpan(String text, OnSpanClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "1027")) {
                change.ipc$dispatch("1027", new Object[]{this, view});
                return;
            }

            // A listener, when given, replaces the default URL dispatch entirely; without one, an
            // empty URL makes the tap do nothing.
            if (listener != null) {
                listener.onTextClick(view, text);
            } else if (!TextUtils.isEmpty(text)) {
                Context context = ActivityTracker.getInstance2().getCurrentActivity();
                SchemeDispatcher.dispatchUrl(context, text);
            }
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "1041")) {
                change.ipc$dispatch("1041", new Object[]{this, ds});
                return;
            }

            // Only the underline is turned off; because super.updateDrawState is not called, the
            // link colour is not applied and any ForegroundColorSpan colour stays.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Lets a caller handle taps on linked pieces itself; it receives the tapped view and the
     * piece's URL.
     */
    public interface OnSpanClickListener {

        void onTextClick(@NonNull View view, String text);
    }
}
