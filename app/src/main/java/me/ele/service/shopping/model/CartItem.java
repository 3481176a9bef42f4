/*
 * Holds one cart line for Gson: each field is mapped to a JSON key by @SerializedName, and nested
 * CartItems in ingredients and packageSubFoods let an entry carry sub-items of the same shape.
 * Instances come from the newItem factories or the public constructor and are then filled through
 * setters that return this, so calls can be chained. The constructors taking a SKU and setSkuId
 * store a null SKU as an empty string, but newItem() leaves skuId null until it is set. getAttrs
 * substitutes LocalAttrFood.NO_ATTR for a null attribute set.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.LocalAttrFood;

public class CartItem implements Serializable {
    /**
     * Every method reads this first. When AndroidInstantRuntime.support reports a handler for the
     * method's key, the call goes through ipc$dispatch instead of the body below: arguments are
     * boxed into an Object array, with this first for instance methods, and the returned Object is
     * cast or unboxed to the method's return type.
     */
    private static transient IpChange $ipChange;
    @SerializedName("attrs")
    private Set<FoodAttr> attrs;
    @SerializedName("food_type")
    private int mFoodType;
    @SerializedName("new_specs")
    private List<FoodSpec> specs;
    @SerializedName("step")
    private int step;
    @SerializedName("id")
    private long id;
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("package_group_id")
    private long packageGroupId;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("ingredients")
    private List<CartItem> ingredients;
    @SerializedName("sale_total_weight")
    private double saleTotalWeight;
    @SerializedName("tying_promotion_id")
    private String tyingPromotionId;
    @SerializedName("weight_flag")
    private int weightFlag;
    @SerializedName("package_sub_foods")
    private List<? extends List<CartItem>> packageSubFoods;
    /**
     * Transient, so Java serialization drops it and Gson's default setup skips it. It is false on
     * any deserialized copy until setIsTyingFood is called.
     */
    private transient boolean tyingFood;

    /**
     * Reached in this class only through newItem(). Every field keeps its default, so skuId stays
     * null here rather than "".
     */
    private CartItem() {
    }

    /**
     * Only id and skuId are set here; quantity, step and the rest stay at zero or null.
     */
    private CartItem(long id, String skuId) {
        this.id = id;
        if (skuId == null) {
            this.skuId = "";
        } else {
            this.skuId = skuId;
        }
    }

    public CartItem(long id, String skuId, int step, List<FoodSpec> specs, Set<FoodAttr> attrs, List<CartItem> ingredients) {
        this.id = id;
        if (skuId == null) {
            this.skuId = "";
        } else {
            this.skuId = skuId;
        }
        // The caller's collections are kept by reference, not copied, so later changes the caller
        // makes to them show through this item's getters.
        this.specs = specs;
        this.attrs = attrs;
        this.step = step;
        this.ingredients = ingredients;
    }

    public static CartItem newItem() {
        // Returns a bare item; callers fill it by chaining setters, for example
        // newItem().setId(5).setSkuId("a").setQuantity(2).
        if (AndroidInstantRuntime.support($ipChange, "61053")) {
            return (CartItem) $ipChange.ipc$dispatch("61053", new Object[0]);
        }
        return new CartItem();
    }

    /**
     * Same null handling as the constructor: newItem(5, null).getSkuId() returns "" and getId()
     * returns 5.
     */
    public static CartItem newItem(long id, String skuId) {
        return AndroidInstantRuntime.support($ipChange, "61060") ? (CartItem) $ipChange.ipc$dispatch("61060", new Object[]{Long.valueOf(id), skuId}) : new CartItem(id, skuId);
    }

    public CartItem setQuantity(int quantity) {
        if (AndroidInstantRuntime.support($ipChange, "61150")) {
            return (CartItem) $ipChange.ipc$dispatch("61150", new Object[]{this, Integer.valueOf(quantity)});
        }
        // No range check, so zero or a negative quantity is stored as given.
        this.quantity = quantity;
        return this;
    }

    public CartItem setStep(int step) {
        if (AndroidInstantRuntime.support($ipChange, "61179")) {
            return (CartItem) $ipChange.ipc$dispatch("61179", new Object[]{this, Integer.valueOf(step)});
        }
        this.step = step;
        return this;
    }

    public CartItem setSkuId(String skuId) {
        if (AndroidInstantRuntime.support($ipChange, "61169")) {
            return (CartItem) $ipChange.ipc$dispatch("61169", new Object[]{this, skuId});
        }
        // Keeps the SKU non-null on this path. setSkuId(null).getSkuId() yields "", which callers
        // can compare without a null check.
        if (skuId == null) {
            this.skuId = "";
        } else {
            this.skuId = skuId;
        }
        return this;
    }

    public CartItem setId(long id) {
        if (AndroidInstantRuntime.support($ipChange, "61086")) {
            return (CartItem) $ipChange.ipc$dispatch("61086", new Object[]{this, Long.valueOf(id)});
        }
        this.id = id;
        return this;
    }

    public CartItem setSpecs(List<FoodSpec> specs) {
        if (AndroidInstantRuntime.support($ipChange, "61174")) {
            return (CartItem) $ipChange.ipc$dispatch("61174", new Object[]{this, specs});
        }
        this.specs = specs;
        return this;
    }

    public CartItem setIsTyingFood(boolean isTyingFood) {
        if (AndroidInstantRuntime.support($ipChange, "61105")) {
            return (CartItem) $ipChange.ipc$dispatch("61105", new Object[]{this, Boolean.valueOf(isTyingFood)});
        }
        // The only way to set tyingFood, since no JSON key maps to it.
        this.tyingFood = isTyingFood;
        return this;
    }

    public CartItem setIngredients(List<CartItem> ingredients) {
        if (AndroidInstantRuntime.support($ipChange, "61097")) {
            return (CartItem) $ipChange.ipc$dispatch("61097", new Object[]{this, ingredients});
        }
        this.ingredients = ingredients;
        return this;
    }

    public CartItem setPackageSubFoods(List<? extends List<CartItem>> packageSubFoods) {
        if (AndroidInstantRuntime.support($ipChange, "61142")) {
            return (CartItem) $ipChange.ipc$dispatch("61142", new Object[]{this, packageSubFoods});
        }
        this.packageSubFoods = packageSubFoods;
        return this;
    }

    public CartItem setPackageGroupId(long packageGroupId) {
        if (AndroidInstantRuntime.support($ipChange, "61128")) {
            return (CartItem) $ipChange.ipc$dispatch("61128", new Object[]{this, Long.valueOf(packageGroupId)});
        }
        this.packageGroupId = packageGroupId;
        return this;
    }

    public CartItem setSaleTotalWeight(double saleTotalWeight) {
        if (AndroidInstantRuntime.support($ipChange, "61159")) {
            return (CartItem) $ipChange.ipc$dispatch("61159", new Object[]{this, Double.valueOf(saleTotalWeight)});
        }
        this.saleTotalWeight = saleTotalWeight;
        return this;
    }

    public CartItem setWeightFlag(int weightFlag) {
        if (AndroidInstantRuntime.support($ipChange, "61195")) {
            return (CartItem) $ipChange.ipc$dispatch("61195", new Object[]{this, Integer.valueOf(weightFlag)});
        }
        this.weightFlag = weightFlag;
        return this;
    }

    public List<CartItem> getIngredients() {
        // Unlike getAttrs, this returns null unchanged when no ingredients were set.
        return AndroidInstantRuntime.support($ipChange, "61010") ? (List) $ipChange.ipc$dispatch("61010", new Object[]{this}) : this.ingredients;
    }

    public CartItem setAttrs(Set<FoodAttr> attrs) {
        if (AndroidInstantRuntime.support($ipChange, "61065")) {
            return (CartItem) $ipChange.ipc$dispatch("61065", new Object[]{this, attrs});
        }
        this.attrs = attrs;
        return this;
    }

    public CartItem setFoodType(int foodType) {
        if (AndroidInstantRuntime.support($ipChange, "61074")) {
            return (CartItem) $ipChange.ipc$dispatch("61074", new Object[]{this, Integer.valueOf(foodType)});
        }
        this.mFoodType = foodType;
        return this;
    }

    public int getFoodType() {
        return AndroidInstantRuntime.support($ipChange, "60990") ? ((Integer) $ipChange.ipc$dispatch("60990", new Object[]{this})).intValue() : this.mFoodType;
    }

    public long getPackageGroupId() {
        return AndroidInstantRuntime.support($ipChange, "61014") ? ((Long) $ipChange.ipc$dispatch("61014", new Object[]{this})).longValue() : this.packageGroupId;
    }

    public List<? extends List<CartItem>> getPackageSubFoods() {
        return AndroidInstantRuntime.support($ipChange, "61019") ? (List) $ipChange.ipc$dispatch("61019", new Object[]{this}) : this.packageSubFoods;
    }

    public int getQuantity() {
        return AndroidInstantRuntime.support($ipChange, "61025") ? ((Integer) $ipChange.ipc$dispatch("61025", new Object[]{this})).intValue() : this.quantity;
    }

    public String getSkuId() {
        return AndroidInstantRuntime.support($ipChange, "61031") ? (String) $ipChange.ipc$dispatch("61031", new Object[]{this}) : this.skuId;
    }

    public long getId() {
        return AndroidInstantRuntime.support($ipChange, "61000") ? ((Long) $ipChange.ipc$dispatch("61000", new Object[]{this})).longValue() : this.id;
    }

    public Set<FoodAttr> getAttrs() {
        // Null attrs come back as the shared LocalAttrFood.NO_ATTR set instead of null; a non-null
        // set, even an empty one, is returned as it is.
        return AndroidInstantRuntime.support($ipChange, "60986") ? (Set) $ipChange.ipc$dispatch("60986", new Object[]{this}) : this.attrs == null ? LocalAttrFood.NO_ATTR : this.attrs;
    }

    public List<FoodSpec> getSpecs() {
        return AndroidInstantRuntime.support($ipChange, "61034") ? (List) $ipChange.ipc$dispatch("61034", new Object[]{this}) : this.specs;
    }

    public boolean isTyingFood() {
        return AndroidInstantRuntime.support($ipChange, "61049") ? ((Boolean) $ipChange.ipc$dispatch("61049", new Object[]{this})).booleanValue() : this.tyingFood;
    }

    public String getTyingPromotionId() {
        return AndroidInstantRuntime.support($ipChange, "61045") ? (String) $ipChange.ipc$dispatch("61045", new Object[]{this}) : this.tyingPromotionId;
    }

    public CartItem setTyingPromotionId(String tyingPromotionId) {
        if (AndroidInstantRuntime.support($ipChange, "61185")) {
            return (CartItem) $ipChange.ipc$dispatch("61185", new Object[]{this, tyingPromotionId});
        }
        // Stored without null normalization, so getTyingPromotionId can return null.
        this.tyingPromotionId = tyingPromotionId;
        return this;
    }

    public int getStep() {
        return AndroidInstantRuntime.support($ipChange, "61039") ? ((Integer) $ipChange.ipc$dispatch("61039", new Object[]{this})).intValue() : this.step;
    }

    static {
        // Runs once when the class loads and reports it to ReportUtil under these two fixed ids.
        ReportUtil.addClassCallTime(133483284);
        ReportUtil.addClassCallTime(1028243835);
    }
}
