/*
 * Holds remark options parsed as a two-dimensional string array; the getter and setter pass the
 * same array reference.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Remarks implements Serializable {
    @SerializedName("remarks")
    private String[][] remarkData;

    public String[][] getRemarkData() {
        return remarkData;
    }

    public void setRemarkData(String[][] remarkData) {
        this.remarkData = remarkData;
    }
}
