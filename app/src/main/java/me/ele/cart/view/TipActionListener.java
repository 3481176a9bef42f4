/*
 * Two no-argument callbacks, for a tip's primary and secondary actions.
 */
package me.ele.cart.view;

public interface TipActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
