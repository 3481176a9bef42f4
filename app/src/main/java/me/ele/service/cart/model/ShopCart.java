/*
 * Holds one shop's cart as Gson maps it from JSON: the shop id, its CartFood items and a total
 * quantity. The getters and setters only read and write fields. totalQuantity is stored as given
 * and is never recomputed from the items. Each method first offers the call to $ipChange through
 * AndroidInstantRuntime and returns early when it is handled.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopCart implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName(value="shop_id")
    protected String shopId;
    @SerializedName(value="items")
    protected List<CartFood> items;
    @SerializedName(value="total_quantity")
    protected int totalQuantity;

    public List<CartFood> getItems () {
        IpChange ipChange = $ipChange;
         if(AndroidInstantRuntime.support(ipChange,"151708")) {
             return (List<CartFood>)ipChange.ipc$dispatch("151708",new Object[]{this});
         }
        return this.items;
    }

    public String getShopId () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"151713")) {
            return (String) ipChange.ipc$dispatch("151713",new Object[]{this});
        }
        return this.shopId;
    }

    public int getTotalQuantity () {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"151717")) {
            return ((Integer)ipChange.ipc$dispatch("151717",new Object[]{this})).intValue();
        }
        return this.totalQuantity;
    }

    public void setTotalQuantity (int totalQuantity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151726")) {
            ipChange.ipc$dispatch("151726", new Object[]{this, Integer.valueOf(totalQuantity)});
            return;
        }
        this.totalQuantity = totalQuantity;
    }

    public void setItems (List<CartFood> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151719")) {
            ipChange.ipc$dispatch("151719", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    public void setShopId (String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151724")) {
            ipChange.ipc$dispatch("151724", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
    }
}
