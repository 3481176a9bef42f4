package com.taobao.alilive.interactive.adapter;

import android.content.Context;

import com.taobao.alilive.interactive.component.DWComponent;

/**
 * Opens what a weex interactive component asks for: a url, or a web view layer over the
 * component (params as the component sent them).
 */
public interface IH5RenderAdapter {
    void openUrl(String url);

    void openWebViewLayer(Context context, String params, DWComponent component);
}
