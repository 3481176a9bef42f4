/*
 * Declares parse, serialize and init hooks; being void and argument-free, each acts only through
 * side effects.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface JsonBridge {

    void onParse();

    void serialize();

    void init();
}
