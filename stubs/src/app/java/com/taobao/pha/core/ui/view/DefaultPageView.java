// Stand-in for the PHA container's built-in page view (com.taobao.pha.core.ui.view.DefaultPageView).
package com.taobao.pha.core.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;

/**
 * A page shown in a web view from the host's web view factory. The web view's view carries the page view under
 * {@link #getPageViewTag()}, so that the web view can find its page.
 */
public class DefaultPageView implements IPageView {
    /** A tag key outside the app's (0x7f) and the framework's (0x01) resource ids, so it meets no other tag. */
    private static final int PAGE_VIEW_TAG = 0x7effffff;

    private final FrameLayout root;
    private final String pageKey;

    private DefaultPageView(Context context, String pageKey) {
        this.root = new FrameLayout(context);
        this.pageKey = pageKey;
    }

    public static int getPageViewTag() {
        return PAGE_VIEW_TAG;
    }

    /** The page's view, with a web view loading the page's URL when the host gives a web view factory. */
    public static IPageView instantiatePageView(AppController appController, PageModel pageModel, String pageName) {
        Context context = appController.getContext();
        DefaultPageView pageView = new DefaultPageView(context, pageName);
        IWebViewFactory factory = PHASDK.adapter() == null ? null : PHASDK.adapter().getWebViewFactory();
        IWebView webView = factory == null ? null : factory.createWebView(context, pageModel.getUrl());
        if (webView != null && webView.getView() != null) {
            View view = webView.getView();
            view.setTag(PAGE_VIEW_TAG, pageView);
            webView.setAppController(appController);
            pageView.root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            webView.loadUrl(pageModel.getUrl(), null);
        }
        return pageView;
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public String getPageKey() {
        return pageKey;
    }
}
