package com.taobao.android.weex_framework.adapter;

/**
 * Receives the page engine's exceptions.
 */
public interface IWeex2ExceptionAdapter {
}
