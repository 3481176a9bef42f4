package me.ele.cartv2.state;

/**
 * What happened to the cart, as {@link CartStateMachine} is told: the cart was shown or hidden,
 * or a SKU was handled.
 */
public enum CartOperation {
    OP_CART_SHOW,
    OP_CART_HIDE,
    OP_CART_HANDLE_SKU
}
