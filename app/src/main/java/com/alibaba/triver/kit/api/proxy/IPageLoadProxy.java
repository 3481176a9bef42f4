/*
 * Declares how a mini-app page gets its frame: a title bar built for a context and app, then bound
 * to a page, its default height, a loading view and an error view built from ErrorInfo.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;

/** Gives a mini-app page its title bar, loading and error views (PageLoadProxyImpl). */
public interface IPageLoadProxy extends Proxiable {

    ITitleBar getTitleBar(Context context, TinyApp tinyApp);

    /**
     * Takes an already built title bar and returns the one the page should use.
     */
    ITitleBar attachPage(ITitleBar defaultTitleBar, Page page);

    int getDefaultTitleBarHeight(Context context, TinyApp tinyApp);

    ILoadingView getLoadingView(Context context, Page page);

    View getErrorView(Context context, Page page, ErrorInfo errorInfo);
}
