package me.ele.shopping.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopCategoryInfo implements Serializable {
    /**
     * Static and transient, so neither Java serialization nor Gson's default mapping includes it.
     */
    private static transient IpChange $ipChange;
    /**
     * Keep the two annotation names equal when renaming a key, or one of the two libraries will
     * stop filling the field.
     */
    @JSONField(name = "icon")
    @SerializedName("icon")
    public String icon;
    @JSONField(name = "name")
    @SerializedName("name")
    public String name;
    @JSONField(name = "shopCategoryIcon")
    @SerializedName("shopCategoryIcon")
    public String shopCategoryIcon;
    @JSONField(name = "shopCategoryIds")
    @SerializedName("shopCategoryIds")
    public List<String> shopCategoryIds;
    @JSONField(name = "title")
    @SerializedName("title")
    public String title;

    public String getIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50796")) {
            return (String) ipChange.ipc$dispatch("50796", new Object[]{this});
        }
        return this.icon;
    }

    public String getShopCategoryIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50819")) {
            return (String) ipChange.ipc$dispatch("50819", new Object[]{this});
        }
        return this.shopCategoryIcon;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50837")) {
            return (String) ipChange.ipc$dispatch("50837", new Object[]{this});
        }
        return this.title;
    }

    public List<String> getShopCategoryIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50825")) {
            return (List) ipChange.ipc$dispatch("50825", new Object[]{this});
        }
        // Returns the stored list itself, or null if absent; unlike ShopCategory there is no
        // empty-list fallback.
        return this.shopCategoryIds;
    }

    public void setShopCategoryIds(List<String> shopCategoryIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50851")) {
            ipChange.ipc$dispatch("50851", new Object[]{this, shopCategoryIds});
            return;
        }
        this.shopCategoryIds = shopCategoryIds;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50803")) {
            return (String) ipChange.ipc$dispatch("50803", new Object[]{this});
        }
        return this.name;
    }
}
