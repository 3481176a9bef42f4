package com.taobao.android.weex_framework.adapter;

/**
 * The host's navigation for pages of the page engine.
 */
public interface IWXNavigationAdapter {
}
