/*
 * Declares a single no-argument callback, onAction, that returns nothing.
 */
package me.ele.cartv2.callback;

public interface CartActionListener {
    public void onAction();
}
