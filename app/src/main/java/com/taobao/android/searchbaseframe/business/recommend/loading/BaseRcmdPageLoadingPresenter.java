/*
 * Drives the loading indicator at the foot of a recommendation page from search lifecycle events.
 * init attaches the widget, shows the loading state and subscribes this presenter to the scope
 * datasource and to the "childPageWidget" scope events. Those subscriptions deliver the
 * onEventMainThread handlers. Before shows loading, while After, SilentAfter and BindData all go
 * to handleResult, which reads the datasource's last result and picks error, waiting, no-more or
 * hidden. onClick retries a failed load, rerunning the whole search when the total result failed
 * and only the next page when just the last page failed.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseRcmdPageLoadingPresenter extends AbsPresenter<IBaseRcmdPageLoadingView, BaseRcmdPageLoadingWidget>
        implements IBaseRcmdPageLoadingPresenter {
    /**
     * Every method first checks this field, and when the runtime reports support for the method's
     * id it dispatches the call there, passing this and the arguments, and skips the local body.
     */
    private static transient IpChange $ipChange;

    @Override
    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81208")) {
            change.ipc$dispatch("81208", new Object[]{this});
            return;
        }
        getWidget().attachToContainer();

        // Loading is shown before subscribing, so the indicator reads as loading until the first
        // result event reaches handleResult.
        getIView().toLoading();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);

        // This subscription is what delivers CommonChildPageEvent.BindData to this presenter.
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }


    public void onEventMainThread(SearchEvent.After after) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81225")) {
            change.ipc$dispatch("81225", new Object[]{this, after});
            return;
        }
        // isNew separates a fresh search from an appended page, and handleResult judges failures
        // differently in the two cases.
        handleResult(after.isNew());


    }

    protected void handleResult(boolean isNew) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81187")) {
            change.ipc$dispatch("81187", new Object[]{this, isNew});
            return;
        }
        // Only a Boolean true hides the indicator; a missing or non-Boolean config value falls
        // through to normal handling, and the footer check at the end is then skipped.
        Object object = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("RcmdPageBlockMode");
        if (object instanceof Boolean && (boolean) object) {
            getIView().setVisibility(false);
            return;
        }

        BaseSearchDatasource datasource = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult baseSearchResult = (BaseSearchResult) datasource.getLastSearchResult();

        // An earlier result may have hidden the view, so it is made visible again before a state
        // is chosen.
        getIView().setVisibility(true);

        if (isNew) {
            // For a fresh search, a null or failed result, or one with no list result, goes to the
            // overridable onNewErrorResult hook instead of showing an error state.
            if (baseSearchResult == null || baseSearchResult.isFailed() || !baseSearchResult.hasListResult()) {
                onNewErrorResult();
            } else {
                // A list result with zero cells hides the indicator entirely, so an empty page
                // shows neither waiting nor no-more.
                if (baseSearchResult.getCellsCount() == 0) {
                    getIView().setVisibility(false);
                } else if (datasource.hasNextPage() && (baseSearchResult.getCells() != null && !baseSearchResult.getCells().isEmpty())) {
                    getIView().toWaiting();
                } else {
                    getIView().toNoMore();
                }
            }
        } else {
            // For an appended page a null or failed result shows the error state, which onClick
            // can then retry.
            if (baseSearchResult == null) {
                getIView().toError();
            } else {
                if (baseSearchResult.isFailed()) {
                    getIView().toError();
                } else if (datasource.hasNextPage() && (baseSearchResult.getCells() != null && !baseSearchResult.getCells().isEmpty())) {
                    getIView().toWaiting();
                } else {
                    getIView().toNoMore();
                }
            }
        }
        // This runs after the state is chosen, so a result whose theme bean declares list footers
        // hides the indicator whatever state was picked.
        hideIfAnyFooterExist(baseSearchResult);
    }

    /**
     * Default reaction to a failed or empty fresh search: hide the indicator; subclasses may
     * override it.
     */
    protected void onNewErrorResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81248")) {
            change.ipc$dispatch("81248", new Object[]{this});
            return;
        }
        getIView().setVisibility(false);
    }

    private void hideIfAnyFooterExist(BaseSearchResult searchResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81201")) {
            change.ipc$dispatch("81201", new Object[]{this, searchResult});
            return;
        }
        if (searchResult == null) {
            return;
        }
        ResultLayoutInfoBean themeBean = searchResult.getThemeBean();
        if (themeBean == null) {
            return;
        }
        // The indicator is hidden only when at least one list footer is present; a null result,
        // theme bean or footer list leaves visibility unchanged.
        if (themeBean.listFooters == null || themeBean.listFooters.size() == 0) {
            return;
        }
        getIView().setVisibility(false);
    }


    public void onEventMainThread(SearchEvent.Before before) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81229")) {
            change.ipc$dispatch("81229", new Object[]{this, before});
            return;
        }
        // Visibility is reset here because a previous result may have hidden the indicator.
        getIView().setVisibility(true);
        getIView().toLoading();

    }

    public void onEventMainThread(CommonChildPageEvent.BindData bindData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81238")) {
            change.ipc$dispatch("81238", new Object[]{this, bindData});
            return;
        }
        // Bound child page data is always handled as a fresh search.
        handleResult(true);
    }

    public void onEventMainThread(SearchEvent.SilentAfter after) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81241")) {
            change.ipc$dispatch("81241", new Object[]{this, after});
            return;
        }
        // A silent search completion is handled as a fresh search no matter what the event
        // carries.
        handleResult(true);

    }

    @Override
    public void onClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81218")) {
            change.ipc$dispatch("81218", new Object[]{this});
            return;
        }
        BaseSearchDatasource datasource = ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult lastSearchResult = (BaseSearchResult) datasource.getLastSearchResult();
        BaseSearchResult totalSearchResult = (BaseSearchResult) datasource.getTotalSearchResult();
        // If either result is absent the click does nothing.
        if (totalSearchResult == null || lastSearchResult == null) {
            return;
        } else if (totalSearchResult.isFailed()) {
            datasource.doNewSearch();
        } else if (lastSearchResult.isFailed()) {
            datasource.doNextPageSearch();
        }

    }

    static {
        ReportUtil.addClassCallTime(52088347);
        ReportUtil.addClassCallTime(-269995530);
    }
}
