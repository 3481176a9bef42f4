package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;

/**
 * A food of a {@link RebuyCart}: what was ordered, what the shop has now, and whether it can go
 * back into the cart.
 */
public class RebuyFood {

    @SerializedName("id")
    protected String foodID;
    @SerializedName("sku_id")
    protected String skuID;
    @SerializedName("name")
    protected String name;
    @SerializedName("new_specs")
    protected List<FoodSpec> specs;
    @SerializedName("attrs")
    protected Set<FoodAttr> attrs;
    @SerializedName("quantity")
    protected int quantity;
    @SerializedName("stock")
    protected int stock;
    @SerializedName("min_purchase")
    protected int minPurchaseQty;
    @SerializedName("price_changed")
    protected double priceChanged;
    @SerializedName("rebuy_status")
    protected RebuyStatus rebuyFoodStatus;

    public String getFoodID() {
        return foodID;
    }

    public String getSkuID() {
        return skuID;
    }

    public String getName() {
        return name;
    }

    public List<FoodSpec> getSpecs() {
        return specs;
    }

    public Set<FoodAttr> getAttrs() {
        return attrs == null ? Collections.<FoodAttr>emptySet() : attrs;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getStock() {
        return stock;
    }

    public int getMinPurchaseQty() {
        return minPurchaseQty;
    }

    public double getPriceChanged() {
        return priceChanged;
    }

    public RebuyStatus getRebuyFoodStatus() {
        return rebuyFoodStatus;
    }

    /**
     * Food-level status, apart from the cart-level {@link RebuyCart.RebuyStatus}.
     */
    public enum RebuyStatus {
        OK, INVALID, SOLD_OUT, STOCK_NOT_ENOUGH
    }
}
