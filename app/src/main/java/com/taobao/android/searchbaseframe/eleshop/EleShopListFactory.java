/*
 * Holds the creators that build the widgets, presenters and views of an EleShop list and of its
 * loading and error child pages. Static constants are the default creators. Each widget creator
 * passes five fields of a BaseSrpParamPack into the widget constructor, while the presenter and
 * view creators ignore their Void argument and construct an empty object. The instance fields
 * start out pointing at those shared defaults, and they are public and non-final, so a caller can
 * swap any creator on one factory instance without changing the constants or other instances. The
 * three Weex-related creators have no default and stay null until assigned.
 */
package com.taobao.android.searchbaseframe.eleshop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.eleshop.error.childpage.BaseEleShopErrorPresenter;
import com.taobao.android.searchbaseframe.eleshop.error.childpage.BaseEleShopErrorView;
import com.taobao.android.searchbaseframe.eleshop.error.childpage.BaseEleShopErrorWidget;
import com.taobao.android.searchbaseframe.eleshop.error.childpage.IBaseEleShopErrorPresenter;
import com.taobao.android.searchbaseframe.eleshop.error.childpage.IBaseEleShopErrorView;
import com.taobao.android.searchbaseframe.eleshop.list.BaseEleShopListPresenter;
import com.taobao.android.searchbaseframe.eleshop.list.BaseEleShopListView;
import com.taobao.android.searchbaseframe.eleshop.list.IBaseEleShopListPresenter;
import com.taobao.android.searchbaseframe.eleshop.list.IBaseEleShopListView;
import com.taobao.android.searchbaseframe.eleshop.listfooter.BaseEleShopListFooterPresenter;
import com.taobao.android.searchbaseframe.eleshop.listfooter.BaseEleShopListFooterView;
import com.taobao.android.searchbaseframe.eleshop.listfooter.BaseEleShopListFooterWidget;
import com.taobao.android.searchbaseframe.eleshop.listfooter.IBaseEleShopListFooterPresenter;
import com.taobao.android.searchbaseframe.eleshop.listfooter.IBaseEleShopListFooterView;
import com.taobao.android.searchbaseframe.eleshop.listheader.BaseEleShopListHeaderPresenter;
import com.taobao.android.searchbaseframe.eleshop.listheader.BaseEleShopListHeaderView;
import com.taobao.android.searchbaseframe.eleshop.listheader.BaseEleShopListHeaderWidget;
import com.taobao.android.searchbaseframe.eleshop.listheader.IBaseEleShopListHeaderPresenter;
import com.taobao.android.searchbaseframe.eleshop.listheader.IBaseEleShopListHeaderView;
import com.taobao.android.searchbaseframe.eleshop.loading.childpage.BaseEleShopLoadingPresenter;
import com.taobao.android.searchbaseframe.eleshop.loading.childpage.BaseEleShopLoadingView;
import com.taobao.android.searchbaseframe.eleshop.loading.childpage.BaseEleShopLoadingWidget;
import com.taobao.android.searchbaseframe.eleshop.loading.childpage.IBaseEleShopLoadingPresenter;
import com.taobao.android.searchbaseframe.eleshop.loading.childpage.IBaseEleShopLoadingView;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * A plain holder with no constructor logic or methods; what it builds depends on the Creator each
 * field points to when it is read.
 */
public class EleShopListFactory {
    /**
     * Default error widget creator. create dereferences param for activity, parent, modelAdapter,
     * container and setter, so a null param throws NullPointerException before any widget is
     * built.
     */
    public static final Creator<BaseSrpParamPack, BaseEleShopErrorWidget> ERROR_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseEleShopErrorWidget>() {
        @NonNull
        @Override
        public BaseEleShopErrorWidget create(BaseSrpParamPack param) {
            // The five pack fields go to the constructor in this fixed order and are not checked,
            // so a null field in the pack reaches the widget unchanged.
            return new BaseEleShopErrorWidget(param.activity,
                    param.parent,
                    param.modelAdapter,
                    param.container,
                    param.setter);
        }
    };


