/*
 * Maps numeric status codes from JSON to shop business states.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public enum BusinessStatus {
    /**
     * Gson reads "1" or "6" as OPEN but writes only "1".
     */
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
