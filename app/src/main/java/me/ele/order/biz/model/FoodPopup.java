/*
 * Describes a food recommendation popup read from JSON: the icon with its texts, the window's
 * icon, text, close label and scheme, a rank id, a first-time flag and a list of foods. Each
 * FoodItem carries one food's image, name, prices, shop, scheme and ids, and turns its prices into
 * display text. The stored fields are only read through the getters.
 */
package me.ele.order.biz.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class FoodPopup {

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
    /**
     * Starts at -1 so that an absent key reads as not first time.
     */
    @SerializedName("is_first_time")
    private int firstTime = -1;
    @SerializedName("foods")
    private List<FoodItem> foods;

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

    /**
     * Only the value 1 counts as true, so 0, -1 or any other number gives false.
     */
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
         * Enlarges the first character and, when there is a dot, everything from the dot to the
         * end to 14 dip. Example: for "12.50" the spans cover "1" and ".50", and "2" keeps the
         * view's size. The span over 0..1 needs formatPrice to return at least one character.
         */
        public CharSequence getFormattedCurrentPrice() {
            String realPrice = StringUtils2.formatPrice(currentPrice);
            SpannableString spannableString = new SpannableString(realPrice);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (realPrice.contains(".")) {
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), realPrice.indexOf("."), realPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        /**
         * Returns the formatted price as a plain string, with no size spans.
         */
        public CharSequence getFormattedOriginalPrice() {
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
