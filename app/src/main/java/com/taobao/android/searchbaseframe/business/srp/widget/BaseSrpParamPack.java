/*
 * Bundles the arguments for building a search-result-page widget. The constructor takes the
 * required activity, parent holder and model adapter. The optional view setter and container are
 * filled through setters that each return the same pack, so the calls can be chained.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpParamPack {
    @NonNull
    public Activity activity;
    @Nullable
    public ViewSetter setter;
    @Nullable
    public ViewGroup container;
    @NonNull
    public WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter;
    @NonNull
    public IWidgetHolder parent;

    public BaseSrpParamPack(@NonNull Activity activity, @NonNull IWidgetHolder parent,  @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter) {
        this.activity = activity;
        this.parent = parent;
        this.modelAdapter = modelAdapter;
    }

    /**
     * Returns this pack rather than a copy, so new BaseSrpParamPack(a, p,
     * m).setSetter(s).setContainer(c) changes and returns one object.
     */
    public BaseSrpParamPack setSetter(@Nullable ViewSetter setter) {
        this.setter = setter;
        return this;
    }

    public BaseSrpParamPack setContainer(@Nullable ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * Takes the raw WidgetModelAdapter type, so any adapter is stored into the wildcard-typed
     * field without a generic check.
     */
    public BaseSrpParamPack setModelAdapter(@NonNull WidgetModelAdapter modelAdapter) {
        this.modelAdapter = modelAdapter;
        return this;
    }
}
