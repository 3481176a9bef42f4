/*
 * Widget that ties together the error view and error presenter of a search child page. Both are
 * built from the list factory through c().factory().list(), cast to ListFactory, using its
 * errorView and errorPresenter creators with a null argument. Construction and container handling
 * are left to BaseSrpWidget, and the widget supplies only its log tag and these two parts.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpErrorWidget
        extends BaseSrpWidget<FrameLayout, IBaseSrpErrorView, IBaseSrpErrorPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpErrorWidget {

    private static final String LOG_TAG = "BaseSrpErrorWidget";

    public BaseSrpErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder host,
                              @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                              @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        // All five arguments go straight to BaseSrpWidget; the model gives the presenter its scope
        // datasource.
        super(activity, host, model, container, viewSetter);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected IBaseSrpErrorView createIView() {
        // The view comes from the shared ListFactory, so the error view type can be changed there
        // rather than here.
        return ((ListFactory) c().factory().list()).errorView.create(null);
    }

    @Override
    protected IBaseSrpErrorPresenter createIPresenter() {
        return ((ListFactory) c().factory().list()).errorPresenter.create(null);
    }
}
