/*
 * Installs the default search-result-page setup into an SCore. install reaches the private
 * constructor, which creates list, header, page and child-page configs and their matching
 * factories, hands them to the core, and then copies the core's weex and muise creators into the
 * list and header factories through the config setters. The inner config classes are non-static,
 * so every setter reaches the outer mCore. The setters that store a creator fetch the current
 * factory from the core, cast it to the concrete type installed here and overwrite one field.
 * Public upper-case fields hold tunable values that other code reads, with defaults set at
 * construction.
 */
package com.taobao.android.searchbaseframe.business.srp;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.web.IBaseSrpWebChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingView;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabPresenter;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabView;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.io.Serializable;

@Keep
public class SFSrpConfig implements Serializable {

    /**
     * The new instance is not kept by this method; everything it does happens inside the
     * constructor. The configs it registers keep it reachable through their implicit outer
     * reference.
     */
    @Keep
    public static void install(SCore mCore) {
        new SFSrpConfig(mCore);
    }

    /**
     * Read by every inner config setter through the outer-instance reference, so all configs made
     * here act on this same core.
     */
    private final SCore mCore;

    private SFSrpConfig(SCore mCore) {
        this.mCore = mCore;

        // config
        ListConfig listConfig = new ListConfig();
        // Kept in a local, unlike the page and child-page configs, because the same instance
        // receives the weex creators at the end of the constructor.
        mCore.config().setListConfig(listConfig);

        HeaderConfig headerConfig = new HeaderConfig();
        mCore.config().setHeaderConfig(headerConfig);

        // PageConfig and ChildPageConfig need no further wiring here. Their creator setters only
        // work once the matching factory below is installed.
        mCore.config().setPageConfig(new PageConfig());

        mCore.config().setChildPageConfig(new ChildPageConfig());

        // factory
        mCore.factory().setList(new ListFactory());

        // Every factory must be installed before the setter calls below, since those setters look
        // the factory up on mCore and cast it. Running them earlier would cast whatever factory
        // the core held before.
        mCore.factory().setChildPage(new ChildPageFactory());

        mCore.factory().setHeader(new HeaderFactory());

        mCore.factory().setPage(new PageFactory());

        /*直接设置给工厂*/
        Creator weexListCellViewHolder
                = this.mCore.factory().weex.cellCreator;
        // One weex mod creator fills four slots: list header, list footer, page header and scene
        // header. Only the list cell uses the separate cellCreator.
        Creator weexModWidget
                = this.mCore.factory().weex.modCreator;

        // The raw Creator locals go into parameters with generic bounds, so the compiler does not
        // check their argument types here.
        listConfig.setListWeexCellViewHolder(weexListCellViewHolder);
        listConfig.setListHeaderWeexWidget(weexModWidget);
        listConfig.setListFooterWeexWidget(weexModWidget);

        headerConfig.setHeaderWeexWidget(weexModWidget);
        headerConfig.setSceneHeaderWeexWidget(weexModWidget);

        // The muise creator fills only the scene-layer slot of the header factory.
        headerConfig.setSceneHeaderMuiseWidget(this.mCore.factory().muise.modCreator);
    }

    /**
     * List tuning values plus setters that replace creators on the core's ListFactory. Each setter
     * repeats the factory lookup, so it writes to whichever factory the core holds at call time.
     */
    public class ListConfig {
        /**
         * The default 0 as an Android colour int is fully transparent black.
         */
        @ColorInt
        public int BACKGROUND_COLOR = 0;

        public int TRIGGER_SCROLL_DISTANCE = 10;

        public int PREREQUEST_THRESHOLD = 6;

        /**
         * Copied from BaseSrpListView.WFGAP_DEFAULT when each ListConfig is built, so
         * setWaterfallGap is the only way to diverge from it.
         */
        public int WATERFALL_GAP = BaseSrpListView.WFGAP_DEFAULT;

        public float FACTOR_FLING = 1.f;

        /**
         * Each ListConfig gets its own DefaultStyleProvider. setListStyleProvider swaps it with no
         * null check.
         */
        public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultStyleProvider();

