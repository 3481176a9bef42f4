/*
 * Holds the creators that build the error, loading, list, list header and list footer parts of a
 * list page. Each part has a presenter and a view creator, and every part except the list also has
 * a widget creator. Each static constant is a default with no state that builds a new object on
 * every call. The matching instance field starts out pointing at that constant and can be
 * reassigned to any other creator of the declared interface type. The three Weex creator fields
 * have no default and stay null until something assigns them.
 */
package com.taobao.android.searchbaseframe.xsl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.xsl.error.childpage.BaseXslErrorPresenter;
import com.taobao.android.searchbaseframe.xsl.error.childpage.BaseXslErrorView;
import com.taobao.android.searchbaseframe.xsl.error.childpage.BaseXslErrorWidget;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorPresenter;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorView;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListPresenter;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListView;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListPresenter;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListView;
import com.taobao.android.searchbaseframe.xsl.listfooter.BaseXslListFooterPresenter;
import com.taobao.android.searchbaseframe.xsl.listfooter.BaseXslListFooterView;
import com.taobao.android.searchbaseframe.xsl.listfooter.BaseXslListFooterWidget;
import com.taobao.android.searchbaseframe.xsl.listfooter.IBaseXslListFooterPresenter;
import com.taobao.android.searchbaseframe.xsl.listfooter.IBaseXslListFooterView;
import com.taobao.android.searchbaseframe.xsl.listheader.BaseXslListHeaderPresenter;
import com.taobao.android.searchbaseframe.xsl.listheader.BaseXslListHeaderView;
import com.taobao.android.searchbaseframe.xsl.listheader.BaseXslListHeaderWidget;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderPresenter;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.BaseXslLoadingPresenter;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.BaseXslLoadingView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.BaseXslLoadingWidget;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingPresenter;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingView;

/**
 * Every field is public and non-final, so one instance can be customised without touching any
 * other. The static defaults remain shared by all instances.
 */
public class XslListFactory {
    /**
     * Builds the error widget from five values of the param pack, passed in this order: activity,
     * parent, modelAdapter, container and setter. The pack must not be null, because each value is
     * read straight from it.
     */
    public static final Creator<BaseSrpParamPack, BaseXslErrorWidget> ERROR_WIDGET_CREATOR =
            new Creator<BaseSrpParamPack, BaseXslErrorWidget>() {
                @NonNull
                @Override
                public BaseXslErrorWidget create(BaseSrpParamPack param) {
                    return new BaseXslErrorWidget(param.activity, param.parent, param.modelAdapter, param.container, param.setter);
                }
            };

    /**
     * The Void argument is never read, so callers may pass null. Each call returns a new presenter
     * rather than a cached one.
     */
    public static final Creator<Void, BaseXslErrorPresenter> ERROR_PRESENTER_CREATOR =
            new Creator<Void, BaseXslErrorPresenter>() {
                @NonNull
                @Override
                public BaseXslErrorPresenter create(Void param) {
                    return new BaseXslErrorPresenter();
                }
            };

    /**
     * Like the presenter creator, it needs no input and returns a fresh error view on every call.
     */
    public static final Creator<Void, BaseXslErrorView> ERROR_VIEW_CREATOR =
            new Creator<Void, BaseXslErrorView>() {
                @NonNull
                @Override
                public BaseXslErrorView create(Void param) {
                    return new BaseXslErrorView();
                }
            };

    /**
     * Uses the same five pack values, in the same order, as the error widget creator, so one pack
     * can build either widget.
     */
    public static final Creator<BaseSrpParamPack, BaseXslLoadingWidget> LOADING_WIDGET_CREATOR =
            new Creator<BaseSrpParamPack, BaseXslLoadingWidget>() {
                @NonNull
                @Override
                public BaseXslLoadingWidget create(BaseSrpParamPack param) {
                    return new BaseXslLoadingWidget(param.activity, param.parent, param.modelAdapter, param.container, param.setter);
                }
            };

    /**
     * Ignores its argument and returns a new loading presenter each time.
     */
    public static final Creator<Void, BaseXslLoadingPresenter> LOADING_PRESENTER_CREATOR =
            new Creator<Void, BaseXslLoadingPresenter>() {
                @NonNull
                @Override
                public BaseXslLoadingPresenter create(Void param) {
                    return new BaseXslLoadingPresenter();
                }
            };

    /**
     * Ignores its argument and returns a new loading view each time.
     */
    public static final Creator<Void, BaseXslLoadingView> LOADING_VIEW_CREATOR =
            new Creator<Void, BaseXslLoadingView>() {
                @NonNull
                @Override
                public BaseXslLoadingView create(Void param) {
                    return new BaseXslLoadingView();
                }
            };

    /**
     * The list section has no widget creator in this factory. Only its presenter and its view are
     * produced here.
     */
    public static final Creator<Void, BaseXslListPresenter> LIST_PRESENTER_CREATOR =
            new Creator<Void, BaseXslListPresenter>() {
                @NonNull
                @Override
                public BaseXslListPresenter create(Void param) {
                    return new BaseXslListPresenter();
                }
            };

