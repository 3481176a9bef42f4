/*
 * Gson and Serializable model for one selectable food item: string index, name, food and SKU ids,
 * plus a nested x/y position. All fields are public and mutable, with no validation, and any
 * missing key stays null or 0.0.
 */
package me.ele.shopdetailv2.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FoodSelection implements Serializable {

    @SerializedName("index")
    public String index;

    @SerializedName("name")
    public String name;

    @SerializedName("foodId")
    public String foodId;

    @SerializedName("skuId")
    public String skuId;

    @SerializedName("position")
    public Coordinates position;

    static {
        ReportUtil.addClassCallTime(430351267);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Position as two doubles from keys x and y.
     */
    public static class Coordinates implements Serializable {
        @SerializedName("x")
        public double x;

        @SerializedName("y")
        public double y;

        static {
            ReportUtil.addClassCallTime(-1192207062);
            ReportUtil.addClassCallTime(1028243835);
        }
    }
}
