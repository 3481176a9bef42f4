/*
 * Receives keyboard open and close events, which KeyboardHelper forwards from its popup.
 */
package me.ele.im.limoo.utils;

public interface IKeyboardOperate {
    void onKeyboardOpened();

    void onKeyboardClosed();
}
