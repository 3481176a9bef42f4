/*
 * Drives the loading footer of a child page's list. init attaches the widget, shows the loading
 * state, then subscribes the presenter to the scope datasource and to the widget's
 * "childPageWidget" scope events. A Before search event resets the footer to visible loading. An
 * After or BindData event reads the datasource's last result and chooses hidden, waiting, no-more
 * or error. A click re-runs whichever search failed.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpLoadingPresenter extends AbsPresenter<IBaseSrpLoadingView, BaseSrpLoadingWidget> implements IBaseSrpLoadingPresenter {
    private static final String TAG = "BaseSrpLoadingPresenter";

    @Override
    public void init() {
        // Attaching and entering loading before subscribing means the footer already shows loading
        // when the first search event arrives.
        getWidget().attachToContainer();
        getIView().toLoading();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    public void onEventMainThread(SearchEvent.After after) {
        handleResult(after.isNew());
    }

    private void handleResult(boolean isNewEvent) {
        WidgetModelAdapter modelAdapter = (WidgetModelAdapter) getWidget().getModel();
        BaseSearchDatasource datasource = modelAdapter.getScopeDatasource();
        BaseSearchResult result = (BaseSearchResult) datasource.getLastSearchResult();

        getIView().setVisibility(true);
        // A new search or a bind hides the footer when the result is null, failed or has no list
        // result. A next-page result instead shows error, so the user can click to retry.
        if (isNewEvent) {
            if (result != null
                    && !result.isFailed()
                    && result.hasListResult()) {

                if (result.getCellsCount() == 0) {
                    getIView().setVisibility(false);
                } else {
                    // Waiting needs both a further page and a non-empty cell list in the last
                    // result; otherwise the footer shows no-more.
                    if (datasource.hasNextPage()
                            && result.getCells() != null
                            && !result.getCells().isEmpty()) {
                        getIView().toWaiting();
                    } else {
                        getIView().toNoMore();
                    }
                }
            } else {
                getIView().setVisibility(false);
            }
        } else {
            if (result == null) {
                getIView().toError();
            } else {
                if (result.isFailed()) {
                    getIView().toError();
                } else {
                    if (datasource.hasNextPage()
                            && result.getCells() != null
                            && !result.getCells().isEmpty()) {
                        getIView().toWaiting();
                    } else {
                        getIView().toNoMore();
                    }
                }
            }
        }

        // Runs after every branch, so listFooters in the theme bean override whatever state was
        // chosen above.
        hideIfAnyFooterExist(result);
    }

    /**
     * 如果有任意一个Footer存在，则不展示Loading，NoMore和Error也一样
     */
    private void hideIfAnyFooterExist(BaseSearchResult result) {
        if (result == null) return;
        ResultLayoutInfoBean resultLayoutInfoBean = result.getThemeBean();
        if (resultLayoutInfoBean == null) return;
        if (resultLayoutInfoBean.listFooters != null && resultLayoutInfoBean.listFooters.size() != 0) {
            getIView().setVisibility(false);
        }
    }

    public void onEventMainThread(SearchEvent.Before before) {
        getIView().setVisibility(true);
        getIView().toLoading();
    }

    public void onEventMainThread(CommonChildPageEvent.BindData bindDataEvent) {
        c().log().d(TAG, "loading widget bind data");
        // Treated as a new search, so a rebind re-evaluates the footer from the datasource's
        // current last result.
        handleResult(true);
    }

    @Override
    public void onClick() {
        WidgetModelAdapter modelAdapter = (WidgetModelAdapter) getWidget().getModel();
        BaseSearchDatasource datasource = modelAdapter.getScopeDatasource();
        BaseSearchResult lastResult = (BaseSearchResult) datasource.getLastSearchResult();
        BaseSearchResult totalResult = (BaseSearchResult) datasource.getTotalSearchResult();

        // Nothing happens until both the last and the total results exist.
        if (totalResult == null || lastResult == null) return;
        // A failed total result restarts the whole search. Otherwise only a failed last page is
        // retried as a next-page search. When both succeeded, the click does nothing.
        if (totalResult.isFailed()) {
            datasource.doNewSearch();
        } else if (lastResult.isFailed()) {
            datasource.doNextPageSearch();
        }
    }
}
