/*
 * Wraps a CartChangedEvent with a string tag; both are public final fields read directly.
 */
package me.ele.cartv2.cart.view.event;

public class CartChangedWithTagEvent {

    public final String cartTag;

    public final CartChangedEvent cartChangedEvent;

    public CartChangedWithTagEvent(String cartTag, CartChangedEvent cartChangedEvent) {
        this.cartTag = cartTag;
        this.cartChangedEvent = cartChangedEvent;
    }
}