        /**
         * Stores the value as given, with no range check. The default 1.f leaves fling input at
         * its base factor.
         */
        public void setFactorFling(float factorFling) {
            FACTOR_FLING = factorFling;
        }

        public void setFooterView(Creator<Void, ? extends IBaseSrpLoadingView> footerView) {
            // The cast assumes the core still holds the ListFactory installed by the constructor.
            // If another factory type was set later, the cast throws ClassCastException.
            ListFactory factory = (ListFactory) mCore.factory().list();
            factory.loadingView = footerView;
        }

        public void setFooterPresenter(Creator<Void, ? extends IBaseSrpLoadingPresenter> footerPresenter) {
            ListFactory factory = (ListFactory) mCore.factory().list();
            factory.loadingPresenter = footerPresenter;
        }

        public void setErrorView(Creator<Void, ? extends IBaseSrpErrorView> errorView) {
            ListFactory factory = (ListFactory) mCore.factory().list();
            factory.errorView = errorView;
        }

        public void setErrorPresenter(Creator<Void, ? extends IBaseSrpErrorPresenter> setErrorPresenter) {
            ListFactory factory = (ListFactory) mCore.factory().list();
            factory.errorPresenter = setErrorPresenter;
        }

        public void setListView(Creator<Void, ? extends IBaseSrpListView> listView) {
            ListFactory factory = (ListFactory) mCore.factory().list();
            factory.listView = listView;
        }

        public void setListPresenter(Creator<Void, ? extends IBaseSrpListPresenter> listPresenter) {
            ListFactory factory = (ListFactory) mCore.factory().list();
            factory.listPresenter = listPresenter;
        }

        public void setListHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> listHeaderWeexWidget) {
            ListFactory factory = (ListFactory) mCore.factory().list();
            factory.listHeaderWeexWidget = listHeaderWeexWidget;
        }

        public void setListWeexCellViewHolder(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> cellViewHolder) {
            ListFactory factory = (ListFactory) mCore.factory().list();
            factory.listWeexCellViewHolder = cellViewHolder;
        }

