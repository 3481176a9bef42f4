package com.alibaba.ariver.commonability.map.app.core;

import android.webkit.WebResourceResponse;

/** Hears a map resource arrive; the response is null when it could not be had. */
public interface OnLoadResourceCallback {

    void onComplete(WebResourceResponse response);
}
