/*
 * Drives a child page's list footer, which shows a loading, waiting, no-more or error state chosen
 * from the search events of the widget's scope datasource. init subscribes to the datasource and
 * to the "childPageWidget" scope, then hides the footer until an event arrives. A Before event
 * shows loading text. After, PartialAfter and BindData events go through handleResult, which picks
 * a state from the last search result and may then hide the footer when the layout defines list
 * footers. A tap retries a failed load, either directly on the datasource or by posting a request
 * event when a page config flag is set.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopLayoutInfo;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;

public class BaseXslLoadingPresenter extends
        AbsPresenter<IBaseXslLoadingView, BaseXslLoadingWidget> implements IBaseXslLoadingPresenter {
    private static final String TAG = "BaseXslLoadingPresenter";

    @Override
    public void init() {
        getWidget().attachToContainer();
        getIView().toLoading();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
        // The footer starts hidden even though its text is already set to loading.
        getIView().setVisibility(false);
    }

    public void onEventMainThread(SearchEvent.After event) {
        // PartialAfter (next method) always takes the paging branch, while After passes the
        // event's own new-search flag.
        handleResult(event.isNew());
    }

    public void onEventMainThread(SearchEvent.PartialAfter event) {
        handleResult(false);
    }

    /**
     * Example for a new search: a non-failed result with a list and 0 cells hides the footer, 10
     * cells with a next page shows waiting, and 10 cells with no next page shows no more.
     */
    private void handleResult(boolean isNew) {
        EleShopDatasource dataSource =
                (EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel())
                        .getScopeDatasource();
        BaseSearchResult result = dataSource.getLastSearchResult();
        // Visibility is set first so that each branch only has to hide the footer when it should
        // not show.
        getIView().setVisibility(true);
        if (isNew) {
            // On a new search, a null, failed or list-less result hides the footer instead of
            // showing an error.
            if (result != null && !result.isFailed() && result.hasListResult()) {
                if (result.getCellsCount() == 0) {
                    // 预处理没数据的情况，显示因为loading不应该显示
                    getIView().setVisibility(false);
                } else if (dataSource.hasNextPage()) {
                    // Even if a next page exists, null or empty cells show no more.
                    if (result.getCells() != null && !result.getCells().isEmpty()) {
                        getIView().toWaiting();
                    } else {
                        getIView().toNoMore();
                    }
                } else {
                    getIView().toNoMore();
                }
            } else {
                getIView().setVisibility(false);
            }
        } else {
            // For paging, both a null result and a failed result show error text, and a tap then
            // retries through onClick.
            if (result == null) {
                getIView().toError();
            } else if (!result.isFailed()) {
                if (dataSource.hasNextPage()) {
                    if (result.getCells() != null && !result.getCells().isEmpty()) {
                        getIView().toWaiting();
                    } else {
                        getIView().toNoMore();
                    }
                } else {
                    getIView().toNoMore();
                }
            } else {
                getIView().toError();
            }
        }

        // This runs after every branch, so list footers in the layout override whatever state was
        // chosen above.
        hideIfAnyFooterExist(result);
    }

    private void hideIfAnyFooterExist(BaseSearchResult result) {
        if (result == null) {
            return;
        }

        // This requires the datasource to produce EleShopSearchResult instances, or the cast
        // throws.
        EleShopLayoutInfo layoutInfo = ((EleShopSearchResult) result).getLayoutInfo();
        if (layoutInfo == null) {
            return;
        }

        if (layoutInfo.listFooters != null && layoutInfo.listFooters.size() != 0) {
            getIView().setVisibility(false);
        }
    }

    public void onEventMainThread(SearchEvent.Before event) {
        EleShopDatasource dataSource =
                (EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel())
                        .getScopeDatasource();
        // A new search after the first one has finished hides the footer, while the first search
        // and page loads show loading text.
        if (dataSource.isFirstSearchDone() && event.isNew()) {
            getIView().setVisibility(false);
        } else {
            getIView().setVisibility(true);
            getIView().toLoading();
        }
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        c().log().d(TAG, "loading widget bind data");
        // BindData applies the new-search rules to whatever result the datasource currently holds.
        handleResult(true);
    }

    @Override
    public void onClick() {
        EleShopDatasource dataSource =
                (EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel())
                        .getScopeDatasource();
        BaseSearchResult result = dataSource.getLastSearchResult();
        BaseSearchResult allResult = dataSource.getTotalSearchResult();
        // Nothing happens unless both results exist, and a failed total result takes precedence
        // over a failed last page.
        if (allResult != null && result != null) {
            if (((WidgetModelAdapter) getWidget().getModel()).getPageModel()
                    .getPageConfigBool("XslPageConfig_PreventRequest", false)) {
                if (allResult.isFailed()) {
                    getWidget().postEvent(
                            XslChildPageEvent.RequestDatasourceData.create(dataSource.getCurrentTabIndex(), 1));
                } else if (result.isFailed()) {
                    getWidget().postEvent(
                            XslChildPageEvent.RequestDatasourceData.create(dataSource.getCurrentTabIndex(),
                                    dataSource.getNextPage()));
                }
            } else {
                // Without the flag, the datasource repeats the search itself.
                if (allResult.isFailed()) {
                    dataSource.doNewSearch();
                } else if (result.isFailed()) {
                    dataSource.doNextPageSearch();
                }
            }
        }
    }
}
