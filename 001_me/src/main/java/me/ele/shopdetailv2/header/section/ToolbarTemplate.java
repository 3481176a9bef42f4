/*
 * Drives the floating shop toolbar, an SpdNavigatorLayoutV90 in the header's toolbar container,
 * from block data, scroll offset and search transitions. onCreate wires clicks to the menu handler
 * and to search, and registers this agent with SearchRegistry under ShopSearchAnimator. It then
 * applies a zero offset and subscribes to "offsetChanged" messages from the data center. release
 * turns the block fields into ShopHeaderData for the navigator and the menu handler, then
 * reapplies the stored offset. onEnter and onExit hide and show the search view during
 * transitions.
 */
package me.ele.shopdetailv2.header.section;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.android.agent.core.manager.state.LoadState;
import me.ele.base.ServiceLocator;
import me.ele.component.magex.agent.BlockAgent;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.model.ListDataModel;
import me.ele.router.Request2;
import me.ele.service.search.SearchRegistry;
import me.ele.shopdetail.header.animation.ShopSearchAnimator;
import me.ele.shopdetailv2.header.ShopHeaderView;
import me.ele.shopdetailv2.header.data.ShopHeaderData;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorMenuHandler;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorStyle;
import me.ele.shopdetailv2.header.widget.navigator.ShopHeaderListener;
import me.ele.shopdetailv2.header.widget.navigator.SpdNavigatorLayoutV90;

/**
 * 头部悬浮的定制化Toolbar
 */
public class ToolbarTemplate extends BlockAgent
        implements
        SearchRegistry.TransitionCallback,
        SearchRegistry.TransitionListener {
    /**
     * Taken from ShopHeaderView in onCreate and used there straight away, so the agent context
     * must be a ShopHeaderView.
     */
    private ViewGroup container;
    private SpdNavigatorLayoutV90 navigatorLayout;

    /**
     * 详情页和搜索页转场
     */
    protected SearchRegistry searchRegistry = ServiceLocator.getService(SearchRegistry.class);
    /**
     * Last values passed to onOffsetChanged, kept so release can reapply the current scroll state.
     */
    private int offset;
    private int scrollRange;

    @Override
    public void onCreate() {
        super.onCreate();
        container = findToolbarContainer();
        // The container must hold a view with id spd_navigator_layout of this type; every later
        // call on navigatorLayout depends on it.
        navigatorLayout = (SpdNavigatorLayoutV90) container.findViewById(R.id.spd_navigator_layout);
        navigatorLayout.setShopHeaderListener(new ShopHeaderListener() {
            boolean handled = false;

            // Menu and more both open the same menu, anchored on the tapped view.
            @Override public void onMenuClick(View view) {
                getMenuHandler().showMenu(view);
            }

            @Override public void onMoreClick(View view) {
                getMenuHandler().showMenu(view);
            }

            @Override
            public void onSearchClick() {
                openSearch();
            }

            @Override
            public void onTitleClick() {
            }
        });

        // Both registrations use ShopSearchAnimator.class as the key; this agent serves as the
        // callback and as the listener whose onEnter and onExit toggle the search view.
        searchRegistry.registerCallback(ShopSearchAnimator.class, this);
        searchRegistry.registerListener(ShopSearchAnimator.class, this);

        // Sets the starting state before any message arrives. With offset 0 and range 0, abs(0) >=
        // 0 holds, so the background flag starts as true.
        onOffsetChanged(0, 0);
        // offsetCallback is set by a field initializer, so it already exists when onCreate runs.
        getDataCenter().registerCallback("offsetChanged", offsetCallback);
        navigatorLayout.init(getRestaurantId());
        navigatorLayout.onModeUpdate(NavigatorStyle.Mode.LIGHT);
    }

    @Override public void release() {
        AgentContext context = getAgentContext();
        if (context instanceof BlockProvider) {
            ListDataModel block = ((BlockProvider) context).getBlock(getBlockId());
            if (block != null) {
                JSONObject fields = block.getFields();
                // Null fields keep data from an earlier release, and the conversion below still
                // runs on it.
                if (fields != null) {
                    data = fields;
                    setLoadState(LoadState.NORMAL);
                }
            }
        }
        if (data != null) {
            ShopHeaderData headerData = JSON.toJavaObject(data, ShopHeaderData.class);
            // fastjson maps the data keys onto ShopHeaderData; the data center is attached after
            // conversion because it is not part of the JSON.
            headerData.setDataCenter(getDataCenter());
            navigatorLayout.onDataUpdate(headerData);
            getMenuHandler().setData(headerData);
        }
        // Runs even when data is null, so the navigator always reflects the latest stored offset
        // after a release.
        onOffsetChanged(offset, scrollRange);
    }

    private MessageCallback offsetCallback = new MessageCallback() {

        @Override
        public Object onCalled(String s, Object o) {
            int code;
            // Maps the message type to a code; only "offsetChanged" is acted on, and every other
            // type returns null without effect.
            switch (s) {
                case "offsetChanged":
                    code = 0;
                    break;
                default:
                    code = -1;
                    break;
            }
            switch (code) {
                case 0:
                    // The payload must be a Map with Integer values under verticalOffset and
                    // totalScrollRange; a missing key throws NullPointerException when unboxed.
                    Map<String, Integer> map = (Map<String, Integer>) o;
                    int verticalOffset = map.get("verticalOffset");
                    int totalScrollRange = map.get("totalScrollRange");
                    onOffsetChanged(verticalOffset, totalScrollRange);
                    break;
                default:
                    break;
            }
            return null;
        }
    };

    public void onOffsetChanged(int offset, int scrollRange) {
        this.offset = offset;
        this.scrollRange = scrollRange;
        navigatorLayout.onOffsetChanged(offset, scrollRange);
        // The flag is true once the offset reaches the full range. For example, offset -300 with
        // range 300 gives true, while -120 with range 300 gives false; a range of 0 always gives
        // true.
        navigatorLayout.setNavigatorLayoutBackgroundColor(Math.abs(offset) >= scrollRange);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDataCenter().unregisterCallback("offsetChanged", offsetCallback);
    }

    private void openSearch() {
        Request2.builder(getContext(), "eleme://storeDetailSearch")
                .withParam("restaurant_id", getRestaurantId())
                .getOptions();
    }

    private ViewGroup findToolbarContainer() {
        AgentContext context = getAgentContext();
        if (context != null && context instanceof ShopHeaderView) {
            return ((ShopHeaderView) context).getToolbarContainer();
        }
        return null;
    }

    /**
     * Gives an empty string outside a ShopHeaderView context; that value then goes to navigator
     * init and to the search request.
     */
    private String getRestaurantId() {
        AgentContext context = getAgentContext();
        if (context != null && context instanceof ShopHeaderView) {
            return ((ShopHeaderView) context).getRestaurantId();
        }
        return "";
    }

    private NavigatorMenuHandler getMenuHandler() {
        AgentContext context = getAgentContext();
        if (context != null && context instanceof ShopHeaderView) {
            return ((ShopHeaderView) context).getMenuHandler();
        }
        // Null outside a ShopHeaderView context; the click listeners and release call methods on
        // the result directly, so they rely on that context.
        return null;
    }

    @Override
    public Section getSection() {
        return null;
    }

    @Override public void onEnter() {
        // The search view stays hidden while the search transition is entered, and onExit makes it
        // visible again.
        if (navigatorLayout == null) return;
        navigatorLayout.getSearchView().setVisibility(View.INVISIBLE);

    }

    @Override public void onExit() {
        if (navigatorLayout == null) return;
        navigatorLayout.getSearchView().setVisibility(View.VISIBLE);
    }
}
