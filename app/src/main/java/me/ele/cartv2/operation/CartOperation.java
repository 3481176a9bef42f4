package me.ele.cartv2.operation;

/**
 * Inputs to CartStateMachine.handleOperation; each moves at most one state.
 */
public enum CartOperation {
    // 处理sku逻辑
    OP_CART_HANDLE_SKU,
    // 隐藏购物车
    OP_CART_HIDE,
    // 显示购物车
    OP_CART_SHOW,
}
