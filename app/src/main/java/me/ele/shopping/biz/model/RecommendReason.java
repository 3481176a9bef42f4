/*
 * Gson model for a recommendation reason, read through TagInfo2 with camel-case JSON keys and a
 * single reason string instead of a list.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

public class RecommendReason implements TagInfo2 {
    @SerializedName("reasonType")
    private int reasonType;

    @SerializedName("displayFoods")
    private List<Shop2.ShopHash> displayFoods;

    @SerializedName("reason")
    private String reason;

    @Override
    public String getLabel() {
        // Unlike the list-based reason model, a missing reason is returned as null, not as an
        // empty string.
        return reason;
    }

    @Override
    public List<String> getValues() {
        List<String> images = new ArrayList<>();
        int size = CollectionUtils2.collectionSize(displayFoods);
        for (int i = 0; i < size; i++) {
            images.add(displayFoods.get(i).getHash());
        }
        return images;
    }

    @Override
    public boolean isHighlighted() {
        return reasonType == 2;
    }
}
