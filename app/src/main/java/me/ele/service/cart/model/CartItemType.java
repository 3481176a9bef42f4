/*
 * Enum of cart line kinds; each constant carries an int code matching its Gson serialized name.
 */
package me.ele.service.cart.model;

import com.google.gson.annotations.SerializedName;

public enum CartItemType {
    @SerializedName("0") FOOD(0),
    @SerializedName("1") RETAIL(1);
    int type;
    CartItemType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
