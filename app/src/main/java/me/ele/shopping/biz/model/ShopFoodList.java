/*
 * Lego block whose items are food cards deserialized by Gson, with the second LegoBlock type
 * argument set to a raw Map.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.shopping.biz.legomodel.LegoBlock;

public class ShopFoodList extends LegoBlock<ShopFoodList.ShopFoodItem, Map> {

    /**
     * Static nested so Gson can build it without an enclosing ShopFoodList instance; each field
     * maps to the JSON key named in its annotation.
     */
    public static class ShopFoodItem {

        @SerializedName("name")
        private String name;

        @SerializedName("discountActivity")
        private String discountActivity;

        @SerializedName("foodRate")
        private String foodRate;

        /**
         * A missing price or originalPrice key leaves the primitive at 0.0, so a zero cannot tell
         * an absent value from a real zero.
         */
        @SerializedName("price")
        private double price;

        @SerializedName("originalPrice")
        private double originalPrice;

        @SerializedName("image")
        private String image;

        @SerializedName("cartScheme")
        private String cartScheme;

        public String getName() {
            return name;
        }

        public String getDiscountActivity() {
            return discountActivity;
        }

        public String getFoodRate() {
            return foodRate;
        }

        public double getPrice() {
            return price;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public String getImage() {
            return image;
        }

        public String getCartScheme() {
            return cartScheme;
        }
    }

}
