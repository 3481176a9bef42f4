/*
 * Declares one argument-free method, provide, returning an untyped Object.
 */
package me.ele.pha.bridge;

public interface ResultProvider {
    Object provide();
}
