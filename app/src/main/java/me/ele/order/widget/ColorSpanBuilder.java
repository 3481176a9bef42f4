/*
 * Collects pairs of color and text, then applies each pair as a foreground span over the first
 * occurrence of its text when built.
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
 * Builds a SpannableString in which each added highlight gets its own foreground color.
 */
public class ColorSpanBuilder {

    private List<Pair<Integer, String>> highlights = new ArrayList<>();

    private String text;

    public ColorSpanBuilder(String text) {
        this.text = text;
    }

    public ColorSpanBuilder addHighlight(int highlightColor, String highlight) {
        // A highlight is kept only if it is non-empty and occurs in the text, so build never has
        // to handle a missing substring.
        if (StringUtils2.isNotEmpty(highlight) && text.contains(highlight)) {
            Pair highlightPair = new Pair(highlightColor, highlight);
            highlights.add(highlightPair);
        }
        return this;
    }


    public CharSequence build() {
        if (StringUtils2.isEmpty(text)) {
            return "";
        }
        SpannableString result = new SpannableString(text);
        for (Pair<Integer, String> highlightPair : highlights) {
            // Only the first occurrence is colored: text "a-b-a" with highlight "a" is spanned
            // from 0 to 1 only. Pairs covering overlapping text stack their spans over each other.
            int subStartInd = text.indexOf(highlightPair.second);
            result.setSpan(new ForegroundColorSpan(highlightPair.first), subStartInd, subStartInd + highlightPair.second.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }
}
