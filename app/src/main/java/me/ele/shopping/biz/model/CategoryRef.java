/*
 * Links a category id and name to the shop category ids it covers. Equality compares all three
 * fields by value.
 */
package me.ele.shopping.biz.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class CategoryRef {

    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "shopCategoryIds")
    private List<String> shopCategoryIds;

    public CategoryRef(String id, String name, List<String> shopCategoryIds) {
        this.id = id;
        this.name = name;
        this.shopCategoryIds = shopCategoryIds;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @NonNull
    public List<String> getShopCategoryIds() {
        // Never returns null: with no ids set, the caller gets a new empty list that is not stored
        // back.
        return CollectionUtils2.isNotEmpty(shopCategoryIds) ? shopCategoryIds : new ArrayList<String>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryRef that = (CategoryRef) o;

        // Null-aware checks: two null ids count as equal, while a null and a non-null id do not.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        // Compares the raw field, not the getter, so a null list and an empty list make two refs
        // unequal.
        return shopCategoryIds != null ? shopCategoryIds.equals(that.shopCategoryIds) : that.shopCategoryIds == null;
    }
}
