package me.ele.shopping.biz.model;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class ShopCategory {
    private static transient IpChange $ipChange;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("shopCategoryIds")
    private List<String> shopCategoryIds;

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show through here.
     */
    public ShopCategory(String id, String name, List<String> shopCategoryIds) {
        this.id = id;
        this.name = name;
        this.shopCategoryIds = shopCategoryIds;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50626")) {
            return (String) ipChange.ipc$dispatch("50626", new Object[]{this});
        }
        return this.id;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50630")) {
            return (String) ipChange.ipc$dispatch("50630", new Object[]{this});
        }
        return this.name;
    }

    @NonNull
    public List<String> getShopCategoryIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50648")) {
            return (List) ipChange.ipc$dispatch("50648", new Object[]{this});
        } else if (CollectionUtils2.isCollectionNotEmpty(this.shopCategoryIds)) {
            return this.shopCategoryIds;
        } else {
            return new ArrayList();
        }
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50617")) {
            return ((Boolean) ipChange.ipc$dispatch("50617", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // The getClass check means a subclass instance never equals a ShopCategory, in either
            // direction.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            // Fields are compared in order id, name, then shopCategoryIds, and a null on one side
            // equals only a null on the other; e.g. two categories with id "1", name "A" and ids
            // ["x"] are equal, but a null list and an empty list differ even though
            // getShopCategoryIds returns an empty list for both.
            ShopCategory that = (ShopCategory) obj;
            if (this.id != null) {
                if (!this.id.equals(that.id)) {
                    return false;
                }
            } else if (that.id != null) {
                return false;
            }
            if (this.name != null) {
                if (!this.name.equals(that.name)) {
                    return false;
                }
            } else if (that.name != null) {
                return false;
            }
            if (this.shopCategoryIds != null) {
                return this.shopCategoryIds.equals(that.shopCategoryIds);
            }
            if (that.shopCategoryIds != null) {
                return false;
            }
            return true;
        }
    }
}
