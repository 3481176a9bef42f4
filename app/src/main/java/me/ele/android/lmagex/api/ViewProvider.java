/*
 * Declares a component that supplies each page's views and refresh or load-more parts, and
 * receives error and recycle callbacks, all keyed by the page context.
 */
package me.ele.android.lmagex.api;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadMoreBinder;

public interface ViewProvider extends Component2 {
    View createView(PageContext2 pageContext, ViewGroup parent);

    /**
     * Builds the view shown when the page fails, given the causing throwable.
     */
    View createErrorView(PageContext2 pageContext, ViewGroup parent, Throwable throwable);

    EMSwipeRefreshLayout.RefreshManager getRefreshHeader(PageContext2 pageContext);

    void onError(PageContext2 pageContext, String msg);

    LoadMoreBinder getLoadMoreView(PageContext2 pageContext);

    void onRecycle(PageContext2 pageContext);

}
