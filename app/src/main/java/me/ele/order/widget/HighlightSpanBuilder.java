/*
 * Builds styled text in which a base color may cover the whole text, while the first occurrence of
 * highlightText gets its own color, a click handler and style spans. The setters only store values
 * and return the builder for chaining; build applies them. Each optional piece is skipped when
 * unset (a color of 0, a null click span, an empty style list) or when highlightText is absent
 * from the text.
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

import me.ele.CollectionUtils;
import me.ele.StringUtils2;

public class HighlightSpanBuilder {
    private String text;
    private String highlightText;
    private ClickableSpan clickableSpan;
    /**
     * 0 means "not set" for both colors, so fully transparent black cannot be chosen.
     */
    private int highlightColor;
    private int textColor;
    private List<StyleSpan> styleSpans = new ArrayList<>();

    public HighlightSpanBuilder(String text) {
        this.text = text;
    }

    public HighlightSpanBuilder setHighlightText(String highlightText) {
        this.highlightText = highlightText;
        return this;
    }

    public HighlightSpanBuilder setHighlightColor(int color) {
        this.highlightColor = color;
        return this;
    }

    public HighlightSpanBuilder addStyleSpan(StyleSpan styleSpan) {
        this.styleSpans.add(styleSpan);
        return this;
    }

    public HighlightSpanBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public HighlightSpanBuilder setClickableSpan(ClickableSpan clickableSpan) {
        this.clickableSpan = clickableSpan;
        return this;
    }

    public CharSequence build() {
        if (StringUtils2.isEmpty(text)) {
            return "";
        }
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(text);
        int textLength = text.length();
        // A null highlightText gives -1, which skips every highlight span. An empty highlightText
        // matches at 0 and yields zero-length spans.
        int start = highlightText == null ? -1 : text.indexOf(highlightText);
        //设置普通文本色
        if (textColor != 0) {
            sp.setSpan(new ForegroundColorSpan(textColor), 0, textLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //设置高亮文本颜色
        if (highlightColor != 0 && start >= 0) {
            // This is set after the base color, so where both spans cover a character the
            // highlight color is applied last.
            sp.setSpan(new ForegroundColorSpan(highlightColor), start, start + highlightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        //设置可点击操作
        if (clickableSpan != null && start >= 0) {
            // The caller's span is wrapped so that only its onClick is used, and its own draw
            // state is ignored. Clicks reach it only if the TextView has a movement method that
            // dispatches ClickableSpans.
            sp.setSpan(new NoUnderlineClickableSpan() {
                   @Override
                   public void onClick(View widget) {
                       clickableSpan.onClick(widget);
                   }
               }, start, start + highlightText.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        //设置样式
        if (CollectionUtils.isNotEmpty(styleSpans) && start >= 0) {
            for (StyleSpan styleSpan : styleSpans) {
                sp.setSpan(styleSpan, start, start + highlightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return sp;
    }

    /**
     * ClickableSpan's default draw state sets the link color and turns on underlining. This
     * override skips super, so it drops both and keeps the surrounding text color.
     */
    public static abstract class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
