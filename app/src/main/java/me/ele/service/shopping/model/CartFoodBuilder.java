package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;

/**
 * One food entity of a cart request body: food id, sku, quantity, specs and attrs, under the same
 * keys as CartItem. The chained setters return this, e.g.
 * builder().foodId(7).skuId("s1").quantity(2).
 */
public class CartFoodBuilder implements Serializable {
    @SerializedName("id")
    private long foodId;
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("new_specs")
    private List<FoodSpec> specs;
    @SerializedName("attrs")
    private Set<FoodAttr> attrs;
    /**
     * Kept by neither Gson nor Java serialization, as in CartItem.
     */
    private transient boolean tyingFood;

    public CartFoodBuilder() {
    }

    public CartFoodBuilder(long foodId, String skuId, int quantity, List<FoodSpec> specs, Set<FoodAttr> attrs) {
        this.foodId = foodId;
        this.skuId = skuId;
        this.quantity = quantity;
        this.specs = specs;
        this.attrs = attrs;
    }

    public static CartFoodBuilder builder() {
        return new CartFoodBuilder();
    }

    public CartFoodBuilder foodId(long foodId) {
        this.foodId = foodId;
        return this;
    }

    public CartFoodBuilder skuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public CartFoodBuilder quantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public CartFoodBuilder specs(List<FoodSpec> specs) {
        this.specs = specs;
        return this;
    }

    public CartFoodBuilder attrs(Set<FoodAttr> attrs) {
        this.attrs = attrs;
        return this;
    }

    public CartFoodBuilder tyingFood(boolean tyingFood) {
        this.tyingFood = tyingFood;
        return this;
    }
}
