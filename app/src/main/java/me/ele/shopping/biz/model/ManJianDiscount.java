/*
 * Rule whose discount is the sum of the JSON values under keys "0" and "1"; its threshold is set
 * externally.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManJianDiscount extends ShopActivity2.AttributeRule implements Serializable {
    @SerializedName("0")
    private double offline;
    @SerializedName("1")
    private double online;

    @Override
    public double getDiscount() {
        return online + offline;
    }
}
