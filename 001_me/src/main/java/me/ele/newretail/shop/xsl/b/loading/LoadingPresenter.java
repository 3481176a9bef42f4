/*
 * Drives the list footer of a shop search page. It shows a spinner while a page loads; afterwards
 * it either hides itself or shows a "no more" or load-failed state, and it retries or notifies the
 * page when more is requested. init attaches the widget, shows loading, and subscribes to the
 * scope datasource and to "childPageWidget" scope events. The onEventMainThread overloads then
 * react to search Before, After and PartialAfter events and to child-page BindData.
 * updateLoadingState is the one place that maps the last search result and the FooterBean to a
 * view state. loadMore reads the same datasource to choose between retrying and messaging the
 * page's MUS instance.
 */
package me.ele.newretail.shop.xsl.b.loading;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.eleshop.childpage.event.EleShopChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.shop.RetailShopDetailActivity;

public class LoadingPresenter extends AbsPresenter<FooterView, FooterWidget> implements FooterPresenter {
    private static transient IpChange $ipChange;
    private static final String TAG = "BaseXslLoadingPresenter";

    static {
        ReportUtil.addClassCallTime(713500965);
        ReportUtil.addClassCallTime(-174105578);
    }

    @Override // com.taobao.android.searchbaseframe.widget.AbsPresenter
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17713")) {
            ipChange.ipc$dispatch("17713", new Object[]{this});
            return;
        }
        getWidget().attachToContainer();
        getIView().showLoading();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    public void onEventMainThread(SearchEvent.After after) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17736")) {
            ipChange.ipc$dispatch("17736", new Object[]{this, after});
        } else {
            // After a full search, isNew selects the first-page rules in updateLoadingState; any
            // other search is handled as an appended page.
            updateLoadingState(after.isNew());
        }
    }

    public void onEventMainThread(SearchEvent.PartialAfter partialAfter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17749")) {
            ipChange.ipc$dispatch("17749", new Object[]{this, partialAfter});
        } else {
            // Partial results always take the appended-page branch.
            updateLoadingState(false);
        }
    }

    /**
     * z is true for a fresh result (new search or bound data) and false for an appended page. The
     * container is made visible first; each branch then either hides it or picks a state.
     */
    public void updateLoadingState(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17699")) {
            ipChange.ipc$dispatch("17699", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        FooterBean footerModel = getWidget().getFooterModel();
        EleShopDatasource eleShopDatasource = (EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult lastSearchResult = eleShopDatasource.getLastSearchResult();
        getIView().setContainerVisible(true);
        if (z) {
            // On a fresh result, a missing, failed or list-less result hides the footer outright.
            // The first page never shows the load-failed state.
            if (lastSearchResult == null || lastSearchResult.isFailed() || !lastSearchResult.hasListResult()) {
                getIView().setContainerVisible(false);
                return;
            } else if (lastSearchResult.getCellsCount() == 0) {
                getIView().setContainerVisible(false);
            } else if (!eleShopDatasource.hasNextPage() || lastSearchResult.getCells() == null || lastSearchResult.getCells().isEmpty()) {
                // The bean's show flag gates every visible end state. If the footer module was
                // never parsed (null bean), the footer hides instead of showing no-more or failed.
                if (footerModel == null || !footerModel.show) {
                    getIView().setContainerVisible(false);
                    return;
                }
                getIView().setContainerVisible(true);
                getIView().showNoMore(footerModel.noMoreMsg);
            } else {
                getIView().reset();
            }
        } else if (lastSearchResult == null) {
            if (footerModel == null || !footerModel.show) {
                getIView().setContainerVisible(false);
                return;
            }
            getIView().setContainerVisible(true);
            getIView().showLoadFailed();
        } else if (lastSearchResult.isFailed()) {
            if (footerModel == null || !footerModel.show) {
                getIView().setContainerVisible(false);
                return;
            }
            getIView().setContainerVisible(true);
            getIView().showLoadFailed();
        } else if (!eleShopDatasource.hasNextPage() || lastSearchResult.getCells() == null || lastSearchResult.getCells().isEmpty()) {
            if (footerModel == null || !footerModel.show) {
                getIView().setContainerVisible(false);
                return;
            }
            getIView().setContainerVisible(true);
            getIView().showNoMore(footerModel.noMoreMsg);
        } else {
            getIView().reset();
        }
    }

    public void onEventMainThread(SearchEvent.Before before) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17759")) {
            ipChange.ipc$dispatch("17759", new Object[]{this, before});
        } else if (((EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource()).isFirstSearchDone() && before.isNew()) {
            getIView().setContainerVisible(false);
        } else {
            getIView().setContainerVisible(true);
            getIView().showLoading();
        }
    }

    public void onEventMainThread(CommonChildPageEvent.BindData bindData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17776")) {
            ipChange.ipc$dispatch("17776", new Object[]{this, bindData});
            return;
        }
        c().log().d(TAG, "loading widget bind data");
        // Bound data is treated as a fresh result.
        updateLoadingState(true);
    }

    @Override // me.ele.newretail.shop.xsl.b.loading.FooterPresenter
    public void loadMore() {
        Activity activity;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17723")) {
            ipChange.ipc$dispatch("17723", new Object[]{this});
            return;
        }
        // Nothing happens unless both the cumulative and the last result exist. With more pages
        // and a non-empty last page, only failures are retried: a failed total result restarts
        // from page 1, and a failed last page re-requests the next page. If both succeeded, the
        // call does nothing.
        EleShopDatasource eleShopDatasource = (EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult lastSearchResult = eleShopDatasource.getLastSearchResult();
        BaseSearchResult totalSearchResult = eleShopDatasource.getTotalSearchResult();
        if (totalSearchResult != null && lastSearchResult != null) {
            if (eleShopDatasource.hasNextPage() && !lastSearchResult.getCells().isEmpty()) {
                // When the EleShopPageConfig_PreventRequest page flag is set, the presenter does
                // not search itself. Instead it posts RequestDatasourceData with the current tab
                // index and page number, and the request is left to whoever handles that event.
                if (((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfigBool("EleShopPageConfig_PreventRequest", false)) {
                    if (totalSearchResult.isFailed()) {
                        getWidget().postEvent(EleShopChildPageEvent.RequestDatasourceData.create(eleShopDatasource.getCurrentTabIndex(), 1));
                    } else if (lastSearchResult.isFailed()) {
                        getWidget().postEvent(EleShopChildPageEvent.RequestDatasourceData.create(eleShopDatasource.getCurrentTabIndex(), eleShopDatasource.getNextPage()));
                    }
                } else if (totalSearchResult.isFailed()) {
                    eleShopDatasource.doNewSearch();
                } else if (lastSearchResult.isFailed()) {
                    eleShopDatasource.doNextPageSearch();
                }
            } else if ((activity = getWidget().getActivity()) instanceof RetailShopDetailActivity) {
                // No more pages: tell the page's MUISE instance about it
                MUSInstance musInstance = ((RetailShopDetailActivity) activity).getMusInstance();
                if (musInstance != null) {
                    FooterBean footerModel = getWidget().getFooterModel();
                    if (footerModel != null) {
                        // The message name is the noMoreEvent parsed from the footer module, with
                        // no payload. If the module omitted that field, null is passed.
                        musInstance.sendInstanceMessage("MUISE", footerModel.noMoreEvent, null);
                    }
                }
            }
        }
    }
}
