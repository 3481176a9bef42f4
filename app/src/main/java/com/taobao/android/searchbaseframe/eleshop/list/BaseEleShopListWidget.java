/*
 * Provides a search-list widget whose presenter, view, header, footer, loading and error widgets
 * all come from the shared EleShopFactory list creators. Context resume and pause reach the base
 * class first and then the presenter, and both teardown paths destroy the view after the base
 * teardown. Exposure listeners, offset updates and the appear-state flag go through the presenter.
 * Data refreshes, the sticky container and section decoration go straight to the view.
 */
package com.taobao.android.searchbaseframe.eleshop.list;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.eleshop.EleShopFactory;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.eleshop.listheader.IBaseEleShopListHeaderWidget;

public class BaseEleShopListWidget
        extends BaseListWidget<RelativeLayout, IBaseEleShopListView,
        IBaseEleShopListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        implements IBaseEleShopListWidget {


    /**
     * Tag returned by getLogTag; the base widget can use it when logging.
     */
    private static final String LOG_TAG = "BaseXslListWidget";

    public BaseEleShopListWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder,
                                 @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<?
                                         extends BaseSearchResult, ?>> widgetModel,
                                 @Nullable ViewGroup parent, @Nullable ViewSetter setter) {
        // Hands every argument to the base list widget unchanged; this class adds no state of its
        // own.
        super(activity, holder, widgetModel, parent, setter);
    }

    @Override
    public void updateData() {
        // Loads nothing new; it only tells the view to redraw from the data it already holds.
        getIView().notifyDataSetChanged();
    }

    @Override
    protected IBaseEleShopListPresenter createIPresenter() {
        // The presenter and view creators receive null, while the child-widget creators below
        // receive the param pack.
        return EleShopFactory.getInstance().list().listPresenter.create(null);
    }

    @Override
    protected IBaseEleShopListView createIView() {
        return EleShopFactory.getInstance().list().listView.create(null);
    }

    /** The header widget that onCreateHeaderWidget made, as this list's header type. */
    @Override
    public IBaseEleShopListHeaderWidget getHeaderWidget() {
        // The cast holds only when the factory's listHeaderWidget creator returns an
        // IBaseEleShopListHeaderWidget; any other type throws ClassCastException here.
        return (IBaseEleShopListHeaderWidget) super.getHeaderWidget();
    }

    @Override
    protected IWidget onCreateHeaderWidget(BaseSrpParamPack pack) {
        return EleShopFactory.getInstance().list().listHeaderWidget.create(pack);
    }

    @NonNull
    @Override
    protected IWidget onCreateFooterWidget(BaseSrpParamPack pack) {
        return EleShopFactory.getInstance().list().listFooterWidget.create(pack);
    }

    @NonNull
    @Override
    protected IWidget onCreateLoadingWidget(BaseSrpParamPack pack) {
        return EleShopFactory.getInstance().list().loadingWidget.create(pack);
    }

    @NonNull
    @Override
    protected IWidget onCreateErrorWidget(BaseSrpParamPack pack) {
        return EleShopFactory.getInstance().list().errorWidget.create(pack);
    }

    @Override
    protected void onCtxResume() {
        // The base resume runs first, so the presenter resumes only after the base widget has
        // handled the event; pause keeps the same order.
        super.onCtxResume();
        getPresenter().onResume();
    }

    @Override
    protected void onCtxPause() {
        super.onCtxPause();
        getPresenter().onPause();
    }

    @Override
    public ViewGroup getStickyContainer() {
        return getIView().getStickyContainer();
    }

    @Override
    public void refreshSectionDecoration() {
        getIView().refreshSectionDecoration();
    }

    @Override
    public void addExposeListener(CellExposeListener l) {
        // Listeners are held by the presenter, so removal must go through the same presenter
        // instance that added them.
        getPresenter().addExpListener(l);
    }

    @Override
    public void removeExposeListener(CellExposeListener l) {
        getPresenter().removeExpListener(l);
    }

    public void updateExposeLocation() {
        getPresenter().updateOnOffsetChanged();
    }

    @Override
    public boolean usingPreciseAppearStateEvent() {
        return getPresenter().usingPreciseAppearStateEvent();
    }

    @Override
    public void destroyAndRemoveFromParent() {
        super.destroyAndRemoveFromParent();
        // The view is destroyed only after the base class has torn down and detached the widget.
        getIView().destroy();
    }

    @Override
    protected void onComponentDestroy() {
        super.onComponentDestroy();
        // Component destruction also ends in view destruction, after the base cleanup has run.
        getIView().destroy();
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}
