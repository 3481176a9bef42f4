/*
 * One item's rating inside a rating request: the item id, text, an image hash and a satisfied
 * flag.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class OrderItemRating {

    @SerializedName("order_item_id")
    private long orderItemId;

    @SerializedName("rating_text")
    private String ratingText;

    @SerializedName("is_satisfied")
    private int satisfied;

    @SerializedName("image_hash")
    private String imageHash;

    /**
     * Stores satisfied as 1 or 0 because is_satisfied is sent as an int: true becomes 1 and false
     * becomes 0. No getter reads it back.
     */
    public OrderItemRating(long orderItemId, String ratingText, String imageHash, boolean satisfied) {
        this.orderItemId = orderItemId;
        this.ratingText = ratingText;
        if (satisfied) {
            this.satisfied = 1;
        } else {
            this.satisfied = 0;
        }
        this.imageHash = imageHash;
    }

    public String getRatingText() {
        return ratingText;
    }

    public long getOrderItemId() {
        return orderItemId;
    }


}
