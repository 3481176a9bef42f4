/*
 * Serializable Gson model of one cart line: ids, prices, quantity, specs and attributes. It also
 * holds nested lines of the same type for related items, ingredients and grouped package
 * sub-foods, so a line can form a tree. Most fields are protected, which lets subclasses set them.
 * A line counts as a combo based only on its related items. The attribute getter shields callers
 * from a null set.
 */
package me.ele.service.menu.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.ele.service.CommonUtils2;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;

public class CartItem implements Serializable {
    @SerializedName("id")
    protected long foodID;
    @SerializedName("price")
    protected double price;
    /**
     * Starts at -1 so that an absent "original_price" stays -1: Gson builds this class with its
     * implicit no-arg constructor, which runs field initializers first.
     */
    @SerializedName("original_price")
    private double originPrice = -1;
    @SerializedName("current_price")
    protected double actualPrice;
    @SerializedName("package_id")
    protected String itemId;
    @SerializedName("sku_id")
    protected long skuID;
    @SerializedName("new_specs")
    protected List<FoodSpec> specs;
    @SerializedName("attrs")
    protected Set<FoodAttr> attrs;
    @SerializedName("name")
    protected String name;
    @SerializedName("quantity")
    protected int quantity;
    @SerializedName("image_hash")
    protected String imageHash;
    /**
     * Mapped from "related_items"; a non-empty list here is what makes isCombo return true.
     */
    @SerializedName("related_items")
    private List<CartItem> subItems;
    @SerializedName("ingredient_items")
    protected List<CartItem> ingredients;
    @SerializedName(value = "min_purchase")
    private int minPurchaseQty;
    @SerializedName("food_type")
    private int foodType;
    @SerializedName("price_changed")
    protected double priceChanged;
    @SerializedName("package_group_id")
    private long packageGroupId;
    /**
     * Outer list is groups and inner list is the lines in each group; either level may be null
     * when the key is absent.
     */
    @SerializedName("package_sub_foods")
    private List<List<CartItem>> packageSubFoods;

    public int getFoodType() {
        return foodType;
    }

    public long getPackageGroupId() {
        return packageGroupId;
    }

    public List<List<CartItem>> getPackageSubFoods() {
        return packageSubFoods;
    }

    public int getMinPurchaseQty() {
        return minPurchaseQty;
    }

    public long getFoodID() {
        return foodID;
    }

    /**
     * Converts the numeric sku id to text, so an absent sku id becomes "0", not null.
     */
    public String getSkuID() {
        return String.valueOf(skuID);
    }

    public double getPriceChanged() {
        return priceChanged;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<FoodSpec> getSpecs() {
        return specs;
    }

    public List<CartItem> getSubItems() {
        return subItems;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Decided by CommonUtils2.isNotEmpty on subItems alone; ingredients and packageSubFoods do not
     * affect it.
     */
    public boolean isCombo() {
        return CommonUtils2.isNotEmpty(subItems);
    }

    public List<CartItem> getIngredients() {
        return ingredients;
    }

    /**
     * A null set becomes the shared immutable empty set, so callers can iterate without a null
     * check but cannot add to the result.
     */
    public Set<FoodAttr> getAttrs() {
        return attrs == null ? Collections.<FoodAttr>emptySet() : attrs;
    }
}
