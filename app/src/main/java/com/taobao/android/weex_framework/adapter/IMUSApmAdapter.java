package com.taobao.android.weex_framework.adapter;

import android.view.View;

/**
 * Told whether a page's view finished loading, for performance monitoring.
 */
public interface IMUSApmAdapter {

    void onMUSLoadFinished(View view);

    void onMUSLoadNotFinished(View view);
}
