/*
 * Stand-in for the offline package cache's ZSlider module. The cache's servers cannot be had
 * here, so starting the module only marks it started.
 */
package com.taobao.zcache.slider;

public class ZSlider {
    private static volatile boolean started;

    public static void init() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
