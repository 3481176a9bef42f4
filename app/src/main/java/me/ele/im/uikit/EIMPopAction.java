/*
 * Receives a pop-up's requested action id and an associated item.
 */
package me.ele.im.uikit;

public interface EIMPopAction {
    int ACTION_DISABLE_INPUT = 1;

    void action(int actionId, Object item);
}
