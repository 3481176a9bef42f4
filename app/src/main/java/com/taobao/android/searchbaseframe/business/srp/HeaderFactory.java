/*
 * Groups the creators for the top of a search results page: the header view and presenter, the tab
 * bar's view, presenter and whole-block widget, the search bar widget, and module widgets built
 * from a BaseDynModParamPack. Each public field can be reassigned by a caller. The tab and header
 * parts start from shared static final creators, while searchBarWidget and the three module widget
 * creators start null. A creator set here affects only this factory instance, not the shared
 * defaults.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabPresenter;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabView;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabWidget;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabPresenter;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public class HeaderFactory {

    /**
     * Marked nullable and not initialised here, so it is null until a caller supplies a creator;
     * sceneLayerModWidget below works the same way.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> weexModWidget;
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> sceneLayerModWidget;
    /**
     * Has no nullable mark, unlike the two fields above, but it also starts null because nothing
     * here assigns it.
     */
    public Creator<BaseDynModParamPack, ? extends IMuiseModWidget> sceneLayerMuiseModWidget;

    /**
     * Has no default, so it is null until set; it builds the search bar from the same
     * BaseSrpParamPack as the tab widget.
     */
    public Creator<BaseSrpParamPack, ? extends IViewWidget> searchBarWidget;

    /**
     * The constant's declared result is the wildcard IBaseSrpTabView, so code reading it only sees
     * the interface, even though create always constructs a BaseSrpTabView.
     */
    public static final Creator<Void, ? extends IBaseSrpTabView> TAB_VIEW_CREATOR = new Creator<Void, IBaseSrpTabView>() {
        @NonNull
        @Override
        public IBaseSrpTabView create(Void o) {
            return new BaseSrpTabView();
        }
    };
    public Creator<Void, ? extends IBaseSrpTabView> tabView = TAB_VIEW_CREATOR;

    // tab 整块
    public static final Creator<BaseSrpParamPack, BaseSrpTabWidget> TAB_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpTabWidget>() {
        @NonNull
        @Override
        public BaseSrpTabWidget create(BaseSrpParamPack bean) {
            // Builds a new tab widget on each call from the pack's five fields, in the same order
            // every widget creator in these factories uses.
            return new BaseSrpTabWidget(bean.activity, bean.parent, bean.modelAdapter, bean.container, bean.setter);
        }
    };
    public Creator<BaseSrpParamPack, ? extends IViewWidget> tabWidget = TAB_WIDGET_CREATOR;

    /**
     * Takes Void, so callers pass null; each call constructs a new presenter with no arguments.
     */
    public static final Creator<Void, BaseSrpTabPresenter> TAB_PRESENTER_CREATOR = new Creator<Void, BaseSrpTabPresenter>() {
        @NonNull
        @Override
        public BaseSrpTabPresenter create(Void o) {
            return new BaseSrpTabPresenter();
        }
    };
    public Creator<Void, ? extends IBaseSrpTabPresenter> tabPresenter = TAB_PRESENTER_CREATOR;

    public static final Creator<Void, BaseSrpHeaderPresenter> HEADER_PRESENTER_CREATOR = new Creator<Void, BaseSrpHeaderPresenter>() {
        @NonNull
        @Override
        public BaseSrpHeaderPresenter create(Void o) {
            return new BaseSrpHeaderPresenter();
        }
    };
    /**
     * Replacing this creator changes the header presenter only for this factory;
     * HEADER_PRESENTER_CREATOR itself is final and stays the default for new factories.
     */
    public Creator<Void, ? extends IBaseSrpHeaderPresenter> headerPresenter = HEADER_PRESENTER_CREATOR;

    public static final Creator<Void, BaseSrpHeaderView> HEADER_VIEW_CREATOR = new Creator<Void, BaseSrpHeaderView>() {
        @NonNull
        @Override
        public BaseSrpHeaderView create(Void o) {
            return new BaseSrpHeaderView();
        }
    };
    /**
     * Like headerPresenter, this creator gets null as its Void argument and returns a new view on
     * each call.
     */
    public Creator<Void, ? extends IBaseSrpHeaderView> headerView = HEADER_VIEW_CREATOR;

}
