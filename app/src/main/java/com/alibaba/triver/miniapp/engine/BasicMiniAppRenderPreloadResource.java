/*
 * Extends RenderPreloadResource without adding any behavior, so the web view and page id given to
 * the constructor go straight to the parent.
 */
package com.alibaba.triver.miniapp.engine;

import com.alibaba.triver.miniapp.preload.render.RenderPreloadResource;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.taobao.codetrack.sdk.util.ReportUtil;

/***
 * 标准化render使用的预启资源
 */
public class BasicMiniAppRenderPreloadResource extends RenderPreloadResource {

    static {
        // Runs once when the class is first initialized, passing this fixed number to ReportUtil.
        ReportUtil.addClassCallTime(-558945773);
    }

    public BasicMiniAppRenderPreloadResource(WMLTRWebView webView, long pageId) {
        super(webView, pageId);
    }
}
