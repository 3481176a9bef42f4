package com.alibaba.ariver.commonability.map.app.core;

import android.webkit.WebResourceResponse;

public class OnLoadResourceCallback {

    public void onComplete(WebResourceResponse response) { }
}
