/*
 * Gson model of one food's rating: score, text, reply, rateable flag, the tags already chosen and
 * candidate tags grouped by score bucket. Setters let the rating screen overwrite score, text,
 * tags and rateability in place. getTagsForScore picks the candidate bucket for a given score.
 */
package me.ele.order.biz.model.rating;

import android.support.v4.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodRating {
    @SerializedName("name")
    String name;

    @SerializedName("food_id")
    String foodId;

    @SerializedName("rating")
    private int rating;

    @SerializedName("rating_text")
    private String ratingText;

    @SerializedName("reply")
    private RatingReply reply;

    @SerializedName("is_rateable")
    private boolean rateable;

    @SerializedName("rated_tag")
    private List<String> ratedTags;

    /**
     * Keyed by score bucket; getTagsForScore only reads keys 2 and 5.
     */
    @SerializedName("tags")
    private ArrayMap<Integer, List<String>> tags;

    @SerializedName("is_taste_food")
    private boolean tasteFood;

    /**
     * An int id, unlike the long skuId.
     */
    @SerializedName("order_item_id")
    private int orderItemId;

    @SerializedName("sku_id")
    private long skuId;

    public boolean hasRating() {
        // Any positive score counts as rated; 0 means not rated yet.
        return rating > 0;
    }

    public String getName() {
        return name;
    }

    public String getFoodId() {
        return foodId;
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

    public RatingReply getReply() {
        return reply;
    }

    public boolean isRateable() {
        return rateable;
    }

    public void setRateable(boolean rateable) {
        this.rateable = rateable;
    }

    public List<String> getTagsForScore(int score) {
        // Returns null, not an empty list, when no tags came back. A missing bucket key also gives
        // null.
        if (this.tags == null) {
            return null;
        }

        // scores up to 3 use the tags under key 2, higher scores those under key 5
        int index = 5;
        // Example: score 3 reads key 2 and score 4 reads key 5.
        if (score <= 3) {
            index = 2;
        }
        return this.tags.get(index);
    }

    public List<String> getRatedTags() {
        return ratedTags;
    }

    public void setRatedTags(List<String> ratedTags) {
        this.ratedTags = ratedTags;
    }

    public int getOrderItemId() {
        return orderItemId;
    }

    public boolean isTasteFood() {
        return tasteFood;
    }

    public long getSkuId() {
        return skuId;
    }
}
