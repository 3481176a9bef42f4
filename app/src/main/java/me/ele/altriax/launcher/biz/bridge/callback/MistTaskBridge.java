/*
 * Declares five void hooks with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface MistTaskBridge {
    void loadDisplayNodeClasses();
    void loadMistLibraries();
    void initMist();
    void initMistAsync();
    void onPostInit();
}
