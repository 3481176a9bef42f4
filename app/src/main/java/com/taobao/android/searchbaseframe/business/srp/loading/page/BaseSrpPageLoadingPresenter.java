/*
 * Controls a full-page loading indicator tied to the init datasource. It shows loading at init and
 * when each new search starts, and hides when a new search completes or on a HidePageLoadingWidget
 * page event. After the first successful last result it unsubscribes from the datasource, so only
 * page events can reach it afterward.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpPageLoadingPresenter extends AbsPresenter<IBaseSrpPageLoadingView, BaseSrpPageLoadingWidget>
        implements IBaseSrpPageLoadingPresenter {

    @Override
    public void init() {
        getWidget().attachToContainer();
        getIView().toLoading();
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    public void onEventMainThread(SearchEvent.After after) {
        // Only new searches hide it; next-page results leave visibility unchanged.
        if (after.isNew()) {
            getIView().setVisibility(false);
        }
        BaseSearchDatasource datasource =
            ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource();

        SearchResult result = datasource.getLastSearchResult();
        if (result != null) {
            // A failed result keeps the subscription, so a retried new search shows loading again.
            if (result.isSuccess()) {
                datasource.unsubscribe(this);
            }
        }
    }

    public void onEventMainThread(PageEvent.HidePageLoadingWidget event) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(SearchEvent.Before before) {
        if (before.isNew()) {
            getIView().setVisibility(true);
            getIView().toLoading();
        }
    }

    @Override
    public void onClick() {

    }
}
