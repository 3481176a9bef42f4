/*
 * Sets up a tab section that, on creation, gives its cell the host's tab layout, mask and view
 * pager, and installs a factory that makes one page per tab. For each tab, the factory builds a
 * child MagexEngine under this section's engine. It registers block and view types by key,
 * forwards theme colours, the tab name and the host extra, and wraps the result in a two-column
 * staggered MarketShopListViewPage. The host (from the engine's extra params) and the current
 * GateFilterAgent are cast and dereferenced without checks, so both must be present.
 */
package me.ele.newretail.gate.marketshoplist;

import android.content.Context;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.tab.TabViewHolder;
import me.ele.newretail.channel.widget.BlankStubView;
import me.ele.newretail.channel.widget.FilletStubView;
import me.ele.newretail.common.biz.contract.PageController;
import me.ele.newretail.common.biz.ui.ChannelPageHost;
import me.ele.newretail.common.biz.ui.ScrollOffsetAgent;
import me.ele.newretail.gate.ui.BaseTabViewPagerSection;
import me.ele.newretail.gate.ui.GateFilterAgent;
import me.ele.newretail.gate.ui.MarketShopListViewPage;
import me.ele.newretail.model.TabHeaderItem;
import me.ele.newretail.order.ui.detail.mist.agent.OrderDetailAgent;
import me.ele.newretail.utils.PackPageChecker;
import me.ele.newretail.widget.filter.NRSortFilterViewV2;

public class ChannelTabSection extends MarketShopListAgent {

    /**
     * Keys naming block and view types in each tab's child engine. createPage passes string
     * literals equal to several of these instead of the constants, so renaming a constant here
     * does not change those registrations.
     */
    public static final String channelFilterKey = "retail_channel_filter";
    public static final String channelShopListKey = "retail_channel_shoplist";
    public static final String commodityListKey = "retail_commoditylist";
    /**
     * 50dp converted to whole pixels once, at class load, and passed as the third StickyOption
     * argument in onCreate.
     */
    protected static final int dividerHeight = ScreenUtils2.dp2pxRounded(50.0f);
    public static final String extraKey = "ActivityOrFragmentExtraInner";
    public static final String newCommodityListAltKey = "retail_new_commodityList";
    public static final String newCommodityListKey = "retail_new_commoditylist";
    private static transient IpChange $ipChange;
    public static final String shopBlankItemKey = "shop_blank_item";
    public static final String tabNameKey = "retail_tab_name";
    public static final String filletKey = "shop_fillet";

    static {
        ReportUtil.addClassCallTime(704206982);
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        // When the hook reports support for this method, the call is forwarded to it and the body
        // below is skipped; the other methods that open with the same check behave alike.
        if (AndroidInstantRuntime.support(ipChange, "18512")) {
            ipChange.ipc$dispatch("18512", new Object[]{this});
            return;
        }
        // The superclass is created first. The factory reads this.engine.getContext() in its
        // constructor, so the engine must be non-null by this point.
        super.onCreate();
        getDefaultTab();
        setViewPageFactory(new TabPageFactory(this.engine));
        setStickyOption(new StickyOption(PinMode.SELF, ScopeType.NONE, dividerHeight));
    }

    /**
     * Inner class so that each page can reach the enclosing section's extra. It keeps the parent
     * engine for its lifecycle, extra params and current agent.
     */
    public class TabPageFactory implements MarketShopListAgent.ViewPageFactory {

        private static transient IpChange $ipChange;
        private Context context;
        private MagexEngine engine;

        static {
            ReportUtil.addClassCallTime(480715544);
            ReportUtil.addClassCallTime(-2106224655);
        }

        public TabPageFactory(MagexEngine magexEngine) {
            this.engine = magexEngine;
            this.context = magexEngine.getContext();
        }

