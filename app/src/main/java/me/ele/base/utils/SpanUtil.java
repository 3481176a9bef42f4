/*
 * Builds one styled string from a list of segment maps, each holding text plus an optional color,
 * pixel size, relative size and strikethrough. Segments are appended in list order, and each style
 * covers only its own segment's range.
 */
package me.ele.base.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.util.HashMap;
import java.util.List;

public class SpanUtil {
    /**
     * 此参数 value 是文本
     */
    public static final String KEY_STRING = "string";
    /**
     * 此参数 value 是颜色
     */
    public static final String KEY_COLOR = "color";
    /**
     * 此参数 value 是字体大小（px）
     */
    public static final String KEY_SIZE = "size";
    /**
     * 此参数 value 是相对字体大小
     */
    public static final String KEY_RELATIVE_SIZE = "relativesize";

    /**
     * 此参数 value 是是否删除线
     */
    public static final String KEY_DELETE = "delete";

    /**
     * 多颜色多个尺寸多选中文本展示
     */
    public static SpannableStringBuilder buildSpannable(List<HashMap<String, Object>> arrayList) {
        // Running start offset of the current segment; after "ab" and then "cde", the second
        // segment's spans cover 2 to 5.
        int star = 0;
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        for (int i = 0; i < arrayList.size(); i++) {
            HashMap<String, Object> spanMap = arrayList.get(i);
            try {
                String text = (String) spanMap.get(KEY_STRING);
                ssb.append(text);
                int textLength = text.length();
                if (spanMap.containsKey(KEY_COLOR)) {
                    // The value must be a boxed Integer; any other type throws, and the whole
                    // result becomes null.
                    int color = (int) spanMap.get(KEY_COLOR);
                    ssb.setSpan(new ForegroundColorSpan(color), star, star + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (spanMap.containsKey(KEY_SIZE)) {
                    int size = (int) spanMap.get(KEY_SIZE);
                    ssb.setSpan(new AbsoluteSizeSpan(size), star, star + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (spanMap.containsKey(KEY_RELATIVE_SIZE)) {
                    // Needs a Float; a Double here throws ClassCastException.
                    float size = (float) spanMap.get(KEY_RELATIVE_SIZE);
                    ssb.setSpan(new RelativeSizeSpan(size), star, star + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Only the key's presence matters; its value is ignored.
                if (spanMap.containsKey(KEY_DELETE)) {
                    ssb.setSpan(new StrikethroughSpan(), star, star + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                star += textLength;
            } catch (Exception e) {
                // A missing text, which throws a NullPointerException at length(), or a value of
                // the wrong type discards all segments built so far.
                return null;
            }

        }
        return ssb;
    }
}