        public void setListFooterWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> listFooterWeexWidget) {
            ListFactory factory = (ListFactory) mCore.factory().list();
            factory.listFooterWeexWidget = listFooterWeexWidget;
        }

        /**
         * Like the other plain value setters, this only assigns the public field. Code that reads
         * the field before the call keeps the old value.
         */
        public void setBackgroundColor(@ColorInt int bgcolor) {
            BACKGROUND_COLOR = bgcolor;
        }

        public void setTriggerScrollDistance(int distance) {
            TRIGGER_SCROLL_DISTANCE = distance;
        }

        /**
         * No lower bound is enforced. The default is 6.
         */
        public void setPreRequestThreshold(int threshold) {
            PREREQUEST_THRESHOLD = threshold;
        }

        public void setWaterfallGap(int gap) {
            WATERFALL_GAP = gap;
        }

        public void setListStyleProvider(BaseListView.ListStyleProvider styleProvider) {
            STYLE_PROVIDER = styleProvider;
        }

        /**
         * Registers the parser first, then maps the parser's bean class to headerCreator in the
         * mod factory, so beans of that class become widgets built by headerCreator. The body is
         * the same as HeaderConfig.register.
         */
        public void registerHeader(@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> modParser, @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> headerCreator) {
            mCore.modParserRegistration().register(modParser);
            mCore.modFactory().register(modParser.getBeanClass(), headerCreator);
        }
    }

    /**
     * Header appearance values and setters that replace creators on the core's HeaderFactory.
     * Every background field defaults to 0, which as a colour int is fully transparent.
     */
    public class HeaderConfig {
        public boolean AUTO_SNAP = true;

        public int SEARCH_BAR_BACKGROUND = 0;

        public int FOLD_BACKGROUND = 0;

        public int HALF_STICKY_BACKGROUND = 0;

        public int STICKY_BACKGROUND = 0;

        public int LOADING_BACKGROUND = 0;

        public int HEADER_BACKGROUND = 0;

        /**
         * Not marked as a colour, unlike the background setters' parameters. It is a plain integer
         * level read by header code.
         */
        public int ELEVATION = 0;

        /**
         * Called by the constructor with the core's weex mod creator, so a later call here
         * replaces that default.
         */
        public void setHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> headerWeexWidget) {
            HeaderFactory factory = (HeaderFactory) mCore.factory().header();
            factory.weexModWidget = headerWeexWidget;
        }

        public void setSceneHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> sceneLayerModWidget) {
            HeaderFactory factory = (HeaderFactory) mCore.factory().header();
            factory.sceneLayerModWidget = sceneLayerModWidget;
        }

        /**
         * Only a muise creator fits this slot, as its bound is IMuiseModWidget rather than
         * IWeexModWidget.
         */
        public void setSceneHeaderMuiseWidget(Creator<BaseDynModParamPack, ? extends IMuiseModWidget> modWidget) {
            HeaderFactory factory = (HeaderFactory) mCore.factory().header();
            factory.sceneLayerMuiseModWidget = modWidget;
        }

        /**
         * Same steps as ListConfig.registerHeader: parser registration first, then the
         * bean-class-to-creator mapping in the shared mod factory.
         */
        public void register(@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> modParser, @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> headerCreator) {
            mCore.modParserRegistration().register(modParser);
            mCore.modFactory().register(modParser.getBeanClass(), headerCreator);
        }

        public void setSrpSearchBar(Creator<BaseSrpParamPack, ? extends IViewWidget> srpSearchBar) {
            HeaderFactory factory = (HeaderFactory) mCore.factory().header();
            factory.searchBarWidget = srpSearchBar;
        }

        public void setTabView(Creator<Void, ? extends IBaseSrpTabView> tabView) {
            HeaderFactory factory = (HeaderFactory) mCore.factory().header();
            factory.tabView = tabView;
        }

        public void setTabWidget(Creator<BaseSrpParamPack, ? extends IBaseSrpTabWidget> tabWidget) {
            HeaderFactory factory = (HeaderFactory) mCore.factory().header();
            factory.tabWidget = tabWidget;
        }

        public void setTabPresenter(Creator<Void, ? extends IBaseSrpTabPresenter> tabPresenter) {
            HeaderFactory factory = (HeaderFactory) mCore.factory().header();
            factory.tabPresenter = tabPresenter;
        }

        public void setSearchBarBackground(@ColorInt int searchBarBackgound) {
            SEARCH_BAR_BACKGROUND = searchBarBackgound;
        }

        public void setFoldHeaderBackground(@ColorInt int foldHeaderBackground) {
            FOLD_BACKGROUND = foldHeaderBackground;
        }

        public void setHalfStickyHeaderBackground(@ColorInt int halfStickyHeaderBackground) {
            HALF_STICKY_BACKGROUND = halfStickyHeaderBackground;
        }

        /**
         * The method name is spelled as it stands here. Renaming it would break callers.
         */
        public void setHeaderBackgourd(@ColorInt int headerBkg) {
            HEADER_BACKGROUND = headerBkg;
        }

        public void setStickyHeaderBackground(@ColorInt int sticky) {
            STICKY_BACKGROUND = sticky;
        }

        public void setLoadingBackground(@ColorInt int loading) {
            LOADING_BACKGROUND = loading;
        }

        public void setElevation(int elevation) {
            ELEVATION = elevation;
        }

        public void setAutoSnap(boolean autoSnap) {
            AUTO_SNAP = autoSnap;
        }

        /**
         * The only setter here for the header presenter slot. The header widget creator is set
         * through PageConfig.setSrpHeaderWidget instead.
         */
        public void setPageHeaderPresenter(Creator<Void, ? extends IBaseSrpHeaderPresenter> headerPresenter) {
            HeaderFactory factory = (HeaderFactory) mCore.factory().header();
            factory.headerPresenter = headerPresenter;
        }
    }

    /**
     * Page-level values and setters that replace creators on the core's PageFactory.
     */
    public class PageConfig {
        /**
         * Assigned without validation, so negative values pass through to whatever pager reads it.
         */
        public int PAGER_OFFSCREEN_LIMIT = 0;
        @ColorInt
        public int BACKGROUND_COLOR = 0;

        /**
         * Parsed from the hex string once per PageConfig, giving the opaque colour 0xFFF2F2F2. It
         * has no setter, so it can only be changed by assigning the public field.
         */
        public int DEFAULT_HEADER_COLOR = Color.parseColor("#f2f2f2");

        public void setPageOffscreenLimit(int limit) {
            PAGER_OFFSCREEN_LIMIT = limit;
        }

        public void setBackgroundColor(@ColorInt int backgroundColor) {
            BACKGROUND_COLOR = backgroundColor;
        }

        public void setPageLoadingView(Creator<Void, ? extends IBaseSrpPageLoadingView> pageLoadingView) {
            // The cast assumes the PageFactory installed by the constructor is still in place.
            // Otherwise ClassCastException is thrown.
            PageFactory factory = (PageFactory) mCore.factory().page();
            factory.loadingView = pageLoadingView;
        }

        public void setPageLoadingPresenter(Creator<Void, ? extends IBaseSrpPageLoadingPresenter> pageLoadingPresenter) {
            PageFactory factory = (PageFactory) mCore.factory().page();
            factory.loadingPresenter = pageLoadingPresenter;
        }

        public void setPageErrorView(Creator<Void, ? extends IBaseSrpPageErrorView> pageErrorView) {
            PageFactory factory = (PageFactory) mCore.factory().page();
            factory.errorView = pageErrorView;
        }

        public void setPageErrorPresenter(Creator<Void, ? extends IBaseSrpPageErrorPresenter> pageErrorPresenter) {
            PageFactory factory = (PageFactory) mCore.factory().page();
            factory.errorPresenter = pageErrorPresenter;
        }

        /**
         * The second type argument is exactly BaseSrpHeaderWidget, not a wildcard, so a Creator
         * declared with a subclass result type does not compile here without being retyped.
         */
        public void setSrpHeaderWidget(Creator<BaseSrpParamPack, BaseSrpHeaderWidget> headerWidget) {
            PageFactory factory = (PageFactory) mCore.factory().page();
            factory.headerWidget = headerWidget;
        }
    }

    /**
     * Child-page settings: a lazy-load flag plus setters that replace creators on the core's
     * ChildPageFactory.
     */
    public class ChildPageConfig {
        /**
         * Private with accessors, unlike the public fields of the other configs. It defaults to
         * eager view loading.
         */
        private boolean viewLazyLoad = false;

        public void setViewLazyLoad(boolean viewLazyLoad) {
            this.viewLazyLoad = viewLazyLoad;
        }

        public boolean isViewLazyLoad() {
            return viewLazyLoad;
        }

        public void setNormalChildPageWidget(Creator<BaseSrpParamPack, ? extends IBaseSrpNormalChildPageWidget> normalChildPageWidget) {
            // The cast depends on the ChildPageFactory installed in the constructor still being
            // the core's child-page factory.
            ChildPageFactory factory = (ChildPageFactory) mCore.factory().childPage();
            factory.normalChildPageWidget = normalChildPageWidget;
        }

        public void setNormalChildPagePresenter(Creator<Void, ? extends IBaseSrpNormalChildPagePresenter> normalChildPagePresenter) {
            ChildPageFactory factory = (ChildPageFactory) mCore.factory().childPage();
            factory.normalChildPagePresenter = normalChildPagePresenter;
        }

        public void setFilterWidget(Creator<BaseSrpParamPack, ? extends IViewWidget> filterWidget) {
            ChildPageFactory factory = (ChildPageFactory) mCore.factory().childPage();
            factory.filterWidget = filterWidget;
        }

        /**
         * Replaces the creator used for the list widget inside a normal child page. Other list
         * parts are set through ListConfig.
         */
        public void setListWidget(Creator<BaseSrpParamPack, ? extends IBaseSrpListWidget> listWidget) {
            ChildPageFactory factory = (ChildPageFactory) mCore.factory().childPage();
            factory.listWidget = listWidget;
        }

        /**
         * Stored beside the normal child-page widget creator. The factory holds both slots
         * independently.
         */
        public void setWebChildPageWidget(Creator<BaseSrpParamPack, ? extends IBaseSrpWebChildPageWidget> webChildPageWidget) {
            ChildPageFactory factory = (ChildPageFactory) mCore.factory().childPage();
            factory.webChildPageWidget = webChildPageWidget;
        }
    }
}
