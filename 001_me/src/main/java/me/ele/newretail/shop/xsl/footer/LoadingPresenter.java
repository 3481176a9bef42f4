/*
 * Drives the footer of a search list. Based on the scope datasource's last search result, whether
 * a next page exists and the FooterBean parsed for the widget, it shows a load-more indicator, a
 * no-more message or a load-failed view, or hides the footer. init attaches the view and
 * subscribes to datasource and child-page events, and each search event then re-runs
 * updateLoadingState. loadMore, the contract method, retries a failed request directly, asks the
 * page to fetch it by posting an event, or forwards the bean's noMoreEvent to the hosting
 * activity's MUS instance.
 */
package me.ele.newretail.shop.xsl.footer;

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

import me.ele.newretail.muise.MuiseContainerActivity;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.shop.RetailShopDetailActivity;

public class LoadingPresenter extends AbsPresenter<IFooterView, FooterWidget> implements LoadingContract {
    private static transient IpChange $ipChange;
    private static final String TAG = "BaseXslLoadingPresenter";

    @Override
    public void init() {
        // When the runtime reports support for this key, the call is forwarded to ipc$dispatch and
        // the body below is skipped; every method in this class follows the same pattern.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14596")) {
            ipChange.ipc$dispatch("14596", new Object[]{this});
            return;
        }
        // The footer is attached and put in the load-more state before any result exists, so the
        // first search already shows it.
        getWidget().attachToContainer();
        getIView().showLoadMore();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        // These two subscriptions are how the SearchEvent and child-page events reach the
        // onEventMainThread handlers below; without them the footer never leaves its initial
        // state.
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    /**
     * A completed search is evaluated as a first page or as an appended page, according to the
     * event.
     */
    public void onEventMainThread(SearchEvent.After event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14613")) {
            ipChange.ipc$dispatch("14613", new Object[]{this, event});
        } else {
            updateLoadingState(event.isNew());
        }
    }

    /**
     * A partial update is always treated as an appended page, so a missing or failed result shows
     * the load-failed view instead of hiding the footer.
     */
    public void onEventMainThread(SearchEvent.PartialAfter event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14620")) {
            ipChange.ipc$dispatch("14620", new Object[]{this, event});
        } else {
            updateLoadingState(false);
        }
    }

    /**
     * Makes the container visible first and may then hide it again. isNew selects the stricter
     * first-page rules, where a failed or list-less result hides the footer; on later pages a null
     * or failed result shows the load-failed view when data.show is set. Example: a later page
     * that succeeded, with hasNextPage true and 20 cells, gives showLoadMore; the same page with
     * hasNextPage false and show true gives showNoMore(noMoreMsg).
     */
    public void updateLoadingState(boolean isNew) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14584")) {
            ipChange.ipc$dispatch("14584", new Object[]{this, Boolean.valueOf(isNew)});
            return;
        }
        FooterBean data = getWidget().getData();
        EleShopDatasource ds = (EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult result = ds.getLastSearchResult();
        getIView().setContainerVisible(true);
        if (isNew) {
            // A first page that is missing, failed or has no list result hides the footer whatever
            // the bean says.
            if (result == null || result.isFailed() || !result.hasListResult()) {
                getIView().setContainerVisible(false);
            } else if (result.getCellsCount() != 0) {
                if (!ds.hasNextPage() || result.getCells() == null || result.getCells().isEmpty()) {
                    // With no bean, or with show false, the no-more message is suppressed and the
                    // footer is hidden.
                    if (data == null || !data.show) {
                        getIView().setContainerVisible(false);
                    } else {
                        getIView().setContainerVisible(true);
                        getIView().showNoMore(data.noMoreMsg);
                    }
                } else {
                    getIView().showLoadMore();
                }
            } else {
                getIView().setContainerVisible(false);
            }
        } else if (result == null) {
            if (data == null || !data.show) {
                getIView().setContainerVisible(false);
            } else {
                getIView().setContainerVisible(true);
                getIView().showLoadFailed();
            }
        } else if (result.isFailed()) {
            if (data == null || !data.show) {
                getIView().setContainerVisible(false);
            } else {
                getIView().setContainerVisible(true);
                getIView().showLoadFailed();
            }
        } else if (ds.hasNextPage() && result.getCells() != null && !result.getCells().isEmpty()) {
            getIView().showLoadMore();
        } else if (data == null || !data.show) {
            getIView().setContainerVisible(false);
        } else {
            getIView().setContainerVisible(true);
            getIView().showNoMore(data.noMoreMsg);
        }
    }

    /**
     * A new search started after the first one has completed hides the footer, and the After event
     * brings it back. The first search and page loads show the load-more state instead.
     */
    public void onEventMainThread(SearchEvent.Before event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14633")) {
            ipChange.ipc$dispatch("14633", new Object[]{this, event});
            return;
        }
        EleShopDatasource ds = (EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (ds.isFirstSearchDone() && event.isNew()) {
            getIView().setContainerVisible(false);
            return;
        }
        getIView().setContainerVisible(true);
        getIView().showLoadMore();
    }

    /**
     * Binding data recomputes the state as a first page from the datasource's last result.
     */
    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14638")) {
            ipChange.ipc$dispatch("14638", new Object[]{this, event});
            return;
        }
        c().log().d(TAG, "loading widget bind data");
        updateLoadingState(true);
    }

    @Override
    public void loadMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14602")) {
            ipChange.ipc$dispatch("14602", new Object[]{this});
            return;
        }
        EleShopDatasource datasource = (EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult lastResult = datasource.getLastSearchResult();
        BaseSearchResult totalResult = datasource.getTotalSearchResult();
        if (totalResult != null && lastResult != null) {
            // With a next page and a non-empty last page, only a failed request triggers work. A
            // failed total result restarts from the first page; otherwise a failed last page
            // retries the next page; if neither failed, nothing happens.
            if (datasource.hasNextPage() && !lastResult.getCells().isEmpty()) {
                // This page config flag, false by default, makes the presenter post a
                // RequestDatasourceData event with the current tab and a page number instead of
                // calling the datasource. The page number is 1 for a failed total result and
                // getNextPage for a failed last page.
                boolean needPreventRequest = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfigBool("EleShopPageConfig_PreventRequest", false);
                if (!needPreventRequest) {
                    if (totalResult.isFailed()) {
                        datasource.doNewSearch();
                    } else if (lastResult.isFailed()) {
                        datasource.doNextPageSearch();
                    }
                } else if (totalResult.isFailed()) {
                    getWidget().postEvent(EleShopChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), 1));
                } else if (lastResult.isFailed()) {
                    getWidget().postEvent(EleShopChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), datasource.getNextPage()));
                }
                return;
            }
            // Reached when there is no next page or the last page is empty. The bean's noMoreEvent
            // is sent as a "MUISE" message to the hosting activity's MUS instance, but only for
            // the three activity types below and only when an instance and a bean exist.
            Activity activity = getWidget().getActivity();
            if (activity instanceof RetailShopDetailActivity) {
                MUSInstance instance = ((RetailShopDetailActivity) activity).getMusInstance();
                if (instance != null) {
                    FooterBean data = getWidget().getData();
                    if (data != null) {
                        instance.sendInstanceMessage("MUISE", data.noMoreEvent, null);
                    }
                }
            } else if (activity instanceof MuiseContainerActivity) {
                MUSInstance instance2 = ((MuiseContainerActivity) activity).getMusInstance();
                if (instance2 != null) {
                    FooterBean data2 = getWidget().getData();
                    if (data2 != null) {
                        instance2.sendInstanceMessage("MUISE", data2.noMoreEvent, null);
                    }
                }
            } else if (activity instanceof PackActivity) {
                // PackActivity is asked for its instance at index 1 rather than a single instance.
                MUSInstance instance3 = ((PackActivity) activity).getInstanceAt(1);
                if (instance3 != null) {
                    FooterBean data3 = getWidget().getData();
                    if (data3 != null) {
                        instance3.sendInstanceMessage("MUISE", data3.noMoreEvent, null);
                    }
                }
            }
        }
    }
}
