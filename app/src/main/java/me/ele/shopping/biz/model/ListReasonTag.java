package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

/**
 * TagInfo2 fed by snake_case JSON, where "reason" is a list of Shop2.ShopText.
 * SimpleReasonTag reads the same data from camelCase keys and a plain string.
 */
public class ListReasonTag implements TagInfo2 {
    private static transient IpChange $ipChange;
    @SerializedName("reason")
    List<Shop2.ShopText> reasons;
    @SerializedName("display_foods")
    List<Shop2.ShopHash> displayFoods;
    @SerializedName("reason_type")
    private int reasonType;

    @Override
    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50794")) {
            return (String) change.ipc$dispatch("50794", new Object[]{this});
        }
        // Only the first entry's text is used. When the list check fails, the result is "" rather
        // than null.
        return CollectionUtils2.isCollectionNotEmpty(this.reasons) ? this.reasons.get(0).getText() : "";
    }

    @Override
    public boolean isHighlighted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50802")) {
            return ((Boolean) change.ipc$dispatch("50802", new Object[]{this})).booleanValue();
        }
        // reasonType defaults to 0 when the key is absent, so only an explicit 2 marks the tag as
        // promoted.
        return this.reasonType == 2;
    }

    @Override
    public List<String> getValues() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50792")) {
            return (List) change.ipc$dispatch("50792", new Object[]{this});
        }
        // The list holds each display food's hash. A new list is built on
        // every call.
        List<String> foods = new ArrayList<>();
        int size = CollectionUtils2.collectionSize(this.displayFoods);
        for (int index = 0; index < size; index++) {
            foods.add(this.displayFoods.get(index).getHash());
        }
        return foods;
    }
}
