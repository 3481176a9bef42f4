package com.taobao.android.hresource.model;

/**
 * Builds one request model from the values set on it.
 */
public interface Builder<T> {
    T build();
}
