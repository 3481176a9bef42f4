/*
 * Maps numeric shop status codes to five states, through Gson when JSON is read and through
 * getStatus for raw ints; 6 and 8 are extra codes for OPEN and REST.
 */
package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;

public enum SearchShopStatus {
    @SerializedName(alternate = {"6"}, value = "1")
    OPEN,
    @SerializedName("2")
    BUSY,
    @SerializedName(alternate = {"8"}, value = "4")
    REST,
    @SerializedName("5")
    BOOK_ONLY,
    @SerializedName("9")
    CLOSING;

    public static SearchShopStatus getStatus(int i, SearchShopStatus searchShopStatus) {
        if (i == 1 || i == 6) {
            return OPEN;
        }
        if (i == 2) {
            return BUSY;
        }
        if (i == 4 || i == 8) {
            return REST;
        }
        if (i == 5) {
            return BOOK_ONLY;
        }
        // Codes outside 1, 2, 4, 5, 6, 8 and 9 return the caller's fallback, so getStatus(3, BUSY)
        // gives BUSY.
        return i == 9 ? CLOSING : searchShopStatus;
    }
}
