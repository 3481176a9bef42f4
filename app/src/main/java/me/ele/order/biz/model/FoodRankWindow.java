/*
 * Gson-mapped data for a food ranking popup: icon and popup texts, a scheme link, a rank id, a
 * first-time flag and a list of ranked food items. FoodItem holds each dish's image, names, ids,
 * link and two prices, and builds display text for the prices through StringUtils2.formatPrice.
 */
package me.ele.order.biz.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class FoodRankWindow {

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
     * The -1 initializer stays when the key is absent; isFirstTime treats every value except 1,
     * including -1 and 0, as not first time.
     */
    @SerializedName("is_first_time") //is_first_time ,int,是否第一次看到弹窗
    private int firstTimeFlag = -1;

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
        return firstTimeFlag == 1;
    }

    public List<FoodItem> getFoods() {
        return foods;
    }

    /**
     * Gson-mapped element of foods; the prices are doubles and reach the screen only through the
     * two price-text getters.
     */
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
         * Marks two ranges at 14 dp (the true flag means dip units): the first character, and from
         * the first dot to the end, while characters between keep the view's size. For "12.5" the
         * "1" and ".5" are 14 dp and "2" is unchanged. Without a dot only the first character is
         * marked.
         */
        public CharSequence getCurrentPriceText() {
            String priceText = StringUtils2.formatPrice(currentPrice);
            SpannableString spannableString = new SpannableString(priceText);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0 ,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (priceText.contains(".")) {
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), priceText.indexOf(".") ,priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        /**
         * Returned as plain formatted text with no spans, unlike the current price.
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
