/*
 * Builds one SpannableString from a list of styled text segments. The segment texts are joined
 * first, then each segment's size, color, bold and scheme fields become spans over that segment's
 * own character range. A range with a scheme dispatches it on click from the current activity, and
 * links draw without underline. RichTextSegment reads the same field names under both Gson and
 * fastjson.
 */
package me.ele.android.wm_framework.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;

public class RichTextUtils {

    /**
     * Null or empty input gives an empty string. Null segments and segments with empty text are
     * skipped in both passes, so the offsets in the second pass line up with the joined text.
     */
    public static SpannableString buildRichText(List<RichTextSegment> segments) {
        if (segments == null || segments.isEmpty()) {
            return new SpannableString("");
        }

        StringBuffer sb = new StringBuffer();
        for (RichTextSegment segment : segments) {
            if (segment == null || TextUtils.isEmpty(segment.text)) {
                continue;
            }
            sb.append(segment.text);
        }

        SpannableString spanStr = new SpannableString(sb.toString());
        // Offsets run cumulatively: segments "ab" and "cde" give the ranges [0,2) and [2,5),
        // because each end becomes the next start.
        int start = 0;
        for (RichTextSegment segment : segments) {
            if (segment == null || TextUtils.isEmpty(segment.text)) {
                continue;
            }

            sb.append(segment.text);
            int end = start + segment.text.length();
            applySpans(spanStr, segment, start, end);
            start = end;
        }

        return spanStr;
    }

    public static void applySpans(@NonNull SpannableString ss, @NonNull RichTextSegment segment, int start, int end) {

        // Empty text adds no spans. The range is not checked here, so a caller must pass indices
        // inside ss, or setSpan throws.
        if (TextUtils.isEmpty(segment.text)) {
            return;
        }

        // size is in sp and is converted to pixels; zero or a negative value adds no size span.
        if (segment.size > 0) {
            ss.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(segment.size)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(segment.color)) {
            ss.setSpan(
                    new ForegroundColorSpan(ColorUtils2.parseColor(segment.color)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        if (segment.bold) {
            ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Only a non-empty scheme makes the range clickable.
        if (!TextUtils.isEmpty(segment.scheme)) {
            ss.setSpan(new SchemeClickSpan(segment.scheme), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static class RichTextSegment {

        @SerializedName(value = "text")
        @JSONField(name = "text")
        public String text;

        @SerializedName(value = "color")
        @JSONField(name = "color")
        public String color;

        @SerializedName(value = "size")
        @JSONField(name = "size")
        public int size;

        @SerializedName(value = "bold")
        @JSONField(name = "bold")
        public boolean bold;

        @SerializedName(value = "scheme")
        @JSONField(name = "scheme")
        public String scheme;
    }

    /**
     * Clicks reach onClick only when the hosting TextView has a movement method such as
     * LinkMovementMethod set.
     */
    public static class SchemeClickSpan extends ClickableSpan {

        private String scheme;

        public SchemeClickSpan(String scheme) {
            this.scheme = scheme;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Dispatches from the activity ActivityTracker reports at click time, not from the
            // widget's context.
            if (!TextUtils.isEmpty(scheme)) {
                SchemeDispatcher.dispatchUrl(ActivityTracker.getInstance().getCurrentActivity(), scheme);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, the default link colour is skipped along with the
            // underline, so the text keeps its own colour or the one from a ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }
}
