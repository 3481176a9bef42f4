package com.taobao.alilive.interactive.adapter;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.taobao.alilive.interactive.component.h5.DWBrowserCommonUCWebViewClient;
import com.taobao.alilive.interactive.component.h5.DWH5Component;
import com.taobao.alilive.interactive.component.h5.DWWVUCWebView;

/**
 * The web view adapter used when the host sets none: a web view that keeps its component, and a client that reports each load to the monitor.
 */
public class DefaultWebViewAdapter implements IWebViewAdapter {

    @Override
    public WVUCWebView buildWebView(Context context, DWH5Component component) {
        return new DWWVUCWebView(context, component);
    }

    @Override
    public WVUCWebViewClient buildUCWebViewClient(Context context) {
        return new DWBrowserCommonUCWebViewClient(context);
    }
}
