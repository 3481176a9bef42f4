package com.taobao.themis.kernel.basic;

/**
 * Supplies the adapter registered under one interface class.
 */
public interface TMSAdapterFactory<T extends TMSAdapter> {

    T get();
}
