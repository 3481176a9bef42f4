package com.taobao.taolive.room.ui.weex;

import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Hook for the Weex analyzer tool on live-room Weex containers. Containers report view creation, render
 * success and errors; the view returned from onWeexViewCreated, when not null, is laid over the Weex view.
 */
public class TLiveWXAnalyzerDelegate {

    /** No analyzer overlay is attached, so no view is returned. */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return null;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}
