/*
 * Wires the loading presenter and view into the search widget framework, taking both from the list
 * creators registered on the EleShopFactory singleton. BaseSrpWidget drives the lifecycle that
 * calls these factory methods and the presenter's init. The widget model gives the presenter its
 * scope datasource and page config.
 */
package com.taobao.android.searchbaseframe.eleshop.loading.childpage;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.eleshop.EleShopFactory;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseEleShopLoadingWidget extends BaseSrpWidget<FrameLayout, IBaseEleShopLoadingView, IBaseEleShopLoadingPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseEleShopLoadingWidget {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "BaseSrpFooterWidget";

    /**
     * All arguments go straight to BaseSrpWidget; the adapter's datasource is what the presenter
     * later casts to EleShopDatasource.
     */
    public BaseEleShopLoadingWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> adapter, @Nullable ViewGroup rootView, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHolder, adapter, rootView, viewSetter);
    }

    @Override
    protected IBaseEleShopLoadingPresenter createIPresenter() {
        if (AndroidInstantRuntime.support($ipChange, "59622")) {
            return (IBaseEleShopLoadingPresenter) $ipChange.ipc$dispatch("59622", new Object[]{this});
        }

        // Passes null as the creator argument; replacing the registered creator on the factory
        // swaps the presenter class without changing this widget.
        return EleShopFactory.getInstance().list().loadingPresenter.create(null);
    }

    @Override
    protected IBaseEleShopLoadingView createIView() {
        if (AndroidInstantRuntime.support($ipChange, "59628")) {
            return (IBaseEleShopLoadingView) $ipChange.ipc$dispatch("59628", new Object[]{this});
        }

        // The view comes from the same factory list, so a custom presenter and view can be
        // registered together.
        return EleShopFactory.getInstance().list().loadingView.create(null);
    }

    @Override
    protected String getLogTag() {
        if (AndroidInstantRuntime.support($ipChange, "59633")) {
            return (String) $ipChange.ipc$dispatch("59633", new Object[]{this});
        }

        // Returns the shared LOG_TAG constant for the framework's logging.
        return LOG_TAG;
    }

}
