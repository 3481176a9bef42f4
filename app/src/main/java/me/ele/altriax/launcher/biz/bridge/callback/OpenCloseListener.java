/*
 * Declares a paired pair of no-argument void callbacks, one for opening and one for closing.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface OpenCloseListener {

    void onOpen();

    void onClose();

}
