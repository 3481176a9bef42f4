/*
 * Holds one food choice as a set of attributes, a list of ingredients and a quantity, and is
 * parcelled through its annotated constructor. The constructor and setIngredients replace null
 * collections with shared empty constants. equals treats two instances as equal when their
 * attribute sets and ingredient lists match by size and containment, whatever their quantities.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.ele.service.CommonUtils2;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.Transient;

@Parcel
public class LocalAttrFood {

    /**
     * Never assigned here. Each method checks it with AndroidInstantRuntime.support and, when
     * supported, returns the ipc$dispatch result for its key string instead of running its body.
     */
    private static transient IpChange $ipChange;

    protected Set<FoodAttr> attrs;

    protected List<LocalIngredient> ingredients;
    protected int quantity;

    /**
     * A shared empty set used in place of a null attribute set. It is a Collections.emptySet, so
     * adding to it throws UnsupportedOperationException; callers must replace it rather than add
     * to it.
     */
    @Transient
    public static Set<FoodAttr> NO_ATTR = Collections.emptySet();

    /**
     * The shared empty ingredient list, immutable for the same reason as NO_ATTR.
     */
    @Transient
    public static List<LocalIngredient> NO_INGREDIENT = Collections.emptyList();

    @Transient
    public static Set<FoodAttr> ALL_ATTR = new LinkedHashSet<>();

    public static LocalAttrFood newInstance(Set<FoodAttr> attrs, List<LocalIngredient> ingredient, int quantity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150998")) {
            return (LocalAttrFood) change.ipc$dispatch("150998", new Object[]{attrs, ingredient, quantity});
        }

        return new LocalAttrFood(attrs, ingredient, quantity);
    }

    /**
     * A shortcut for a food without ingredients, which gets NO_INGREDIENT.
     */
    public static LocalAttrFood newInstance(Set<FoodAttr> attrs, int quantity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151004")) {
            return (LocalAttrFood) change.ipc$dispatch("151004", new Object[]{attrs, quantity});
        }

        return new LocalAttrFood(attrs, NO_INGREDIENT, quantity);
    }

    /**
     * Parceler rebuilds instances through this constructor, passing the set and list it read,
     * either of which may be null.
     */
    @ParcelConstructor
    protected LocalAttrFood(Set<FoodAttr> attrs, List<LocalIngredient> ingredients, int quantity) {

        this.attrs = (attrs == null) ? NO_ATTR : attrs;
        this.ingredients = (ingredients == null) ? NO_INGREDIENT : ingredients;
        this.quantity = quantity;
    }


    /**
     * Returns this so calls can be chained. A null argument resets the list to NO_INGREDIENT.
     */
    public LocalAttrFood setIngredients(List<LocalIngredient> ingredients) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151010")) {
            return (LocalAttrFood) change.ipc$dispatch("151010", new Object[]{this, ingredients});
        }

        if (ingredients == null) {
            this.ingredients = NO_INGREDIENT;
        } else {
            this.ingredients = ingredients;
        }

        return this;
    }


    /**
     * Returns the stored list itself, so a caller's edits show in this object. It may be the
     * immutable shared constant.
     */
    public List<LocalIngredient> getIngredients() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150983")) {
            return (List) change.ipc$dispatch("150983", new Object[]{this});
        }

        return ingredients;
    }

    public Set<FoodAttr> getAttrs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150975")) {
            return (Set) change.ipc$dispatch("150975", new Object[]{this});
        }

        return attrs;
    }

    public int getQuantity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150991")) {
            return (Integer) change.ipc$dispatch("150991", new Object[]{this});
        }

        return quantity;
    }

    public void setQuantity(int quantity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151016")) {
            change.ipc$dispatch("151016", new Object[]{this, quantity});
            return;
        }

        this.quantity = quantity;
    }


    //所有组件需要完全相等
    @Override
    public boolean equals(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150954")) {
            return (Boolean) change.ipc$dispatch("150954", new Object[]{this, object});
        }

        if (object == null || !(object instanceof LocalAttrFood)) {
            return false;
        }
        if (object == this) {
            return true;
        }

        // Attributes and ingredients are compared first by size, then by containsAll. For sets {a,
        // b} and {b, a}, both sizes are 2 and containment holds, so they match. Ingredient lists
        // [x, x, y] and [x, y, y] also match, since the sizes agree and each contains every
        // element of the other.
        LocalAttrFood another = (LocalAttrFood) object;

        //自定义目前不计算quantity


        if (CommonUtils2.sizeOf(attrs) != CommonUtils2.sizeOf(another.getAttrs()) ||
                (!CommonUtils2.isEmpty(attrs) && !attrs.containsAll(another.getAttrs()))) {
            return false;
        }

        if (CommonUtils2.sizeOf(ingredients) != CommonUtils2.sizeOf(another.getIngredients()) ||
                (!CommonUtils2.isEmpty(ingredients) && !ingredients.containsAll(another.getIngredients()))) {
            return false;
        }
        // Reached only when both the attributes and the ingredients match; quantity is never
        // consulted.
        return true;
    }

}
