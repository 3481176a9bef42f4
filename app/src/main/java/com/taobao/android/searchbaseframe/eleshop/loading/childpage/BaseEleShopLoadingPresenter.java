/*
 * Drives a status footer for an eleshop child-page list: init attaches the widget, shows the
 * loading state and subscribes this presenter to the scope datasource and to "childPageWidget"
 * scope events. SearchEvent.Before shows loading, or hides the footer for a new search once the
 * first search is done. SearchEvent.After, SearchEvent.PartialAfter and
 * CommonChildPageEvent.BindData go through handleResult, which picks hidden, waiting, no-more or
 * error from the last result and next-page availability. Any list footers in the layout info then
 * hide it. A click retries a failed first page or a failed next page.
 */
package com.taobao.android.searchbaseframe.eleshop.loading.childpage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.eleshop.childpage.event.EleShopChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopLayoutInfo;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseEleShopLoadingPresenter extends AbsPresenter<IBaseEleShopLoadingView, BaseEleShopLoadingWidget> implements IBaseEleShopLoadingPresenter {
    private static transient IpChange $ipChange;

    private static final String TAG = "BaseXslLoadingPresenter";

    @Override
    public void init() {
        // When the runtime supports a replacement for this method id, the call is forwarded with
        // the receiver and arguments, and the body below is skipped; each method here begins this
        // way.
        if (AndroidInstantRuntime.support($ipChange, "59426")) {
            $ipChange.ipc$dispatch("59426", new Object[]{this});
            return;
        }

        getWidget().attachToContainer();

        // loading default
        getIView().toLoading();

        // 监听前后状态
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    public void onEventMainThread(SearchEvent.After event) {
        if (AndroidInstantRuntime.support($ipChange, "59436")) {
            $ipChange.ipc$dispatch("59436", new Object[]{this, event});
            return;
        }

        // Only a new search takes the stricter branch that can hide the footer; a following page
        // keeps it visible.
        handleResult(event.isNew());
    }

    public void onEventMainThread(SearchEvent.PartialAfter event) {
        if (AndroidInstantRuntime.support($ipChange, "59440")) {
            $ipChange.ipc$dispatch("59440", new Object[]{this, event});
            return;
        }

        // Partial updates always use the following-page rules, so a failure shows the error text
        // instead of hiding.
        handleResult(false);
    }

    /**
     * Example: isNew with 20 cells and hasNextPage true gives waiting, and gives no-more once
     * hasNextPage is false; not new with a null result gives error.
     */
    private void handleResult(boolean isNew) {
        if (AndroidInstantRuntime.support($ipChange, "59411")) {
            $ipChange.ipc$dispatch("59411", new Object[]{this, Boolean.valueOf(isNew)});
            return;
        }

        EleShopDatasource datasource = (EleShopDatasource) getWidget().getModel().getScopeDatasource();
        BaseSearchResult result = datasource.getLastSearchResult();
        // Visibility is reset to shown first, so each branch only has to hide, and a footer hidden
        // by an earlier event comes back.
        getIView().setVisibility(true);
        if (isNew) {
            if (result == null || result.isFailed()) {
                getIView().setVisibility(false);
            } else if (!result.hasListResult()) {
                getIView().setVisibility(false);
            } else if (result.getCellsCount() == 0) {
                getIView().setVisibility(false);
            } else if (datasource.hasNextPage() && result.getCells() != null && !result.getCells().isEmpty()) {
                getIView().toWaiting();
            } else {
                getIView().toNoMore();
            }
        } else {
            if (result == null) {
                getIView().toError();
            } else if (result.isFailed()) {
                getIView().toError();
            } else if (datasource.hasNextPage() && result.getCells() != null && !result.getCells().isEmpty()) {
                getIView().toWaiting();
            } else {
                getIView().toNoMore();
            }
        }
        // Runs after every branch, so footers in the layout hide the view even in the waiting,
        // no-more or error state.
        hideIfAnyFooterExist(result);
    }

    private void hideIfAnyFooterExist(BaseSearchResult result) {
        if (AndroidInstantRuntime.support($ipChange, "59420")) {
            $ipChange.ipc$dispatch("59420", new Object[]{this, result});
            return;
        }

        if (result == null) {
            return;
        }
        // The cast requires the datasource to hold EleShopSearchResult objects; any other
        // BaseSearchResult throws ClassCastException.
        EleShopLayoutInfo layoutInfo = ((EleShopSearchResult) result).getLayoutInfo();
        if (layoutInfo == null) {
            return;
        }
        if (layoutInfo.listFooters == null || layoutInfo.listFooters.size() == 0) {
            return;
        }
        getIView().setVisibility(false);
    }

    public void onEventMainThread(SearchEvent.Before event) {
        if (AndroidInstantRuntime.support($ipChange, "59454")) {
            $ipChange.ipc$dispatch("59454", new Object[]{this, event});
            return;
        }

        EleShopDatasource datasource = (EleShopDatasource) getWidget().getModel().getScopeDatasource();
        // A new search after the first one hides the footer; the first search and page loads show
        // the loading text.
        if (datasource.isFirstSearchDone() && event.isNew()) {
            getIView().setVisibility(false);
        } else {
            getIView().setVisibility(true);
            // Checks the total result rather than the last one, since the new search has not
            // produced its result yet.
            hideIfAnyFooterExist(datasource.getTotalSearchResult());
            getIView().toLoading();
        }
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        if (AndroidInstantRuntime.support($ipChange, "59462")) {
            $ipChange.ipc$dispatch("59462", new Object[]{this, event});
            return;
        }

        c().log().d(TAG, "loading widget bind data");
        // Binding data is handled like a new search, so an empty or failed result hides the
        // footer.
        handleResult(true);
    }

    @Override
    public void onClick() {
        if (AndroidInstantRuntime.support($ipChange, "59432")) {
            $ipChange.ipc$dispatch("59432", new Object[]{this});
            return;
        }

        EleShopDatasource datasource = (EleShopDatasource) getWidget().getModel().getScopeDatasource();
        BaseSearchResult last = datasource.getLastSearchResult();
        BaseSearchResult total = datasource.getTotalSearchResult();
        // Nothing is retried until both results exist.
        if (total == null || last == null) {
            return;
        }
        // The flag defaults to false, which makes the datasource request directly; when true, the
        // request is posted as an event for another handler.
        boolean preventRequest = getWidget().getModel().getPageModel().getPageConfigBool("EleShopPageConfig_PreventRequest", false);
        if (preventRequest) { // 拦截来请求
            if (total.isFailed()) {
                // A failed total result restarts from page 1; otherwise a failed last page asks
                // for the next page again; with neither failed the click does nothing.
                getWidget().postEvent(EleShopChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), 1));
            } else if (last.isFailed()) {
                getWidget().postEvent(EleShopChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), datasource.getNextPage()));
            }
        } else {
            if (total.isFailed()) {
                datasource.doNewSearch();
            } else if (last.isFailed()) {
                datasource.doNextPageSearch();
            }
        }
    }
}
