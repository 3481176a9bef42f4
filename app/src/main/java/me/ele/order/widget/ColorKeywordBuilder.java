/*
 * Colors keywords inside a fixed text: keywords are collected together with their colors, and
 * build then lays one foreground color span over the first occurrence of each.
 */
package me.ele.order.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class ColorKeywordBuilder {
    private String text;
    private List<Pair<Integer, String>> colorKeywords = new ArrayList<>();

    public ColorKeywordBuilder(String text) {
        this.text = text;
    }

    /**
     * Keywords that are empty or not found in the text are dropped here, so build never gets a -1
     * index; the text must be non-null at this point because contains is called on it.
     */
    public ColorKeywordBuilder addColorKeyword(int color, String keyword) {
        if (StringUtils2.isNotEmpty(keyword) && text.contains(keyword)) {
            Pair<Integer, String> colorKeyword = new Pair<>(color, keyword);
            colorKeywords.add(colorKeyword);
        }
        return this;
    }

    public CharSequence build() {
        if (StringUtils2.isEmpty(text)) {
            return "";
        }
        SpannableString spannableString = new SpannableString(text);
        for (Pair<Integer, String> colorKeyword : colorKeywords) {
            // Only the first match is colored: for text "5 of 5 left" and keyword "5", the span
            // covers index 0 to 1 only.
            int start = text.indexOf(colorKeyword.second);
            spannableString.setSpan(new ForegroundColorSpan(colorKeyword.first), start, start + colorKeyword.second.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }
}
