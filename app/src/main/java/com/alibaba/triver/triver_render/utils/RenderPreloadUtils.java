/*
 * Static render-preload helpers that do nothing: checkUrlAndReport always returns false, and the
 * two WMLWebView helpers always return null without reading their arguments.
 */
package com.alibaba.triver.triver_render.utils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.triver.triver_render.render.WMLWebView;

public class RenderPreloadUtils {

    public static boolean checkUrlAndReport(Page p0) { return false; }

    public static Object updatePreloadWebViewUrlHash(LoadParams p0, WMLWebView p1) { return null; }

    public static Object requestIndexJsResourceToPreloadWebView(WMLWebView p0) { return null; }
}
