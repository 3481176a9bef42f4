/*
 * Sets up the search framework for the application once. After the base search frame and the Muise
 * engine are started, it configures the shared SCore from SearchCoreHolder with a network adapter,
 * result converters and the parser-to-widget registrations for cells and headers. It also installs
 * the page, child page, list, pager and header-view creators. The static initialized flag makes
 * later calls to init return without doing anything. applyDebugSwitch is independent of init and
 * only touches the core when one exists.
 */
package me.ele.search.xsearch;

import android.app.Application;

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
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.gateway.error.UserAgent;
import me.ele.base.ChannelUtils;
import me.ele.muise.MuiseInitializer;
import me.ele.search.xsearch.mbox.MainSearchPagerView;
import me.ele.search.xsearch.mbox.XSearchSceneMaskPresenter;
import me.ele.search.xsearch.muise.MusShopTagNode;
import me.ele.search.xsearch.muise.MuiseSearchModWidget;
import me.ele.search.xsearch.muise.SearchMuiseViewHolder;
import me.ele.search.xsearch.muise.XSearchEventModule;
import me.ele.search.xsearch.widgets.category.BannerItemParser;
import me.ele.search.xsearch.widgets.category.BannerWidget;
import me.ele.search.xsearch.widgets.category.BrandHeadWidget;
import me.ele.search.xsearch.widgets.category.FilterHeaderModParser;
import me.ele.search.xsearch.widgets.category.FilterHeaderParser;
import me.ele.search.xsearch.widgets.category.FilterHeaderParser2;
import me.ele.search.xsearch.widgets.category.FilterMenuWidget;
import me.ele.search.xsearch.widgets.category.FilterSearchHeaderView;
import me.ele.search.xsearch.widgets.category.HomeFilterWidget;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderParser;
import me.ele.search.xsearch.widgets.cell.BigFoodItemCellParser;
import me.ele.search.xsearch.widgets.cell.FoodBigListWidget;
import me.ele.search.xsearch.widgets.cell.FoodBigWFWidget;
import me.ele.search.xsearch.widgets.cell.KbFilterCellParser;
import me.ele.search.xsearch.widgets.cell.RecommendTitleCellParser;
import me.ele.search.xsearch.widgets.cell.ReWriteCellWidget;
import me.ele.search.xsearch.widgets.cell.RewriteTipsCellParser;
import me.ele.search.xsearch.widgets.cell.ShopCellWidget;
import me.ele.search.xsearch.widgets.cell.ShopFilterBarCellWidget;
import me.ele.search.xsearch.widgets.cell.ShopItemCellParser;
import me.ele.search.xsearch.widgets.cell.ShopModeCellParser;
import me.ele.search.xsearch.widgets.cell.ShopSuggestCellParser;
import me.ele.search.xsearch.widgets.cell.SortFilterCellParser;
import me.ele.search.xsearch.widgets.cell.SuggestTipCellWidget;
import me.ele.search.xsearch.widgets.coupon.CouponBaoCellParser;
import me.ele.search.xsearch.widgets.coupon.CouponCellWidget;
import me.ele.search.xsearch.widgets.error.ChildPageErrorPresenter;
import me.ele.search.xsearch.widgets.error.SrpErrorView;
import me.ele.search.xsearch.widgets.error.SrpErrorView2;
import me.ele.search.xsearch.widgets.error.SrpPageErrorPresenter;
import me.ele.search.xsearch.widgets.header.BrandTopParser;
import me.ele.search.xsearch.widgets.header.EmptyFirstHeaderParser;
import me.ele.search.xsearch.widgets.header.EmptyHeaderWidget;
import me.ele.search.xsearch.widgets.header.EmptySecondHeaderParser;
import me.ele.search.xsearch.widgets.header.EntranceHeaderWidget;
import me.ele.search.xsearch.widgets.header.LegoEntryParser;
import me.ele.search.xsearch.widgets.header.NoResultTipsParser;
import me.ele.search.xsearch.widgets.header.OutOfRangeShopParser;
import me.ele.search.xsearch.widgets.header.OutScopeBuyForMeWidget;
import me.ele.search.xsearch.widgets.header.OutsideShopHeaderWidget;
import me.ele.search.xsearch.widgets.header.OutsideShopParser;
import me.ele.search.xsearch.widgets.header.SearchBrandWidget;
import me.ele.search.xsearch.widgets.header.SearchEmptyStatusWidget;
import me.ele.search.xsearch.widgets.header.SearchEmptyWidget;
import me.ele.search.xsearch.widgets.header.SeparateLineHeaderParser;
import me.ele.search.xsearch.widgets.header.SeparateLineHeaderWidget;
import me.ele.search.xsearch.widgets.header.VirtualShopHeaderParser;
import me.ele.search.xsearch.widgets.header.VirtualShopHeaderWidget;
import me.ele.search.xsearch.widgets.insertcell.EntryBannerCellParser;
import me.ele.search.xsearch.widgets.insertcell.EntryBannerCellWidget;
import me.ele.search.xsearch.widgets.list.XSearchListPresenter;
import me.ele.search.xsearch.widgets.loading.SrpListFooterPresenter;
import me.ele.search.xsearch.widgets.loading.SrpListFooterView;
import me.ele.search.xsearch.widgets.loading.SrpPageLoadingView;
import me.ele.search.xsearch.widgets.refactor.compoundFilter.CompoundFilterParser;
import me.ele.search.xsearch.widgets.refactor.compoundFilter.CompoundFilterWidget;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterCellWidget;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterHeaderWidget;
import me.ele.search.xsearch.widgets.spacer.SpacerSrpWidget;

