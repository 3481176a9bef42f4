/*
 * Lists the business categories that Gson reads and writes by the code in each SerializedName, "0"
 * through "25", not by constant name.
 */
package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;

public enum BusinessFlagModel {
    /**
     * Gson yields this constant only for "0"; a code not listed here deserializes to null instead.
     */
    @SerializedName("0")
    UNKNOWN,
    @SerializedName("1")
    CATE,
    @SerializedName("2")
    DRINKS,
    @SerializedName("3")
    SUPERMARKET,
    @SerializedName("4")
    FRESH,
    @SerializedName("5")
    COUPON_CENTER,
    @SerializedName("6")
    BREAKFAST,
    @SerializedName("7")
    AFTERNOON_TEA,
    @SerializedName("8")
    SUPPER,
    @SerializedName("9")
    ON_TIME_ARRIVE,
    @SerializedName("10")
    SIMPLE_MEALS,
    @SerializedName("11")
    FLOWER_CAKE,
    @SerializedName("12")
    CITY_LOGISTICS,
    @SerializedName("13")
    FLASH_SALE,
    @SerializedName("14")
    NEW_SHOP,
    @SerializedName("15")
    OUT_SCOPE_SHOP,
    @SerializedName("16")
    HOT_SALE,
    @SerializedName("17")
    DINNER,
    @SerializedName("18")
    LOCAL_DISH,
    @SerializedName("19")
    FOREIGN_DEAL,
    @SerializedName("20")
    NEW_USER_PRESENT,
    @SerializedName("21")
    SVIP,
    @SerializedName("22")
    OCCUPIED,
    @SerializedName("23")
    MAJOR_SUIT,
    @SerializedName("24")
    OCCUPIED2,
    /**
     * Codes run without gaps, so each ordinal equals its code; appending new constants with the
     * next number keeps that match.
     */
    @SerializedName("25")
    REFER_BIZ
}
