package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.ariver.app.api.Page;

/** The web view that draws one page of a mini app. */
public class WMLTRWebView extends WVUCWebView {

    private final Page mPage;
    private boolean mTemplateRender;

    public WMLTRWebView(Context context, Page page) {
        super(context);
        mPage = page;
    }

    /** Whether this view was preloaded with the render template. */
    public boolean isTemplateRender() {
        return mTemplateRender;
    }

    public void setTemplateRender(boolean templateRender) {
        mTemplateRender = templateRender;
    }
}
