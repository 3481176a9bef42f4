/*
 * Gives TagInfo2 a label, a list of food hashes and a highlight flag, all read from camelCase JSON
 * keys where "reason" is a single string. Each method checks the static $ipChange first and, when
 * AndroidInstantRuntime.support accepts it for that method's key, returns the ipc$dispatch result
 * instead.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

public class SimpleReasonTag implements TagInfo2 {
    private static transient IpChange $ipChange;
    @SerializedName("reason")
    private String reason;
    @SerializedName("reasonType")
    private int reasonType;
    @SerializedName("displayFoods")
    private List<Shop2.ShopHash> displayFoods;

    @Override
    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50650")) {
            return (String) change.ipc$dispatch("50650", new Object[]{this});
        }
        // Returned as stored, so an absent key yields null rather than an empty string.
        return this.reason;
    }

    @Override
    public List<String> getValues() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50635")) {
            return (List) change.ipc$dispatch("50635", new Object[]{this});
        }
        // A new list is built on every call, holding each display food's hash in list order.
        List<String> foods = new ArrayList<>();
        int size = CollectionUtils2.collectionSize(this.displayFoods);
        for (int index = 0; index < size; index++) {
            foods.add(this.displayFoods.get(index).getHash());
        }
        return foods;
    }

    @Override
    public boolean isHighlighted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50658")) {
            return ((Boolean) change.ipc$dispatch("50658", new Object[]{this})).booleanValue();
        }
        // Only a value of exactly 2 counts as highlighted; if the key is absent, the int stays 0
        // and the result is false.
        return this.reasonType == 2;
    }
}
