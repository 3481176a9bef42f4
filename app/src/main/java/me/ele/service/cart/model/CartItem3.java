/*
 * Cart line item filled from JSON by Gson through the serialized names. Apart from setId it is
 * read-only, and it is Serializable so it can be passed as a whole.
 */
package me.ele.service.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartItem3 implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("price")
    private double price;
    @SerializedName("is_selected")
    private boolean selected;
    /**
     * Filled from the new_specs key; Gson leaves it null when the key is absent, so getSpecList
     * may return null.
     */
    @SerializedName("new_specs")
    private List<FoodSpec> mSpecList;
    @SerializedName("sku_id")
    private long skuId;
    /**
     * The group id is read from the package_group_id key.
     */
    @SerializedName("package_group_id")
    private long skuGroupId;

    public long getSkuGroupId() {
        return skuGroupId;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<FoodSpec> getSpecList() {
        return mSpecList;
    }
}
