package com.taobao.tixel.dom;

/**
 * A reference to a node of type T, such as the mask of a drawing.
 */
public interface Reference<T> {
    /**
     * The referenced node, or null when it is gone.
     */
    T get();
}
