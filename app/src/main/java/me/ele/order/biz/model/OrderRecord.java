/*
 * Describes an order together with its food images. It can be read from JSON through Gson and
 * stored through Java serialization, since both OrderRecord and OrderImage implement Serializable.
 * OrderRecord has a no-argument constructor plus a full constructor and setters for building or
 * editing records in code. Each OrderImage repeats the order and restaurant fields on its own,
 * with getters only, and carries its rating state as a RateStatus enum.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderRecord implements Serializable {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("created_at_description")
    private String createdAtDesc;
    @SerializedName("restaurant_id")
    private String restaurantId;
    @SerializedName("restaurant_name")
    private String restaurantName;
    @SerializedName("restaurant_image_url")
    private String restaurantImageUrl;
    /**
     * Held and returned as the same list that was given to the constructor or setter; it is not
     * copied.
     */
    @SerializedName("images")
    private List<OrderImage> images;

    /**
     * Lets a record be created empty and filled through the setters.
     */
    public OrderRecord() {
    }

    /**
     * Takes every field in declaration order and stores the images list as given.
     */
    public OrderRecord(String orderId, long createdAt, String createdAtDesc, String restaurantId, String restaurantName, String restaurantImageUrl, List<OrderImage> images) {
        this.orderId = orderId;
        this.createdAt = createdAt;
        this.createdAtDesc = createdAtDesc;
        this.restaurantId = restaurantId;
        this.restaurantName = restaurantName;
        this.restaurantImageUrl = restaurantImageUrl;
        this.images = images;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAtDesc() {
        return createdAtDesc;
    }

    public void setCreatedAtDesc(String createdAtDesc) {
        this.createdAtDesc = createdAtDesc;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getRestaurantImageUrl() {
        return restaurantImageUrl;
    }

    public void setRestaurantImageUrl(String restaurantImageUrl) {
        this.restaurantImageUrl = restaurantImageUrl;
    }

    public List<OrderImage> getImages() {
        return images;
    }

    public void setImages(List<OrderImage> images) {
        this.images = images;
    }

    /**
     * Combines the image data, the per-image rating state and a copy of the order's identity, so
     * each image carries the order and restaurant fields without needing its parent OrderRecord.
     */
    public static class OrderImage implements Serializable {
        @SerializedName("image_id")
        private String imageId;
        @SerializedName("food_id")
        private String foodId;
        @SerializedName("food_name")
        private String foodName;
        @SerializedName("order_item_id")
        private String orderItemId;
        @SerializedName("price")
        private double price;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("image_url_640")
        private String imageUrl640;
        /**
         * Can be null after parsing when the key is missing; read it through getRateStatus, which
         * supplies a default.
         */
        @SerializedName("rate_status")
        private RateStatus rateStatus;
        @SerializedName("rate_expired_seconds")
        private long rateExpiredSeconds;
        /**
         * rating and ratingText are stored apart from rateStatus and are not checked against it
         * here.
         */
        @SerializedName("rating")
        private int rating;
        @SerializedName("rating_text")
        private String ratingText;
        /**
         * Plain boolean read from is_valid; it is false when the key is absent.
         */
        @SerializedName("is_valid")
        private boolean isValid;
        @SerializedName("share_url")
        private String shareUrl;
        @SerializedName("sn")
        private String sn;

        /**
         * The order and restaurant fields below have getters but no setters, so only
         * deserialization fills them.
         */
        @SerializedName("created_at")
        private long createdAt;
        @SerializedName("created_at_description")
        private String createdAtDesc;
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("restaurant_id")
        private String restaurantId;
        @SerializedName("restaurant_name")
        private String restaurantName;
        @SerializedName("restaurant_image_url")
        private String restaurantImageUrl;

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getFoodId() {
            return foodId;
        }

        public void setFoodId(String foodId) {
            this.foodId = foodId;
        }

        public String getFoodName() {
            return foodName;
        }

        public void setFoodName(String foodName) {
            this.foodName = foodName;
        }

        public String getOrderItemId() {
            return orderItemId;
        }

        public void setOrderItemId(String orderItemId) {
            this.orderItemId = orderItemId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl640() {
            return imageUrl640;
        }

        public void setImageUrl640(String imageUrl640) {
            this.imageUrl640 = imageUrl640;
        }

        /**
         * Never returns null: a missing or unset status reads as UNRATED, so callers can switch on
         * the result directly. This also means that setRateStatus(null) reads back as UNRATED.
         */
        public RateStatus getRateStatus() {
            return rateStatus == null ? RateStatus.UNRATED : rateStatus;
        }

        public void setRateStatus(RateStatus rateStatus) {
            this.rateStatus = rateStatus;
        }

        public long getRateExpiredSeconds() {
            return rateExpiredSeconds;
        }

        public void setRateExpiredSeconds(long rateExpiredSeconds) {
            this.rateExpiredSeconds = rateExpiredSeconds;
        }

        public int getRating() {
            return rating;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public String getRatingText() {
            return ratingText;
        }

        public void setRatingText(String ratingText) {
            this.ratingText = ratingText;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setIsValid(boolean isValid) {
            this.isValid = isValid;
        }

        public String getOrderId() {
            return orderId;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public String getCreatedAtDesc() {
            return createdAtDesc;
        }

        public String getRestaurantId() {
            return restaurantId;
        }

        public String getRestaurantName() {
            return restaurantName;
        }

        public String getRestaurantImageUrl() {
            return restaurantImageUrl;
        }

        /**
         * Gson matches the JSON strings "1", "2" and "3" to these constants through their
         * annotations, so the values sent over the wire do not depend on the constant names or
         * their order.
         */
        public static enum RateStatus {
            @SerializedName("1")
            RATED,
            @SerializedName("2")
            RATEABLE,
            @SerializedName("3")
            UNRATED
        }

    }
}
