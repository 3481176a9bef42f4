/*
 * A page-level loading widget hosted in a FrameLayout. It builds its presenter and view from the
 * page factory's loadingPresenter and loadingView creators instead of the list factory. The
 * constructor forwards every argument unchanged to BaseSrpWidget. Its model adapter supplies the
 * init datasource that the page loading presenter subscribes to until a search succeeds.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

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

public class BaseSrpPageLoadingWidget extends BaseSrpWidget<FrameLayout,
                                                            IBaseSrpPageLoadingView,
                                                            IBaseSrpPageLoadingPresenter,
                                                            WidgetModelAdapter<? extends BaseSearchDatasource<? extends
                                                            BaseSearchResult, ?>>, Void>
    implements IBaseSrpPageLoadingWidget {
    /**
     * getLogTag returns this value; it is the same string the child-page loading widget uses.
     */
    private static final String LOG_TAG = "BaseSrpFooterWidget";

    public BaseSrpPageLoadingWidget(@NonNull Activity activity,
                                    @NonNull IWidgetHolder parent,
                                    @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult,
                                    ?>> modelAdapter,
                                    @Nullable ViewGroup container,
                                    @Nullable ViewSetter viewSetter) {
        super(activity, parent, modelAdapter, container, viewSetter);
    }

    @Override
    protected IBaseSrpPageLoadingPresenter createIPresenter() {
        // The cast assumes the configured page factory is a PageFactory. The creator is called
        // with a null argument.
        return ((PageFactory) c().factory().page()).loadingPresenter.create(null);
    }

    @Override
    protected IBaseSrpPageLoadingView createIView() {
        // Comes from the same PageFactory as the presenter, so the view and presenter are
        // configured in one place.
        return ((PageFactory) c().factory().page()).loadingView.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
