/*
 * Presenter for the recommendation page's error view, driven by search events. init subscribes it
 * to the widget's init datasource and to the widget's own events. A Before event hides the view.
 * An After event for a new search shows a program error when there is no total result, shows a
 * network or program error plus the error code when the result failed, and otherwise hides the
 * view and unsubscribes from the init datasource. The button triggers a new search on the scope
 * datasource.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseRcmdPageErrorPresenter extends AbsPresenter<IBaseRcmdPageErrorView, BaseRcmdPageErrorWidget>
        implements IBaseRcmdPageErrorPresenter {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(121038659);
        ReportUtil.addClassCallTime(-364551434);
    }

    @Override
    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81630")) {
            change.ipc$dispatch("81630", new Object[]{this});
            return;
        }
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    @Override
    public void onButtonClicked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81639")) {
            change.ipc$dispatch("81639", new Object[]{this});
            return;
        }
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().doNewSearch();
    }

    public void onEventMainThread(SearchEvent.After event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81645")) {
            change.ipc$dispatch("81645", new Object[]{this, event});
            return;
        }
        // Events for which isNew() is false are ignored, so they neither show nor hide the error
        // view.
        if (!event.isNew()) {
            return;
        }
        BaseSearchResult result = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
        // A null result here is handled as a program error, shown with the fixed message "no
        // result returned".
        if (result == null) {
            //  非请求失败时，null代表程序错误
            // 展示
            getWidget().attachToContainer();
            getIView().setVisibility(true);
            getIView().showProgramError("no result returned");
        } else {
            if (result.isFailed()) {
                // The widget is attached to its container before being made visible, so the error
                // view is on screen when the message is shown.
                getWidget().attachToContainer();
                getIView().setVisibility(true);
                ResultError error = result.getError();
                if (error.isNetError()) {
                    getIView().showNetError(error.toString());
                } else {
                    getIView().showProgramError(error.toString());
                }
                // The numeric error code is shown for both network and program errors.
                getIView().showErrorCode(String.valueOf(error.getErrorCode()));
            } else {
                // After the first successful new search, events from the init datasource stop
                // reaching this presenter; the widget event subscription from init stays.
                getIView().setVisibility(false);

                //  取消订阅
                ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
            }
        }
    }

    /**
     * Hides the view at the start of each search, so an earlier error does not stay visible while
     * the next search loads.
     */
    public void onEventMainThread(SearchEvent.Before event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81669")) {
            change.ipc$dispatch("81669", new Object[]{this, event});
            return;
        }
        getIView().setVisibility(false);
    }
}
