package com.taobao.taopai.business.common;

/**
 * Finds the object of a type that a screen holds, such as its session or its parameters. A locator
 * travels in a fragment's arguments, so it is Serializable.
 */
public interface ObjectLocator<K> extends java.io.Serializable {

    <T> T locate(K key, Class<T> type);
}
