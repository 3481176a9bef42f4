/*
 * Describes one food line of a checkout as Gson maps it: food id, SKU id, quantity, specs,
 * attributes and weight-based pricing. Items nest, since ingredients hold further CheckoutFood
 * entries and packageSubFoods holds groups of them. The constructors set the core fields, while
 * food type, package group and sub-foods are set only afterwards through setters.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import me.ele.router.RouteModelAlias;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;

@RouteModelAlias("checkoutFood")
public class CheckoutFood implements Serializable {

    /**
     * 食物主键ID
     */
    @SerializedName("id")
    private String foodId;
    /**
     * 食物sku主键ID
     */
    @SerializedName("sku_id")
    private String skuID;
    /**
     * 数量
     */
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("specs")
    private List<FoodSpec> specs;
    /**
     * 属性
     */
    @SerializedName("attrs")
    private Set<FoodAttr> attrs;
    /**
     * weightFlag and saleTotalWeight are set only by the eight-argument constructor; the other
     * constructors leave them at 0 and 0.0.
     */
    @SerializedName("weight_flag")
    private int weightFlag;
    /**
     * 重量计价时，使用的总重量
     */
    @SerializedName("sale_total_weight")
    private double saleTotalWeight;

    /**
     * Each ingredient is itself a CheckoutFood, so the structure can nest to any depth.
     */
    @SerializedName("ingredient")
    private List<CheckoutFood> ingredients;

    /**
     * 食物类型
     */
    @SerializedName("food_type")
    private int foodType;

    /**
     * 套餐组分类的id
     */
    @SerializedName("package_group_id")
    private long packageGroupId;

    /**
     * 套餐子食物
     */
    @SerializedName("package_sub_foods")
    private List<List<CheckoutFood>> packageSubFoods;

    /**
     * Java requires the this() call to come first, so the six-argument constructor runs before the
     * weight fields are added.
     */
    public CheckoutFood(String foodId, String skuID, int quantity, int weightFlag, double saleTotalWeight, List<FoodSpec> specs, Set<FoodAttr> attrs
            , List<CheckoutFood> ingredients) {
        this(foodId, skuID, quantity, specs, attrs, ingredients);
        this.weightFlag = weightFlag;
        this.saleTotalWeight = saleTotalWeight;
    }

    public CheckoutFood(String foodId, String skuID, int quantity, List<FoodSpec> specs, Set<FoodAttr> attrs, List<CheckoutFood> ingredients) {
        this.foodId = foodId;
        this.skuID = skuID;
        this.quantity = quantity;
        // The given list and set are stored by reference, not copied, so later changes made by the
        // caller show up here.
        this.specs = specs;
        this.attrs = attrs;
        this.ingredients = ingredients;
    }

    /**
     * Leaves ingredients null; callers can attach them later with setIngredients.
     */
    public CheckoutFood(String foodId, String skuID, int quantity, List<FoodSpec> specs, Set<FoodAttr> attrs) {
        this.foodId = foodId;
        this.skuID = skuID;
        this.quantity = quantity;
        this.specs = specs;
        this.attrs = attrs;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public CheckoutFood setIngredients(List<CheckoutFood> ingredients) {
        this.ingredients = ingredients;
        return this;
    }

    public List<CheckoutFood> getIngredients() {
        return ingredients;
    }

    /**
     * Returns the same value as getFoodId.
     */
    @Deprecated
    public String getId() {
        return foodId;
    }

    public String getFoodId() {
        return foodId;
    }

    public String getSkuID() {
        return skuID;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<FoodSpec> getSpecs() {
        return specs;
    }

    public Set<FoodAttr> getAttrs() {
        return attrs;
    }

    public int getWeightFlag() {
        return weightFlag;
    }

    public double getSaleTotalWeight() {
        return saleTotalWeight;
    }

    public int getFoodType() {
        return foodType;
    }

    public void setFoodType(int foodType) {
        this.foodType = foodType;
    }

    public long getPackageGroupId() {
        return packageGroupId;
    }

    public void setPackageGroupId(long packageGroupId) {
        this.packageGroupId = packageGroupId;
    }

    public List<List<CheckoutFood>> getPackageSubFoods() {
        return packageSubFoods;
    }

    public void setPackageSubFoods(List<List<CheckoutFood>> foods) {
        this.packageSubFoods = foods;
    }
}
