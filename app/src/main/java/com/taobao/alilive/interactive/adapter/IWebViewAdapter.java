package com.taobao.alilive.interactive.adapter;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.taobao.alilive.interactive.component.h5.DWH5Component;

/**
 * Builds the web view of an H5 interactive component and the client it loads pages with.
 */
public interface IWebViewAdapter {
    WVUCWebView buildWebView(Context context, DWH5Component component);

    WVUCWebViewClient buildUCWebViewClient(Context context);
}
