/*
 * Declares a contract for a named object with separate prepare and release operations.
 */
package me.ele.dynamic;

public interface DynamicCallback {
    String getName();

    void prepare();

    void release();
}
