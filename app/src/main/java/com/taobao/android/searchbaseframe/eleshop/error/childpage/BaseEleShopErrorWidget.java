/*
 * Hosts the child-page error screen as a search-result widget. The constructor hands the activity,
 * parent holder, datasource model, container and optional view setter to BaseSrpWidget. The
 * presenter and view come from the creators registered in EleShopFactory's list configuration, so
 * replacing those creators changes which implementation the widget uses.
 */
package com.taobao.android.searchbaseframe.eleshop.error.childpage;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.eleshop.EleShopFactory;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseEleShopErrorWidget extends BaseSrpWidget<FrameLayout, IBaseEleShopErrorView, IBaseEleShopErrorPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseEleShopErrorWidget {
    /**
     * Tag returned by getLogTag for this widget.
     */
    private static final String LOG_TAG = "BaseXslErrorWidget";

    public BaseEleShopErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter levelOverride) {
        super(activity, parent, model, container, levelOverride);
    }

    @Override
    protected IBaseEleShopErrorPresenter createIPresenter() {
        // The creator receives null as its argument, and the view creator below does the same.
        return EleShopFactory.getInstance().list().errorPresenter.create(null);
    }

    @Override
    protected IBaseEleShopErrorView createIView() {
        return EleShopFactory.getInstance().list().errorView.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
