/*
 * Holds a shop category filter: icon, category icon, category ids, name and title. Each field
 * carries matching Gson and fastjson names, so either library reads and writes the same JSON keys.
 * The ids are the only field with a setter.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopCategoryFilterEvent implements Serializable {

    @SerializedName(value = "icon")
    @JSONField(name = "icon")
    public String icon;

    @SerializedName(value = "shopCategoryIcon")
    @JSONField(name = "shopCategoryIcon")
    public String shopCategoryIcon;

    @SerializedName(value = "shopCategoryIds")
    @JSONField(name = "shopCategoryIds")
    public List<String> shopCategoryIds;

    @SerializedName(value = "name")
    @JSONField(name = "name")
    public String name;

    @SerializedName(value = "title")
    @JSONField(name = "title")
    public String title;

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
     * Returned as stored, with no empty-list fallback, so callers must handle null.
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
