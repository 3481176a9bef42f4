/*
 * Holds one shop's part of a cart as read from JSON: the shop id, its list of CartFood items and a
 * total quantity. Each getter and setter first lets the static $ipChange handler take the call
 * when it supports the method's key. Only otherwise does it read or write the field. The class
 * declares no constructor, so fields stay null or zero until Gson or a setter fills them.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CartShop implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("items")
    protected List<CartFood> items;
    @SerializedName("shop_id")
    protected String shopId;
    /**
     * Stored apart from items. Neither setter updates the other field, so this count and the
     * list's contents can disagree.
     */
    @SerializedName("total_quantity")
    protected int totalQuantity;

    static {
        ReportUtil.addClassCallTime(891051215);
        ReportUtil.addClassCallTime(1028243835);
    }

    public List<CartFood> getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60265")) {
            return (List) ipChange.ipc$dispatch("60265", new Object[]{this});
        } else {
            return this.items;
        }
    }

    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60268")) {
            return (String) ipChange.ipc$dispatch("60268", new Object[]{this});
        } else {
            return this.shopId;
        }
    }

    public int getTotalQuantity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60272")) {
            return ((Integer) ipChange.ipc$dispatch("60272", new Object[]{this})).intValue();
        } else {
            return this.totalQuantity;
        }
    }

    public void setTotalQuantity(int totalQuantity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60279")) {
            ipChange.ipc$dispatch("60279", new Object[]{this, Integer.valueOf(totalQuantity)});
            return;
        }
        this.totalQuantity = totalQuantity;
    }

    /**
     * Stores the given reference, not a copy, so later edits by the caller show through getItems.
     */
    public void setItems(List<CartFood> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60275")) {
            ipChange.ipc$dispatch("60275", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    public void setShopId(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60276")) {
            ipChange.ipc$dispatch("60276", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
    }
}
