/*
 * Builds a styled SpannableString around one keyword: the setters record an optional whole-text
 * color, keyword color, clickable span and style spans, and build applies them. Each
 * keyword-scoped span covers only the first occurrence of the keyword, and all of them are skipped
 * when the keyword is unset or absent.
 */
package me.ele.order.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

public class HighlightTextBuilder {
    private String text;
    private String keyword;
    private List<StyleSpan> styleSpans = new ArrayList<>();
    /**
     * A color of 0 means unset, both here and in textColor, so a fully transparent color 0 can
     * never be applied.
     */
    private int keywordColor;
    private int textColor;
    private ClickableSpan clickableSpan;

    public HighlightTextBuilder (String text) {
        this.text = text;
    }

    public HighlightTextBuilder setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public HighlightTextBuilder setKeywordColor(int color) {
        this.keywordColor = color;
        return this;
    }
    
    public HighlightTextBuilder addStyleSpan(StyleSpan styleSpan) {
        styleSpans.add(styleSpan);
        return this;
    }

    public HighlightTextBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public HighlightTextBuilder setClickableSpan(ClickableSpan clickableSpan) {
        this.clickableSpan = clickableSpan;
        return this;
    }

    public SpannableString build() {
        if (StringUtils2.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(text);
        int length = text.length();
        // start is -1 when no keyword was set or the keyword does not occur; for example, text
        // "Call rider" with keyword "rider" gives start 5 and a range of 5 to 10.
        int start = keyword == null ? -1 : text.indexOf(keyword);

        // The whole-text color is set first, so the keyword color span added later over the same
        // characters wins where the two overlap.
        if (textColor != 0) {
            spannableString.setSpan(new ForegroundColorSpan(textColor), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (keywordColor != 0 && start >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(keywordColor), start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (clickableSpan != null && start >= 0) {
            // Wrapping the caller's span keeps its click handling, while NoUnderlineClickableSpan
            // decides how the keyword is drawn.
            spannableString.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clickableSpan.onClick(widget);
                }
            }, start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (CollectionUtils2.isNotEmpty(styleSpans) && start >= 0) {
            for (StyleSpan styleSpan : styleSpans) {
                spannableString.setSpan(styleSpan, start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return spannableString;
    }

    public abstract static class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

}
