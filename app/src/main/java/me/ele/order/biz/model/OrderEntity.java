/*
 * Serializable model of one order line with its ids, name, quantity, price and rating point. It
 * also holds the user's rating of that item and an optional reply. The nested ItemRating and Reply
 * are Serializable too, so the whole object graph can go through Java serialization.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderEntity implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("entity_category_id")
    private long entityCategoryId;
    @SerializedName("entity_id")
    private long entityId;
    /**
     * The parent id is a plain long, so the value the payload gives when there is no parent cannot
     * be told from a real id here.
     */
    @SerializedName("parent_entity_id")
    private long parentEntityId;
    @SerializedName("group_id")
    private long groupId;
    @SerializedName("name")
    private String name;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("price")
    private double price;
    @SerializedName("rating_point")
    private int ratingPoint;

    /**
     * null when the item has no rating in the payload.
     */
    @SerializedName("rating")
    private ItemRating orderItemRating;

    public long getId() {
        return id;
    }

    public long getEntityCategoryId() {
        return entityCategoryId;
    }

    public long getEntityId() {
        return entityId;
    }

    public long getParentEntityId() {
        return parentEntityId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public int getRatingPoint() {
        return ratingPoint;
    }

    public ItemRating getOrderItemRating() {
        return orderItemRating;
    }

    public static class ItemRating implements Serializable {

        @SerializedName("rating")
        private int rating;

        @SerializedName("rating_text")
        private String ratingText;

        /**
         * Optional reply attached to this item rating; may be null.
         */
        @SerializedName("reply")
        private Reply reply;

        public int getRating() {
            return rating;
        }

        public String getRatingText() {
            return ratingText;
        }

        public Reply getReply() {
            return reply;
        }

        public static class Reply implements Serializable {
            /**
             * Kept as the raw string from the payload; no date parsing happens here.
             */
            @SerializedName("created_at")
            private String createdAt;

            @SerializedName("content")
            private String content;

            @SerializedName("replier_name")
            private String replierName;

            public String getContent() {
                return content;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getReplierName() {
                return replierName;
            }
        }
    }


}
