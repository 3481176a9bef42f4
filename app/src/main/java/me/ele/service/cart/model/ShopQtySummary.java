/*
 * Pairs a shop id with a quantity total, read from JSON under restaurant_id and total_quantity.
 * Each accessor first lets the static $ipChange handler answer when it supports the method's key,
 * and otherwise reads or writes the field.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ShopQtySummary implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("total_quantity")
    protected int qty;
    /**
     * Read from restaurant_id, whereas CartShop reads its shop id from shop_id. A JSON object
     * carrying only one of these keys fills the shop id in only one of the two classes.
     */
    @SerializedName("restaurant_id")
    protected String shopId;

    static {
        ReportUtil.addClassCallTime(-2113248891);
        ReportUtil.addClassCallTime(1028243835);
    }

    public int getQty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60231")) {
            return ((Integer) ipChange.ipc$dispatch("60231", new Object[]{this})).intValue();
        } else {
            return this.qty;
        }
    }

    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60234")) {
            return (String) ipChange.ipc$dispatch("60234", new Object[]{this});
        } else {
            return this.shopId;
        }
    }

    /**
     * Named after the JSON key total_quantity, but it writes qty, the same field getQty returns.
     */
    public void setTotalQuantity(int qty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60240")) {
            ipChange.ipc$dispatch("60240", new Object[]{this, Integer.valueOf(qty)});
            return;
        }
        this.qty = qty;
    }

    public void setShopId(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60238")) {
            ipChange.ipc$dispatch("60238", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
    }
}
