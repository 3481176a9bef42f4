/*
 * Holds, per factory instance, one replaceable Creator for each part of a recommendation page:
 * loading, error, page, header, list with its header and footer, tab, tab list, and dynamic-module
 * widgets. Most fields start out pointing at a shared static creator that builds the stock Base*
 * implementation, and a caller changes a part by assigning a different Creator to that field.
 * Widget creators copy activity, parent, modelAdapter, container and setter from a
 * BaseSrpParamPack into the widget constructor. Presenter and view creators take Void and call a
 * no-argument constructor. Five fields have no default and stay null until assigned.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.error.BaseRcmdPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.recommend.error.BaseRcmdPageErrorWidget;
import com.taobao.android.searchbaseframe.business.recommend.error.IBaseRcmdPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.recommend.error.IBaseRcmdPageErrorView;
import com.taobao.android.searchbaseframe.business.recommend.header.BaseRcmdHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.header.IBaseRcmdHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdListView;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListView;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdListView;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdTabListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdTabListView;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.BaseRcmdListFooterPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.BaseRcmdListFooterView;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.BaseRcmdListFooterWidget;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.IBaseRcmdListFooterPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.IBaseRcmdListFooterView;
import com.taobao.android.searchbaseframe.business.recommend.listheader.BaseRcmdListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listheader.BaseRcmdListHeaderView;
import com.taobao.android.searchbaseframe.business.recommend.listheader.BaseRcmdListHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.listheader.IBaseRcmdListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listheader.IBaseRcmdListHeaderView;
import com.taobao.android.searchbaseframe.business.recommend.loading.BaseRcmdPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.recommend.loading.BaseRcmdPageLoadingWidget;
import com.taobao.android.searchbaseframe.business.recommend.loading.IBaseRcmdPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.recommend.loading.IBaseRcmdPageLoadingView;
import com.taobao.android.searchbaseframe.business.recommend.page.BaseRcmdPagePresenter;
import com.taobao.android.searchbaseframe.business.recommend.page.BaseRcmdPageView;
import com.taobao.android.searchbaseframe.business.recommend.page.IBaseRcmdPagePresenter;
import com.taobao.android.searchbaseframe.business.recommend.page.IBaseRcmdPageView;
import com.taobao.android.searchbaseframe.business.recommend.tab.BaseRcmdTabPresenter;
import com.taobao.android.searchbaseframe.business.recommend.tab.BaseRcmdTabView;
import com.taobao.android.searchbaseframe.business.recommend.tab.BaseRcmdTabWidget;
import com.taobao.android.searchbaseframe.business.recommend.tab.IBaseRcmdTabPresenter;
import com.taobao.android.searchbaseframe.business.recommend.tab.IBaseRcmdTabView;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * 这里统一风格：
 * 数据类型统一放到范型第一个
 */
public class RcmdFactory {

    /**
     * A plain public int, neither static nor final, despite its upper-case name. Each factory
     * instance has its own copy, which starts at 5 and can be overwritten by callers.
     */
    public int PAGER_OFFSCREEN_LIMIT = 5;

    /**
     * The default refers to a static creator declared just below it. This is legal because static
     * fields are set when the class is initialized, before any instance initializer runs, so this
     * field never picks up null from the forward reference.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = RCMD_LOADING_WIDGET_CREATOR;
    /**
     * The creator is stateless and static, so every factory shares one instance. Each create call
     * returns a new loading widget. A null param pack throws NullPointerException on the first
     * field read.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdPageLoadingWidget> RCMD_LOADING_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdPageLoadingWidget>() {
        @NonNull
        @Override
        public BaseRcmdPageLoadingWidget create(BaseSrpParamPack data) {
            return new BaseRcmdPageLoadingWidget(data.activity, data.parent, data.modelAdapter, data.container, data.setter);
        }
    };

    /**
     * Because the input type is Void, null is the only value a caller can pass, and create ignores
     * it. Each call returns a fresh BaseRcmdPageLoadingPresenter.
     */
    public Creator<Void, ? extends IBaseRcmdPageLoadingPresenter> loadingPresenter = RCMD_LOADING_PRESENTER_CREATOR;
    public static final Creator<Void, BaseRcmdPageLoadingPresenter> RCMD_LOADING_PRESENTER_CREATOR = new Creator<Void, BaseRcmdPageLoadingPresenter>() {
        @NonNull
        @Override
        public BaseRcmdPageLoadingPresenter create(Void data) {
            return new BaseRcmdPageLoadingPresenter();
        }
    };

