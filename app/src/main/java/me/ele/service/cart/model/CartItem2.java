/*
 * A serializable cart line item that Gson fills from JSON, with each field bound to the key in its
 * SerializedName annotation, and id as the only field with a setter.
 */
package me.ele.service.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartItem2 implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("sku_id")
    private long skuId;

    /**
     * This field is filled from the JSON key package_group_id, so the annotation, not the field
     * name, must match the payload.
     */
    @SerializedName("package_group_id")
    private long skuGroupId;

    @SerializedName("name")
    private String name;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("price")
    private double price;

    @SerializedName("is_selected")
    private boolean selected;

    /**
     * Gson leaves this null when new_specs is absent, so callers must handle null.
     */
    @SerializedName("new_specs")
    private List<FoodSpec> mSpecList;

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

    /**
     * Returns the held list itself rather than a copy.
     */
    public List<FoodSpec> getSpecList() {
        return mSpecList;
    }
}
