/*
 * Gson-mapped data for a compensation popup: a display flag, a popup type, a title, two text
 * blocks with keyword colours, and the hongbao and bonus rewards. PopupText turns its raw text and
 * keyword-to-colour map into a coloured CharSequence; the other nested classes only hold parsed
 * values.
 */
package me.ele.order.biz.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

public class CompensatePopup {

    @SerializedName("is_display")
    private int display;

    @SerializedName("popup_type")
    private int popupType;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private PopupText content;

    @SerializedName("description")
    private PopupText description;

    @SerializedName("compensate_info")
    private RewardGroup compensateInfo;

    /**
     * Only a positive is_display shows the popup; zero, a negative value or a missing field (Gson
     * leaves the int at 0) all read as hidden.
     */
    public boolean isDisplayed() {
        return display > 0;
    }

    /**
     * Type 0, which is also the value when popup_type is absent, marks the default popup.
     */
    public boolean isDefaultPopup() {
        return popupType == 0;
    }

    public String getTitle() {
        return title;
    }

    public PopupText getContent() {
        return content;
    }

    public PopupText getDescription() {
        return description;
    }

    public RewardGroup getCompensateInfo() {
        return compensateInfo;
    }

    public static class PopupText {

        @SerializedName("text")
        private String text;

        @SerializedName("highlight_map")
        private Map<String, String> highlightMap;

        /**
         * 获取本地替换高亮文字后的文字内容
         *
         * @return 已高亮的{@link CharSequence}
         */
        public CharSequence getHighlightedText() {
            // Null or empty text short-circuits to an empty string, so callers never receive null.
            if (StringUtils2.isEmpty(text)) {
                return "";
            }
            // Any exception while building the spans discards the whole text, not just one
            // highlight, and the method falls through to return an empty string.
            try {
                SpannableString spannableText = new SpannableString(text);
                if (CollectionUtils2.isNotEmpty(highlightMap)) {
                    for (String key : highlightMap.keySet()) {
                        if (StringUtils2.isEmpty(key)) {
                            continue;
                        }
                        // 可能存在相同的关键词，暂时只处理第一个文字
                        int startIndex = text.indexOf(key);
                        int endIndex = startIndex + key.length();
                        // A key that does not occur in text gets no span. Example: text "get 5
                        // yuan" with key "5" gives startIndex 4 and endIndex 5.
                        if (startIndex < 0) {
                            continue;
                        }
                        spannableText.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(highlightMap.get(key))),
                                startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                return spannableText;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

    }

    public static class RewardGroup {

        @SerializedName("hongbao")
        private RewardItem hongbao;

        @SerializedName("bonus")
        private RewardItem bonus;

        public RewardItem getHongbao() {
            return hongbao;
        }

        public RewardItem getBonus() {
            return bonus;
        }
    }

    /**
     * One reward entry; a field absent from the JSON leaves amount at 0.0 and quantity at 0.
     */
    public static class RewardItem {

        @SerializedName("amount")
        private double amount;

        @SerializedName("quantity")
        private int quantity;

        public double getAmount() {
            return amount;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
