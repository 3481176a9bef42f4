package me.ele.service.cart.control;

/** The id of the home page's preload task once it has been started; -1 before. */
public class PreloadConfig {
    public static volatile int taskId = -1;

    protected PreloadConfig() {
    }
}
