/*
 * Declares a Lego block of food items with a raw Map as its second type argument. Each item
 * carries name, image, discount text, rating text and a cart scheme as strings, plus its current
 * and original price as doubles. All are returned exactly as Gson read them.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.shopping.biz.legomodel.LegoBlock;

public class FoodListModel extends LegoBlock<FoodListModel.FoodItem, Map> {
    public static class FoodItem {

        @SerializedName("image")
        private String image;

        @SerializedName("discountActivity")
        private String discountActivity;

        /**
         * Both prices are primitive doubles, so a key missing from the JSON reads as 0.0 rather
         * than null.
         */
        @SerializedName("originalPrice")
        private double originalPrice;

        @SerializedName("cartScheme")
        private String cartScheme;

        @SerializedName("price")
        private double price;

        @SerializedName("name")
        private String name;

        @SerializedName("foodRate")
        private String foodRate;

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
