/*
 * Shows a grey notice line built from a format string with the raw query and a hint phrase. Only
 * the hint is a blue, non-underlined link that calls the given listener. Styling is fixed in the
 * constructor, and setClickableText replaces the text and reports a tracking event each time it is
 * called.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.TrackUtils;

public class SearchRewriteWordsView extends TextView {
    public SearchRewriteWordsView(Context context) {
        this(context, null);
    }

    public SearchRewriteWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRewriteWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        int i15 = DisplayUtils.dp2px(15.0f);
        setPadding(i15, i15, i15, DisplayUtils.dp2px(10.0f));
        setTextColor(0xff666666);
        setTextSize(13.0f);
        setBackgroundColor(0xfff2f2f2);
    }

    /**
     * hints must appear in the formatted text. indexOf links only its first occurrence, and a
     * missing hint gives start -1, which makes setSpan throw.
     */
    public void setClickableText(String rawWords, String hints, ClickListener clickListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String targetText = getResources().getString(2131362743, rawWords, hints);
        builder.append(targetText);
        ClickableSpan recallLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onClick2();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        int start = targetText.indexOf(hints);
        int end = start + hints.length();
        // With EXCLUSIVE_INCLUSIVE, text inserted at the span's end joins the link, while text
        // inserted at its start does not.
        builder.setSpan(recallLink, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff3190e8), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(builder);
        // A transparent highlight keeps the pressed link from showing a background.
        setHighlightColor(0x00000000);
        // ClickableSpan only receives taps when LinkMovementMethod is set.
        setMovementMethod(LinkMovementMethod.getInstance());
        TrackUtils.track(this, 100459);
    }

    public interface ClickListener {
        void onClick2();
    }
}
