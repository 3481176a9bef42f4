package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that sets up the second Pizza prefetch; InitPizzaV2Task reads it from LauncherBridges.pizzaV2Bridge.
 */
public interface PizzaV2Bridge {
    void init();
}
