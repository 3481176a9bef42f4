/*
 * Builds a text in which chosen keywords get their own foreground colors. Chained addColorRange
 * calls record color and keyword pairs, but only for keywords that occur in the text. build then
 * applies one color span for each recorded pair.
 */
package me.ele.order.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;

/**
 * 需要根据关键字变色的文本的builder，每个关键字可以有不同的颜色
 */
public class KeywordColorBuilder {

    private List<Pair<Integer, String>> colorRanges = new ArrayList<>();
    private String text;

    public KeywordColorBuilder(String text) {
        this.text = text;
    }

    public KeywordColorBuilder addColorRange(int keywordColor, String keyword) {
        // The contains check means indexOf in build never returns -1 for a stored keyword.
        if (StringUtils2.isNotEmpty(keyword) && text.contains(keyword)) {
            Pair<Integer, String> pair = new Pair<>(keywordColor, keyword);
            this.colorRanges.add(pair);
        }
        return this;
    }

    public CharSequence build() {
        // An empty text returns "" with no spans, and in that case no pair could have been stored
        // anyway.
        if (StringUtils2.isEmpty(text)) {
            return "";
        }
        SpannableString content = new SpannableString(text);
        for (Pair<Integer, String> pair : colorRanges) {
            // Only the first occurrence of a keyword is colored. For example, with the text "pay
            // now, pay later" and the keyword "pay", the span covers 0 to 3. When keywords
            // overlap, both spans apply.
            int start = text.indexOf(pair.second);
            ForegroundColorSpan fs = new ForegroundColorSpan(pair.first);
            content.setSpan(fs, start, start + pair.second.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return content;
    }
}
