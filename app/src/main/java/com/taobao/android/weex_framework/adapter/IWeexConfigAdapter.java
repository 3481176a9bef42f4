package com.taobao.android.weex_framework.adapter;

/**
 * The host's config for the page engine.
 */
public interface IWeexConfigAdapter {
}
