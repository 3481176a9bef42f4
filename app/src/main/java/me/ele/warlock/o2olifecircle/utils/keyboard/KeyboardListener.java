/*
 * Callback for the soft keyboard appearing, with its height, or hiding.
 */
package me.ele.warlock.o2olifecircle.utils.keyboard;

public interface KeyboardListener {
    void onShow(int keyboardHeight);

    void onHide();
}
