/*
 * Declares a single callback, onTick, which takes one int value.
 */
package me.ele.search.views.custom;

public interface OnTickListener {
    void onTick(int value);
}
