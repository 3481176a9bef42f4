/*
 * Wraps one CartChangedEvent in a public, reassignable field; the constructor stores whatever it
 * gets, null included.
 */
package me.ele.cartv2.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cartv2.cart.view.event.CartChangedEvent;

public class CartChangedHolder {
    public CartChangedEvent event;

    static {
        ReportUtil.addClassCallTime(1342448920);
    }

    public CartChangedHolder(CartChangedEvent cartChangedEvent) {
        this.event = cartChangedEvent;
    }
}
