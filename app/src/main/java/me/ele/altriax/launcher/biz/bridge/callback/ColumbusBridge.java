/*
 * Declares only onColumbus, a void callback with no parameters.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ColumbusBridge {

    void onColumbus();

}
