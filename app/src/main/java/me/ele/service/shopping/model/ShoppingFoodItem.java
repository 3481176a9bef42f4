/*
 * Models one cart item as Gson reads or writes it: item id, SKU, quantity, specs, attributes and
 * nested items for packages and ingredients. Instances come from the two newItem factories or the
 * public constructor. Setters that return this then fill them in, so the calls can be chained. The
 * SKU is normalized so the id-and-SKU paths never store null, and getAttrs substitutes a shared
 * default set when none was given.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.LocalAttrFood;

public class ShoppingFoodItem implements Serializable {
    @SerializedName(value = "id")
    private long id;

    @SerializedName(value = "sku_id")
    private String skuId;

    @SerializedName(value = "quantity")
    private int quantity;

    @SerializedName(value = "new_specs")
    private List<FoodSpec> specs;

    @SerializedName(value = "food_type")
    private int mFoodType;

    @SerializedName(value = "attrs")
    private Set<FoodAttr> attrs;

    // 组合商品子项
    @SerializedName(value = "package_sub_foods")
    private List<? extends List<ShoppingFoodItem>> packageSubFoods;

    // 组合商品
    @SerializedName(value = "tb_package_id")
    private String tbPackageId;

    @SerializedName(value = "package_group_id")
    private long packageGroupId;

    /**
     * Ingredients are themselves ShoppingFoodItem objects, so an item can nest further items as
     * deep as the data goes.
     */
    @SerializedName(value = "ingredients")
    private List<ShoppingFoodItem> ingredients;

    @SerializedName(value = "step")
    private int step;

    @SerializedName(value = "tying_promotion_id")
    private String tyingPromotionId;

    @SerializedName("sale_total_weight")
    private double saleTotalWeight;//总共购买的重量

    @SerializedName("weight_flag")
    private int weightFlag;

    /**
     * Boxed so that an absent value stays null rather than defaulting to 0.
     */
    @SerializedName("targetPocket")
    private Integer targetPocket;

    /**
     * Transient, so Java serialization and Gson's default settings both skip it. It exists only in
     * memory and reads false after deserialization until setIsTyingFood sets it.
     */
    private transient boolean tyingFood;

    /**
     * Used by newItem(). It leaves skuId null and every number at zero until setters run.
     */
    private ShoppingFoodItem() {

    }

    /**
     * A null skuId becomes "", so items built here always hold a non-null SKU.
     */
    private ShoppingFoodItem(long id, String skuId) {
        this.id = id;
        if (skuId == null) {
            this.skuId = "";
        } else {
            this.skuId = skuId;
        }
    }

    public static ShoppingFoodItem newItem() {
        return new ShoppingFoodItem();
    }

    public static ShoppingFoodItem newItem(long id, String skuId) {
        return new ShoppingFoodItem(id, skuId);
    }

    /**
     * Quantity is not a parameter and starts at 0, and no package or weight data is set, so follow
     * with setQuantity and the other setters as needed.
     */
    public ShoppingFoodItem(long id, String skuId, int step, List<FoodSpec> specs,
                            Set<FoodAttr> attrs,
                            List<ShoppingFoodItem> ingredients) {
        this.id = id;
        if (skuId == null) {
            this.skuId = "";
        } else {
            this.skuId = skuId;
        }
        this.specs = specs;
        this.attrs = attrs;
        this.step = step;
        this.ingredients = ingredients;
    }

    /**
     * Setters return this so construction can chain, e.g. newItem(12L,
     * "a").setQuantity(2).setStep(1).
     */
    public ShoppingFoodItem setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public ShoppingFoodItem setStep(int step) {
        this.step = step;
        return this;
    }

    /**
     * Applies the same null-to-empty rule as the constructors, so setSkuId(null) leaves skuId
     * equal to "".
     */
    public ShoppingFoodItem setSkuId(String skuId) {
        if (skuId == null) {
            this.skuId = "";
        } else {
            this.skuId = skuId;
        }
        return this;
    }

    public ShoppingFoodItem setId(long id) {
        this.id = id;
        return this;
    }

    public ShoppingFoodItem setSpecs(List<FoodSpec> specs) {
        this.specs = specs;
        return this;
    }

    public ShoppingFoodItem setIsTyingFood(boolean tyingFood) {
        this.tyingFood = tyingFood;
        return this;
    }

    public ShoppingFoodItem setIngredients(List<ShoppingFoodItem> ingredients) {
        this.ingredients = ingredients;
        return this;
    }

    /**
     * Each inner list is one set of sub-items. The outer list is stored as given, not copied, so
     * later changes to it show through getPackageSubFoods.
     */
    public ShoppingFoodItem setPackageSubFoods(List<? extends List<ShoppingFoodItem>> foods) {
        this.packageSubFoods = foods;
        return this;
    }

    public ShoppingFoodItem setTbPackageId(String tbPackageId) {
        this.tbPackageId = tbPackageId;
        return this;
    }

    public ShoppingFoodItem setPackageGroupId(long packageGroupId) {
        this.packageGroupId = packageGroupId;
        return this;
    }

    public ShoppingFoodItem setSaleTotalWeight(double saleTotalWeight) {
        this.saleTotalWeight = saleTotalWeight;
        return this;
    }

    public ShoppingFoodItem setWeightFlag(int weightFlag) {
        this.weightFlag = weightFlag;
        return this;
    }

    public List<ShoppingFoodItem> getIngredients() {
        return ingredients;
    }

    public ShoppingFoodItem setAttrs(Set<FoodAttr> attrs) {
        this.attrs = attrs;
        return this;
    }

    public ShoppingFoodItem setFoodType(int type) {
        this.mFoodType = type;
        return this;
    }

    public int getFoodType() {
        return mFoodType;
    }

    public long getPackageGroupId() {
        return packageGroupId;
    }

    public String getTbPackageId() {
        return tbPackageId;
    }

    public List<? extends List<ShoppingFoodItem>> getPackageSubFoods() {
        return packageSubFoods;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSkuId() {
        return skuId;
    }

    public long getId() {
        return id;
    }

    /**
     * Callers get LocalAttrFood.NO_ATTR whenever attrs was never set or was set to null, rather
     * than the field's null.
     */
    public Set<FoodAttr> getAttrs() {
        return this.attrs == null ? LocalAttrFood.NO_ATTR : attrs;
    }

    public List<FoodSpec> getSpecs() {
        return specs;
    }

    public boolean isTyingFood() {
        return tyingFood;
    }

    public String getTyingPromotionId() {
        return tyingPromotionId;
    }

    public ShoppingFoodItem setTyingPromotionId(String tyingPromotionId) {
        this.tyingPromotionId = tyingPromotionId;
        return this;
    }

    public int getStep() {
        return step;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setTargetPocket(Integer targetPocket) {
        this.targetPocket = targetPocket;
    }

    public Integer getTargetPocket() {
        return this.targetPocket;
    }
}
