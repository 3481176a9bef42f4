package me.ele.booking.biz.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import java.util.Collections;
import java.util.List;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;

/**
 * Joins styled text runs into one CharSequence: each run gets its size (sp), its color and, for
 * style 1, a strikethrough. Null runs and runs with empty text are skipped.
 */
public class TextHighlights {

    public static CharSequence getHighlights(StyledText text) {
        return getHighlights(text == null ? null : Collections.singletonList(text));
    }

    public static CharSequence getHighlights(List<StyledText> texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (texts == null) {
            return builder;
        }
        for (StyledText part : texts) {
            if (part == null || StringUtils2.isEmpty(part.getText())) {
                continue;
            }
            int start = builder.length();
            builder.append(part.getText());
            int end = builder.length();
            builder.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(part.getSize())), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (StringUtils2.isNotEmpty(part.getColor())) {
                builder.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(part.getColor())), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (1 == part.getStyle()) {
                builder.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
