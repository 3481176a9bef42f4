package com.taobao.tixel.dom;

/**
 * An ordered list of child nodes, indexed from 0.
 */
public interface NodeList<T extends Node> extends Iterable<T> {
    int getLength();

    /**
     * Null when index is out of range.
     */
    T item(int index);
}
