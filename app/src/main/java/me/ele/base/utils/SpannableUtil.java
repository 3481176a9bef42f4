/*
 * Concatenates text segments into one SpannableStringBuilder and styles each segment from its
 * map's optional keys. curPosition holds the start of the current segment, so every span covers
 * exactly that segment. For example, "ab" with a color followed by "cde" with size 14 gives
 * "abcde" with the color on 0–2 and the size on 2–5.
 */
package me.ele.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.util.HashMap;
import java.util.List;

public class SpannableUtil {
    public static final String KEY_STRING = "string";
    public static final String KEY_COLOR = "color";
    public static final String KEY_SIZE = "size";
    public static final String KEY_RELATIVE_SIZE = "relativesize";
    public static final String KEY_DELETE = "delete";

    public static SpannableStringBuilder buildSpannable(List<HashMap<String, Object>> data) {

        SpannableStringBuilder spannable = new SpannableStringBuilder("");
        int curPosition = 0;
        // The data list must be non-null, since data.size() is called outside the try.
        for (int i = 0; i < data.size(); i++) {
            HashMap<String, Object> item = data.get(i);
            try {
                // A missing string, or a style value of the wrong boxed type (color and size need
                // Integer, relative size needs Float rather than Double), throws inside the try
                // and makes the whole result null.
                String string = (String) item.get(KEY_STRING);
                spannable.append(string);
                int stringLength = string.length();

                if (item.containsKey(KEY_COLOR)) {
                    int color = (Integer) item.get(KEY_COLOR);
                    spannable.setSpan(new ForegroundColorSpan(color), curPosition, curPosition
                            + stringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (item.containsKey(KEY_SIZE)) {
                    int size = (Integer) item.get(KEY_SIZE);
                    // AbsoluteSizeSpan(int) treats the size as pixels, not sp.
                    spannable.setSpan(new AbsoluteSizeSpan(size), curPosition, curPosition
                            + stringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (item.containsKey(KEY_RELATIVE_SIZE)) {
                    float rsize = (Float) item.get(KEY_RELATIVE_SIZE);
                    spannable.setSpan(new RelativeSizeSpan(rsize), curPosition, curPosition
                            + stringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Only the presence of the delete key matters; its value is never read.
                if (item.containsKey(KEY_DELETE)) {
                    spannable.setSpan(new StrikethroughSpan(), curPosition, curPosition + stringLength,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The position advances only after all spans are set, so the next segment starts
                // right where this one ended.
                curPosition += stringLength;
            } catch (Exception e) {
                return null;
            }
        }

        return spannable;
    }
}
