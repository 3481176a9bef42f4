/*
 * Gson-mapped, Serializable record of one cart operation for a restaurant: the items being
 * operated on, the tied items, and whether the cart is cleared. When their field is null, the two
 * list getters create an empty list and store it. Callers can therefore add to the returned list
 * directly, and the items stay on this object.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import me.ele.service.shopping.model.ShoppingFoodItem;

public class CartOperateAction implements Serializable {

    private static transient IpChange $ipChange;
    @SerializedName("restaurantId")
    private String restaurantId;
    @SerializedName("operatingEntities")
    private ArrayList<ShoppingFoodItem> operatingEntities;
    @SerializedName("operatingTyingEntities")
    private ArrayList<ShoppingFoodItem> operatingTyingEntities;
    /**
     * A missing "clearCart" key leaves the Java default of false.
     */
    @SerializedName("clearCart")
    private boolean clearCart;

    public String getRestaurantId() {
        // When AndroidInstantRuntime reports support for this key, the call goes to $ipChange.
        // Every accessor in this class uses the same guard.
        if (AndroidInstantRuntime.support($ipChange, "30559")) {
            return (String) $ipChange.ipc$dispatch("30559", new Object[]{this});
        }
        // May be null when the payload had no "restaurantId", since no default is applied.
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        if (AndroidInstantRuntime.support($ipChange, "30626")) {
            $ipChange.ipc$dispatch("30626", new Object[]{this, restaurantId});
        } else {
            this.restaurantId = restaurantId;
        }
    }

    public ArrayList<ShoppingFoodItem> getOperatingEntities() {
        if (AndroidInstantRuntime.support($ipChange, "30518")) {
            return (ArrayList) $ipChange.ipc$dispatch("30518", new Object[]{this});
        }
        // Because of lazy creation, this getter never returns null, even after
        // setOperatingEntities(null); the next call stores a new empty list.
        if (operatingEntities == null) {
            operatingEntities = new ArrayList<>();
        }
        return operatingEntities;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show through the
     * getter.
     */
    public void setOperatingEntities(ArrayList<ShoppingFoodItem> operatingEntities) {
        if (AndroidInstantRuntime.support($ipChange, "30600")) {
            $ipChange.ipc$dispatch("30600", new Object[]{this, operatingEntities});
        } else {
            this.operatingEntities = operatingEntities;
        }
    }

    public ArrayList<ShoppingFoodItem> getOperatingTyingEntities() {
        if (AndroidInstantRuntime.support($ipChange, "30551")) {
            return (ArrayList) $ipChange.ipc$dispatch("30551", new Object[]{this});
        }
        // Same lazy rule as getOperatingEntities: null is replaced by a stored empty list.
        if (operatingTyingEntities == null) {
            operatingTyingEntities = new ArrayList<>();
        }
        return operatingTyingEntities;
    }

    public void setOperatingTyingEntities(ArrayList<ShoppingFoodItem> operatingTyingEntities) {
        if (AndroidInstantRuntime.support($ipChange, "30617")) {
            $ipChange.ipc$dispatch("30617", new Object[]{this, operatingTyingEntities});
        } else {
            this.operatingTyingEntities = operatingTyingEntities;
        }
    }

    public boolean isClearCart() {
        if (AndroidInstantRuntime.support($ipChange, "30574")) {
            return ((Boolean) $ipChange.ipc$dispatch("30574", new Object[]{this})).booleanValue();
        }
        return clearCart;
    }

    public void setClearCart(boolean clearCart) {
        if (AndroidInstantRuntime.support($ipChange, "30588")) {
            $ipChange.ipc$dispatch("30588", new Object[]{this, Boolean.valueOf(clearCart)});
        } else {
            this.clearCart = clearCart;
        }
    }
}
