/*
 * Shows a gray notice built from a string resource that names the original keyword and its
 * replacement. Only the replacement is styled, as a blue clickable link with no underline.
 * bindRewriteText builds the styled text, connects the click to the given listener and logs a
 * tracking event on every bind.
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
import me.ele.EventTracker;
import me.ele.shopping.R;

public class SearchRewriteWordsView extends TextView {

    public interface RewriteClickListener {
        void onRewriteClick();
    }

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
        int padding = DisplayUtils.dp2px(15.0F);
        setPadding(padding, padding, padding, DisplayUtils.dp2px(10.0F));
        setTextColor(0xff666666);
        setTextSize(13);
        setBackgroundColor(0xfff2f2f2);
    }

    public void bindRewriteText(String oldKeyword, final String newKeyword, final RewriteClickListener listener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String allText = getResources().getString(R.string.sp_search_recall, oldKeyword, newKeyword);
        ssb.append(allText);

        ClickableSpan keywordSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onRewriteClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // newKeyword must occur in the formatted text, or indexOf returns -1 and setSpan throws.
        // The spans cover its first occurrence: with a start of 12 and a 4-character keyword they
        // cover 12 to 16.
        int cStart = allText.indexOf(newKeyword);
        ssb.setSpan(keywordSpan, cStart, cStart + newKeyword.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(0xff3190e8), cStart, cStart + newKeyword.length()
                , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(ssb);
        setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod routes touches to the ClickableSpan, and the transparent highlight
        // hides the pressed background on the link.
        setMovementMethod(LinkMovementMethod.getInstance());
        EventTracker.trackEvent(this, 100459);
    }
}
