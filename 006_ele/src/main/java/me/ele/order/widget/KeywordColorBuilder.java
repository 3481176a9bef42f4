/*
 * Colors chosen keywords inside one fixed piece of text. Callers queue keyword and color pairs
 * with addKeywordColor, then build copies the text into a SpannableString and puts a
 * foreground-color span over each queued keyword.
 */
package me.ele.order.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import me.ele.StringUtils2;

public class KeywordColorBuilder {

    private List<Pair<Integer, String>> colorRanges;
    private String text;

    public KeywordColorBuilder(String text) {
        this.text = text;
        colorRanges = new ArrayList<>();
    }

    public void addKeywordColor(int color, String keyword) {
        // Empty keywords and keywords not found in the text are dropped here, so build can assume
        // indexOf finds a match.
        if (StringUtils2.isEmpty(keyword) || !text.contains(keyword)) {
            return;
        }
        colorRanges.add(new Pair<>(color, keyword));
    }

    public CharSequence build() {
        if (StringUtils2.isEmpty(text)) {
            return "";
        }

        final SpannableString spannableString = new SpannableString(text);

        for (Pair<Integer, String> pair : colorRanges) {
            // Only the first occurrence is colored. For example, in "a-b-a" the keyword "a" colors
            // index 0 to 1 only.
            int start = text.indexOf(pair.second);
            spannableString.setSpan(new ForegroundColorSpan(pair.first), start, start + pair.second.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }
}