    /**
     * Presenter creators take Void, so callers can only pass null; each create call constructs a
     * new presenter rather than returning a shared one.
     */
    public static final Creator<Void, BaseEleShopErrorPresenter> ERROR_PRESENTER_CREATOR = new Creator<Void, BaseEleShopErrorPresenter>() {
        @NonNull
        @Override
        public BaseEleShopErrorPresenter create(Void param) {
            return new BaseEleShopErrorPresenter();
        }
    };


    /**
     * Same pattern for the error view: a new BaseEleShopErrorView per call, with the argument
     * unused.
     */
    public static final Creator<Void, BaseEleShopErrorView> ERROR_VIEW_CREATOR = new Creator<Void, BaseEleShopErrorView>() {
        @NonNull
        @Override
        public BaseEleShopErrorView create(Void param) {
            return new BaseEleShopErrorView();
        }
    };

    /**
     * Mirrors the error widget creator field for field; only the constructed class differs, so a
     * pack that works for one works for the other.
     */
    public static final Creator<BaseSrpParamPack, BaseEleShopLoadingWidget> LOADING_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseEleShopLoadingWidget>() {
        @NonNull
        @Override
        public BaseEleShopLoadingWidget create(BaseSrpParamPack param) {
            return new BaseEleShopLoadingWidget(param.activity,
                    param.parent,
                    param.modelAdapter,
                    param.container,
                    param.setter);
        }
    };


    /**
     * A new loading presenter per call; the Void argument is unused.
     */
    public static final Creator<Void, BaseEleShopLoadingPresenter> LOADING_PRESENTER_CREATOR = new Creator<Void, BaseEleShopLoadingPresenter>() {
        @NonNull
        @Override
        public BaseEleShopLoadingPresenter create(Void param) {
            return new BaseEleShopLoadingPresenter();
        }
    };


    /**
     * A new loading view per call, with the argument unused.
     */
    public static final Creator<Void, BaseEleShopLoadingView> LOADING_VIEW_CREATOR = new Creator<Void, BaseEleShopLoadingView>() {
        @NonNull
        @Override
        public BaseEleShopLoadingView create(Void param) {
            return new BaseEleShopLoadingView();
        }
    };

    /**
     * The list itself has only a presenter and a view creator here, with no widget creator, unlike
     * the header, footer and child pages.
     */
    public static final Creator<Void, BaseEleShopListPresenter> LIST_PRESENTER_CREATOR = new Creator<Void, BaseEleShopListPresenter>() {
        @NonNull
        @Override
        public BaseEleShopListPresenter create(Void param) {
            return new BaseEleShopListPresenter();
        }
    };


    public static final Creator<Void, BaseEleShopListView> LIST_VIEW_CREATOR = new Creator<Void, BaseEleShopListView>() {
        @NonNull
        @Override
        public BaseEleShopListView create(Void param) {
            return new BaseEleShopListView();
        }
    };

    /**
     * Header widget creator, built from the same five BaseSrpParamPack fields as the error and
     * loading widgets.
     */
    public static final Creator<BaseSrpParamPack, BaseEleShopListHeaderWidget> LIST_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseEleShopListHeaderWidget>() {
        @NonNull
        @Override
        public BaseEleShopListHeaderWidget create(BaseSrpParamPack param) {
            return new BaseEleShopListHeaderWidget(param.activity,
                    param.parent,
                    param.modelAdapter,
                    param.container,
                    param.setter);
        }
    };


    /**
     * A new header presenter per call; the Void argument is unused.
     */
    public static final Creator<Void, BaseEleShopListHeaderPresenter> LIST_HEADER_PRESENTER_CREATOR = new Creator<Void, BaseEleShopListHeaderPresenter>() {
        @NonNull
        @Override
        public BaseEleShopListHeaderPresenter create(Void param) {
            return new BaseEleShopListHeaderPresenter();
        }
    };


