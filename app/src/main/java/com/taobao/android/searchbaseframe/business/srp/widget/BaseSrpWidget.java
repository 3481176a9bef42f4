/*
 * Provides an abstract MVP widget for the search result page whose model must be a widget model
 * adapter over a search datasource. It passes every constructor argument unchanged to MVPWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.MVPWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public abstract class BaseSrpWidget<V extends View,
        IV extends IView, IP extends IPresenter,
        MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, BEAN> 
        extends MVPWidget<V, IV, IP, MODEL , BEAN> {

    public BaseSrpWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull MODEL modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    /**
     * Builds a new pack on each call, with this widget as the parent and its own activity and
     * model, so a child widget shares this model. The setter and container stay null until the
     * caller sets them.
     */
    @NonNull
    public BaseSrpParamPack getCreatorParam() {
        return new BaseSrpParamPack(getActivity(), this, getModel());
    }
}
