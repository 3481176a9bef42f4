/*
 * Kinds of JavaScript engine that `JsiEngineLoader` can describe and load.
 */
package me.ele.jsi;

public enum EngineType2 {
    V8,
    QJS,
}
