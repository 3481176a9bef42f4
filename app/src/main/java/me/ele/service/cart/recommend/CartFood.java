/*
 * Serializable Gson model for one food line in a cart. It holds ids, name, quantity, specs and
 * attributes, prices, and nested CartFood lists for related items, ingredients and package
 * sub-foods. Accessors return the parsed values, with two exceptions: the sku id comes back as a
 * string, and a missing attribute set comes back as an empty set.
 */
package me.ele.service.cart.recommend;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.ele.service.CommonUtils2;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;

public class CartFood implements Serializable {

    @SerializedName("id")
    protected long foodID;

    @SerializedName("name")
    protected String name;

    @SerializedName("sku_id")
    protected long skuID;

    @SerializedName("image_hash")
    protected String imageHash;

    @SerializedName("attrs")
    protected Set<FoodAttr> attrs;

    @SerializedName("quantity")
    protected int quantity;

    @SerializedName("new_specs")
    protected List<FoodSpec> specs;

    /**
     * Related items decide isCombo: a non-empty list makes this food a combo.
     */
    @SerializedName("related_items")
    private List<CartFood> subItems;

    @SerializedName("package_id")
    protected String itemId;

    @SerializedName("price_changed")
    protected double priceChanged;

    /**
     * Starts at -1 rather than 0, so after construction a missing original_price can be told apart
     * from a zero price.
     */
    @SerializedName("original_price")
    private double originPrice = -1D;

    @SerializedName("price")
    protected double price;

    @SerializedName("ingredient_items")
    protected List<CartFood> ingredients;

    @SerializedName("current_price")
    protected double actualPrice;

    @SerializedName("min_purchase")
    private int minPurchaseQty;

    @SerializedName("package_group_id")
    private long packageGroupId;

    @SerializedName("food_type")
    private int foodType;

    /**
     * Nested lists: each inner list is one group of sub-foods within a package.
     */
    @SerializedName("package_sub_foods")
    private List<List<CartFood>> packageSubFoods;

    public int getFoodType() {
        return foodType;
    }

    public long getPackageGroupId() {
        return packageGroupId;
    }

    public List<List<CartFood>> getPackageSubFoods() {
        return packageSubFoods;
    }

    public int getMinPurchaseQty() {
        return minPurchaseQty;
    }

    public long getFoodID() {
        return foodID;
    }

    /**
     * A missing sku_id leaves the long at 0, so this returns "0" rather than null.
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

    public List<CartFood> getSubItems() {
        return subItems;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isCombo() {
        return CommonUtils2.isNotEmpty(subItems);
    }

    public List<CartFood> getIngredients() {
        return ingredients;
    }

    public Set<FoodAttr> getAttrs() {
        // Never returns null, so callers can iterate without a check; the parsed set itself is
        // returned when present, not a copy.
        return attrs == null ? Collections.<FoodAttr>emptySet() : attrs;
    }
}
