/*
 * Lego component whose items are FoodItem objects and whose second type argument is a raw Map.
 * FoodItem is a Gson-mapped dish entry with name, discount text, image, rating, two prices and a
 * cart scheme, exposed through read-only getters.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.shopping.biz.legomodel.LegoComponent;

public class FoodRecommendation extends LegoComponent<FoodRecommendation.FoodItem, Map> {

    /**
     * String fields stay null when their key is absent, and a missing price key leaves 0.0, so a
     * consumer cannot tell a missing price from a zero price.
     */
    public static class FoodItem {
        @SerializedName("name")
        private String name;

        @SerializedName("discountActivity")
        private String discountActivity;

        @SerializedName("image")
        private String image;

        @SerializedName("foodRate")
        private String foodRate;

        /**
         * The original price and the current price are parsed separately and returned as received,
         * with no comparison or formatting here.
         */
        @SerializedName("originalPrice")
        private double originalPrice;

        @SerializedName("price")
        private double price;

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
