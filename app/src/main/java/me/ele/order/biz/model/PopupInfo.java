/*
 * Gson model for a popup: a display flag, a type, a title, two highlightable texts and bonus and
 * hongbao compensation amounts. HighlightText combines its text with a map from substrings to
 * color strings. It builds a SpannableString that carries foreground color spans, so the colored
 * result can be shown as one CharSequence.
 */
package me.ele.order.biz.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

public class PopupInfo {

    @SerializedName("is_display")
    private int display;
    @SerializedName("popup_type")
    private int popupType;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private HighlightText content;
    @SerializedName("description")
    private HighlightText description;
    @SerializedName("compensate_info")
    private CompensateInfo compensateInfo;

    /**
     * Any positive is_display shows the popup. Zero, a negative value or an absent field hides it.
     */
    public boolean isDisplay() {
        return display > 0;
    }

    /**
     * Only popup_type 0 counts as default. An absent field also reads 0, so it is treated as
     * default.
     */
    public boolean isDefaultPopup() {
        return popupType == 0;
    }

    public String getTitle() {
        return title;
    }

    public HighlightText getContent() {
        return content;
    }

    public HighlightText getDescription() {
        return description;
    }

    public CompensateInfo getCompensateInfo() {
        return compensateInfo;
    }

    public static class CompensateInfo {
        @SerializedName("bonus")
        private RewardItem bonus;
        @SerializedName("hongbao")
        private RewardItem hongbao;

        public RewardItem getHongbao() {
            return hongbao;
        }

        public RewardItem getBonus() {
            return bonus;
        }
    }

    /**
     * Shared by bonus and hongbao; amount and quantity stay 0 when absent.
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

    public static class HighlightText {
        @SerializedName("text")
        private String text;
        /**
         * Keys are substrings of text to color, and values are color strings passed to
         * ColorUtils2.parseColor.
         */
        @SerializedName("highlight_map")
        private Map<String, String> highlightMap;

        /**
         * Returns "" for empty text. Each non-empty key is colored only at its first occurrence,
         * found with indexOf. For example, text "pay 5 save 5" with key "5" colors only index 4 to
         * 5. Keys not found in the text are skipped. Any exception thrown while building is
         * printed, and the method then returns "", so the whole text is dropped rather than shown
         * uncolored.
         */
        public CharSequence getHighlightedText() {
            if (StringUtils2.isEmpty(text)) {
                return "";
            }
            try {
                SpannableString spannedString = new SpannableString(text);
                if (CollectionUtils2.isMapNotEmpty(highlightMap)) {
                    Set<String> keySet = highlightMap.keySet();
                    for (String colorText : keySet) {
                        if (StringUtils2.isEmpty(colorText)) {
                            continue;
                        }
                        int startIndex = text.indexOf(colorText);
                        int endIndex = startIndex + colorText.length();
                        if (startIndex >= 0) {
                            // Overlapping keys each add their own span. SPAN_EXCLUSIVE_EXCLUSIVE
                            // keeps the color from extending to text inserted at either edge.
                            spannedString.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(highlightMap.get(colorText))), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return spannedString;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

}
