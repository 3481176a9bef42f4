package com.taobao.android.weex_ability.windvane;

import android.taobao.windvane.webview.IWVWebView;

import com.taobao.android.weex_framework.MUSInstance;

/**
 * The bridge's web view as seen by a weex page: the JS bridge's view over the weex instance that
 * runs the page. MUSWindVaneWebView is the one made for each weex instance.
 */
public interface WXWindVaneWebView extends IWVWebView {

    MUSInstance getMusInstance();
}
