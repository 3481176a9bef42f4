/*
 * Maps the numeric status strings in the JSON to shop states; besides each primary value, Gson
 * also reads "6" as OPEN and "8" as REST.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public enum ShopStatus {

    @SerializedName(value = "1", alternate = "6")
    OPEN,
    @SerializedName("2")
    BUSY,
    @SerializedName(value = "4", alternate = "8")
    REST,
    @SerializedName("5")
    BOOK_ONLY,
    @SerializedName("9")
    CLOSING
}
