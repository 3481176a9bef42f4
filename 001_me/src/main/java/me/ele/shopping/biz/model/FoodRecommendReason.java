package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.ReasonTag;

/**
 * Snake-case JSON form of a reason tag; only the first entry of the reason list is ever shown.
 */
public class FoodRecommendReason implements ReasonTag {


    @SerializedName("reason_type")
    private int reasonType;

    @SerializedName("display_foods")
    List<Shop.ShopHash> displayFoods;

    @SerializedName("reason")
    List<Shop.ShopText> reasons;

    @Override
    public String getReasonText() {
        // Returns an empty string rather than null when no reasons arrived.
        return CollectionUtils2.isNotEmpty(reasons) ? reasons.get(0).getText() : "";
    }

    @Override
    public boolean isReasonTypeTwo() {
        return reasonType == 2;
    }

    @Override
    public List<String> getDisplayFoodImages() {
        List<String> images = new ArrayList<>();
        int size = CollectionUtils2.sizeOf(displayFoods);
        // Hashes are copied in list order, and a null hash stays in the result as a null entry.
        for (int i = 0; i < size; i++) {
            images.add(displayFoods.get(i).getHash());
        }
        return images;
    }
}
