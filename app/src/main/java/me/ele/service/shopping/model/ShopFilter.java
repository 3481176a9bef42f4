/*
 * Carries a shop-list filter deserialized by Gson: a category schema, id lists for supports, tags,
 * brands, delivery modes and activities, a mall id and a premium flag. Getters hand out the stored
 * lists as they are, and the setters replace them. getExtras turns the tag, food-activity,
 * shop-activity and brand lists plus the mall id into request parameters. It builds its map on the
 * first call and returns that same map afterwards, so lists must be set before the first getExtras
 * call to appear in it.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import me.ele.router.RouteModelAlias;
import me.ele.service.CommonUtils2;

@RouteModelAlias("shopFilter")
public class ShopFilter implements Serializable {

    /**
     * Fixed so that Java serialization of saved instances does not depend on a computed version
     * id.
     */
    private static final long serialVersionUID = -7514656203933461408L;

    @SerializedName(value = "category_schema")
    public CategoryGroup category;

    @SerializedName(value = "support_ids")
    List<Integer> supports;

    @SerializedName(value = "tags")
    List<Integer> tags;

    @SerializedName(value = "brand_ids")
    List<Integer> brandIds;

    @SerializedName(value = "mall_id")
    public String mallId;

    @SerializedName(value = "delivery_mode")
    List<Integer> deliveryMode;

    @SerializedName(value = "food_activity_ids")
    List<Integer> foodActivities;

    @SerializedName(value = "restaurant_activity_ids")
    List<Integer> shopActivities;

    @SerializedName(value = "activity_types")
    List<Integer> activities;

    @SerializedName(value = "is_premium")
    public int premium;

    private IdentityHashMap<String, Object> extras;

    public CategoryGroup getCategory() {
        return category;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public List<Integer> getDeliveries() {
        return deliveryMode;
    }

    public List<Integer> getPromotions() {
        return activities;
    }

    public List<Integer> getAttributes() {
        return supports;
    }

    public int getPremium() {
        return premium;
    }

    /**
     * Only the value 1 counts as premium; 0, 2 or any other value reads false.
     */
    public boolean isPremium() {
        return premium == 1;
    }

    /**
     * Builds the filter's extra request parameters once and caches them.
     * Keys are compared by identity, so each array key ("tags[]" etc.) can repeat.
     *
     * @return extras
     */
    public Map<String, Object> getExtras() {
        if (extras != null) {
            return extras;
        }
        int tagSize = CommonUtils2.sizeOf(tags);
        int foodActivitySize = CommonUtils2.sizeOf(foodActivities);
        int shopActivitySize = CommonUtils2.sizeOf(shopActivities);
        int brandIdsSize = CommonUtils2.sizeOf(brandIds);

        extras = new IdentityHashMap<>(tagSize + foodActivitySize + shopActivitySize);
        if (tagSize > 0) {
            for (Integer tagId : tags) {
                // A fresh String per entry is required because the literal is one interned object.
                // Reusing it would make every put overwrite the previous entry, so tags [3, 5]
                // would yield only 5.
                extras.put(new String("tags[]"), tagId);
            }
        }
        if (foodActivitySize > 0) {
            for (Integer foodActivityId : foodActivities) {
                extras.put(new String("food_activity_ids[]"), foodActivityId);
            }
        }
        if (shopActivitySize > 0) {
            for (Integer foodActivityId : shopActivities) {
                extras.put(new String("restaurant_activity_ids[]"), foodActivityId);
            }
        }
        if (brandIdsSize > 0) {
            for (Integer brandId : brandIds) {
                extras.put(new String("brand_ids[]"), brandId);
            }
        }
        if (CommonUtils2.isNotBlank(mallId)) {
            // The literal key is fine here since mall_id is added at most once, and blank ids are
            // left out.
            extras.put("mall_id", mallId);
        }
        return extras;
    }

    public List<String> getShopCategoryIds() {
        List<String> ids = new ArrayList<>();
        // Returns a new list copied from the category ids, so callers can modify it. With no
        // category or no ids the result is an empty list, never null.
        if (category == null || CommonUtils2.isEmpty(category.getIds())) {
            return ids;
        }

        for (String id : category.getIds()) {
            ids.add(id);
        }
        return ids;
    }

    public void setDeliveryMode(List<Integer> deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setActivities(List<Integer> activities) {
        this.activities = activities;
    }

    public void setSupports(List<Integer> supports) {
        this.supports = supports;
    }

    public void setFoodActivities(List<Integer> foodActivities) {
        this.foodActivities = foodActivities;
    }

    public void setShopActivities(List<Integer> shopActivities) {
        this.shopActivities = shopActivities;
    }

    public List<Integer> getShopActivities() {
        return shopActivities;
    }
}
