/*
 * Gson model of one order's rating: scores, rating text, candidate and chosen tags, anonymity, the
 * reply, a hongbao amount and a highlights map. getTagsByRating picks the candidate tag list for a
 * star score. copy() makes a partial duplicate that clone() also returns, and pendingText holds
 * local text that is never serialized.
 */
package me.ele.order.biz.model.rating;

import android.support.v4.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderRating {

    @SerializedName("id")
    private String id;

    @SerializedName("rating")
    private int rating;

    @SerializedName("rating_hongbao_v2")
    private double ratingHongbaoV2;

    @SerializedName("is_taste_order_v2")
    private boolean tasteOrderV2;

    @SerializedName("package_rating")
    private int packageRating;

    @SerializedName("quality_rating")
    private int qualityRating;

    @SerializedName("rating_text")
    private String ratingText;

    @SerializedName("rated_at")
    private String ratedAt;

    @SerializedName("is_rateable")
    private boolean rateable;

    /**
     * getTagsByRating only ever looks up the keys 2 and 5 in this map.
     */
    @SerializedName("tags")
    private ArrayMap<Integer, ArrayList<String>> tags;

    @SerializedName("rated_tags")
    private List<String> ratedTags;

    /**
     * Stays true when the JSON has no is_anonymous field, because Gson keeps the initializer's
     * value for absent fields.
     */
    @SerializedName("is_anonymous")
    private boolean anonymous = true;

    @SerializedName("reply")
    private RatingReply reply;

    @SerializedName("time_spent_text")
    private String timeSpentText;

    @SerializedName("highlights")
    private Map<String, Long> highlights;

    /**
     * transient keeps this field out of Gson serialization and deserialization, and copy() does
     * not carry it either.
     */
    private transient String pendingText;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Does not call super.clone(); it returns copy(), so the result holds only the fields that
        // copy() sets.
        return copy();
    }

    public List<String> getTagsByRating(int rating) {
        if (tags == null) {
            return null;
        }
        // ratings above 3 use the tag group keyed 5, all others the group keyed 2
        int key = rating > 3 ? 5 : 2;
        // For a rating of 4 the key is 5; for 3, 0 or -1 it is 2. A group that is absent from the
        // map yields null.
        return tags.get(key);
    }

    public String getId() {
        return id;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Copies only rating, ratedTags, tags, ratingText and rateable; id, reply, the other texts and
     * scores stay at their defaults, and anonymous resets to true. ratedTags gets a new ArrayList
     * while tags is shared, and ratedTags must be non-null because ArrayList's copy constructor
     * throws on null.
     */
    public OrderRating copy() {
        OrderRating copy = new OrderRating();
        copy.rating = this.rating;
        copy.ratedTags = new ArrayList<>(this.ratedTags);
        copy.tags = this.tags;
        copy.ratingText = this.ratingText;
        copy.rateable = this.rateable;
        return copy;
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

    public String getTimeSpentText() {
        return timeSpentText;
    }

    public void setTimeSpentText(String timeSpentText) {
        this.timeSpentText = timeSpentText;
    }

    public List<String> getRatedTags() {
        return ratedTags;
    }

    public void setRatedTags(List<String> ratedTags) {
        this.ratedTags = ratedTags;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getRatedAt() {
        return ratedAt;
    }

    public boolean isRateable() {
        return rateable;
    }

    public void setRateable(boolean rateable) {
        this.rateable = rateable;
    }

    /**
     * Only a positive score counts as rated; 0, the default when the field is absent, means
     * unrated.
     */
    public boolean isRated() {
        return rating > 0;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getPendingText() {
        return pendingText;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    /**
     * True only when is_taste_order_v2 is set and the amount is above zero; an amount of 0.0 gives
     * false even for a taste order.
     */
    boolean hasTasteHongbao() {
        return tasteOrderV2 && ratingHongbaoV2 > 0;
    }

    public double getRatingHongbao() {
        return ratingHongbaoV2;
    }

    public int getPackageRating() {
        return packageRating;
    }

    public int getQualityRating() {
        return qualityRating;
    }

    public Map<String, Long> getHighlights() {
        return highlights;
    }
}
