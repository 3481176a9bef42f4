/*
 * Holds the rating state of one order as parsed from JSON by Gson: restaurant info, the order's
 * rating and rating record, the rider rating and labels, tag lists, uploaded images and per-item
 * ratings. Null-safe getters wrap the private RestaurantInfo, and int flags are exposed as
 * booleans that are true for any non-zero value. Derived queries split items into rated and
 * unrated, decide whether item images can be uploaded, and pick the selected delivery time.
 * getOrderRatingTags is the only getter that changes state: it fills gaps in the parsed tag map in
 * place.
 */
package me.ele.order.biz.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.CollectionUtils;

public class OrderRating {
    @SerializedName("restaurant")
    private RestaurantInfo restaurant;
    @SerializedName("order_rating")
    private OrderRatingDetail orderRating;
    @SerializedName("order_rating_record")
    private OrderRatingDetail orderRatingRecord;
    @SerializedName("is_order_rating_editable")
    private boolean orderRatingEditable;
    @SerializedName("rider_rating")
    private RiderRating riderRating;
    @SerializedName("rider_labels")
    private Map<String, List<RemarkOption>> riderLabels;
    /**
     * Keyed by strings; getOrderRatingTags looks up the keys "1" to "5" when filling gaps.
     */
    @SerializedName("order_rating_tags")
    private Map<String, List<String>> orderRatingTags;
    @SerializedName("order_images")
    private List<RatingImage> orderImages;
    @SerializedName("items_with_rating")
    private List<RatableItem> itemsWithRating;
    /**
     * The is_* flags below arrive as ints, and their getters treat any non-zero value as true;
     * orderRatingEditable and withinRateTime are read as real booleans instead.
     */
    @SerializedName("is_rateable")
    private int rateable;
    @SerializedName("within_rate_time")
    private boolean withinRateTime;
    @SerializedName("is_time_spent_rateable")
    private int timeSpentRateable;
    @SerializedName("is_rider_rateable")
    private int riderRateable;
    @SerializedName("is_all_rated")
    private int allRated;
    @SerializedName("is_mandatory_fields_rated")
    private int mandatoryFieldsRated;
    @SerializedName("rated_points")
    private int ratedPoints;
    @SerializedName("total_points")
    private int totalPoints;
    @SerializedName("point_explain_url")
    private String pointExplainUrl;
    @SerializedName("delivery_type_desc")
    private String deliveryTypeDesc;
    @SerializedName("created_at_desc")
    private String createdAtDesc;
    @SerializedName("deliver_times")
    private List<DeliveryOption> deliverTimes;

    public boolean isRestaurantNew() {
        return restaurant != null && restaurant.isNew();
    }

    /**
     * Falls back to an empty string when restaurant info is missing, unlike the name and image
     * getters, which return null.
     */
    public String getRestaurantId() {
        return restaurant != null ? restaurant.getId() : "";
    }

    @Nullable
    public String getRestaurantName() {
        return restaurant != null ? restaurant.getName() : null;
    }

    @Nullable
    public String getRestaurantImageUrl() {
        return restaurant != null ? restaurant.getImageUrl() : null;
    }

    @Nullable
    public OrderRatingDetail getOrderRating() {
        return orderRating;
    }

    @Nullable
    public OrderRatingDetail getOrderRatingRecord() {
        return orderRatingRecord;
    }

    public boolean isOrderRatingEditable() {
        return orderRatingEditable;
    }

    @Nullable
    public RiderRating getRiderRating() {
        return riderRating;
    }

    @Nullable
    public Map<String, List<RemarkOption>> getRiderLabels() {
        return riderLabels;
    }

    /**
     * An empty map yields Collections.emptyMap(), which cannot be modified. Otherwise the parsed
     * map itself is changed and returned, so the filled keys persist for later calls and for
     * anyone else holding the map. Keys "1" and "3" copy "2", and key "4" copies "5"; with only
     * "2" and "5" present, all five keys end up set. If the source key is missing too, the new key
     * maps to null.
     */
    @NonNull
    public Map<String, List<String>> getOrderRatingTags() {
        Map<String, List<String>> tempTags = this.orderRatingTags;
        if (CollectionUtils.isEmpty(tempTags)) {
            tempTags = Collections.emptyMap();
        } else {
            // Missing star levels take the tags of a neighbouring level
            if (!tempTags.containsKey("1")) {
                tempTags.put("1", tempTags.get("2"));
            }
            if (!tempTags.containsKey("3")) {
                tempTags.put("3", tempTags.get("2"));
            }
            if (!tempTags.containsKey("4")) {
                tempTags.put("4", tempTags.get("5"));
            }
        }

        return tempTags;
    }

