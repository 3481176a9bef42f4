/*
 * Holds one food line of a cart as a Serializable bean. Each field carries matching fastjson
 * @JSONField and Gson @SerializedName keys, so both libraries read and write the same JSON names.
 * Ingredients and package sub foods are nested FoodEntityV2 instances, forming a tree, and sub
 * foods are grouped as a list of lists. Setters return this so builders such as FoodEntityV2Helper
 * can chain them. Every accessor first offers its call to the runtime hook in $ipChange before
 * touching the field.
 */
package me.ele.cart.v2;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;

public class FoodEntityV2 implements Serializable {
    /**
     * Serialized under the key id rather than the field name.
     */
    @JSONField(name = "id")
    @SerializedName("id")
    private String foodID;
    /**
     * Public and without a getter in this class, so it is read or written directly; setItemId is
     * its chained setter.
     */
    @JSONField(name = "itemId")
    @SerializedName("itemId")
    public String itemId;
    @JSONField(name = "skuId")
    @SerializedName("skuId")
    private String skuID;
    /**
     * Boxed, so an entity never given a quantity holds null. setQuantity takes an int, so once set
     * the field cannot return to null.
     */
    @JSONField(name = "quantity")
    @SerializedName("quantity")
    private Integer quantity;
    @JSONField(name = "specs")
    @SerializedName("specs")
    private List<FoodSpec> specs;
    /**
     * Kept as a Set, so attributes that are equal by FoodAttr's equals collapse to one entry.
     */
    @JSONField(name = "attrs")
    @SerializedName("attrs")
    private Set<FoodAttr> attrs;
    /**
     * Child entities of this food. It is null when the source had no ingredient list, and it may
     * hold null entries when the source list did.
     */
    @JSONField(name = "ingredients")
    @SerializedName("ingredients")
    private List<FoodEntityV2> ingredients;
    /**
     * Primitive, so it reads 0 until set.
     */
    @JSONField(name = "foodType")
    @SerializedName("foodType")
    private int foodType;

    /**
     * Kept alongside packageGroupIdStr. The two are set separately and nothing in this class keeps
     * them in step.
     */
    @JSONField(name = "packageGroupId")
    @SerializedName("packageGroupId")
    private Long packageGroupId;
    @JSONField(name = "packageGroupIdStr")
    @SerializedName("packageGroupIdStr")
    private String packageGroupIdStr;
    @JSONField(name = "tbPackageId")
    @SerializedName("tbPackageId")
    private String tbPackageId;
    /**
     * The outer list holds the groups and each inner list the sub foods of one group. It stays
     * null when the source had no sub-food groups or an empty list of them.
     */
    @JSONField(name = "packageSubFoods")
    @SerializedName("packageSubFoods")
    private List<List<FoodEntityV2>> packageSubFoods;

