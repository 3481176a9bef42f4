package me.ele.base.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TextHighlighter {

    private TextHighlighter() {}

    /**
     * @param tv           textview in which text is shown
     * @param text         text to which highlight is applied
     * @param query        the keyword
     * @param color        color string
     */
    public static boolean highlight(TextView tv, String text, String query, String color) {
        return highlight(tv, text, Collections.singletonList(query), color);
    }

    /**
     * @param tv           textview in which text is shown
     * @param text         text to which highlight is applied
     * @param query        the keyword
     * @param color        color int value
     */
    public static boolean highlight(TextView tv, String text, String query, int color) {
        return highlight(tv, text, Collections.singletonList(query), color);
    }

    /**
     * @param tv           textview in which text is shown
     * @param text         text to which highlight is applied
     * @param queries      list of keyword for the color
     * @param colour       color string
     */
    public static boolean highlight(TextView tv, String text, List<String> queries, String colour) {
        return highlight(tv, text, queries, ColorUtils2.parseColor(colour));
    }

    /**
     * @param tv           textview in which text is shown
     * @param text         text to which highlight is applied
     * @param queries      list of keyword for the color
     * @param color        color int value
     */
    public static boolean highlight(TextView tv, String text, List<String> queries, int color) {
        try {
            // The SPANNABLE buffer type is what makes the cast to Spannable below valid.
            tv.setText(text, TextView.BufferType.SPANNABLE);

            Spannable spannable = (Spannable) tv.getText();
            final int tokensCount = CollectionUtils2.collectionSize(queries);

            boolean hasColorSpans = false;
            // Iterating from last to first applies earlier queries last, so they take precedence
            // where matches overlap.
            for (int i = tokensCount - 1; i >= 0; i--) {
                // The |= operator does not short-circuit, so every query is applied even after a
                // match is found.
                hasColorSpans |= setColorSpans(spannable, text, queries.get(i), color);
            }

            return hasColorSpans;
        }
        catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            if (tv != null) {
                tv.setText(text);
            }
        }

        return false;
    }

    /**
     * @param tv           textview in which text is shown
     * @param text         text to which highlight is applied
     * @param queries      map of color keyword for the text
     */
    public static boolean highlight(TextView tv, String text, Map<String, Integer> queries) {
        // This overload has no catch, so a null tv or map throws to the caller. Map iteration
        // order decides precedence where matches overlap.
        tv.setText(text, TextView.BufferType.SPANNABLE);

        Spannable spannable = (Spannable) tv.getText();
        boolean hasColorSpans = false;

        for (Map.Entry<String, Integer> entry : queries.entrySet()) {
            hasColorSpans |= setColorSpans(spannable, text, entry.getKey(), entry.getValue());
        }

        return hasColorSpans;
    }

    private static boolean setColorSpans(Spannable spannable, String text, String query, int color) {
        // An empty query would match at every offset without advancing, so the loop below would
        // never end.
        if (StringUtils2.isEmpty(query)) {
            return false;
        }

        boolean hasColorSpans = false;

        int offset = 0;

        while (true) {
            int index = text.indexOf(query, offset);

            if (index == -1) {
                break;
            }

            // The search resumes after the match, so matches never overlap. In "aaa", "aa" is
            // coloured only at 0..2.
            offset = index + query.length();

            // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of a match uncoloured.
            spannable.setSpan(new ForegroundColorSpan(color), index, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            hasColorSpans |= true;
        }

        return hasColorSpans;
    }

    public static Spannable highlightText(String text, String keyword, String color) {
        return highlightText(text, keyword, ColorUtils2.parseColor(color));
    }

    /**
     * Returns null on any exception, so callers must handle null. An empty or null keyword returns
     * the text uncoloured.
     */
    public static Spannable highlightText(String text, String keyword, int color) {
        try {
            Spannable spannable = new SpannableString(text);
            if (keyword == null || keyword.length() == 0) {
                return spannable;
            }
            int offset = 0;
            while (true) {
                int index = text.indexOf(keyword, offset);
                if (index == -1) {
                    break;
                }
                offset = index + keyword.length();
                spannable.setSpan(new ForegroundColorSpan(color), index, offset,
                                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        }
        catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }
}
