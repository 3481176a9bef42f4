/*
 * Serializable shop category with a name, a title, two icons and a list of category id strings,
 * mapped under identical keys for fastjson and Gson; only the id list has a setter.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopCategory implements Serializable {
    @JSONField(name = "shopCategoryIcon")
    @SerializedName("shopCategoryIcon")
    public String shopCategoryIcon;
    @JSONField(name = "shopCategoryIds")
    @SerializedName("shopCategoryIds")
    public List<String> shopCategoryIds;
    @JSONField(name = "name")
    @SerializedName("name")
    public String name;
    @JSONField(name = "title")
    @SerializedName("title")
    public String title;
    @JSONField(name = "icon")
    @SerializedName("icon")
    public String icon;

    /**
     * The getters return the fields as they are, null included; there is no fallback between title
     * and name or between the two icons.
     */
    public String getIcon() {
        return icon;
    }

    public String getShopCategoryIcon() {
        return shopCategoryIcon;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getShopCategoryIds() {
        return shopCategoryIds;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through here.
     */
    public void setShopCategoryIds(List<String> shopCategoryIds) {
        this.shopCategoryIds = shopCategoryIds;
    }

    public String getName() {
        return name;
    }
}
