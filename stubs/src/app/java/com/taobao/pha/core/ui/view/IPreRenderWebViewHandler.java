// Stand-in for the PHA container's pre-rendered web view source (com.taobao.pha.core.ui.view.IPreRenderWebViewHandler).
package com.taobao.pha.core.ui.view;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;

import java.util.Map;

/** Gives a web view that already rendered the page, or null. */
public interface IPreRenderWebViewHandler {
    IWebView getPrerenderWebView(AppController appController, PageModel pageModel, String pageType,
            Map<String, String> pageParams);
}
