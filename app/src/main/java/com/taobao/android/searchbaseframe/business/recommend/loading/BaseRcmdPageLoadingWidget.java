/*
 * Hosts the recommendation page loading indicator as a widget whose view is a FrameLayout and
 * whose model is a WidgetModelAdapter around a search datasource. The presenter and view pair is
 * not built here but taken from the loadingPresenter and loadingView creators of the framework
 * factory's rcmd entry. Each creator is called with a null argument. The presenter later reaches
 * back through this widget for the model, the scope datasource and scope event subscriptions.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseRcmdPageLoadingWidget extends BaseSrpWidget<FrameLayout, IBaseRcmdPageLoadingView, IBaseRcmdPageLoadingPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseRcmdPageLoadingWidget {
    private static transient IpChange $ipChange;
    /**
     * Returned by getLogTag as the tag for this widget's log output.
     */
    private static final String LOG_TAG = "BaseSrpFooterWidget";

    /**
     * All arguments go unchanged to BaseSrpWidget; activity, holder and model must be non-null,
     * while container and viewSetter may be null.
     */
    public BaseRcmdPageLoadingWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHolder, model, container, viewSetter);
    }

    @Override
    protected IBaseRcmdPageLoadingPresenter createIPresenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81185")) {
            return (IBaseRcmdPageLoadingPresenter) change.ipc$dispatch("81185", new Object[]{this});
        }
        // The cast assumes the configured rcmd factory is a RcmdFactory; any other type throws
        // ClassCastException when the presenter is created.
        return ((RcmdFactory) c().factory().rcmd()).loadingPresenter.create(null);
    }

    @Override
    protected IBaseRcmdPageLoadingView createIView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81193")) {
            return (IBaseRcmdPageLoadingView) change.ipc$dispatch("81193", new Object[]{this});
        }
        // Same cast assumption as for the presenter; the view creator is also called with null.
        return ((RcmdFactory) c().factory().rcmd()).loadingView.create(null);
    }

    @Override
    protected String getLogTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81205")) {
            return (String) change.ipc$dispatch("81205", new Object[]{this});
        }
        return LOG_TAG;
    }

    static {
        // Registers this class with ReportUtil when it is loaded.
        ReportUtil.addClassCallTime(560118705);
        ReportUtil.addClassCallTime(-1482924618);
    }
}
