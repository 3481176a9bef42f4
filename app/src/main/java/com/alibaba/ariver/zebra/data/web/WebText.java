package com.alibaba.ariver.zebra.data.web;

import android.webkit.WebResourceResponse;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebText extends WebResourceResponse {
    public final String text;

    static {
        ReportUtil.addClassCallTime(-842548595);
    }

    public WebText(String text) {
        // The stream is null, so the content travels in the text field instead.
        super("text/*", "UTF-8", null);
        this.text = text;
    }
}
