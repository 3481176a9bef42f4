package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.ariver.app.api.Page;

/** The web view that draws one page of a mini app. */
public class WMLTRWebView extends WVUCWebView {

    private final Page mPage;
    private boolean mTemplateRender;
    private boolean mPreload;

    /** A view made ahead of any page, to be handed to the first one. */
    public WMLTRWebView(Context context) {
        this(context, null);
    }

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

    /** Whether this view was made ahead of its page. */
    public boolean isPreload() {
        return mPreload;
    }

    public void setPreload(boolean preload) {
        mPreload = preload;
    }

    /** Destroys the view; a later call does nothing. */
    public void destroyWebView() {
        destroy();
    }
}