public class XSearchInitializer2 {
    private static transient IpChange $ipChange;
    /**
     * Set to true before any setup runs, so a second init is skipped even if the first one threw
     * part way through; being static, it holds for the whole process.
     */
    private static boolean initialized = false;

    static {
        ReportUtil.addClassCallTime(-1261417886);
    }

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        // As in every method here, an active $ipChange hook for this id takes the whole call, so
        // none of the setup below runs and initialized stays false.
        if (AndroidInstantRuntime.support(ipChange, "28831")) {
            ipChange.ipc$dispatch("28831", new Object[]{application});
            return;
        }
        if (!initialized) {
            initialized = true;
            XSearchInitializer.initSearchFrame(application);
            // The module and UI node are registered inside this callback, so they are added when
            // MuiseInitializer calls onInitialized, not directly in init.
            MuiseInitializer.initialize(application, new MuiseInitializer.InitCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1041809809);
                    ReportUtil.addClassCallTime(1194547146);
                }

                @Override
                public void onInitialized() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29028")) {
                        ipChange.ipc$dispatch("29028", new Object[]{this});
                        return;
                    }
                    // Registers XSearchEventModule with the Muise engine under the name
                    // "xsearchEvent", and binds the "mus-shop-tag" node name to MusShopTagNode.
                    MUSEngine.registerModule("xsearchEvent", XSearchEventModule.class);
                    MUSEngine.registerUINode("mus-shop-tag", MusShopTagNode.class, true);
                }
            });
            // The core is read without a null check, so SearchCoreHolder.core must already be set
            // here. A null would throw NullPointerException after initialized is already true, and
            // later init calls would not retry.
            SCore sCore = SearchCoreHolder.core;
            // The adapter gets a user agent built from the application and its channel, together
            // with the core itself.
            sCore.net().setApiAdapter(new SearchNetAdapter(UserAgent.getUserAgent(application, ChannelUtils.getChannel(application)), sCore));
            // Results for the "mainsearch" key and for any other key both go through
            // SearchResultConverter, with a separate instance for each registration.
            sCore.converter().setConverter("mainsearch", new SearchResultConverter());
            sCore.converter().setDefault(new SearchResultConverter());
            SearchFrameConfig config = sCore.config();
            SearchFrameConfig.CellConfig cell = config.cell();
            // Each cell registration pairs a parser with two widget creators. All of them pass the
            // same creator twice except the big-food parser, which gives FoodBigListWidget's
            // creator first and FoodBigWFWidget's second. ShopCellWidget.cellCreator is shared by
            // three parsers.
            cell.register(new KbFilterCellParser(), ShopFilterBarCellWidget.CREATOR, ShopFilterBarCellWidget.CREATOR);
            cell.register(new ShopModeCellParser(), ShopCellWidget.cellCreator, ShopCellWidget.cellCreator);
            cell.register(new ShopItemCellParser(), ShopCellWidget.cellCreator, ShopCellWidget.cellCreator);
            cell.register(new BigFoodItemCellParser(), FoodBigListWidget.cellWidgetCreator, FoodBigWFWidget.CREATOR);
            cell.register(new RecommendTitleCellParser(), SuggestTipCellWidget.CREATOR, SuggestTipCellWidget.CREATOR);
            cell.register(new ShopSuggestCellParser(), ShopCellWidget.cellCreator, ShopCellWidget.cellCreator);
            cell.register(new EntryBannerCellParser(), EntryBannerCellWidget.widgetCreator, EntryBannerCellWidget.widgetCreator);
            cell.register(new RewriteTipsCellParser(), ReWriteCellWidget.CREATOR, ReWriteCellWidget.CREATOR);
            cell.register(new SortFilterCellParser(), FamilyFilterCellWidget.CREATOR, FamilyFilterCellWidget.CREATOR);
            cell.register(new CouponBaoCellParser(), CouponCellWidget.creator, CouponCellWidget.creator);
            // header(), page(), childPage() and list() are cast to SFSrpConfig types, so the core
            // must carry those types; any other type throws ClassCastException at the cast.
            SFSrpConfig.HeaderConfig headerConfig = (SFSrpConfig.HeaderConfig) config.header();
            headerConfig.setAutoSnap(false);
            headerConfig.setSrpSearchBar(SpacerSrpWidget.creator);
            headerConfig.setSceneHeaderMuiseWidget(MuiseSearchModWidget.CREATOR);
            // Muise fallbacks: cells use SearchMuiseViewHolder, while mods and the scene header
            // both use MuiseSearchModWidget.
            sCore.config().cell().setDefaultMuise(SearchMuiseViewHolder.CREATOR);
            sCore.config().mod().setDefaultMuise(MuiseSearchModWidget.CREATOR);
            // Fifteen header registrations follow, each mapping one parser to one widget creator.
            headerConfig.register(new BrandTopParser(), SearchBrandWidget.CREATOR);
            headerConfig.register(new OutsideShopParser(), OutsideShopHeaderWidget.CREATOR);
            headerConfig.register(new OutOfRangeShopParser(), OutScopeBuyForMeWidget.CREATOR);
            headerConfig.register(new VirtualShopHeaderParser(), VirtualShopHeaderWidget.CREATOR);
            headerConfig.register(new NoResultTipsParser(), EmptyHeaderWidget.CREATOR);
            headerConfig.register(new LegoEntryParser(), EntranceHeaderWidget.CREATOR);
            headerConfig.register(new EmptyFirstHeaderParser(), SearchEmptyWidget.CREATOR);
            headerConfig.register(new EmptySecondHeaderParser(), SearchEmptyStatusWidget.CREATOR);
            headerConfig.register(new SeparateLineHeaderParser(), SeparateLineHeaderWidget.CREATOR);
            headerConfig.register(new FilterHeaderParser2(), FamilyFilterHeaderWidget.CREATOR);
            headerConfig.register(new SortFilterHeaderParser(), HomeFilterWidget.CREATOR);
            headerConfig.register(new FilterHeaderParser(), BrandHeadWidget.creator);
            headerConfig.register(new FilterHeaderModParser(), FilterMenuWidget.creator);
            headerConfig.register(new BannerItemParser(), BannerWidget.CREATOR);
            headerConfig.register(new CompoundFilterParser(), CompoundFilterWidget.CREATOR);
            SFSrpConfig.PageConfig pageConfig = (SFSrpConfig.PageConfig) config.page();
            pageConfig.setPageLoadingView(SrpPageLoadingView.CREATOR);
            pageConfig.setPageErrorView(SrpErrorView.CREATOR);
            pageConfig.setPageErrorPresenter(SrpPageErrorPresenter.CREATOR);
            ((SFSrpConfig.ChildPageConfig) config.childPage()).setNormalChildPagePresenter(XSearchSceneMaskPresenter.creator);
            SFSrpConfig.ListConfig listConfig = (SFSrpConfig.ListConfig) config.list();
            listConfig.setListView(XSearchListView.CREATOR);
            listConfig.setListPresenter(XSearchListPresenter.CREATOR);
            listConfig.setFooterView(SrpListFooterView.CREATOR);
            listConfig.setFooterPresenter(SrpListFooterPresenter.CREATOR);
            listConfig.setErrorView(SrpErrorView2.CREATOR);
            listConfig.setErrorPresenter(ChildPageErrorPresenter.CREATOR);
            listConfig.setListStyleProvider(new DecorationProvider());
            // The waterfall gap is set to zero, and styling for the list comes from the
            // DecorationProvider set just above.
            listConfig.setWaterfallGap(0);
            // This writes a static field on BaseSrpViewPagerWidget, so the pager creator applies
            // to every pager widget created afterwards in the process, not only to this core.
            BaseSrpViewPagerWidget.V_CREATOR = MainSearchPagerView.creator;
            ((HeaderFactory) sCore.factory().header()).headerView = new Creator<Void, IBaseSrpHeaderView>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1041809808);
                    ReportUtil.addClassCallTime(-833023877);
                }

                @Override
                @NonNull
                public IBaseSrpHeaderView create(Void param) {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "29612") ? (IBaseSrpHeaderView) ipChange.ipc$dispatch("29612", new Object[]{this, param}) : new FilterSearchHeaderView();
                }
            };
        }
    }

    /**
     * Only the exact string ":ChiTu" has an effect, and only once SearchCoreHolder.core exists;
     * the core's chitu switch is then forced to start. Any other input, null included, does
     * nothing, and any exception thrown while doing this is swallowed.
     */
    public static void applyDebugSwitch(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28825")) {
            ipChange.ipc$dispatch("28825", new Object[]{str});
            return;
        }
        try {
            if (":ChiTu".equals(str) && SearchCoreHolder.core != null) {
                SearchCoreHolder.core.chituSwitch().setForceStart(true);
            }
        } catch (Exception ignored) {
        }
    }
}
