/*
 * Shows a styled notice, built from a string resource that names both the rewritten and the
 * original search words, with the original words turned into a blue, non-underlined link.
 * applyDefaultStyle fixes padding, colours and text size at construction. setHighlightText
 * rebuilds the spanned text and hands clicks on the link to the caller's listener.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.graphics.Color;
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
import me.ele.shopping.R;

public class SearchRewriteWordsView extends TextView {

    public SearchRewriteWordsView(Context context) {
        this(context, null);
    }

    public SearchRewriteWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRewriteWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        int paddings = DisplayUtils.dipToPx(15f);
        int paddingBottom = DisplayUtils.dipToPx(10f);

        // 15dp on three sides with a tighter 10dp at the bottom.
        setPadding(paddings, paddings, paddings, paddingBottom);
        setTextColor(0xff666666);
        setTextSize(13f);
        setBackgroundColor(0xfff2f2f2);
    }

    public void setHighlightText(String rewriteWords, String originalWords, final OnWordClickListener listener) {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String totalString = getResources().getString(R.string.sp_search_recall, rewriteWords, originalWords);
        stringBuilder.append(totalString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null)
                    listener.onClick2();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // originalWords must occur in the formatted text, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start. The first occurrence is used: for the text "x y" with
        // originalWords "y", start is 2 and end is 3.
        int start = totalString.indexOf(originalWords);
        int end = start + originalWords.length();
        stringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(0xff3190e8), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        setText(stringBuilder);
        // LinkMovementMethod routes touches to the ClickableSpan, and the transparent highlight
        // keeps the pressed link from being tinted.
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(LinkMovementMethod.getInstance());

        TrackUtils.track(this, 100459);
    }

    public interface OnWordClickListener {
        void onClick2();
    }
}
