/*
 * Gson model of what an order's image upload needs: order and restaurant ids, an expiry and the
 * order's food items. Each FoodItem carries the order-item id, food id, name and price.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageUploadInfo {

    @SerializedName("order_id")
    private String orderId;
    /**
     * Expiry of the upload window, counted in seconds as the key says; no conversion happens here.
     */
    @SerializedName("upload_image_expired_seconds")
    private long uploadImageExpiredSeconds;
    @SerializedName("restaurant_id")
    private String restaurantId;
    @SerializedName("items")
    private List<FoodItem> items;

    public String getOrderId() {
        return orderId;
    }

    public long getUploadImageExpiredSeconds() {
        return uploadImageExpiredSeconds;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public List<FoodItem> getItems() {
        return items;
    }

    public static class FoodItem{

        @SerializedName("order_item_id")
        private String orderItemId;
        @SerializedName("food_name")
        private String foodName;
        /**
         * Kept as a double exactly as received; no rounding or currency handling is done here.
         */
        @SerializedName("price")
        private double price;
        @SerializedName("food_id")
        private String foodId;

        public String getOrderItemId() {
            return orderItemId;
        }

        public String getFoodName() {
            return foodName;
        }

        public double getPrice() {
            return price;
        }

        public String getFoodId() {
            return foodId;
        }
    }
}
