/*
 * Serializable checkout entry for a combo, registered under the route alias "checkoutCombo"; Gson
 * maps id, quantity and sub_items onto its fields, and the constructor sets all three.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.router.RouteModelAlias;

@RouteModelAlias(value = "checkoutCombo")
public class CheckoutCombo implements Serializable {

    @SerializedName("id")
    private String comboId;
    @SerializedName("quantity")
    private int quantity;
    /**
     * The list is stored and returned as the same reference, so changes through either side show
     * in the other.
     */
    @SerializedName("sub_items")
    private List<CheckoutFood> checkoutFoods;

    public CheckoutCombo(String comboId, int quantity, List<CheckoutFood> checkoutFoods) {
        this.comboId = comboId;
        this.quantity = quantity;
        this.checkoutFoods = checkoutFoods;
    }

    public String getComboId() {
        return comboId;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<CheckoutFood> getCheckoutFoods() {
        return checkoutFoods;
    }

}
