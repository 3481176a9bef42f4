/*
 * Holds the data for an order's rating page, mapped from JSON by Gson: shop, order rating, food
 * ratings, images, delivery rating and point or gold reward figures. A few derived methods read
 * across these parts. canSubmitOrderRating needs the order rating's taste hongbao and a taste food
 * name found among the food ratings. The food ratings are also turned into positional Tag objects
 * for picture tagging. extraText is the only value here changed by the app.
 */
package me.ele.order.biz.model.rating;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.StringUtils2;
import me.ele.order.ui.rate.picture.Tag;

public class OrderRatingDetail {
    @SerializedName("restaurant")
    private Shop restaurant;

    @SerializedName("order_rating")
    private OrderRating orderRating;

    @SerializedName("food_ratings")
    private List<FoodRating> foodRatings;

    @SerializedName("total_points")
    private int totalPoints;
    
    @SerializedName("point_explain_url")
    private String pointExplainUrl;

    @SerializedName("is_expired")
    private boolean expired;

    @SerializedName("is_new_retail")
    private boolean newRetail;

    @SerializedName("can_upload_image")
    private boolean canUploadImage;

    @SerializedName("beyond_24_hours")
    private boolean beyond24Hours;

    @SerializedName("is_order_rating_editable")
    private boolean orderRatingEditable;

    /**
     * A separate key from "order_rating", mapped into the same OrderRating type.
     */
    @SerializedName("order_rating_record")
    private OrderRating orderRatingRecord;

    @SerializedName("order_images")
    private List<RatingImage> orderImages;

    @SerializedName("delivery_rating")
    private DeliveryRating deliveryRating;

    @SerializedName("origin_image_golds")
    private int originImageGolds;

    @SerializedName("gold_reward_rules")
    private List<Integer> goldRewardRules;

    /**
     * Has no SerializedName, so Gson maps it under its field name if present; otherwise it is set
     * through setExtraText.
     */
    private String extraText;

    public Shop getRestaurant() {
        return restaurant;
    }

    public OrderRating getOrderRating() {
        return orderRating;
    }

    public List<FoodRating> getFoodRatings() {
        return foodRatings;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public String getPointExplainUrl() {
        return pointExplainUrl;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isNewRetail() {
        return newRetail;
    }

    public boolean isCanUploadImage() {
        return canUploadImage;
    }

    public boolean isBeyond24Hours() {
        return beyond24Hours;
    }

    /**
     * Reads isRateable of the order rating, not the beyond24Hours field, and throws
     * NullPointerException when no order rating was sent.
     */
    public boolean isOrderRatingBeyond24Hours() {
        return getOrderRating().isRateable();
    }

    public boolean isOrderRatingEditable() {
        return orderRatingEditable;
    }

    public OrderRating getOrderRatingRecord() {
        return orderRatingRecord;
    }

    public List<RatingImage> getOrderImages() {
        return orderImages;
    }

    public DeliveryRating getDeliveryRating() {
        return deliveryRating;
    }

    /**
     * Requires all three conditions: an order rating, a taste hongbao on it, and a non-empty name
     * from getTasteFoodName.
     */
    public boolean canSubmitOrderRating() {
        return orderRating != null && orderRating.hasTasteHongbao() && StringUtils2.isNotEmpty(getTasteFoodName());
    }

    /**
     * Returns the first food marked as taste food, or an empty string when none is marked; throws
     * NullPointerException if no food ratings were sent.
     */
    public String getTasteFoodName() {
        for (FoodRating rating : foodRatings) {
            if (rating.isTasteFood()) {
                return rating.getName();
            }
        }
        return "";
    }

    /**
     * Each tag pairs a food name with its position, so three foods give tags 0, 1 and 2 in list
     * order. The food ratings must not be null.
     */
    public List<Tag> getFoodPictureItems() {
        int size = foodRatings.size();
        List<Tag> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            FoodRating rating = foodRatings.get(i);
            items.add(new Tag(rating.getName(), i));
        }
        return items;
    }

    public List<Integer> getGoldRewardRules() {
        return goldRewardRules;
    }

    public String getExtraText() {
        return extraText;
    }

    public int getOriginImageGolds() {
        return originImageGolds;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

}
