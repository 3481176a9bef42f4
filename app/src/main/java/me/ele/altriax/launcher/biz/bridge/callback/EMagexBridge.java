/*
 * Declares start, end, cancel and finish hooks and four setup methods, among them config and
 * database setup, none taking arguments.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface EMagexBridge {

    void onStart();

    void onEnd();

    void onCancel();

    void onFinish();

    void initMagex();

    void initMagexConfig();

    void initEMagex();

    void initEMagexDatabase();
}