    /**
     * Has no default, unlike the loading widget and presenter, so it holds null until someone
     * assigns it. Readers must handle that case.
     */
    public Creator<Void, ? extends IBaseRcmdPageLoadingView> loadingView;

    /**
     * Presenter half of the page pair. The default builds a new BaseRcmdPagePresenter on every
     * call, so two pages never share a presenter built here.
     */
    public Creator<Void, ? extends IBaseRcmdPagePresenter> pagePresenter = RCMD_PAGE_PRESENTER_CREATOR;
    public static final Creator<Void, BaseRcmdPagePresenter> RCMD_PAGE_PRESENTER_CREATOR = new Creator<Void, BaseRcmdPagePresenter>() {
        @NonNull
        @Override
        public BaseRcmdPagePresenter create(Void data) {
            return new BaseRcmdPagePresenter();
        }
    };

    /**
     * View half of the page pair. It is independent of pagePresenter, so replacing one field
     * leaves the other on its stock default.
     */
    public Creator<Void, ? extends IBaseRcmdPageView> pageView = RCMD_PAGE_VIEW_CREATOR;
    public static final Creator<Void, BaseRcmdPageView> RCMD_PAGE_VIEW_CREATOR = new Creator<Void, BaseRcmdPageView>() {
        @NonNull
        @Override
        public BaseRcmdPageView create(Void data) {
            return new BaseRcmdPageView();
        }
    };

    /**
     * Typed to IBaseRcmdHeaderWidget rather than the plain IWidget used by the loading and error
     * widgets. A replacement creator must therefore return something that implements that
     * interface.
     */
    public Creator<BaseSrpParamPack, ? extends IBaseRcmdHeaderWidget> headerWidget = RCMD_HEADER_WIDGET_CREATOR;
    public static final Creator<BaseSrpParamPack, BaseRcmdHeaderWidget> RCMD_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdHeaderWidget>() {
        @NonNull
        @Override
        public BaseRcmdHeaderWidget create(BaseSrpParamPack data) {
            return new BaseRcmdHeaderWidget(data.activity, data.parent, data.modelAdapter, data.container, data.setter);
        }

    };

    /**
     * Qualified with the class name here and on the error presenter, but it resolves to the same
     * static field an unqualified reference would.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = RcmdFactory.RCMD_ERROR_WIDGET_CREATOR;
    public static final Creator<BaseSrpParamPack, BaseRcmdPageErrorWidget> RCMD_ERROR_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdPageErrorWidget>() {
        @NonNull
        @Override
        public BaseRcmdPageErrorWidget create(BaseSrpParamPack data) {
            return new BaseRcmdPageErrorWidget(data.activity, data.parent, data.modelAdapter, data.container, data.setter);
        }
    };

    /**
     * Has the same Void-input, new-instance-per-call shape as the loading presenter, returning a
     * BaseRcmdPageErrorPresenter.
     */
    public Creator<Void, ? extends IBaseRcmdPageErrorPresenter> errorPresenter = RcmdFactory.RCMD_ERROR_PRESENTER_CREATOR;
    public static final Creator<Void, BaseRcmdPageErrorPresenter> RCMD_ERROR_PRESENTER_CREATOR = new Creator<Void, BaseRcmdPageErrorPresenter>() {
        @NonNull
        @Override
        public BaseRcmdPageErrorPresenter create(Void data) {
            return new BaseRcmdPageErrorPresenter();
        }
    };

    /**
     * Like loadingView, it starts as null, so the error view exists only if a creator is assigned.
     */
    public Creator<Void, ? extends IBaseRcmdPageErrorView> errorView;

    /**
     * Typed to IViewWidget, which is narrower than IWidget. A replacement for the list widget must
     * therefore satisfy that interface.
     */
    public Creator<BaseSrpParamPack, ? extends IViewWidget> listWidget = RCMD_LIST_WIDGET_CREATOR;
    public static final Creator<BaseSrpParamPack, BaseRcmdListWidget> RCMD_LIST_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdListWidget>() {
        @NonNull
        @Override
        public BaseRcmdListWidget create(BaseSrpParamPack data) {
            return new BaseRcmdListWidget(data.activity, data.parent, data.modelAdapter, data.container, data.setter);
        }
    };

