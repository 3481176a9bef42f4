package com.taobao.android.tcrash.core;

/**
 * A crash catcher that can be switched on and off.
 */
public interface Catcher {
    void enable();

    void disable();
}
