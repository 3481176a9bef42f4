package com.taobao.taopai.business.common;

/** Finds the object of a type that a screen holds, such as its session or its parameters. */
public interface ObjectLocator<K> {

    <T> T locate(K key, Class<T> type);
}
