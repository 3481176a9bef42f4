/*
 * Serializable holder of a store id and a purchase quantity. Both values are set only through the
 * constructors, since there are no setters. The store id getter normalizes a missing value, so
 * callers never receive null.
 */
package me.ele.newretail.mist.cart;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 购物车的item数据类
 */

public class CartItem implements Serializable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-925804484);
        ReportUtil.addClassCallTime(1028243835);
    }

    private String storeId;// store的id,即店铺id
    private int cartNum;// 商品的购买数量

    /**
     * Leaves storeId null and cartNum at 0.
     */
    public CartItem() {}

    public CartItem(String storeId, int cartNum) {
        this.storeId = storeId;
        this.cartNum = cartNum;
    }

    /**
     * The quantity stays at its default of 0.
     */
    public CartItem(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16656")) {
            return (String) ipChange.ipc$dispatch("16656", new Object[]{this});
        }

        // Both null and empty become an empty string, so for example new
        // CartItem(null).getStoreId() returns an empty string rather than null.
        return TextUtils.isEmpty(storeId) ? "" : storeId;
    }

    public int getCartNum() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16651")) {
            return (int) ipChange.ipc$dispatch("16651", new Object[]{this});
        }

        // No range check is applied here, so a negative count passed to the constructor is
        // returned unchanged.
        return cartNum;
    }
}