    /**
     * Supplies the presenter for the plain list. The tab list has its own separate trio further
     * down.
     */
    public Creator<Void, ? extends IBaseRcmdListPresenter> listPresenter = RCMD_LIST_PRESENTER_CREATOR;
    public static final Creator<Void, BaseRcmdListPresenter> RCMD_LIST_PRESENTER_CREATOR = new Creator<Void, BaseRcmdListPresenter>() {
        @NonNull
        @Override
        public BaseRcmdListPresenter create(Void data) {
            return new BaseRcmdListPresenter();
        }
    };

    /**
     * Returns a fresh BaseRcmdListView per call. It is unrelated to android.widget.ListView
     * despite the field name.
     */
    public Creator<Void, ? extends IBaseRcmdListView> listView = RCMD_LIST_VIEW_CREATOR;
    public static final Creator<Void, BaseRcmdListView> RCMD_LIST_VIEW_CREATOR = new Creator<Void, BaseRcmdListView>() {
        @NonNull
        @Override
        public BaseRcmdListView create(Void data) {
            return new BaseRcmdListView();
        }
    };

    /**
     * Widget part of the list-header trio, built from the same five param-pack fields as every
     * widget creator in this class.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget = RCMD_LIST_HEADER_WIDGET_CREATOR;
    public static final Creator<BaseSrpParamPack, BaseRcmdListHeaderWidget> RCMD_LIST_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdListHeaderWidget>() {
        @NonNull
        @Override
        public BaseRcmdListHeaderWidget create(BaseSrpParamPack data) {
            return new BaseRcmdListHeaderWidget(data.activity, data.parent, data.modelAdapter, data.container, data.setter);
        }

    };

    /**
     * Presenter part of the list-header trio. It can be replaced independently of the header
     * widget and view.
     */
    public Creator<Void, ? extends IBaseRcmdListHeaderPresenter> listHeaderPresenter = RCMD_LIST_HEADER_PRESENTER_CREATOR;
    public static final Creator<Void, BaseRcmdListHeaderPresenter> RCMD_LIST_HEADER_PRESENTER_CREATOR = new Creator<Void, BaseRcmdListHeaderPresenter>() {
        @NonNull
        @Override
        public BaseRcmdListHeaderPresenter create(Void data) {
            return new BaseRcmdListHeaderPresenter();
        }
    };

    /**
     * View part of the list-header trio, returning a new BaseRcmdListHeaderView on each call.
     */
    public Creator<Void, ? extends IBaseRcmdListHeaderView> listHeaderView = RCMD_LIST_HEADER_VIEW_CREATOR;
    public static final Creator<Void, BaseRcmdListHeaderView> RCMD_LIST_HEADER_VIEW_CREATOR = new Creator<Void, BaseRcmdListHeaderView>() {
        @NonNull
        @Override
        public BaseRcmdListHeaderView create(Void data) {
            return new BaseRcmdListHeaderView();
        }
    };

    /**
     * Widget part of the list-footer trio, mirroring the list-header widget creator above.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget = RCMD_LIST_FOOTER_WIDGET_CREATOR;
    public static final Creator<BaseSrpParamPack, BaseRcmdListFooterWidget> RCMD_LIST_FOOTER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdListFooterWidget>() {
        @NonNull
        @Override
        public BaseRcmdListFooterWidget create(BaseSrpParamPack data) {
            return new BaseRcmdListFooterWidget(data.activity, data.parent, data.modelAdapter, data.container, data.setter);
        }

    };

    /**
     * Presenter part of the list-footer trio. Each call yields a new BaseRcmdListFooterPresenter.
     */
    public Creator<Void, ? extends IBaseRcmdListFooterPresenter> listFooterPresenter = RCMD_LIST_FOOTER_PRESENTER_CREATOR;
    public static final Creator<Void, BaseRcmdListFooterPresenter> RCMD_LIST_FOOTER_PRESENTER_CREATOR = new Creator<Void, BaseRcmdListFooterPresenter>() {
        @NonNull
        @Override
        public BaseRcmdListFooterPresenter create(Void data) {
            return new BaseRcmdListFooterPresenter();
        }
    };

    /**
     * View part of the list-footer trio, with the same Void input as the other view creators.
     */
    public Creator<Void, ? extends IBaseRcmdListFooterView> listFooterView = RCMD_LIST_FOOTER_VIEW_CREATOR;
    public static final Creator<Void, BaseRcmdListFooterView> RCMD_LIST_FOOTER_VIEW_CREATOR = new Creator<Void, BaseRcmdListFooterView>() {
        @NonNull
        @Override
        public BaseRcmdListFooterView create(Void data) {
            return new BaseRcmdListFooterView();
        }
    };

