/*
 * Marks a render preload result as built by the BasicNG job, so the scheduler can find it by
 * class.
 */
package com.alibaba.triver.miniapp.preload.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;

public class BasicNGRenderPreloadResource extends RenderPreloadResource {
    public BasicNGRenderPreloadResource(WMLTRWebView webView,long pageId) {
        super(webView,pageId);
    }
}