    /**
     * Ignores its argument and returns a new list view on every call.
     */
    public static final Creator<Void, BaseXslListView> LIST_VIEW_CREATOR =
            new Creator<Void, BaseXslListView>() {
                @NonNull
                @Override
                public BaseXslListView create(Void param) {
                    return new BaseXslListView();
                }
            };

    /**
     * Reads the same five values from the pack as the error and loading widget creators, so the
     * pack must be non-null here too.
     */
    public static final Creator<BaseSrpParamPack, BaseXslListHeaderWidget> LIST_HEADER_WIDGET_CREATOR =
            new Creator<BaseSrpParamPack, BaseXslListHeaderWidget>() {
                @NonNull
                @Override
                public BaseXslListHeaderWidget create(BaseSrpParamPack param) {
                    return new BaseXslListHeaderWidget(param.activity, param.parent, param.modelAdapter, param
                            .container, param.setter);
                }
            };

    public static final Creator<Void, BaseXslListHeaderPresenter> LIST_HEADER_PRESENTER_CREATOR =
            new Creator<Void, BaseXslListHeaderPresenter>() {
                @NonNull
                @Override
                public BaseXslListHeaderPresenter create(Void param) {
                    return new BaseXslListHeaderPresenter();
                }
            };

    /**
     * Ignores its argument and returns a new header view each time.
     */
    public static final Creator<Void, BaseXslListHeaderView> LIST_HEADER_VIEW_CREATOR =
            new Creator<Void, BaseXslListHeaderView>() {
                @NonNull
                @Override
                public BaseXslListHeaderView create(Void param) {
                    return new BaseXslListHeaderView();
                }
            };

    /**
     * Builds the footer widget from the pack's activity, parent, modelAdapter, container and
     * setter, in that order.
     */
    public static final Creator<BaseSrpParamPack, BaseXslListFooterWidget> LIST_FOOTER_WIDGET_CREATOR =
            new Creator<BaseSrpParamPack, BaseXslListFooterWidget>() {
                @NonNull
                @Override
                public BaseXslListFooterWidget create(BaseSrpParamPack param) {
                    return new BaseXslListFooterWidget(param.activity, param.parent, param.modelAdapter, param
                            .container, param.setter);
                }
            };

    public static final Creator<Void, BaseXslListFooterPresenter> LIST_FOOTER_PRESENTER_CREATOR =
            new Creator<Void, BaseXslListFooterPresenter>() {
                @NonNull
                @Override
                public BaseXslListFooterPresenter create(Void param) {
                    return new BaseXslListFooterPresenter();
                }
            };

    public static final Creator<Void, BaseXslListFooterView> LIST_FOOTER_VIEW_CREATOR =
            new Creator<Void, BaseXslListFooterView>() {
                @NonNull
                @Override
                public BaseXslListFooterView create(Void param) {
                    return new BaseXslListFooterView();
                }
            };

    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listHeaderWeexWidget;
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listFooterWeexWidget;
    /**
     * Builds list cell view holders from a BaseSrpListCellParamPack. Like the two Weex widget
     * fields above, it is null until assigned.
     */
    @Nullable
    public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;

    /**
     * Starts on the shared static default. The wildcard type lets a replacement return any
     * IWidget, not only a BaseXslErrorWidget.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = ERROR_WIDGET_CREATOR;
    public Creator<Void, ? extends IBaseXslErrorPresenter> errorPresenter = ERROR_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseXslErrorView> errorView = ERROR_VIEW_CREATOR;

    /**
     * Assigning a different creator here changes the loading widget of this factory instance only;
     * the static default stays as it was.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = LOADING_WIDGET_CREATOR;
    public Creator<Void, ? extends IBaseXslLoadingPresenter> loadingPresenter = LOADING_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseXslLoadingView> loadingView = LOADING_VIEW_CREATOR;

    /**
     * Presenter and view are separate fields, so replacing one leaves its partner on the default
     * creator.
     */
    public Creator<Void, ? extends IBaseXslListPresenter> listPresenter = LIST_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseXslListView> listView = LIST_VIEW_CREATOR;

    /**
     * The type is declared as IWidget, so a replacement header widget creator need not return a
     * BaseXslListHeaderWidget.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget = LIST_HEADER_WIDGET_CREATOR;
    public Creator<Void, ? extends IBaseXslListHeaderPresenter> listHeaderPresenter = LIST_HEADER_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseXslListHeaderView> listHeaderView = LIST_HEADER_VIEW_CREATOR;

    /**
     * Defaults to the footer widget creator above. A replacement must accept a BaseSrpParamPack,
     * unlike listFooterWeexWidget, which takes a BaseDynModParamPack.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget = LIST_FOOTER_WIDGET_CREATOR;
    public Creator<Void, ? extends IBaseXslListFooterPresenter> listFooterPresenter = LIST_FOOTER_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseXslListFooterView> listFooterView = LIST_FOOTER_VIEW_CREATOR;
}
