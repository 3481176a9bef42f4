/*
 * Adds no state or behaviour to Cart; it only carries the Parcel, Key("Cart") and Serializable
 * markers, and each constructor forwards its arguments unchanged to the matching Cart constructor.
 */
package me.ele.cart.model;

import com.orhanobut.hawk.annotation.Key;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.service.cart.model.CartItemType;

import org.parceler.Parcel;

@Parcel
@Key("Cart")
public class LocalCartWrapper extends Cart implements Serializable {

    static {
        ReportUtil.addClassCallTime(-1529447275);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Builds a cart with no shop id.
     */
    protected LocalCartWrapper() {
        super();
    }

    public LocalCartWrapper(String shopId) {
        super(shopId);
    }

    public LocalCartWrapper(String shopId, CartItemType type) {
        super(shopId, type);
    }
}
