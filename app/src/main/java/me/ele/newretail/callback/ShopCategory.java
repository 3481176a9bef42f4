/*
 * A Serializable shop category with title, name, two icon URLs and a list of category ID strings;
 * each field carries names for both fastjson and Gson, so either library can fill or write it, and
 * the getters and setter read or replace the fields directly.
 */
package me.ele.newretail.callback;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopCategory implements Serializable {

    @JSONField(name = "title")
    @SerializedName("title")
    public String title;

    @JSONField(name = "icon")
    @SerializedName("icon")
    public String icon;

    @JSONField(name = "name")
    @SerializedName("name")
    public String name;

    @JSONField(name = "shopCategoryIds")
    @SerializedName("shopCategoryIds")
    public List<String> shopCategoryIds;

    @JSONField(name = "shopCategoryIcon")
    @SerializedName("shopCategoryIcon")
    public String shopCategoryIcon;

    public String getIcon() {
        return icon;
    }

    public String getShopCategoryIcon() {
        return shopCategoryIcon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when the source had no
     * shopCategoryIds.
     */
    public List<String> getShopCategoryIds() {
        return shopCategoryIds;
    }

    /**
     * Replaces the whole list reference.
     */
    public void setShopCategoryIds(List<String> shopCategoryIds) {
        this.shopCategoryIds = shopCategoryIds;
    }

    public String getName() {
        return name;
    }
}
