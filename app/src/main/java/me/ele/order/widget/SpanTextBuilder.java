/*
 * Combines an optional whole-text color with color, click and style spans over the first
 * occurrence of one highlight string. All of these are configured through chained setters before
 * build.
 */
package me.ele.order.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

/**
 * Builds a SpannableString with an optionally colored, styled and clickable highlighted part.
 */
public class SpanTextBuilder {

    private List<StyleSpan> styleSpans = new ArrayList<>();

    private String text;

    private String highlightText;

    /**
     * Zero means unset for this color and for textColor; build skips the span for either one when
     * it is zero.
     */
    private int highlightColor;

    private int textColor;

    private ClickableSpan clickableSpan;

    public SpanTextBuilder(String text) {
        this.text = text;
    }

    public SpanTextBuilder setHighlightText(String highlightText) {
        this.highlightText = highlightText;
        return this;
    }

    public SpanTextBuilder setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }

    public SpanTextBuilder addStyleSpan(StyleSpan styleSpan) {
        styleSpans.add(styleSpan);
        return this;
    }

    public SpanTextBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SpanTextBuilder setClickableSpan(ClickableSpan clickableSpan) {
        this.clickableSpan = clickableSpan;
        return this;
    }

    public SpannableString build() {

        if (StringUtils2.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString result = new SpannableString(text);
        int textLength = text.length();
        // This is -1 when there is no highlight or it isn't found, which turns off every highlight
        // span below; the whole-text color still applies.
        int subStartInd = highlightText == null ? -1 : text.indexOf(highlightText);
        if(textColor != 0){
            // The base color is exclusive at its end, so text appended after it doesn't take the
            // color; the highlight spans are inclusive at both ends.
            result.setSpan(new ForegroundColorSpan(textColor), 0, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (highlightColor != 0 && subStartInd >= 0) {
            result.setSpan(new ForegroundColorSpan(highlightColor), subStartInd, subStartInd + highlightText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (clickableSpan != null && subStartInd >= 0) {
            // The stored ClickableSpan is wrapped so that the highlight is clickable without an
            // underline; the stored span's own draw state isn't applied.
            result.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clickableSpan.onClick(widget);
                }
            }, subStartInd, subStartInd + highlightText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (CollectionUtils2.isCollectionNotEmpty(styleSpans) && subStartInd >= 0) {
            // Each added StyleSpan covers the same highlight range, so bold and italic spans, for
            // example, both apply to it.
            for (StyleSpan styleSpan : styleSpans) {
                result.setSpan(styleSpan, subStartInd, subStartInd + highlightText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return result;
    }

    /**
     * Replaces the default link styling, so only the underline is switched off and the link color
     * isn't applied.
     */
    public static abstract class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
