/*
 * Widget that hosts the full-page search error view in a FrameLayout and pairs it with its
 * presenter. The constructor passes the activity, holder, model, container and view setter
 * straight to the base widget. The presenter and view are not built here: they come from the
 * errorPresenter and errorView creators of the configured page factory. The presenter then drives
 * attaching, visibility and height through this widget.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpPageErrorWidget extends
        BaseSrpWidget<FrameLayout, IBaseSrpPageErrorView, IBaseSrpPageErrorPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpPageErrorWidget {

    /**
     * Returned by getLogTag.
     */
    private static final String LOG_TAG = "BaseSrpErrorWidget";


    public BaseSrpPageErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                                @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                @Nullable ViewGroup container,
                                @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    @Override
    protected IBaseSrpPageErrorPresenter createIPresenter() {
        // The cast requires c().factory().page() to be a PageFactory, or a ClassCastException is
        // thrown; create is given null.
        return ((PageFactory) c().factory().page()).errorPresenter.create(null);
    }

    @Override
    protected IBaseSrpPageErrorView createIView() {
        return ((PageFactory) c().factory().page()).errorView.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