        @Override
        public MagexViewPage createPage(TabInfo tabInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18608")) {
                return (MagexViewPage) ipChange.ipc$dispatch("18608", new Object[]{this, tabInfo});
            }
            // Both spellings of the new commodity list key map to ShopListCell, and the shop list
            // and commodity list keys both map to GateFragment. The tab name is the title alone,
            // or for a TabHeaderItem the title followed by titleUrl with no separator. For
            // example, title "Fruit" and titleUrl "/f" give "Fruit/f".
            MagexEngine build = MagexEngineFactory.create(this.context, this.engine.getLifecycle()).addBlock("retail_channel_shoplist", GateFragment.class).addBlock("retail_commoditylist", GateFragment.class).addBlock("retail_new_commoditylist", ShopListCell.class).addBlock("retail_new_commodityList", ShopListCell.class).addBlock("mist", OrderDetailAgent.class).addBlock("shop_blank_item", MagexAgent.class).addView("shop_blank_item", BlankStubView.class).addBlock("shop_fillet", MagexAgent.class).addView(ChannelTabSection.filletKey, FilletStubView.class).addBlock("retail_channel_filter", ScrollOffsetAgent.class).addView("retail_channel_filter", NRSortFilterViewV2.class).addParam("channel_theme_color", this.engine.getExtraParams().get("channel_theme_color")).addParam("channel_selected_color", this.engine.getExtraParams().get("channel_selected_color")).addParam(ChannelTabSection.tabNameKey, tabInfo instanceof TabHeaderItem ? String.format("%s%s", tabInfo.title, ((TabHeaderItem) tabInfo).titleUrl) : tabInfo.title).addParam(ChannelTabSection.extraKey, ChannelTabSection.this.getExtra()).setParentEngine(this.engine).setDownloadPostponed(true).build();
            // Two spans, vertical orientation (1). Gap strategy 2 lets items move between spans to
            // close gaps.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
            staggeredGridLayoutManager.setGapStrategy(2);
            // getExtra() is cast to PageController, so the host extra must implement it or page
            // creation throws ClassCastException.
            MarketShopListViewPage instance = MarketShopListViewPage.newInstance(build, this.context, (PageController) ChannelTabSection.this.getExtra(), staggeredGridLayoutManager);
            instance.setActivityOrFragment(ChannelTabSection.this.getExtra());
            // The parent engine's current agent must be a GateFilterAgent; its config becomes the
            // page's data-load setting.
            instance.setDataLoadEnum(((GateFilterAgent) this.engine.getCurrentAgent()).getConfig());
            // Behavior is switched on only while the pack fragment is visible.
            if (PackPageChecker.isPackFragmentVisible(ChannelTabSection.this.getExtra())) {
                instance.isNeedBehavior(true);
            }
            return instance;
        }
    }

    private void getDefaultTab() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18506")) {
            ipChange.ipc$dispatch("18506", new Object[]{this});
            return;
        }
        // createCell() must return a BaseTabViewPagerSection. The holder gives it the host's tab
        // layout, the layout mask as its container, and the view pager.
        BaseTabViewPagerSection baseTabViewPagerSection = (BaseTabViewPagerSection) createCell();
        TabViewHolder tabViewHolder = new TabViewHolder();
        tabViewHolder.customTabLayout = notifyPresenterState().getTabLayout();
        tabViewHolder.container = notifyPresenterState().getTabLayoutMask();
        tabViewHolder.viewPager = notifyPresenterState().getViewPager();
        baseTabViewPagerSection.setTabConfig(tabViewHolder);
    }

    /**
     * Looks up the host under "ToolbarContentExtra" on every call. getDefaultTab calls this three
     * times, and a missing entry makes each of those calls throw NullPointerException.
     */
    private ChannelPageHost notifyPresenterState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18493")) {
            return (ChannelPageHost) ipChange.ipc$dispatch("18493", new Object[]{this});
        }
        return (ChannelPageHost) this.engine.getExtraParams().get("ToolbarContentExtra");
    }
}
