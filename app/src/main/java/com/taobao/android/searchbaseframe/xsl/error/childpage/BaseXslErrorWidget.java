/*
 * Binds the error presenter and view into a search-result-page widget over a WidgetModelAdapter
 * whose datasource yields BaseSearchResult values. The constructor passes everything to
 * BaseSrpWidget unchanged. Presenter and view are not built here. They come from creators in the
 * XSL factory's list section, so replacing those factory entries changes the implementation
 * without touching this class.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactory;

public class BaseXslErrorWidget extends BaseSrpWidget<FrameLayout,IBaseXslErrorView,IBaseXslErrorPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult,?>>,Void> implements IBaseXslErrorWidget {

    public BaseXslErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter childpageWidget) {
        super(activity,holder,widgetModelAdapter,container,childpageWidget);
    }

    @Override
    protected IBaseXslErrorPresenter createIPresenter() {
        // Assumes the configured xsl factory is an XslFactory; any other type throws
        // ClassCastException here.
        return ((XslFactory)c().factory().xsl()).list().errorPresenter.create(null);
    }

    @Override
    protected IBaseXslErrorView createIView() {
        return ((XslFactory)c().factory().xsl()).list().errorView.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }


    /**
     * Returned by getLogTag as this widget's log tag.
     */
    private static final String LOG_TAG = "BaseXslErrorWidget";
}
