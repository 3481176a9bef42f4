/*
 * A Gson-mapped, Serializable record for one food entry: ids, quantity, step, specs, attributes,
 * nested ingredients and package sub-food lists, plus a local tying flag. Items are made through
 * the newItem factories or the public constructor and then filled by setters that return this, so
 * calls chain. Every method except the constructors first asks the static $ipChange hook whether
 * it supports the method's key; if so, the hook's dispatch result is returned and the field logic
 * is skipped. The id-taking constructors and setSkuId turn a null skuId into an empty string.
 * getAttrs returns LocalAttrFood.NO_ATTR in place of a null set.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.LocalAttrFood;

public class FoodItem implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("quantity")
    private int quantity;
    /**
     * The JSON key here is new_specs and for mFoodType it is food_type, so a field rename is
     * harmless but the annotation value must keep matching the payload or Gson leaves the field
     * unset.
     */
    @SerializedName("new_specs")
    private List<FoodSpec> specs;
    @SerializedName("ingredients")
    private List<FoodItem> ingredients;
    /**
     * A list of FoodItem lists, so items can nest both through ingredients and through these inner
     * lists.
     */
    @SerializedName("package_sub_foods")
    private List<? extends List<FoodItem>> packageSubFoods;
    @SerializedName("package_group_id")
    private long packageGroupId;
    @SerializedName("sale_total_weight")
    private double saleTotalWeight;
    @SerializedName("attrs")
    private Set<FoodAttr> attrs;
    /**
     * Boxed Integer, so a missing JSON value stays null here, while the int fields fall back to 0.
     */
    @SerializedName("targetPocket")
    private Integer targetPocket;
    @SerializedName("step")
    private int step;
    @SerializedName("weight_flag")
    private int weightFlag;
    @SerializedName("food_type")
    private int mFoodType;

    /**
     * Unlike tyingFood, this id is serialized, so a deserialized item can carry a tyingPromotionId
     * while isTyingFood still reports false.
     */
    @SerializedName("tying_promotion_id")
    private String tyingPromotionId;

    // 本地标识，不参与序列化
    private transient boolean tyingFood;

    /**
     * Static, so one hook is shared by all instances; being transient, it is not written with an
     * item.
     */
    private static transient IpChange $ipChange;


    /**
     * Only id and skuId are set; quantity, step and the rest keep their defaults of 0, null or
     * false.
     */
    private FoodItem(long id, String skuId) {
        this.id = id;
        if (skuId == null) {
            this.skuId = "";
        } else {
            this.skuId = skuId;
        }
    }

    /**
     * Leaves skuId null, unlike the other constructors; newItem() builds through here, and Gson
     * can use it too.
     */
    private FoodItem() {

    }

    /**
     * quantity is not taken and stays 0 until setQuantity. The given lists and set are kept by
     * reference, so later changes to them by the caller show up in this item.
     */
    public FoodItem(long id, String skuId, int step, List<FoodSpec> specs, Set<FoodAttr> attrs, List<FoodItem> ingredients) {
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
     * The result has a null skuId; use newItem(id, skuId) or setSkuId when an empty string is
     * needed instead of null.
     */
    public static FoodItem newItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121900")) {
            return (FoodItem) ipChange.ipc$dispatch("121900", new Object[0]);
        }
        return new FoodItem();
    }

    /**
     * Example: newItem(5, null).setQuantity(2) gives an item with id 5, skuId "" and quantity 2.
     */
    public static FoodItem newItem(long id, String skuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121905")) {
            return (FoodItem) ipChange.ipc$dispatch("121905", new Object[]{new Long(id), skuId});
        }
        return new FoodItem(id, skuId);
    }

    /**
     * No range check is made, so zero or negative counts are stored as given.
     */
    public FoodItem setQuantity(int quantity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121950")) {
            return (FoodItem) ipChange.ipc$dispatch("121950", new Object[]{this, new Integer(quantity)});
        }
        this.quantity = quantity;
        return this;
    }

    public FoodItem setStep(int step) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121976")) {
            return (FoodItem) ipChange.ipc$dispatch("121976", new Object[]{this, new Integer(step)});
        }
        this.step = step;
        return this;
    }

    public FoodItem setSkuId(String skuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121961")) {
            return (FoodItem) ipChange.ipc$dispatch("121961", new Object[]{this, skuId});
        }
        // Null becomes "", keeping getSkuId non-null for items set through here.
        if (skuId == null) {
            this.skuId = "";
        } else {
            this.skuId = skuId;
        }
        return this;
    }

    public FoodItem setId(long id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121920")) {
            return (FoodItem) ipChange.ipc$dispatch("121920", new Object[]{this, new Long(id)});
        }
        this.id = id;
        return this;
    }

    public FoodItem setSpecs(List<FoodSpec> specs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121968")) {
            return (FoodItem) ipChange.ipc$dispatch("121968", new Object[]{this, specs});
        }
        this.specs = specs;
        return this;
    }

    /**
     * Sets only the transient flag, which neither Java serialization nor Gson's default handling
     * writes out.
     */
    public FoodItem setIsTyingFood(boolean tying) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121934")) {
            return (FoodItem) ipChange.ipc$dispatch("121934", new Object[]{this, new Boolean(tying)});
        }
        this.tyingFood = tying;
        return this;
    }

    public FoodItem setIngredients(List<FoodItem> ingredients) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121928")) {
            return (FoodItem) ipChange.ipc$dispatch("121928", new Object[]{this, ingredients});
        }
        this.ingredients = ingredients;
        return this;
    }

    /**
     * The wildcard type accepts any list whose elements are lists of FoodItem, for example an
     * ArrayList of ArrayLists.
     */
    public FoodItem setPackageSubFoods(List<? extends List<FoodItem>> packageSubFoods) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121947")) {
            return (FoodItem) ipChange.ipc$dispatch("121947", new Object[]{this, packageSubFoods});
        }
        this.packageSubFoods = packageSubFoods;
        return this;
    }

    public FoodItem setPackageGroupId(long packageGroupId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121940")) {
            return (FoodItem) ipChange.ipc$dispatch("121940", new Object[]{this, new Long(packageGroupId)});
        }
        this.packageGroupId = packageGroupId;
        return this;
    }

    public FoodItem setSaleTotalWeight(double saleTotalWeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121956")) {
            return (FoodItem) ipChange.ipc$dispatch("121956", new Object[]{this, new Double(saleTotalWeight)});
        }
        this.saleTotalWeight = saleTotalWeight;
        return this;
    }

    public FoodItem setWeightFlag(int weightFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121989")) {
            return (FoodItem) ipChange.ipc$dispatch("121989", new Object[]{this, new Integer(weightFlag)});
        }
        this.weightFlag = weightFlag;
        return this;
    }

    /**
     * May return null when no ingredients were set or parsed.
     */
    public List<FoodItem> getIngredients() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121841")) {
            return (List) ipChange.ipc$dispatch("121841", new Object[]{this});
        }
        return ingredients;
    }

    public FoodItem setAttrs(Set<FoodAttr> attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121911")) {
            return (FoodItem) ipChange.ipc$dispatch("121911", new Object[]{this, attrs});
        }
        this.attrs = attrs;
        return this;
    }

    public FoodItem setFoodType(int foodType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121917")) {
            return (FoodItem) ipChange.ipc$dispatch("121917", new Object[]{this, new Integer(foodType)});
        }
        this.mFoodType = foodType;
        return this;
    }

    public int getFoodType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121832")) {
            return ((Integer) ipChange.ipc$dispatch("121832", new Object[]{this})).intValue();
        }
        return mFoodType;
    }

    public long getPackageGroupId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121845")) {
            return ((Long) ipChange.ipc$dispatch("121845", new Object[]{this})).longValue();
        }
        return packageGroupId;
    }

    public List<? extends List<FoodItem>> getPackageSubFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121854")) {
            return (List) ipChange.ipc$dispatch("121854", new Object[]{this});
        }
        return packageSubFoods;
    }

    public int getQuantity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121860")) {
            return ((Integer) ipChange.ipc$dispatch("121860", new Object[]{this})).intValue();
        }
        return quantity;
    }

    public String getSkuId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121865")) {
            return (String) ipChange.ipc$dispatch("121865", new Object[]{this});
        }
        return skuId;
    }

    public long getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121838")) {
            return ((Long) ipChange.ipc$dispatch("121838", new Object[]{this})).longValue();
        }
        return id;
    }

    public Set<FoodAttr> getAttrs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121827")) {
            return (Set) ipChange.ipc$dispatch("121827", new Object[]{this});
        }
        // A null set is swapped for the shared LocalAttrFood.NO_ATTR, so callers get that object
        // rather than null; the swap is made on every read and the field itself stays null.
        return attrs == null ? LocalAttrFood.NO_ATTR : attrs;
    }

    public List<FoodSpec> getSpecs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121869")) {
            return (List) ipChange.ipc$dispatch("121869", new Object[]{this});
        }
        return specs;
    }

    public boolean isTyingFood() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121893")) {
            return ((Boolean) ipChange.ipc$dispatch("121893", new Object[]{this})).booleanValue();
        }
        return tyingFood;
    }

    public String getTyingPromotionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121887")) {
            return (String) ipChange.ipc$dispatch("121887", new Object[]{this});
        }
        return this.tyingPromotionId;
    }

    public FoodItem setTyingPromotionId(String tyingPromotionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121985")) {
            return (FoodItem) ipChange.ipc$dispatch("121985", new Object[]{this, tyingPromotionId});
        }
        this.tyingPromotionId = tyingPromotionId;
        return this;
    }

    public int getStep() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121875")) {
            return ((Integer) ipChange.ipc$dispatch("121875", new Object[]{this})).intValue();
        }
        return step;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained; passing null clears the
     * pocket.
     */
    public void setTargetPocket(Integer targetPocket) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121982")) {
            ipChange.ipc$dispatch("121982", new Object[]{this, targetPocket});
        } else {
            this.targetPocket = targetPocket;
        }
    }

    /**
     * Null when no pocket was set or none came from JSON.
     */
    public Integer getTargetPocket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121881")) {
            return (Integer) ipChange.ipc$dispatch("121881", new Object[]{this});
        }
        return targetPocket;
    }
}