    @Nullable
    public List<RatingImage> getOrderImages() {
        return orderImages;
    }

    @Nullable
    public List<RatableItem> getItemsWithRating() {
        return itemsWithRating;
    }

    /**
     * A rating of 0 counts as not rated, so this is true only when a rating object is present and
     * its score is positive.
     */
    public boolean isOrderRated() {
        return getOrderRating() != null && getOrderRating().getRating() > 0;
    }

    /**
     * Checked only while the order has no rating object. In that case any item whose flag equals
     * exactly 1 gives true; otherwise the result is false.
     */
    public boolean canUploadItemImage() {
        if (getOrderRating() == null) {
            List<RatableItem> list = getItemsWithRating();
            for (int i = 0, size = CollectionUtils.size(list); i < size; i++) {
                RatableItem item = list.get(i);
                if (item.canUploadImage() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new list on each call holding, in their original order, the items that carry a
     * rating object. getUnratedItems returns the rest, so together the two lists cover every item
     * exactly once.
     */
    public List<RatableItem> getRatedItems() {
        ArrayList<RatableItem> result = new ArrayList<>();
        List<RatableItem> items = getItemsWithRating();
        for (int i = 0, size = CollectionUtils.size(items); i < size; i++) {
            RatableItem item = items.get(i);
            if (item.getRating() != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Mirror of getRatedItems: keeps the items whose rating object is null.
     */
    public List<RatableItem> getUnratedItems() {
        ArrayList<RatableItem> result = new ArrayList<>();
        List<RatableItem> items = getItemsWithRating();
        for (int i = 0, size = CollectionUtils.size(items); i < size; i++) {
            RatableItem item = items.get(i);
            if (item.getRating() == null) {
                result.add(item);
            }
        }
        return result;
    }

    public boolean isWithinRateTime() {
        return withinRateTime;
    }

    public int getRatedPoints() {
        return ratedPoints;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    @Nullable
    public String getPointExplainUrl() {
        return pointExplainUrl;
    }

    @Nullable
    public String getDeliveryTypeDesc() {
        return deliveryTypeDesc;
    }

    @Nullable
    public String getCreatedAtDesc() {
        return createdAtDesc;
    }

    @Nullable
    public List<DeliveryOption> getDeliverTimes() {
        return deliverTimes;
    }

    /**
     * Scans in list order and returns the deliver spent of the first option marked selected. When
     * none is selected, the result is Integer.MAX_VALUE, so callers must tell it apart from a real
     * value.
     */
    public int getSelectedDeliverSpent() {
        List<DeliveryOption> list = getDeliverTimes();
        for (int i = 0, size = CollectionUtils.size(list); i < size; i++) {
            DeliveryOption deliveryOption = list.get(i);
            if (deliveryOption.isSelected()) {
                return deliveryOption.getDeliverSpent();
            }
        }
        return Integer.MAX_VALUE;
    }

    public boolean isRateable() {
        return rateable != 0;
    }

    public boolean isTimeSpentRateable() {
        return timeSpentRateable != 0;
    }

    public boolean isRiderRateable() {
        return riderRateable != 0;
    }

    public boolean isAllRated() {
        return allRated != 0;
    }

    public boolean isMandatoryFieldsRated() {
        return mandatoryFieldsRated != 0;
    }

    /**
     * Private so that callers reach restaurant fields only through OrderRating's getters, which
     * handle a missing restaurant.
     */
    private static class RestaurantInfo {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("is_new")
        private int isNew;

        @Nullable
        String getId() {
            return id;
        }

        @Nullable
        String getName() {
            return name;
        }

        @Nullable
        String getImageUrl() {
            return imageUrl;
        }

        boolean isNew() {
            return isNew != 0;
        }
    }

    public static class ItemRating {
        @SerializedName("rating")
        private int rating;
        @SerializedName("rating_text")
        private String ratingText;
        @SerializedName("image_hash")
        private String imageHash;
        @SerializedName("reply")
        private ReplyInfo reply;
        @SerializedName("is_satisfied")
        private int satisfied;

        public int getRating() {
            return rating;
        }

        @Nullable
        public String getRatingText() {
            return ratingText;
        }

        @Nullable
        public String getImageHash() {
            return imageHash;
        }

        @Nullable
        public ReplyInfo getReply() {
            return reply;
        }

        public boolean isSatisfied() {
            return satisfied != 0;
        }
    }

    public static class RatableItem {
        @SerializedName("order_item_id")
        private long orderItemId;
        @SerializedName("name")
        private String name;
        @SerializedName("can_upload_image")
        private int canUploadImage;
        @SerializedName("rating")
        private ItemRating rating;

        public long getOrderItemId() {
            return orderItemId;
        }

        @Nullable
        public String getName() {
            return name;
        }

        /**
         * Package-private and returns the raw int. canUploadItemImage compares it to 1, so other
         * non-zero values do not allow uploads.
         */
        int canUploadImage() {
            return canUploadImage;
        }

        @Nullable
        public ItemRating getRating() {
            return rating;
        }
    }

    public static class ReplyInfo {
        @SerializedName("content")
        private String content;
        @SerializedName("created_at")
        private String createdAt;

        @Nullable
        public String getContent() {
            return content;
        }

        @Nullable
        public String getCreatedAt() {
            return createdAt;
        }
    }

    /**
     * Links an image hash to the foods it shows. A local file is present only on images built
     * through the four-argument constructor.
     */
    public static class RatingImage {
        /**
         * Marked transient, so Gson and Java serialization both skip it, and instances read from
         * JSON always have a null file.
         */
        private transient File file;
        @SerializedName("food_indexes")
        private long[] foodIndexes;
        @SerializedName("food_names")
        private List<String> foodNames;
        @SerializedName("image_hash")
        private String imageHash;

        public RatingImage() {
        }

        /**
         * Stores the given array and list as passed, without copying them.
         */
        public RatingImage(long[] foodIndexes, List<String> foodNames, String imageHash, File file) {
            this.foodIndexes = foodIndexes;
            this.foodNames = foodNames;
            this.imageHash = imageHash;
            this.file = file;
        }

        /**
         * False both when no file was set and when the file no longer exists on disk.
         */
        public boolean isFileExists() {
            return file != null && file.exists();
        }

        public File getFile() {
            return file;
        }

        public List<String> getFoodNames() {
            return foodNames;
        }

        public String getImageHash() {
            return imageHash;
        }
    }

    /**
     * Its rating is the score that isOrderRated tests; 0 means not rated yet.
     */
    public static class OrderRatingDetail {
        @SerializedName("id")
        private String id;
        @SerializedName("rating")
        private int rating;
        @SerializedName("rated_at")
        private String ratedAt;
        @SerializedName("rating_text")
        private String ratingText;
        @SerializedName("time_spent_text")
        private String timeSpentText;
        @SerializedName("reply")
        private ReplyInfo reply;
        @SerializedName("tags")
        private List<String> tags;
        @SerializedName("is_anonymous")
        private boolean anonymous;

        @Nullable
        public String getId() {
            return id;
        }

        public int getRating() {
            return rating;
        }

        @Nullable
        public String getRatedAt() {
            return ratedAt;
        }

        @Nullable
        public String getRatingText() {
            return ratingText;
        }

        @Nullable
        public String getTimeSpentText() {
            return timeSpentText;
        }

        @Nullable
        public ReplyInfo getReply() {
            return reply;
        }

        @Nullable
        public List<String> getTags() {
            return tags;
        }

        public boolean isAnonymous() {
            return anonymous;
        }
    }

    public static class RiderRating {
        @SerializedName("id")
        private String id;
        @SerializedName("rating")
        private int rating;
        @SerializedName("rating_text")
        private String ratingText;
        @SerializedName("labels")
        private List<String> labels;

        @Nullable
        public String getId() {
            return id;
        }

        public int getRating() {
            return rating;
        }

        @Nullable
        public String getRatingText() {
            return ratingText;
        }

        @Nullable
        public List<String> getLabels() {
            return labels;
        }
    }
}
