/*
 * Gson-mapped recommendation reason exposed through TagInfo2: the first text entry becomes the
 * label, reason type 2 marks it highlighted, and each displayed food contributes its hash to the
 * value list.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

public class FoodRecommendReason implements TagInfo2 {


    @SerializedName("reason_type")
    private int reasonType;

    @SerializedName("display_foods")
    List<Shop2.ShopHash> displayFoods;

    @SerializedName("reason")
    List<Shop2.ShopText> reasons;

    @Override
    public String getLabel() {
        // An empty or absent reason list yields an empty label rather than null.
        return CollectionUtils2.isNotEmpty(reasons) ? reasons.get(0).getText() : "";
    }

    @Override
    public boolean isHighlighted() {
        return reasonType == 2;
    }

    @Override
    public List<String> getValues() {
        // Hashes are copied in list order into a freshly built list, so callers may modify the
        // result without touching the parsed data.
        List<String> images = new ArrayList<>();
        int size = CollectionUtils2.collectionSize(displayFoods);
        for (int i = 0; i < size; i++) {
            images.add(displayFoods.get(i).getHash());
        }
        return images;
    }
}
