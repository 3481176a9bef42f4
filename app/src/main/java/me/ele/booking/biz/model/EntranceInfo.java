/*
 * Gson-mapped entrance settings: a plain description, an optional list of styled text segments, an
 * input hint and a support flag. getEntranceDesc prefers the styled segments, which
 * buildEntranceDesc joins into one SpannableStringBuilder. It falls back to the plain string when
 * that list is null or empty. As in the callbacks, each method forwards to ipc$dispatch when
 * AndroidInstantRuntime supports its key.
 */
package me.ele.booking.biz.model;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;

public class EntranceInfo implements Serializable {
    public static final String SMART_CABINET = "智能";
    private static transient IpChange $ipChange;
    @SerializedName("entrance_description")
    private String entranceDesc;
    @SerializedName("entrance_description_v2")
    private List<TextStyle> entranceDescV2;
    @SerializedName("hint")
    private String inputHint;
    /**
     * Raw integer from is_support, and only the value 1 counts as supported in supportRemark().
     */
    @SerializedName("is_support")
    private int supportRemark;

    public boolean supportRemark() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31352") ? ((Boolean) ipChange.ipc$dispatch("31352", new Object[]{this})).booleanValue() : this.supportRemark == 1;
    }

    public CharSequence getEntranceDesc() {
        IpChange ipChange = $ipChange;
        // The result is either the styled CharSequence or the plain entranceDesc String, which
        // stays null when the JSON lacks that field.
        return AndroidInstantRuntime.support(ipChange, "31345") ? (CharSequence) ipChange.ipc$dispatch("31345", new Object[]{this}) : hasEntranceDescV2() ? buildEntranceDesc() : this.entranceDesc;
    }

    public String getInputHint() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31349") ? (String) ipChange.ipc$dispatch("31349", new Object[]{this}) : this.inputHint;
    }

    private boolean hasEntranceDescV2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31350") ? ((Boolean) ipChange.ipc$dispatch("31350", new Object[]{this})).booleanValue() : this.entranceDescV2 != null && !this.entranceDescV2.isEmpty();
    }

    private CharSequence buildEntranceDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31347")) {
            return (CharSequence) ipChange.ipc$dispatch("31347", new Object[]{this});
        } else if (!hasEntranceDescV2()) {
            return "";
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < this.entranceDescV2.size(); i++) {
                TextStyle textStyle = this.entranceDescV2.get(i);
                // Null segments and segments with empty text are skipped, so they add no
                // characters and no spans.
                if (!(textStyle == null || StringUtils2.isEmpty(textStyle.getText()))) {
                    int length = spannableStringBuilder.length();
                    spannableStringBuilder.append(textStyle.getText());
                    int length2 = spannableStringBuilder.length();
                    // Spans cover only this segment's range [length, length2), so segments "ab"
                    // then "cde" get ranges 0–2 and 2–5. The size is given in sp and converted to
                    // pixels, and flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(textStyle.getSize())), length, length2, 17);
                    // A colour span is added only when the segment carries a non-empty colour
                    // string, which ColorUtils2 parses.
                    if (StringUtils2.isNotEmpty(textStyle.getColor())) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(textStyle.getColor())), length, length2, 17);
                    }
                    if (1 == textStyle.getStyle()) {
                        spannableStringBuilder.setSpan(new StrikethroughSpan(), 0, 3, 33);
                    }
                }
            }
            return spannableStringBuilder;
        }
    }
}
