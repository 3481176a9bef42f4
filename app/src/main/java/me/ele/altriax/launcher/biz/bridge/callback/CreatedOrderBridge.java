package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that starts watching for newly created orders.
 */
public interface CreatedOrderBridge {
    void observeCreatedOrder();
}
