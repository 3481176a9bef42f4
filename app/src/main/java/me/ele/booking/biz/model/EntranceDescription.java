/*
 * Holds a JSON-mapped entrance description and turns it into display text. When the v2 part list
 * has entries, each non-empty part is appended to one styled string with its own size, colour and
 * optional strikethrough. Otherwise the plain description string is returned.
 */
package me.ele.booking.biz.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;

public class EntranceDescription implements Serializable {
    @SerializedName("is_support")
    private int supportRemark;
    @SerializedName("entrance_description")
    private String entranceDesc;
    @SerializedName("entrance_description_v2")
    private List<EntranceDescPart> entranceDescV2;
    @SerializedName("hint")
    private String inputHint;

    public static final String SMART_CABINET = "智能";

    /**
     * Only the value 1 counts as supported, so 0 (the default when the key is absent) and any
     * other number read as false.
     */
    public boolean supportRemark() {
        return supportRemark == 1;
    }

    /**
     * The styled v2 list wins over the plain string whenever it has entries; the plain fallback
     * may be null.
     */
    public CharSequence getEntranceDesc() {
        if (hasEntranceDescV2()) {
            return buildEntranceDesc();
        } else {
            return entranceDesc;
        }
    }

    public String getInputHint() {
        return inputHint;
    }

    private boolean hasEntranceDescV2() {
        return entranceDescV2 != null && !entranceDescV2.isEmpty();
    }

    private CharSequence buildEntranceDesc() {
        if (!hasEntranceDescV2()) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < entranceDescV2.size(); i++) {
            EntranceDescPart part = entranceDescV2.get(i);
            // Null parts or parts with empty text are skipped and add no spans, so start and end
            // always cover the text just appended.
            if (part != null && !StringUtils2.isEmpty(part.getText())) {
                int start = builder.length();
                builder.append(part.getText());
                int end = builder.length();

                int size = part.getSize();
                // The size is treated as sp and converted to pixels; every appended part gets a
                // size span, even a size of 0.
                builder.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(size)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                if (StringUtils2.isNotEmpty(part.getColor())) {
                    builder.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(part.getColor())), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Style 1 adds a strikethrough; other style values add nothing.
                if (1 == part.getStyle()) {
                    //加删除线
                    builder.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }
}
