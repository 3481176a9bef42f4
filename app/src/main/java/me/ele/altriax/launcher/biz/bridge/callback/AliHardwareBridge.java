/*
 * Declares one argument-free void onHardware callback; the interface holds no state or defaults.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AliHardwareBridge {

    void onHardware();

}
