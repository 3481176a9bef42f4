/*
 * A child-page loading widget hosted in a FrameLayout. Its presenter and view come from the list
 * factory's loadingPresenter and loadingView creators. The constructor passes its arguments
 * unchanged to BaseSrpWidget, and the model adapter gives the presenter its scope datasource.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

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

public class BaseSrpLoadingWidget extends BaseSrpWidget<FrameLayout,
        IBaseSrpLoadingView,
        IBaseSrpLoadingPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void> implements IBaseSrpLoadingWidget {
    /**
     * getLogTag returns this value; the page-level loading widget uses the same string.
     */
    private static final String LOG_TAG = "BaseSrpFooterWidget";

    public BaseSrpLoadingWidget(@NonNull Activity activity,
                                @NonNull IWidgetHolder parent,
                                @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter,
                                @Nullable ViewGroup container,
                                @Nullable ViewSetter viewSetter) {
        super(activity, parent, modelAdapter, container, viewSetter);
    }

    @Override
    protected IBaseSrpLoadingPresenter createIPresenter() {
        // The cast assumes the configured list factory is a ListFactory. The creator is called
        // with a null argument.
        return ((ListFactory) c().factory().list()).loadingPresenter.create(null);
    }

    @Override
    protected IBaseSrpLoadingView createIView() {
        // Built through the same ListFactory as the presenter, with a null argument.
        return ((ListFactory) c().factory().list()).loadingView.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
