/*
 * Declares a ServiceModule from which a page obtains its content view, its error view, its
 * pull-to-refresh manager and stage, and its load-more renderer. The same module is told when the
 * page's view is destroyed and when data has loaded.
 */
package me.ele.android.lmagex.loader;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.container.widget.refresh.RefreshStage;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadingMoreRenderer;

/**
 * 页面视图回调接口
 */
public interface PageViewCallbacks extends ServiceModule {

    View createView(PageContext2 pageContext2, ViewGroup parent);

    /**
     * Receives the Throwable so the error view can be built around the failure that occurred.
     */
    View createErrorView(PageContext2 pageContext2, ViewGroup parent, Throwable throwable);

    EMSwipeRefreshLayout.RefreshManager getRefreshListener(PageContext2 pageContext2);

    RefreshStage getRefreshConfig(PageContext2 pageContext2);

    LoadingMoreRenderer getLoadMoreConfig(PageContext2 pageContext2);

    void onViewDestroyed(PageContext2 pageContext2);

    void onDataLoaded(PageContext2 pageContext2, Map<String, Object> context);

}
