/*
 * Declares a keyed feature with load and release operations.
 */
package me.ele.dynamic;

public interface FeatureHandler {
    String getKey();
    void load();
    void release();
}
