/*
 * Sets up the search framework for the app in one pass and registers everything the search result
 * page needs. init first runs SearchFrameworkInitManager, which publishes the core in
 * SearchGlobals. It then starts Muise with a callback that later registers the custom Muise module
 * and UI nodes. After that it attaches the network adapter, result converters, cell and header
 * parsers with their widgets, page, child page and list views and presenters, and the header view
 * creator to that core. Three volatile flags record that init started, that it finished, and on
 * which thread it ran.
 */
package me.ele.search.xsearch;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.viewpager.BaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.util.MUSThreadUtil;

import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.base.ChannelInfo;
import me.ele.muise.MuiseInit;
import me.ele.muise.video.ScrollVideoManager;
import me.ele.search.xsearch.mbox.MboxChildPagePresenter;
import me.ele.search.xsearch.mbox.MboxHeaderPresenter;
import me.ele.search.xsearch.mbox.MboxViewPagerPresenter;
import me.ele.search.xsearch.mbox.MboxViewPagerView;
import me.ele.search.xsearch.mbox.SceneLayerChildPageWidget;
import me.ele.search.xsearch.muise.SearchMuiseViewHolder;
import me.ele.search.xsearch.muise.SearchMuiseWidget;
import me.ele.search.xsearch.muise.SearchShopTagNode;
import me.ele.search.xsearch.muise.XSearchEventModule;
import me.ele.search.xsearch.muise.musSlideExt.SlideNode;
import me.ele.search.xsearch.muise.pager.InfiniteSlideNode;
import me.ele.search.xsearch.widgets.category.BrandHeadModParser;
import me.ele.search.xsearch.widgets.category.BrandHeadWidget;
import me.ele.search.xsearch.widgets.category.CategoryHeaderView;
import me.ele.search.xsearch.widgets.category.FilterTabModParser;
import me.ele.search.xsearch.widgets.category.FilterTabWidget;
import me.ele.search.xsearch.widgets.category.LlmChatHeaderWidget;
import me.ele.search.xsearch.widgets.category.LlmChatModParser;
import me.ele.search.xsearch.widgets.category.RankFilterHeaderParser;
import me.ele.search.xsearch.widgets.category.RankFilterWidget;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderModParser;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;
import me.ele.search.xsearch.widgets.cell.BoardEmptyCellParser;
import me.ele.search.xsearch.widgets.cell.FoodBigListWidget;
import me.ele.search.xsearch.widgets.cell.FoodBigWFWidget;
import me.ele.search.xsearch.widgets.cell.IpTipCellWidget;
import me.ele.search.xsearch.widgets.cell.RankEmptyCellWidget;
import me.ele.search.xsearch.widgets.cell.RecommendTitleCellParser;
import me.ele.search.xsearch.widgets.cell.ReWriteCellWidget;
import me.ele.search.xsearch.widgets.cell.RewriteTipsCellParser;
import me.ele.search.xsearch.widgets.cell.ShopCellParser;
import me.ele.search.xsearch.widgets.cell.ShopCellWidget;
import me.ele.search.xsearch.widgets.cell.ShopWithFoodsCellParser;
import me.ele.search.xsearch.widgets.cell.ShopWithFoodsCellParser2;
import me.ele.search.xsearch.widgets.cell.SuggestTipCellWidget;
import me.ele.search.xsearch.widgets.cell.TipCellParser;
import me.ele.search.xsearch.widgets.compoundFilter.ComplexFilterWidget;
import me.ele.search.xsearch.widgets.compoundFilter.QuickFilterHeaderParser;
import me.ele.search.xsearch.widgets.error.ChildErrorPresenter;
import me.ele.search.xsearch.widgets.error.ChildErrorView;
import me.ele.search.xsearch.widgets.error.ErrorPagePresenter;
import me.ele.search.xsearch.widgets.error.PageErrorView;
import me.ele.search.xsearch.widgets.fullfilter.FullFilterParser;
import me.ele.search.xsearch.widgets.header.FullFilterWidget;
import me.ele.search.xsearch.widgets.list.XSearchListPresenter;
import me.ele.search.xsearch.widgets.loading.AutoLoadPresenter;
import me.ele.search.xsearch.widgets.loading.NextPageLoadingWidget;
import me.ele.search.xsearch.widgets.loading.PageLoadingWidget;
import me.ele.search.xsearch.widgets.roundcorner.RoundCornerHeaderModParser;
import me.ele.search.xsearch.widgets.roundcorner.RoundCornerHeaderWidget;
import me.ele.search.xsearch.widgets.saerchmodeheader.SearchModeHeaderParser;
import me.ele.search.xsearch.widgets.saerchmodeheader.SearchModeHeaderWidget;

@Keep
public class XSearchInit {
    private static transient IpChange $ipChange;

