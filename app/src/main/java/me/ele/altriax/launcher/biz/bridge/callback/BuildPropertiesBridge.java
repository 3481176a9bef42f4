/*
 * Declares one void onProperties callback; no property values pass through its signature.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface BuildPropertiesBridge {

    void onProperties();

}
