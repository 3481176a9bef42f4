/*
 * Turns a list of styled text segments into one SpannableString. The segment fields are named for
 * both fastjson and Gson, so segments can come straight from JSON. buildText first joins the
 * non-empty segment texts. It then walks the list again, tracking offsets, so applySpans can style
 * each segment's range with size, color, bold and a LinkSpan. Tapping a LinkSpan passes its scheme
 * to SchemeDispatcher.
 */
package me.ele.android.wm_framework.utils;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;

public class RichTextBuilder {
    private static transient IpChange $ipChange;

    /**
     * One run of text with its styling. A size of zero or less, an empty color, false bold or an
     * empty scheme leaves that style off. A null or empty text makes buildText skip the whole
     * segment.
     */
    public static class TextSegment {
        @JSONField(name = "text")
        @SerializedName("text")
        public String text;
        @JSONField(name = "scheme")
        @SerializedName("scheme")
        public String scheme;
        /**
         * Given in sp and converted to pixels by ScreenUtil2.spToPx before it is applied.
         */
        @JSONField(name = "size")
        @SerializedName("size")
        public int size;
        @JSONField(name = "color")
        @SerializedName("color")
        public String color;
        @JSONField(name = "bold")
        @SerializedName("bold")
        public boolean bold;
    }

    public static SpannableString buildText(List<TextSegment> richTextList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30651")) {
            return (SpannableString) change.ipc$dispatch("30651", new Object[]{richTextList});
        }
        // A null or empty list gives an empty SpannableString, never null.
        if (null == richTextList || richTextList.isEmpty()) {
            return new SpannableString("");
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (TextSegment textSegment : richTextList) {
            if (null != textSegment && !TextUtils.isEmpty(textSegment.text)) {
                stringBuffer.append(textSegment.text);
            }
        }

        SpannableString ssText = new SpannableString(stringBuffer.toString());
        // Holds the start offset of the current segment in the joined text. For segments "ab",
        // null and "cde" the ranges are [0,2) and [2,5), because skipped segments add no length.
        // Both loops use the same filter, so offsets match the joined text. Changing one filter
        // without the other would misplace spans.
        int preTextLength = 0;
        for (TextSegment textSegment : richTextList) {
            if (null != textSegment && !TextUtils.isEmpty(textSegment.text)) {
                stringBuffer.append(textSegment.text);
                int curTextLength = textSegment.text.length() + preTextLength;
                applySpans(ssText, textSegment, preTextLength, curTextLength);
                preTextLength = curTextLength;
            }
        }
        return ssText;
    }

    /**
     * Styles the range [start, end) of ss from payload, so the range must lie inside ss. Each
     * style present adds its own span over the same range.
     */
    public static void applySpans(@NonNull SpannableString ss, @NonNull TextSegment payload, int start, int end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30659")) {
            change.ipc$dispatch("30659", new Object[]{ss, payload, start, end});
        } else if (!TextUtils.isEmpty(payload.text)) {
            if (payload.size > 0) {
                ss.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(payload.size)), start, end, 33);
            }
            if (!TextUtils.isEmpty(payload.color)) {
                // The color string is parsed by ColorUtils2.parseColor.
                ss.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(payload.color)), start, end, 33);
            }
            if (payload.bold) {
                ss.setSpan(new StyleSpan(1), start, end, 33);
            }
            if (!TextUtils.isEmpty(payload.scheme)) {
                ss.setSpan(new LinkSpan(payload.scheme), start, end, 33);
            }
        }
    }

    /**
     * A clickable span that opens its url through SchemeDispatcher. Clicks reach it only if the
     * hosting TextView has a movement method such as LinkMovementMethod.
     */
    public static class LinkSpan extends ClickableSpan {
        private static transient IpChange $ipChange;
        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30626")) {
                change.ipc$dispatch("30626", new Object[]{this, widget});
            } else if (!TextUtils.isEmpty(url)) {
                // Uses whatever activity ActivityTracker reports as current at tap time, not the
                // one that built the text.
                SchemeDispatcher.dispatch(ActivityTracker.getInstance2().getCurrentActivity(), url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30632")) {
                change.ipc$dispatch("30632", new Object[]{this, ds});
            } else {
                // Because super is not called, the paint's link color is never set and only the
                // underline is turned off. Any ForegroundColorSpan on the same range still decides
                // the color.
                ds.setUnderlineText(false);
            }
        }
    }
}
