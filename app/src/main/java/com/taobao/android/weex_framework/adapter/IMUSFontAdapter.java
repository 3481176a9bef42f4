package com.taobao.android.weex_framework.adapter;

/**
 * The host's fonts for the page engine.
 */
public interface IMUSFontAdapter {
}
