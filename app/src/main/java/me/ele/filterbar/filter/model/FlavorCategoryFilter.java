/*
 * Models a flavor category filter option that can nest. The flavorInfo JSON array deserializes
 * into child options of this same type, and each child has its own num, value and key, so the
 * options form a tree of any depth.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class FlavorCategoryFilter extends FilterItem {

    public static final String FILTER_KEY = "flavorCategory";

    @SerializedName("num")
    @JSONField(name = "num")
    private int num;
    @SerializedName("value")
    @JSONField(name = "value")
    private int value;
    /**
     * Stays null when the JSON has no flavorInfo array, so code that walks the tree must check
     * before iterating.
     */
    @SerializedName("flavorInfo")
    @JSONField(name = "flavorInfo")
    private List<FlavorCategoryFilter> subFlavorCategory;

    @Override
    public String getFilterKey() {
        // A null or empty key falls back to "flavorCategory".
        if (!TextUtils.isEmpty(getKey())) {
            return getKey();
        } else {
            return FILTER_KEY;
        }
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public List<FlavorCategoryFilter> getSubFlavorCategory() {
        return subFlavorCategory;
    }

    public void setSubFlavorCategory(List<FlavorCategoryFilter> subFlavorCategory) {
        this.subFlavorCategory = subFlavorCategory;
    }
}
