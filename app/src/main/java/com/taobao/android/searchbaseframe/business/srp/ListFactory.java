/*
 * Supplies the creators for each part of a search results list: the error and loading states, the
 * list view and presenter, the list header and footer, list cells, and header and footer module
 * widgets. Most parts come as a widget, presenter and view creator. Widgets are built from a
 * BaseSrpParamPack, presenters and views from a Void argument, module widgets from a
 * BaseDynModParamPack and cells from a BaseSrpListCellParamPack. Each default is a shared static
 * final creator that returns a new object per call, and a caller overrides a part by assigning its
 * field. errorView, loadingView, listWeexCellViewHolder, listHeaderWeexWidget and
 * listFooterWeexWidget have no default and start null.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.listfooter.BaseSrpListFooterPresenter;
import com.taobao.android.searchbaseframe.business.srp.listfooter.BaseSrpListFooterView;
import com.taobao.android.searchbaseframe.business.srp.listfooter.BaseSrpListFooterWidget;
import com.taobao.android.searchbaseframe.business.srp.listfooter.IBaseSrpListFooterPresenter;
import com.taobao.android.searchbaseframe.business.srp.listfooter.IBaseSrpListFooterView;
import com.taobao.android.searchbaseframe.business.srp.listheader.BaseSrpListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.listheader.BaseSrpListHeaderView;
import com.taobao.android.searchbaseframe.business.srp.listheader.BaseSrpListHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.listheader.IBaseSrpListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.listheader.IBaseSrpListHeaderView;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

public class ListFactory {

    public static final Creator<BaseSrpParamPack, BaseSrpErrorWidget> ERROR_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpErrorWidget>() {
        @NonNull
        @Override
        public BaseSrpErrorWidget create(BaseSrpParamPack bean) {
            // Passes the pack's activity, parent, modelAdapter, container and setter in that
            // order; a null pack throws a NullPointerException when its first field is read.
            return new BaseSrpErrorWidget(bean.activity,
                    bean.parent,
                    bean.modelAdapter,
                    bean.container,
                    bean.setter);
        }
    };
    /**
     * Typed only as IWidget, so a replacement may return any widget, and code that reads this
     * field sees nothing more specific than IWidget.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = ERROR_WIDGET_CREATOR;

    public static final Creator<Void, BaseSrpErrorPresenter> ERROR_PRESENTER_CREATOR = new Creator<Void, BaseSrpErrorPresenter>() {
        @NonNull
        @Override
        public BaseSrpErrorPresenter create(Void bean) {
            // The Void parameter means the argument is always null and is ignored; each call
            // yields a separate presenter.
            return new BaseSrpErrorPresenter();
        }
    };
    public Creator<Void, ? extends IBaseSrpErrorPresenter> errorPresenter = ERROR_PRESENTER_CREATOR;

    /**
     * Has no default error view, so it is null until set, while errorWidget and errorPresenter are
     * filled in when the factory is constructed.
     */
    public Creator<Void, ? extends IBaseSrpErrorView> errorView;

    public static final Creator<BaseSrpParamPack, BaseSrpLoadingWidget> LOADING_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpLoadingWidget>() {
        @NonNull
        @Override
        public BaseSrpLoadingWidget create(BaseSrpParamPack bean) {
            // Same five-field construction as the error widget, so one pack can feed both the
            // error and the loading widget.
            return new BaseSrpLoadingWidget(bean.activity,
                    bean.parent,
                    bean.modelAdapter,
                    bean.container,
                    bean.setter);
        }
    };
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = LOADING_WIDGET_CREATOR;

    public static final Creator<Void, BaseSrpLoadingPresenter> LOADING_PRESENTER_CREATOR = new Creator<Void, BaseSrpLoadingPresenter>() {
        @NonNull
        @Override
        public BaseSrpLoadingPresenter create(Void bean) {
            return new BaseSrpLoadingPresenter();
        }
    };
    /**
     * Each factory starts with the shared LOADING_PRESENTER_CREATOR, but reassigning this field
     * affects only that factory.
     */
    public Creator<Void, ? extends IBaseSrpLoadingPresenter> loadingPresenter = LOADING_PRESENTER_CREATOR;

    /**
     * Starts null, in the same way as errorView; the loading state gets a widget and a presenter
     * by default but no view.
     */
    public Creator<Void, ? extends IBaseSrpLoadingView> loadingView;

    public static final Creator<Void, BaseSrpListPresenter> LIST_PRESENTER_CREATOR = new Creator<Void, BaseSrpListPresenter>() {
        @NonNull
        @Override
        public BaseSrpListPresenter create(Void bean) {
            return new BaseSrpListPresenter();
        }
    };
    /**
     * The list has a presenter and a view creator here but no widget creator; ChildPageFactory
     * provides that through its listWidget field.
     */
    public Creator<Void, ? extends IBaseSrpListPresenter> listPresenter = LIST_PRESENTER_CREATOR;


    /**
     * Builds cell view holders from a BaseSrpListCellParamPack instead of the page-level pack; it
     * is marked nullable and left null here.
     */
    @Nullable
    public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;
    public static final Creator<Void, BaseSrpListView> LIST_VIEW_CREATOR = new Creator<Void, BaseSrpListView>() {
        @NonNull
        @Override
        public BaseSrpListView create(Void bean) {
            return new BaseSrpListView();
        }
    };
    /**
     * Each call returns a fresh list view, so views are never shared between lists built by the
     * same creator.
     */
    public Creator<Void, ? extends IBaseSrpListView> listView = LIST_VIEW_CREATOR;


    public static final Creator<BaseSrpParamPack, BaseSrpListHeaderWidget> LIST_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpListHeaderWidget>() {
        @NonNull
        @Override
        public BaseSrpListHeaderWidget create(BaseSrpParamPack bean) {
            // Constructs the list header widget from the pack's five fields, in the same order as
            // the error, loading and footer widgets.
            return new BaseSrpListHeaderWidget(bean.activity,
                    bean.parent,
                    bean.modelAdapter,
                    bean.container,
                    bean.setter);
        }
    };
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget = LIST_HEADER_WIDGET_CREATOR;

    public static final Creator<Void, BaseSrpListHeaderPresenter> LIST_HEADER_PRESENTER_CREATOR = new Creator<Void, BaseSrpListHeaderPresenter>() {
        @NonNull
        @Override
        public BaseSrpListHeaderPresenter create(Void bean) {
            return new BaseSrpListHeaderPresenter();
        }
    };
    /**
     * The header presenter and header view defaults below are separate creators, so either one can
     * be swapped without affecting the other.
     */
    public Creator<Void, ? extends IBaseSrpListHeaderPresenter> listHeaderPresenter = LIST_HEADER_PRESENTER_CREATOR;

    public static final Creator<Void, BaseSrpListHeaderView> LIST_HEADER_VIEW_CREATOR = new Creator<Void, BaseSrpListHeaderView>() {
        @NonNull
        @Override
        public BaseSrpListHeaderView create(Void bean) {
            return new BaseSrpListHeaderView();
        }
    };
    public Creator<Void, ? extends IBaseSrpListHeaderView> listHeaderView = LIST_HEADER_VIEW_CREATOR;

    /**
     * Declared here but assigned to listFooterWidget below the two module fields; because the
     * static constant is set up when the class loads, it already exists when any instance field
     * initialiser reads it.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpListFooterWidget> LIST_FOOTER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpListFooterWidget>() {
        @NonNull
        @Override
        public BaseSrpListFooterWidget create(BaseSrpParamPack bean) {
            return new BaseSrpListFooterWidget(bean.activity,
                    bean.parent,
                    bean.modelAdapter,
                    bean.container,
                    bean.setter);
        }
    };
    /**
     * These two module widget creators for the list header and footer are nullable and start null,
     * so the header and footer only have the default widgets built from BaseSrpParamPack until a
     * caller assigns them.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listHeaderWeexWidget;
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listFooterWeexWidget;
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget = LIST_FOOTER_WIDGET_CREATOR;

    public static final Creator<Void, BaseSrpListFooterPresenter> LIST_FOOTER_PRESENTER_CREATOR = new Creator<Void, BaseSrpListFooterPresenter>() {
        @NonNull
        @Override
        public BaseSrpListFooterPresenter create(Void bean) {
            return new BaseSrpListFooterPresenter();
        }
    };
    /**
     * Takes Void like every presenter creator here; the default returns a new
     * BaseSrpListFooterPresenter on each call.
     */
    public Creator<Void, ? extends IBaseSrpListFooterPresenter> listFooterPresenter = LIST_FOOTER_PRESENTER_CREATOR;

    public static final Creator<Void, BaseSrpListFooterView> LIST_FOOTER_VIEW_CREATOR = new Creator<Void, BaseSrpListFooterView>() {
        @NonNull
        @Override
        public BaseSrpListFooterView create(Void bean) {
            return new BaseSrpListFooterView();
        }
    };
    /**
     * The last part of the footer's widget, presenter and view creators; the wildcard type lets a
     * caller assign any IBaseSrpListFooterView creator.
     */
    public Creator<Void, ? extends IBaseSrpListFooterView> listFooterView = LIST_FOOTER_VIEW_CREATOR;

}
