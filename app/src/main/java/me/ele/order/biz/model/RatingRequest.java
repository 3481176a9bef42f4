/*
 * Request body that Gson writes when a rating is submitted, built through its setters. It carries
 * image, rider, item and service ratings plus three flags. popupSensitiveWords and anonymous start
 * true, and no method here changes them, so a request built only through these setters sends true
 * for both.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingRequest {

    @SerializedName("order_images")
    private List<OrderRating.RatingImage> orderImages;
    @SerializedName("rider")
    private OrderRating.RiderRating rider;
    @SerializedName("order_items")
    private List<OrderItemRating> orderItems;
    @SerializedName("order_service")
    private ServiceRating orderService;
    @SerializedName("is_new_restaurant_rate")
    private int newRestaurantRate;
    @SerializedName("popup_sensitive_words")
    private boolean popupSensitiveWords = true;
    @SerializedName("is_anonymous")
    private boolean anonymous = true;

    public ServiceRating getOrderService() {
        return orderService;
    }

    public void setOrderService(ServiceRating serviceRating) {
        this.orderService = serviceRating;
    }

    /**
     * orderImages has a setter but no getter, so it is written out only when the request is
     * serialized.
     */
    public void setOrderImages(List<OrderRating.RatingImage> orderImages) {
        this.orderImages = orderImages;
    }

    public OrderRating.RiderRating getRider() {
        return rider;
    }

    public void setRider(OrderRating.RiderRating rider) {
        this.rider = rider;
    }

    public List<OrderItemRating> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItemRating> orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * Returns 0 when no item list was set, so callers need no null check.
     */
    public int getOrderItemCount() {
        return orderItems != null ? orderItems.size() : 0;
    }

    public int getNewRestaurantRate() {
        return newRestaurantRate;
    }

    public void setNewRestaurantRate(int newRestaurantRate) {
        this.newRestaurantRate = newRestaurantRate;
    }
}