    @Nullable
    public Creator<Void, ? extends IBaseRcmdTabView> tabView = RCMD_TAB_VIEW_CREATOR;
    /**
     * Unlike its siblings, this static is declared with a wildcard, and the anonymous class
     * returns the interface type. Reading RCMD_TAB_VIEW_CREATOR directly therefore gives only
     * IBaseRcmdTabView, not BaseRcmdTabView.
     */
    public static final Creator<Void, ? extends IBaseRcmdTabView> RCMD_TAB_VIEW_CREATOR = new Creator<Void, IBaseRcmdTabView>() {
        @NonNull
        @Override
        public IBaseRcmdTabView create(Void data) {
            return new BaseRcmdTabView();
        }
    };

    /**
     * Tab widget creator, typed to IViewWidget like the list widget. Setting it to null is
     * permitted by its annotation.
     */
    @Nullable
    public Creator<BaseSrpParamPack, ? extends IViewWidget> tabWidget = RCMD_TAB_WIDGET_CREATOR;
    public static final Creator<BaseSrpParamPack, BaseRcmdTabWidget> RCMD_TAB_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdTabWidget>() {
        @NonNull
        @Override
        public BaseRcmdTabWidget create(BaseSrpParamPack data) {
            return new BaseRcmdTabWidget(data.activity, data.parent, data.modelAdapter, data.container, data.setter);
        }
    };

    @Nullable
    public Creator<Void, ? extends IBaseRcmdTabPresenter> tabPresenter = RCMD_TAB_PRESENTER_CREATOR;
    public static final Creator<Void, BaseRcmdTabPresenter> RCMD_TAB_PRESENTER_CREATOR = new Creator<Void, BaseRcmdTabPresenter>() {
        @NonNull
        @Override
        public BaseRcmdTabPresenter create(Void data) {
            return new BaseRcmdTabPresenter();
        }
    };

    public Creator<BaseSrpParamPack, ? extends IViewWidget> tabListWidget = RCMD_TAB_LIST_WIDGET_CREATOR;
    public static final Creator<BaseSrpParamPack, BaseRcmdTabListWidget> RCMD_TAB_LIST_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdTabListWidget>() {
        @NonNull
        @Override
        public BaseRcmdTabListWidget create(BaseSrpParamPack data) {
            return new BaseRcmdTabListWidget(data.activity, data.parent, data.modelAdapter, data.container, data.setter);
        }

    };
    /**
     * Presenter for the tab list. It is kept separate from listPresenter so the two list kinds can
     * be replaced independently.
     */
    public Creator<Void, ? extends IBaseRcmdTabListPresenter> tabListPresenter = RCMD_TAB_LIST_PRESENTER_CREATOR;
    public static final Creator<Void, BaseRcmdTabListPresenter> RCMD_TAB_LIST_PRESENTER_CREATOR = new Creator<Void, BaseRcmdTabListPresenter>() {
        @NonNull
        @Override
        public BaseRcmdTabListPresenter create(Void data) {
            return new BaseRcmdTabListPresenter();
        }
    };

    /**
     * View for the tab list, returning a new BaseRcmdTabListView per call.
     */
    public Creator<Void, ? extends IBaseRcmdTabListView> tabListView = RCMD_TAB_LIST_VIEW_CREATOR;
    public static final Creator<Void, BaseRcmdTabListView> RCMD_TAB_LIST_VIEW_CREATOR = new Creator<Void, BaseRcmdTabListView>() {
        @NonNull
        @Override
        public BaseRcmdTabListView create(Void data) {
            return new BaseRcmdTabListView();
        }
    };

    /**
     * Takes a BaseDynModParamPack rather than a BaseSrpParamPack and produces an IWeexModWidget
     * for the list header. It has no default and is null until assigned.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listHeaderWeexWidget;
    /**
     * Builds a WidgetViewHolder from a BaseSrpListCellParamPack. This class supplies no default,
     * so the field stays null until assigned.
     */
    @Nullable
    public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;
    /**
     * Footer counterpart of listHeaderWeexWidget, with the same BaseDynModParamPack input and the
     * same null default.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listFooterWeexWidget;
}
