/*
 * Hosts the loading footer as a search widget whose model is a WidgetModelAdapter over a
 * BaseSearchDatasource. Its presenter and view are not built here: createIPresenter and
 * createIView ask the loadingPresenter and loadingView creators in the list section of the XSL
 * factory, each with a null argument. Whatever those creators return is the implementation in use,
 * so changing the footer's behaviour means changing those creators. The constructor passes every
 * argument straight to the superclass.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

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

/**
 * Widget that hosts the loading footer. The presenter casts this model's scope datasource to
 * EleShopDatasource and reads its results.
 */
public class BaseXslLoadingWidget
        extends
        BaseSrpWidget<FrameLayout, IBaseXslLoadingView, IBaseXslLoadingPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseXslLoadingWidget {

    /**
     * The log tag names a footer widget rather than this class.
     */
    private static final String LOG_TAG = "BaseSrpFooterWidget";

    /**
     * The container and viewSetter may be null, and all five arguments go unchanged to the
     * superclass.
     */
    public BaseXslLoadingWidget(@NonNull Activity activity, @NonNull IWidgetHolder host,
            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
            @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, host, model, container, viewSetter);
    }

    @Override
    protected IBaseXslLoadingPresenter createIPresenter() {
        // The factory's xsl() result must be an XslFactory, or this cast throws.
        return ((XslFactory) c().factory().xsl()).list().loadingPresenter
                .create(null);
    }

    @Override
    protected IBaseXslLoadingView createIView() {
        return ((XslFactory) c().factory().xsl()).list().loadingView
                .create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
