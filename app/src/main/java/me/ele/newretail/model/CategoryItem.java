/*
 * Serializable category entry whose fields are bound to the same JSON key names for both Gson
 * (SerializedName) and fastjson (JSONField), so either library reads and writes the same shape.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryItem implements Serializable {
    @SerializedName("title")
    @JSONField(name = "title")
    public String title;

    @SerializedName("shopCategoryIds")
    @JSONField(name = "shopCategoryIds")
    public List<String> shopCategoryIds;

    @SerializedName("name")
    @JSONField(name = "name")
    public String name;

    @SerializedName("icon")
    @JSONField(name = "icon")
    public String icon;

    @SerializedName("shopCategoryIcon")
    @JSONField(name = "shopCategoryIcon")
    public String shopCategoryIcon;

    public String getIcon() {
        return icon;
    }

    /**
     * Returns only shopCategoryIcon; it never falls back to icon when this field is null.
     */
    public String getShopCategoryIcon() {
        return shopCategoryIcon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this item.
     */
    public List<String> getShopCategoryIds() {
        return shopCategoryIds;
    }

    public void setShopCategoryIds(List<String> shopCategoryIds) {
        this.shopCategoryIds = shopCategoryIds;
    }

    public String getName() {
        return name;
    }
}
