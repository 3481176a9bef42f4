/*
 * Models a bundle made of a package id, a list of ShoppingFoodItem entries, a quantity and a step.
 * Gson maps these fields to the JSON keys package_id, entities, quantity and step. The constructor
 * is private, so outside code creates instances only through newCombo. The setters and addItem
 * return this, which lets a combo be built in one chain, e.g.
 * newCombo(id).addItem(a).addItem(b).setQuantity(2) yields two entries and quantity 2. Every
 * method first hands off to the instant-runtime hook when the runtime reports support, and only
 * then runs its own body.
 */
package me.ele.service.cart;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.service.shopping.model.ShoppingFoodItem;

/**
 * 搭配选购类商品
 */
public class FoodCombo implements Serializable {
    /**
     * Static and transient, so it belongs to the class, not to any instance, and is left out of
     * both Java serialization and Gson output.
     */
    private static transient IpChange $ipChange;
    @SerializedName("package_id")
    private String comboId;
    @SerializedName("entities")
    private List<ShoppingFoodItem> foodList;
    /**
     * Stays 0 until setQuantity is called, because newCombo sets only the id.
     */
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("step")
    private int step;

    private FoodCombo(String packageId) {
        this.comboId = packageId;
    }

    /**
     * Stores the caller's list reference as is, without copying it, so later changes to that list
     * show through getFoodList. Passing null resets the list, and the next addItem then starts a
     * fresh one.
     */
    public FoodCombo setSubItems(List<ShoppingFoodItem> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151125")) {
            return (FoodCombo) change.ipc$dispatch("151125", new Object[]{this, list});
        }
        this.foodList = list;
        return this;
    }

    /**
     * Returns the live list, not a copy, or null if neither setSubItems nor addItem has run yet.
     */
    @SuppressWarnings("unchecked")
    public List<ShoppingFoodItem> getFoodList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151106")) {
            return (List<ShoppingFoodItem>) change.ipc$dispatch("151106", new Object[]{this});
        }
        return foodList;
    }

    public FoodCombo setQuantity(int quantity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151118")) {
            return (FoodCombo) change.ipc$dispatch("151118", new Object[]{this, quantity});
        }
        this.quantity = quantity;
        return this;
    }

    public FoodCombo setStep(int step) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151122")) {
            return (FoodCombo) change.ipc$dispatch("151122", new Object[]{this, step});
        }
        this.step = step;
        return this;
    }

    public String getComboId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151101")) {
            return (String) change.ipc$dispatch("151101", new Object[]{this});
        }
        return comboId;
    }

    public int getQuantity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151110")) {
            return (Integer) change.ipc$dispatch("151110", new Object[]{this});
        }
        return quantity;
    }

    public int getStep() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151112")) {
            return (Integer) change.ipc$dispatch("151112", new Object[]{this});
        }
        return step;
    }

    /**
     * Leaves foodList null and quantity and step at 0; fill them with the chained setters or
     * addItem.
     */
    public static FoodCombo newCombo(String packageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151115")) {
            return (FoodCombo) change.ipc$dispatch("151115", new Object[]{packageId});
        }
        return new FoodCombo(packageId);
    }

    public FoodCombo addItem(ShoppingFoodItem foodItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151097")) {
            return (FoodCombo) change.ipc$dispatch("151097", new Object[]{this, foodItem});
        }
        // Creates the list on first use, so a combo built only through addItem has a non-null list
        // after its first add.
        if (this.foodList == null) {
            this.foodList = new ArrayList<>();
        }
        // The item is appended as given; ArrayList accepts null and duplicates, and neither is
        // checked here.
        foodList.add(foodItem);
        return this;
    }
}