    /**
     * Returns the stored map instance itself, so changes made by a caller show in this entity and
     * in what it serializes to.
     */
    public Map<String, Object> getBizExt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27837")) {
            return (Map) ipChange.ipc$dispatch("27837", new Object[]{this});
        }
        return this.bizExt;
    }

    /**
     * Stores the caller's map reference as is and returns this for chaining.
     */
    public FoodEntityV2 setBizExt(Map<String, Object> bizExt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27914")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27914", new Object[]{this, bizExt});
        }
        this.bizExt = bizExt;
        return this;
    }

    public String getItemCouponId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27854")) {
            return (String) ipChange.ipc$dispatch("27854", new Object[]{this});
        }
        return this.itemCouponId;
    }

    public FoodEntityV2 setItemCouponId(String itemCouponId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27948")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27948", new Object[]{this, itemCouponId});
        }
        this.itemCouponId = itemCouponId;
        return this;
    }

    public FoodEntityV2 setFoodID(String foodID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27924")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27924", new Object[]{this, foodID});
        }
        this.foodID = foodID;
        return this;
    }

    public FoodEntityV2 setItemId(String itemId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27957")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27957", new Object[]{this, itemId});
        }
        this.itemId = itemId;
        return this;
    }

    public FoodEntityV2 setSkuID(String skuID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27986")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27986", new Object[]{this, skuID});
        }
        this.skuID = skuID;
        return this;
    }

    /**
     * Boxes the int with Integer.valueOf before storing it in the nullable field.
     */
    public FoodEntityV2 setQuantity(int quantity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27979")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27979", new Object[]{this, Integer.valueOf(quantity)});
        }
        this.quantity = Integer.valueOf(quantity);
        return this;
    }

    public FoodEntityV2 setSpecs(List<FoodSpec> specs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27994")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27994", new Object[]{this, specs});
        }
        this.specs = specs;
        return this;
    }

    public FoodEntityV2 setAttrs(Set<FoodAttr> attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27911")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27911", new Object[]{this, attrs});
        }
        this.attrs = attrs;
        return this;
    }

    /**
     * Replaces the whole list reference; the child entities are shared with the caller, not
     * copied.
     */
    public FoodEntityV2 setIngredients(List<FoodEntityV2> ingredients) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27940")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27940", new Object[]{this, ingredients});
        }
        this.ingredients = ingredients;
        return this;
    }

    public FoodEntityV2 setFoodType(int foodType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27929")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27929", new Object[]{this, Integer.valueOf(foodType)});
        }
        this.foodType = foodType;
        return this;
    }

    public FoodEntityV2 setPackageGroupId(Long packageGroupId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27963")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27963", new Object[]{this, packageGroupId});
        }
        this.packageGroupId = packageGroupId;
        return this;
    }

    public FoodEntityV2 setTbPackageId(String tbPackageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28026")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("28026", new Object[]{this, tbPackageId});
        }
        this.tbPackageId = tbPackageId;
        return this;
    }

    public FoodEntityV2 setPackageGroupIdStr(String packageGroupIdStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27973")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27973", new Object[]{this, packageGroupIdStr});
        }
        this.packageGroupIdStr = packageGroupIdStr;
        return this;
    }

    /**
     * Stores the nested group lists by reference, so later edits to the caller's lists show here.
     */
    public FoodEntityV2 setPackageSubFoods(List<List<FoodEntityV2>> packageSubFoods) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27978")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27978", new Object[]{this, packageSubFoods});
        }
        this.packageSubFoods = packageSubFoods;
        return this;
    }

    /**
     * Serialized under isTying. FoodEntityV2Helper copies it from ShoppingFoodItem but forces
     * false for CartData items.
     */
    @JSONField(name = "isTying")
    @SerializedName("isTying")
    private boolean isTying;
    /**
     * Hook read by every accessor. When AndroidInstantRuntime.support reports the method's key,
     * the arguments go to ipc$dispatch and its result is returned in place of the method body.
     */
    private static transient IpChange $ipChange;
    /**
     * Primitive, so it stays 0 when never set; package sub foods built by FoodEntityV2Helper are
     * left this way.
     */
    @JSONField(name = "step")
    @SerializedName("step")
    private int step;
    @JSONField(name = "targetPocket")
    @SerializedName("targetPocket")
    private Integer targetPocket;
    /**
     * Free-form map serialized under bizExt, holding whatever values the caller put in.
     */
    @JSONField(name = "bizExt")
    @SerializedName("bizExt")
    private Map<String, Object> bizExt;

    @JSONField(name = "itemCouponId")
    @SerializedName("itemCouponId")
    private String itemCouponId;

    public FoodEntityV2 setStep(int step) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28006")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("28006", new Object[]{this, Integer.valueOf(step)});
        }
        this.step = step;
        return this;
    }

    public FoodEntityV2 setTying(boolean isTying) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28033")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("28033", new Object[]{this, Boolean.valueOf(isTying)});
        }
        this.isTying = isTying;
        return this;
    }

    public String getFoodID() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27843")) {
            return (String) ipChange.ipc$dispatch("27843", new Object[]{this});
        }
        return this.foodID;
    }

    public String getSkuID() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27879")) {
            return (String) ipChange.ipc$dispatch("27879", new Object[]{this});
        }
        return this.skuID;
    }

    /**
     * Returns null only when setQuantity was never called.
     */
    public Integer getQuantity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27875")) {
            return (Integer) ipChange.ipc$dispatch("27875", new Object[]{this});
        }
        return this.quantity;
    }

    public List<FoodSpec> getSpecs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27885")) {
            return (List) ipChange.ipc$dispatch("27885", new Object[]{this});
        }
        return this.specs;
    }

    public Set<FoodAttr> getAttrs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27831")) {
            return (Set) ipChange.ipc$dispatch("27831", new Object[]{this});
        }
        return this.attrs;
    }

    public List<FoodEntityV2> getIngredients() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27851")) {
            return (List) ipChange.ipc$dispatch("27851", new Object[]{this});
        }
        return this.ingredients;
    }

    /**
     * Unboxes the hook's result with intValue, so a null result from the hook would throw.
     */
    public int getFoodType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27846")) {
            return ((Integer) ipChange.ipc$dispatch("27846", new Object[]{this})).intValue();
        }
        return this.foodType;
    }

    public Long getPackageGroupId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27859")) {
            return (Long) ipChange.ipc$dispatch("27859", new Object[]{this});
        }
        return this.packageGroupId;
    }

    public String getPackageGroupIdStr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27862")) {
            return (String) ipChange.ipc$dispatch("27862", new Object[]{this});
        }
        return this.packageGroupIdStr;
    }

    public String getTbPackageId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27897")) {
            return (String) ipChange.ipc$dispatch("27897", new Object[]{this});
        }
        return this.tbPackageId;
    }

    /**
     * Returns the stored list itself, so callers can change the groups in place.
     */
    public List<List<FoodEntityV2>> getPackageSubFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27867")) {
            return (List) ipChange.ipc$dispatch("27867", new Object[]{this});
        }
        return this.packageSubFoods;
    }

    public int getStep() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27889")) {
            return ((Integer) ipChange.ipc$dispatch("27889", new Object[]{this})).intValue();
        }
        return this.step;
    }

    public boolean isTying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27901")) {
            return ((Boolean) ipChange.ipc$dispatch("27901", new Object[]{this})).booleanValue();
        }
        return this.isTying;
    }

    /**
     * Accepts null, which clears any earlier pocket.
     */
    public FoodEntityV2 setTargetPocket(Integer targetPocket) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28019")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("28019", new Object[]{this, targetPocket});
        }
        this.targetPocket = targetPocket;
        return this;
    }

    @Nullable
    public Integer getTargetPocket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27893")) {
            return (Integer) ipChange.ipc$dispatch("27893", new Object[]{this});
        }
        return this.targetPocket;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28038")) {
            return (String) ipChange.ipc$dispatch("28038", new Object[]{this});
        }
        // Prints every field, including nested ingredients and sub foods through their own
        // toString, so a deep tree yields a long string. FoodEntityV2Helper logs this after each
        // build.
        return "FoodEntityV2{foodID='" + this.foodID + '\'' + ", itemId='" + this.itemId + '\'' + ", skuID='" + this.skuID + '\'' + ", quantity=" + this.quantity + ", specs=" + this.specs + ", attrs=" + this.attrs + ", ingredients=" + this.ingredients + ", foodType=" + this.foodType + ", packageGroupId=" + this.packageGroupId + ", tbPackageId=" + this.tbPackageId + '\'' + ", packageGroupIdStr='" + this.packageGroupIdStr + '\'' + ", packageSubFoods=" + this.packageSubFoods + ", step=" + this.step + ", targetPocket=" + this.targetPocket + ", isTying=" + this.isTying + '}';
    }
}
