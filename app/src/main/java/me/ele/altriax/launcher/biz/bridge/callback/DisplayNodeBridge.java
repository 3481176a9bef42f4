/*
 * Declares display, hide, update, remove and clear hooks and two class setup methods; none take
 * arguments or return values.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface DisplayNodeBridge {

    void onDisplay();

    void onHide();

    void onUpdate();

    void onRemove();

    void onClear();

    void initDisplayNodeClass();

    void initDisplayFlexNodeClass();
}
