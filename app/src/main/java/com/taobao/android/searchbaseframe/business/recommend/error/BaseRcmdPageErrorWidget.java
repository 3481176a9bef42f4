/*
 * Widget that hosts the recommendation error page in a FrameLayout on top of BaseSrpWidget. Its
 * presenter and view are not built here but taken from the errorPresenter and errorView creators
 * on the core's RcmdFactory, which RcmdConfig's setErrorPresenter and setErrorView fill. Both
 * creators take Void, so create is called with null. The model adapter passed to the constructor
 * is what BaseRcmdPageErrorPresenter reads its init and scope datasources from.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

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

public class BaseRcmdPageErrorWidget extends BaseSrpWidget<FrameLayout, IBaseRcmdPageErrorView,
        IBaseRcmdPageErrorPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseRcmdPageErrorWidget {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "BaseSrpErrorWidget";

    static {
        ReportUtil.addClassCallTime(1293513609);
        ReportUtil.addClassCallTime(682937526);
    }

    public BaseRcmdPageErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter presetter) {
        super(activity, parent, model, container, presetter);
    }

    @Override
    protected IBaseRcmdPageErrorPresenter createIPresenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81631")) {
            return (IBaseRcmdPageErrorPresenter) change.ipc$dispatch("81631", new Object[]{this});
        }
        return ((RcmdFactory) c().factory().rcmd()).errorPresenter.create(null);
    }

    @Override
    protected IBaseRcmdPageErrorView createIView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81642")) {
            return (IBaseRcmdPageErrorView) change.ipc$dispatch("81642", new Object[]{this});
        }
        // Like createIPresenter, this reads the creator from the factory at call time, so
        // setErrorView must be called before the view is created.
        return ((RcmdFactory) c().factory().rcmd()).errorView.create(null);
    }

    @Override
    protected String getLogTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81649")) {
            return (String) change.ipc$dispatch("81649", new Object[]{this});
        }
        return LOG_TAG;
    }
}
