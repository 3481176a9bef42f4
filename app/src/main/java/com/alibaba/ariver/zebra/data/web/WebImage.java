package com.alibaba.ariver.zebra.data.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebImage extends WebResourceResponse {
    public final Bitmap image;

    static {
        ReportUtil.addClassCallTime(-359145477);
    }

    public WebImage(Bitmap image) {
        // The stream is null, so the bitmap travels in the image field rather than as response
        // bytes.
        super("image/*", "UTF-8", null);
        this.image = image;
    }
}
