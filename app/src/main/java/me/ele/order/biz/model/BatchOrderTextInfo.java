/*
 * Turns server JSON for a batch order, read through Gson names, into display values. The text and
 * map_text lists of content and colour pieces become coloured CharSequences through the shared
 * buildColoredText. The schedule list becomes a pair of integers, which isScheduled checks, and
 * is_expired becomes a boolean.
 */
package me.ele.order.biz.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

public class BatchOrderTextInfo {
    private static transient IpChange $ipChange;

    @SerializedName("richText")
    private String richText;
    @SerializedName("text")
    private List<ColoredText> text;
    @SerializedName("map_text")
    private List<ColoredText> mapText;
    /**
     * is_expired arrives as an int. isExpired treats only 1 as expired, so 0 or any other value
     * reads as not expired.
     */
    @SerializedName("is_expired")
    private int expired;
    @SerializedName("schedule")
    private List<Integer> schedule;
    @SerializedName("rules_scheme")
    private String rulesScheme;

    static {
        ReportUtil.addClassCallTime(1128880304);
    }

    public CharSequence getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38397")) {
            return (CharSequence) change.ipc$dispatch("38397", new Object[]{this});
        }
        return buildColoredText(text);
    }

    public CharSequence getMapText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38370")) {
            return (CharSequence) change.ipc$dispatch("38370", new Object[]{this});
        }
        return buildColoredText(mapText);
    }

    public Pair<Integer, Integer> getSchedule() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38387")) {
            return (Pair<Integer, Integer>) change.ipc$dispatch("38387", new Object[]{this});
        }
        try {
            // Only the first two schedule entries are used, and any further entries are ignored. A
            // null list, or one with fewer than two entries, throws, and the catch returns the
            // pair (0, 0).
            return new Pair<>(schedule.get(0), schedule.get(1));
        } catch (Throwable t) {
            return new Pair<>(0, 0);
        }
    }

    public String getRulesScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38376")) {
            return (String) change.ipc$dispatch("38376", new Object[]{this});
        }
        return rulesScheme;
    }

    private CharSequence buildColoredText(List<ColoredText> textList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38402")) {
            return (CharSequence) change.ipc$dispatch("38402", new Object[]{this, textList});
        }
        // A null or empty list gives the empty string.
        if (CollectionUtils2.isEmpty(textList)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (ColoredText ct : textList) {
            // Null pieces and pieces with empty content are skipped. A list holding only such
            // pieces therefore returns an empty builder, not the empty string.
            if (ct != null && StringUtils2.isNotEmpty(ct.content)) {
                SpannableString ss = new SpannableString(ct.content);
                // The colour span covers the whole piece and is EXCLUSIVE_EXCLUSIVE, so it does
                // not spread to the pieces appended after it.
                ss.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(ct.color)), 0, ct.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(ss);
            }
        }
        return builder;
    }

    public boolean isScheduled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38425")) {
            return (Boolean) change.ipc$dispatch("38425", new Object[]{this});
        }
        Pair<Integer, Integer> timeSlot = getSchedule();
        // A schedule of [2, 5] gives true. The (0, 0) fallback gives false because the second
        // value must be above zero. [6, 5] gives false because the first value may not exceed the
        // second. A null entry in the list also gives false.
        return timeSlot != null && timeSlot.first != null && timeSlot.second != null && timeSlot.second > 0 && timeSlot.first <= timeSlot.second;
    }

    public boolean isExpired() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38417")) {
            return (Boolean) change.ipc$dispatch("38417", new Object[]{this});
        }
        return expired == 1;
    }

    /**
     * One run of text and its colour string, filled from the content and color keys and used only
     * by buildColoredText.
     */
    private static class ColoredText {

        @SerializedName("content")
        private String content;
        @SerializedName("color")
        private String color;

        static {
            ReportUtil.addClassCallTime(-1153065791);
        }
    }
}
