/*
 * Gson-mapped mission model whose title, sub-title and progress-item texts arrive as lists of
 * styled fragments. buildText merges such a list into one spannable CharSequence, and
 * MissionProgressItem reuses it for its own texts. The title getters return an empty string when
 * their list is null or empty. getMissionType turns a null value into an empty string and stores
 * it back in the field.
 */
package me.ele.order.biz.model;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;

public class MissionInfo2 {

    @SerializedName("title")
    private List<StyledText> title;

    @SerializedName("sub_title")
    private List<StyledText> subTitle;

    @SerializedName("action")
    private MissionAction action;

    @SerializedName("progress_items")
    private List<MissionProgressItem> progressItems;

    @SerializedName("mission_type")
    private String missionType;

    public CharSequence getTitle() {
        return buildText(title, "");
    }

    public CharSequence getSubTitle() {
        return buildText(subTitle, "");
    }

    public MissionAction getAction() {
        return action;
    }

    public void setAction(MissionAction action) {
        this.action = action;
    }

    public List<MissionProgressItem> getProgressItems() {
        return progressItems;
    }

    public boolean hasProgressItems() {
        return progressItems != null && progressItems.size() > 0;
    }

    /**
     * Appends the fragments in order, skipping null entries and those with empty text, and spans
     * only the range just appended with size (sp converted to px), color and bold. A size of 0
     * still gets a span, while a negative size skips it. For example, fragments "3" (bold) and "
     * left" give "3 left" with bold on range 0..1. If every fragment is skipped, the empty builder
     * is returned, not defaultText. A null or empty list, or any exception thrown while building,
     * yields defaultText.
     */
    public static CharSequence buildText(List<StyledText> textStyles, String defaultText) {
        try {
            if (textStyles != null && textStyles.size() > 0) {
                SpannableStringBuilder ss = new SpannableStringBuilder();
                for (int i = 0; i < textStyles.size(); i++) {
                    StyledText textStyle = textStyles.get(i);
                    if (textStyle == null || StringUtils2.isEmpty(textStyle.getText())) {
                        continue;
                    }
                    int start = ss.length();
                    ss.append(textStyle.getText());
                    int end = ss.length();
                    if (textStyle.getSize() >= 0) {
                        ss.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(textStyle.getSize())), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (StringUtils2.isNotEmpty(textStyle.getColor())) {
                        ss.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(textStyle.getColor())), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (textStyle.isBold()) {
                        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                return ss;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultText;
    }

    public String getMissionType() {
        if(missionType == null){
            missionType = "";
        }
        return missionType;
    }
}