    public static final Creator<Void, BaseEleShopListHeaderView> LIST_HEADER_VIEW_CREATOR = new Creator<Void, BaseEleShopListHeaderView>() {
        @NonNull
        @Override
        public BaseEleShopListHeaderView create(Void param) {
            return new BaseEleShopListHeaderView();
        }
    };

    /**
     * Footer widget creator, using the same five-field pattern; a null param fails the same way as
     * in the other widget creators.
     */
    public static final Creator<BaseSrpParamPack, BaseEleShopListFooterWidget> LIST_FOOTER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseEleShopListFooterWidget>() {
        @NonNull
        @Override
        public BaseEleShopListFooterWidget create(BaseSrpParamPack param) {
            return new BaseEleShopListFooterWidget(param.activity,
                    param.parent,
                    param.modelAdapter,
                    param.container,
                    param.setter);
        }
    };


    /**
     * A new footer presenter per call, with the argument unused.
     */
    public static final Creator<Void, BaseEleShopListFooterPresenter> LIST_FOOTER_PRESENTER_CREATOR = new Creator<Void, BaseEleShopListFooterPresenter>() {
        @NonNull
        @Override
        public BaseEleShopListFooterPresenter create(Void param) {
            return new BaseEleShopListFooterPresenter();
        }
    };


    public static final Creator<Void, BaseEleShopListFooterView> LIST_FOOTER_VIEW_CREATOR = new Creator<Void, BaseEleShopListFooterView>() {
        @NonNull
        @Override
        public BaseEleShopListFooterView create(Void param) {
            return new BaseEleShopListFooterView();
        }
    };


    //For Child Page
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = ERROR_WIDGET_CREATOR;
    /**
     * Like errorWidget above, each instance field declares only an interface bound (IWidget, or
     * the matching presenter or view interface). A replacement creator may therefore return any
     * implementation, not only the Base classes that the defaults build.
     */
    public Creator<Void, ? extends IBaseEleShopErrorPresenter> errorPresenter = ERROR_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseEleShopErrorView> errorView = ERROR_VIEW_CREATOR;

    /**
     * Loading child page creators. Replacing one of the three leaves the other two at their
     * defaults, so a custom widget can be paired with the default presenter and view.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = LOADING_WIDGET_CREATOR;
    public Creator<Void, ? extends IBaseEleShopLoadingPresenter> loadingPresenter = LOADING_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseEleShopLoadingView> loadingView = LOADING_VIEW_CREATOR;

    //For EleShop List
    public Creator<Void, ? extends IBaseEleShopListPresenter> listPresenter = LIST_PRESENTER_CREATOR;
    /**
     * Both list creators are instance fields, so two factory instances can build different list
     * presenters or views while sharing the same static defaults.
     */
    public Creator<Void, ? extends IBaseEleShopListView> listView = LIST_VIEW_CREATOR;


    /**
     * Header creators follow the same widget, presenter and view triple as the child pages.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget = LIST_HEADER_WIDGET_CREATOR;
    public Creator<Void, ? extends IBaseEleShopListHeaderPresenter> listHeaderPresenter = LIST_HEADER_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseEleShopListHeaderView> listHeaderView = LIST_HEADER_VIEW_CREATOR;
    /**
     * Has no default and is null until assigned, so code reading it has to handle null. Its
     * creator takes a BaseDynModParamPack rather than a BaseSrpParamPack.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listHeaderWeexWidget;

    /**
     * Footer creators, defaulting to the static footer constants above.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget = LIST_FOOTER_WIDGET_CREATOR;
    public Creator<Void, ? extends IBaseEleShopListFooterPresenter> listFooterPresenter = LIST_FOOTER_PRESENTER_CREATOR;
    public Creator<Void, ? extends IBaseEleShopListFooterView> listFooterView = LIST_FOOTER_VIEW_CREATOR;
    /**
     * Null by default, like the header Weex creator, and built from a BaseDynModParamPack.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listFooterWeexWidget;


    /**
     * Also null by default; it builds a WidgetViewHolder for a list cell from a
     * BaseSrpListCellParamPack rather than building a widget.
     */
    @Nullable
    public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;
}
