/*
 * Carries a changed cart's record list and shop id, plus an optional parameter map set after
 * construction, and adds up the record quantities on request. Each method first checks $ipChange
 * for a handler registered under its key; if there is one, the call is forwarded to it and the
 * body below is skipped.
 */
package me.ele.cart.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;

import me.ele.cart.v2.model.CartV2ResponseData;

public class CartChangedEventFromChange {
    private static transient IpChange $ipChange;
    /**
     * Public and mutable, so getTotalCount reflects whatever list is assigned at the moment it is
     * called.
     */
    public List<JSONObject> list = null;
    private HashMap<String, Object> cartChangeParams;
    private final String shopId;

    public CartChangedEventFromChange(List<JSONObject> list, String shopId) {
        this.list = list;
        this.shopId = shopId;
    }

    public void setCartChangeParams(HashMap<String, Object> cartChangeParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27580")) {
            change.ipc$dispatch("27580", new Object[]{this, cartChangeParams});
            return;
        }
        this.cartChangeParams = cartChangeParams;
    }

    public HashMap<String, Object> getCartChangeParams() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27554") ? (HashMap) change.ipc$dispatch("27554", new Object[]{this}) : this.cartChangeParams;
    }

    public String getShopId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27565") ? (String) change.ipc$dispatch("27565", new Object[]{this}) : this.shopId;
    }

    public int getTotalCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27571")) {
            return ((Integer) change.ipc$dispatch("27571", new Object[]{this})).intValue();
        }
        int i = 0;
        // A null or empty list counts as zero items instead of failing.
        if (this.list == null || this.list.isEmpty()) {
            return 0;
        }
        // Each record adds the quantity read by CartV2ResponseData.getRecordQuantity, so records
        // with quantities 2 and 3 give a total of 5.
        for (JSONObject record : this.list) {
            i += CartV2ResponseData.getRecordQuantity(record);
        }
        return i;
    }
}
