/*
 * Four scope constants; Observe and Subscribe each take one, with SELF as the default.
 */
package me.ele.instantrun;

public enum EventScope {
    SELF,

    DIRECT,

    ALL,

    LEAF,

}
