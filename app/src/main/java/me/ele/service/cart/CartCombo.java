/*
 * Models a combo entry in a cart as a Serializable value whose fields map to JSON keys through
 * Gson's SerializedName annotations. Instances come only from newCombo, which fixes the combo id.
 * The setters and addItem return this, so calls chain, for example
 * newCombo(id).setQuantity(2).setStep(1).addItem(food). Every method first asks
 * AndroidInstantRuntime whether the static $ipChange hook supports that method's key; if it does,
 * the call and its arguments go to the hook and the method's own body is skipped.
 */
package me.ele.service.cart;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.service.shopping.model.FoodItem;

public class CartCombo implements Serializable {
    /**
     * Static and transient, so it is shared by all instances and left out of both Java
     * serialization and Gson output.
     */
    private static transient IpChange $ipChange;
    @SerializedName("entities")
    private List<FoodItem> foodList;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("step")
    private int step;
    @SerializedName("package_id")
    private String comboId;

    /**
     * Private, so newCombo is the only way to build one; quantity and step start at 0 and the food
     * list at null until set.
     */
    private CartCombo(String comboId) {
        this.comboId = comboId;
    }

    /**
     * Stores the caller's list reference itself, so later addItem calls append to that same list.
     */
    public CartCombo setSubItems(List<FoodItem> subItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122348")) {
            return (CartCombo) ipChange.ipc$dispatch("122348", new Object[]{this, subItems});
        }
        this.foodList = subItems;
        return this;
    }

    public List<FoodItem> getFoodList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122298")) {
            return (List) ipChange.ipc$dispatch("122298", new Object[]{this});
        }
        // Returns null when neither setSubItems nor addItem has run.
        return this.foodList;
    }

    public CartCombo setQuantity(int quantity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122323")) {
            return (CartCombo) ipChange.ipc$dispatch("122323", new Object[]{this, Integer.valueOf(quantity)});
        }
        this.quantity = quantity;
        return this;
    }

    public CartCombo setStep(int step) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122332")) {
            return (CartCombo) ipChange.ipc$dispatch("122332", new Object[]{this, Integer.valueOf(step)});
        }
        this.step = step;
        return this;
    }

    public String getComboId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122290")) {
            return (String) ipChange.ipc$dispatch("122290", new Object[]{this});
        }
        return this.comboId;
    }

    public int getQuantity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122306")) {
            return ((Integer) ipChange.ipc$dispatch("122306", new Object[]{this})).intValue();
        }
        return this.quantity;
    }

    public int getStep() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122312")) {
            return ((Integer) ipChange.ipc$dispatch("122312", new Object[]{this})).intValue();
        }
        return this.step;
    }

    public static CartCombo newCombo(String comboId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122317")) {
            // newCombo is static, so the dispatched array holds only comboId, with no receiver.
            return (CartCombo) ipChange.ipc$dispatch("122317", new Object[]{comboId});
        }
        return new CartCombo(comboId);
    }

    public CartCombo addItem(FoodItem foodItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122276")) {
            return (CartCombo) ipChange.ipc$dispatch("122276", new Object[]{this, foodItem});
        }
        // The item list is created lazily on first add
        if (this.foodList == null) {
            this.foodList = new ArrayList();
        }
        // No duplicate check, so adding the same item twice stores it twice.
        this.foodList.add(foodItem);
        return this;
    }
}
