/*
 * Gson-mapped pair of a food id and a SKU id, read from the food_id and sku_id keys. Each getter
 * and setter first defers to the shared static $ipChange hook when it supports that method's key,
 * and otherwise reads or writes the field directly.
 */
package me.ele.cartv2.ui.food;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Unlike the other models here, this class declares no serialVersionUID, so Java serialization
 * uses a computed one that changes whenever the class's members change.
 */
public class FoodSku implements Serializable {

    private static transient IpChange $ipChange;

    @SerializedName("food_id")
    private String foodId;

    @SerializedName("sku_id")
    private String skuId;

    static {
        // Runs once, when the class is initialized. The second id is the same one passed by
        // FoodCategory, FoodGroup, IconTag2 and TextTag.
        ReportUtil.addClassCallTime(500708270);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getFoodId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12308")) {
            return (String) change.ipc$dispatch("12308", new Object[]{this});
        }
        return foodId;
    }

    public void setFoodId(String foodId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12332")) {
            change.ipc$dispatch("12332", new Object[]{this, foodId});
            return;
        }
        this.foodId = foodId;
    }

    public String getSkuId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12323")) {
            return (String) change.ipc$dispatch("12323", new Object[]{this});
        }
        return skuId;
    }

    public void setSkuId(String skuId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12344")) {
            change.ipc$dispatch("12344", new Object[]{this, skuId});
            return;
        }
        this.skuId = skuId;
    }
}
