package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.ReasonTag;

/**
 * Camel-case JSON counterpart of FoodRecommendReason; here reason is a single string.
 */
public class RecommendReason implements ReasonTag {
    @SerializedName("reasonType")
    private int reasonType;

    @SerializedName("displayFoods")
    private List<Shop.ShopHash> displayFoods;

    @SerializedName("reason")
    private String reason;

    @Override
    public String getReasonText() {
        // Can return null, whereas FoodRecommendReason falls back to an empty string.
        return reason;
    }

    @Override
    public List<String> getDisplayFoodImages() {
        List<String> images = new ArrayList<>();
        int size = CollectionUtils2.sizeOf(displayFoods);
        for (int i = 0; i < size; i++) {
            images.add(displayFoods.get(i).getHash());
        }
        return images;
    }

    @Override
    public boolean isReasonTypeTwo() {
        // reasonType is 0 when the key is absent, so a missing key reads as false.
        return reasonType == 2;
    }
}