    /**
     * Set as soon as init begins and before any setup, so any later call returns at once, even
     * while the first call is still running.
     */
    public static volatile boolean sInit = false;
    /**
     * Whether init ran on the main thread; it is written just after sInitEnd.
     */
    public static volatile boolean sInitInMainThread = false;
    /**
     * Set only after the last registration in init, so readers can tell a finished setup from one
     * that has only started.
     */
    public static volatile boolean sInitEnd = false;


    public static void init(final Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3994")) {
            change.ipc$dispatch("3994", new Object[]{app});
            return;
        }

        if (sInit) {
            return;
        }

        sInit = true;

        // Must come first, because it creates the core and stores it in SearchGlobals.searchCore,
        // which the code below reads.
        SearchFrameworkInitManager.initFramework(app);

        // The callback runs initSearchKernel whether or not Muise reported success; when it fires
        // relative to the rest of init depends on MuiseInit.
        MuiseInit.init(app, new MuiseInit.InitCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onInitFinished(boolean success) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3321")) {
                    change.ipc$dispatch("3321", new Object[]{this, Boolean.valueOf(success)});
                    return;
                }

                XSearchInit.initSearchKernel();
            }
        });

        final SCore core = SearchGlobals.searchCore;
        // The shared search helper is bound to the same core.
        SearchGlobals.searchHelper.setCore(core);

        // Network calls go through SearchNetAdapter, which is given a user agent built from the
        // app and its distribution channel.
        core.net().setApiAdapter(new SearchNetAdapter(UserAgentBuilder.getUserAgent(app, ChannelInfo.getChannel(app)), core));
        // The mainsearch key and every other key both convert results with SearchResultConverter,
        // and each registration uses its own instance.
        core.converter().setConverter("mainsearch", new SearchResultConverter());
        core.converter().setDefault(new SearchResultConverter());

        SearchFrameConfig config = core.config();
        {
            // Each cell parser is registered with two widget creators; all of them pass the same
            // creator twice except ShopWithFoodsCellParser, which gets FoodBigListWidget and
            // FoodBigWFWidget.
            SearchFrameConfig.CellConfig cellConfig = config.cell();
            cellConfig
                    .register(new ShopCellParser(),
                            ShopCellWidget.cellWidgetCreator,
                            ShopCellWidget.cellWidgetCreator);
            cellConfig
                    .register(new ShopWithFoodsCellParser2(),
                            ShopCellWidget.cellWidgetCreator,
                            ShopCellWidget.cellWidgetCreator);
            cellConfig
                    .register(new ShopWithFoodsCellParser(),
                            FoodBigListWidget.CELL_CREATOR,
                            FoodBigWFWidget.CELL_CREATOR);
            cellConfig.register(new RecommendTitleCellParser(),
                    SuggestTipCellWidget.cellCreator,
                    SuggestTipCellWidget.cellCreator);
            cellConfig.register(new RewriteTipsCellParser(),
                    ReWriteCellWidget.cellCreator,
                    ReWriteCellWidget.cellCreator);
            cellConfig.register(new BoardEmptyCellParser(),
                    RankEmptyCellWidget.cellCreator,
                    RankEmptyCellWidget.cellCreator);
            cellConfig
                    .register(new TipCellParser(),
                            IpTipCellWidget.cellCreator,
                            IpTipCellWidget.cellCreator);

        }
        {
            // The framework config objects are cast to their SFSrpConfig subtypes to reach the
            // setters used here; header snapping is turned off.
            SFSrpConfig.HeaderConfig headerConfig = (SFSrpConfig.HeaderConfig) config.header();
            headerConfig.setAutoSnap(false);
            // This FullFilterWidget comes from the header package and becomes the search bar; the
            // one registered at the end of this block is a different class from the fullfilter
            // package, which is why it is written with its full name.
            headerConfig.setSrpSearchBar(FullFilterWidget.creator);
            headerConfig.setSceneHeaderMuiseWidget(SearchMuiseWidget.CREATOR);
            headerConfig.setPageHeaderPresenter(MboxHeaderPresenter.CREATOR);
            // The default Muise holders for cells and mods are set here as well, even though the
            // rest of this block is about headers.
            core.config().cell().setDefaultMuise(SearchMuiseViewHolder.CREATOR);
            core.config().mod().setDefaultMuise(SearchMuiseWidget.CREATOR);
            // Each header mod parser is paired with the widget creator that renders its data.
            headerConfig.register(new SortFilterHeaderModParser(), SortFilterHeaderWidget.CREATOR);
            headerConfig.register(new RankFilterHeaderParser(), RankFilterWidget.creator);
            headerConfig.register(new BrandHeadModParser(), BrandHeadWidget.CREATOR);
            headerConfig.register(new QuickFilterHeaderParser(), ComplexFilterWidget.CREATOR);
            headerConfig.register(new RoundCornerHeaderModParser(), RoundCornerHeaderWidget.CREATOR);
            headerConfig.register(new LlmChatModParser(), LlmChatHeaderWidget.CREATOR);
            headerConfig.register(new FilterTabModParser(), FilterTabWidget.CREATOR);
            headerConfig.register(new SearchModeHeaderParser(), SearchModeHeaderWidget.CREATOR);
            headerConfig.register(new FullFilterParser(), me.ele.search.xsearch.widgets.fullfilter.FullFilterWidget.CREATOR);
        }
        {
            // The whole-page loading and error states use these views and this error presenter.
            SFSrpConfig.PageConfig pageConfig = (SFSrpConfig.PageConfig) config.page();
            pageConfig.setPageLoadingView(PageLoadingWidget.CREATOR);
            pageConfig.setPageErrorView(PageErrorView.CREATOR);
            pageConfig.setPageErrorPresenter(ErrorPagePresenter.CREATOR);
        }
        {
            SFSrpConfig.ChildPageConfig childPageConfig = (SFSrpConfig.ChildPageConfig) config
                    .childPage();
            // Child pages use the Mbox presenter together with the scene-layer widget.
            childPageConfig
                    .setNormalChildPagePresenter(MboxChildPagePresenter.CREATOR);
            childPageConfig
                    .setNormalChildPageWidget(SceneLayerChildPageWidget.CREATOR);
        }

        {
            SFSrpConfig.ListConfig listConfig = (SFSrpConfig.ListConfig) config
                    .list();
            // The list uses these view and presenter creators for the list itself, its footer and
            // its error state.
            listConfig.setListView(XSearchMedicalListView.FACTORY);
            listConfig.setListPresenter(XSearchListPresenter.CREATOR);
            listConfig.setFooterView(NextPageLoadingWidget.CREATOR);
            listConfig.setFooterPresenter(AutoLoadPresenter.CREATOR);
            listConfig.setErrorView(ChildErrorView.CREATOR);
            listConfig.setErrorPresenter(ChildErrorPresenter.CREATOR);
            // A fresh DecorationProvider supplies the item offsets; with the framework's waterfall
            // gap at 0, card spacing comes from that provider's offsets.
            listConfig.setListStyleProvider(new DecorationProvider());
            listConfig.setWaterfallGap(0);
        }

        // These are static fields on the framework class, so the Mbox view pager view and
        // presenter apply to every view pager it creates in the process.
        BaseSrpViewPagerWidget.V_CREATOR = MboxViewPagerView.CREATOR;
        BaseSrpViewPagerWidget.P_CREATOR = MboxViewPagerPresenter.CREATOR;

        ((HeaderFactory) core.factory().header()).headerView = new Creator<Void, IBaseSrpHeaderView>() {
            private static transient IpChange $ipChange;

            @Override
            @NonNull
            public IBaseSrpHeaderView create(Void arg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3240")) {
                    return (IBaseSrpHeaderView) change.ipc$dispatch("3240", new Object[]{this, arg});
                }

                // Each call builds a new CategoryHeaderView to serve as the page header view.
                return new CategoryHeaderView();
            }
        };
        // The video manager is passed as a class, not as an instance.
        core.config().misc().setVideoManager(ScrollVideoManager.class);
        sInitEnd = true;
        sInitInMainThread = MUSThreadUtil.isMainThread();
    }

    /**
     * Turns on Chitu's forced start only in the process named :ChiTu and only once the core
     * exists, so it has no effect if called before init; any exception it raises is ignored.
     */
    public static void forceStartChitu(String processName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3983")) {
            change.ipc$dispatch("3983", new Object[]{processName});
            return;
        }

        try {
            if (":ChiTu".equals(processName) && SearchGlobals.searchCore != null) {
                SearchGlobals.searchCore.chituSwitch().setForceStart(true);
            }
        } catch (Exception ignore) {
        }
    }


    /**
     * Registers the xsearchEvent module and four UI node tags with the Muise engine; init runs it
     * from the Muise callback. Two different SlideNode classes are used, so the one for
     * ele-rv-scroll is written with its full package.
     */
    @Keep
    public static void initSearchKernel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4003")) {
            change.ipc$dispatch("4003", new Object[0]);
            return;
        }

        MUSEngine.registerModule("xsearchEvent", XSearchEventModule.class);
        MUSEngine.registerUINode("mus-shop-tag", SearchShopTagNode.class, true);
        MUSEngine.registerUINode("ele-rv-scroll", me.ele.search.xsearch.muise.pager.SlideNode.class);
        MUSEngine.registerUINode("ele-mus-slide", new SlideNode.SlideNodeCreator());
        MUSEngine.registerUINode("ele-mus-pager", InfiniteSlideNode.class);
    }
}
