/*
 * Models one ingredient chosen in the cart: an id and skuId, optional specs and attrs, and a
 * quantity that starts at 1. The @Parcel and @ParcelConstructor annotations let
 * LocalIngredient$$Parcelable build it through the two-argument constructor and then fill the
 * protected fields directly. The SerializedName keys map the same fields to JSON. Setters return
 * this, so they chain after newIngredient. equals and structureEquals compare only skuId and the
 * attrs set, leaving out id, specs and quantity.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import me.ele.service.CommonUtils2;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class LocalIngredient {

    private static transient IpChange $ipChange;

    @SerializedName("id")
    protected String id;

    @SerializedName(value = "sku_id")
    protected String skuId;

    @SerializedName(value = "new_specs")
    protected List<FoodSpec> specs;

    /**
     * Starts at 1 for instances built by the constructor or newIngredient; Parceler's read
     * overwrites it with the written value.
     */
    @SerializedName("quantity")
    protected int quantity = 1;

    @SerializedName("attrs")
    protected Set<FoodAttr> attrs;

    /**
     * Protected, so code outside the package and outside subclasses creates instances through
     * newIngredient; Parceler passes only id and skuId here.
     */
    @ParcelConstructor
    protected LocalIngredient(String id, String skuId) {
        this.id = id;
        this.skuId = skuId;
    }

    /**
     * The result has quantity 1 and null specs and attrs until the setters fill them.
     */
    public static LocalIngredient newIngredient(String id, String skuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151337")) {
            return (LocalIngredient) ipChange.ipc$dispatch("151337", new Object[]{id, skuId});
        }
        return new LocalIngredient(id, skuId);
    }

    /**
     * Returns this so calls chain, e.g. newIngredient(id, sku).setQuantity(2).setAttrs(set).
     */
    public LocalIngredient setQuantity(int quantity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151346")) {
            return (LocalIngredient) ipChange.ipc$dispatch("151346", new Object[]{this, Integer.valueOf(quantity)});
        }
        this.quantity = quantity;
        return this;
    }

    public String getSkuId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151328")) {
            return (String) ipChange.ipc$dispatch("151328", new Object[]{this});
        }
        return skuId;
    }

    public int getQuantity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151321")) {
            return ((Integer) ipChange.ipc$dispatch("151321", new Object[]{this})).intValue();
        }
        return quantity;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151317")) {
            return (String) ipChange.ipc$dispatch("151317", new Object[]{this});
        }
        return id;
    }

    public List<FoodSpec> getSpecs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151332")) {
            return (List) ipChange.ipc$dispatch("151332", new Object[]{this});
        }
        return specs;
    }

    public Set<FoodAttr> getAttrs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151309")) {
            return (Set) ipChange.ipc$dispatch("151309", new Object[]{this});
        }
        return attrs;
    }

    /**
     * Keeps the caller's set itself, so equality results follow later changes made to it.
     */
    public LocalIngredient setAttrs(Set<FoodAttr> attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151341")) {
            return (LocalIngredient) ipChange.ipc$dispatch("151341", new Object[]{this, attrs});
        }
        this.attrs = attrs;
        return this;
    }

    public LocalIngredient setSpecs(List<FoodSpec> specs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151356")) {
            return (LocalIngredient) ipChange.ipc$dispatch("151356", new Object[]{this, specs});
        }
        this.specs = specs;
        return this;
    }

    /**
     * 结构上的相等：skuId 相同且 attrs 包含相同的元素。
     */
    @Override
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151296")) {
            return ((Boolean) ipChange.ipc$dispatch("151296", new Object[]{this, o})).booleanValue();
        }
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (o instanceof LocalIngredient) {
            LocalIngredient ingre = (LocalIngredient) o;
            // Only skuId and attrs decide the result; a differing skuId ends in false.
            if (ingre.skuId.equals(skuId)) {
                Set<FoodAttr> otherAttrs = ingre.getAttrs();
                int attrsSizeHis = CommonUtils2.sizeOf(attrs);
                // Equal sizes plus containsAll amount to equal sets, because a set holds no
                // duplicates: {A,B} against {B,A} matches, while {A} against {A,B} fails on size.
                if (CommonUtils2.sizeOf(otherAttrs) == attrsSizeHis) {
                    // When both sizes are 0 the method returns true without calling containsAll on
                    // otherAttrs.
                    if (attrsSizeHis == 0) {
                        return true;
                    }
                    if (otherAttrs.containsAll(attrs)) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * 判断给定的 skuId 与 attrs 是否与当前配料结构相同
     */
    public boolean structureEquals(String compareSkuId, Set<FoodAttr> compareAttrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151359")) {
            return ((Boolean) ipChange.ipc$dispatch("151359", new Object[]{this, compareSkuId, compareAttrs})).booleanValue();
        }
        // compareSkuId must be non-null because equals is called on it; after that the same size
        // and containsAll test as in equals decides.
        if (compareSkuId.equals(skuId)) {
            int attrSIze = CommonUtils2.sizeOf(compareAttrs);
            if (attrSIze == CommonUtils2.sizeOf(attrs)) {
                if (attrSIze == 0) {
                    return true;
                }
                // With stored {A,B}, a given {B,A} returns true, and a given {A,C} returns false
                // because it lacks B.
                return compareAttrs.containsAll(attrs);
            }
        }
        return false;
    }

}
