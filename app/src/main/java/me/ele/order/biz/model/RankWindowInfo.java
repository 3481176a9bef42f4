/*
 * Gson-mapped data for a ranking window: icon texts, window copy, a close label, a scheme, a rank
 * id and a list of food items, each carrying names, ids, a scheme and two prices. Prices stay as
 * doubles and become display text only when their getters are called, and the current price also
 * gets size spans.
 */
package me.ele.order.biz.model;

import android.text.SpannableString;
import android.text.Spanned;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class RankWindowInfo {
    @SerializedName("icon_hash")
    private String iconHash;

    @SerializedName("icon_text")
    private String iconText;

    @SerializedName("icon_highlight_text")
    private String iconHighlightText;

    @SerializedName("window_icon")
    private String windowIcon;

    @SerializedName("window_text")
    private String windowText;

    @SerializedName("close_text")
    private String closeText;

    @SerializedName("window_scheme")
    private String windowScheme;

    @SerializedName("rank_id")
    private String rankId;

    @SerializedName("foods")
    private List<FoodItem> foods;

    /**
     * Starts at -1, so when is_first_time is missing the field stays -1 and isFirstTime reads
     * false; only the value 1 means true.
     */
    @SerializedName("is_first_time")
    private int firstTime = -1;

    public String getIconHash() {
        return iconHash;
    }

    public String getIconText() {
        return iconText;
    }

    public String getIconHighlightText() {
        return iconHighlightText;
    }

    public String getWindowIcon() {
        return windowIcon;
    }

    public String getWindowText() {
        return windowText;
    }

    public String getCloseText() {
        return closeText;
    }

    public String getWindowScheme() {
        return windowScheme;
    }

    public String getRankId() {
        return rankId;
    }

    public boolean isFirstTime() {
        return firstTime == 1;
    }

    public List<FoodItem> getFoods() {
        return foods;
    }

    public static class FoodItem {
        @SerializedName("image_hash")
        private String imageHash;

        @SerializedName("food_name")
        private String foodName;

        /**
         * Raw amount; it is formatted only by the two price text getters below.
         */
        @SerializedName("current_price")
        private double currentPrice;

        @SerializedName("original_price")
        private double originalPrice;

        @SerializedName("shop_name")
        private String shopName;

        @SerializedName("scheme")
        private String scheme;

        @SerializedName("food_id")
        private String foodId;

        @SerializedName("restaurant_id")
        private String restaurantId;

        public String getImageHash() {
            return imageHash;
        }

        public String getFoodName() {
            return foodName;
        }

        /**
         * Formats currentPrice with StringUtils2.formatPrice, then applies a 14dp AbsoluteSizeSpan
         * to the first character and, when a decimal point is present, to the run from the point
         * through the end; the characters in between keep the TextView's own size. For a string
         * such as "12.5", the spans cover "1" and ".5" and leave "2" unchanged.
         */
        public CharSequence getCurrentPriceText() {
            String priceStr = StringUtils2.formatPrice(currentPrice);
            SpannableString priceSpan = new SpannableString(priceStr);
            priceSpan.setSpan(new android.text.style.AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (priceStr.contains(".")) {
                priceSpan.setSpan(new android.text.style.AbsoluteSizeSpan(14, true), priceStr.indexOf("."), priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return priceSpan;
        }

        /**
         * Returns the plain formatted text with no spans, unlike getCurrentPriceText.
         */
        public CharSequence getOriginalPriceText() {
            return StringUtils2.formatPrice(originalPrice);
        }

        public String getShopName() {
            return shopName;
        }

        public String getScheme() {
            return scheme;
        }

        public String getFoodId() {
            return foodId;
        }

        public String getRestaurantId() {
            return restaurantId;
        }
    }
}
