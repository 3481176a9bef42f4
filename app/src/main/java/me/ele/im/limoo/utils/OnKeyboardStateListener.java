/*
 * Callback from KeyboardStatePopupWindow, fired once per change; onOpened gets the keyboard height
 * in pixels.
 */
package me.ele.im.limoo.utils;

public interface OnKeyboardStateListener {
    void onOpened(int keyboardHeight);

    void onClosed();
}
