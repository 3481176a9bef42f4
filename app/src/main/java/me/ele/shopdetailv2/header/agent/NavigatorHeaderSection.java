/*
 * Drives the shop page's top navigator bar. onCreate finds the SpdNavigatorLayoutV90 in the
 * HeaderHost's front layout and routes its search click and custom views to search routing and the
 * host's MenuHandler. It also registers for search-bar events and for the data center's
 * "offsetChanged" message, then sets the light theme. Each rebuild turns the block's fields into a
 * StoreHeaderModel and gives it to both the layout and the MenuHandler. The last scroll offset and
 * range are kept in fields, so a rebuild can apply the same collapsed state again. onShow and
 * onHide switch the layout's own search view.
 */
package me.ele.shopdetailv2.header.agent;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.StatefulCellProvider;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.ServiceLocator;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.agent.MagexSectionAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.router.RouteRequest;
import me.ele.service.search.SearchManager;
import me.ele.shopdetail.animation.SearchBarAnimator;
import me.ele.shopdetailv2.header.HeaderHost;
import me.ele.shopdetailv2.header.model.StoreHeaderModel;
import me.ele.shopdetailv2.header.widget.navigator.MenuHandler;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorIconResources;
import me.ele.shopdetailv2.header.widget.navigator.ShopHeaderListener;
import me.ele.shopdetailv2.header.widget.navigator.SpdNavigatorLayoutV90;

public class NavigatorHeaderSection extends MagexSectionAgent implements SearchManager.Observer2, SearchManager.LifecycleListener {
    private static transient IpChange $ipChange;
    private ViewGroup container2;
    /**
     * Looked up from the ServiceLocator when the agent is constructed; onCreate registers this
     * agent with it as both observer and lifecycle listener, keyed by SearchBarAnimator.
     */
    protected SearchManager eventBus;
    private SpdNavigatorLayoutV90 navigatorLayout;
    /**
     * Built in the constructor so that the same instance is passed to registerCallback in onCreate
     * and to unregisterCallback in onDestroyView.
     */
    private MessageCallback offsetCallback;
    /**
     * Last values given to updateOffset, both 0 at first; rebuildCells passes them back in after
     * new data.
     */
    private int totalScrollRange;
    private int verticalOffset;

    public NavigatorHeaderSection() {
        this.eventBus = ServiceLocator.getService(SearchManager.class);
        this.offsetCallback = new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(String str, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23212")) {
                    return ipChange.ipc$dispatch("23212", new Object[]{this, str, obj});
                }
                // Only the "offsetChanged" message is handled, and the hash test is paired with
                // equals, so only that exact name matches; any other name returns null without
                // reading the payload.
                if (((str.hashCode() == -1409230175 && str.equals("offsetChanged")) ? 0 : -1) == 0) {
                    // The payload must be a Map with Integer entries "verticalOffset" and
                    // "totalScrollRange"; a missing entry fails when it is unboxed.
                    Map map = (Map) obj;
                    NavigatorHeaderSection.this.updateOffset(((Integer) map.get("verticalOffset")).intValue(), ((Integer) map.get("totalScrollRange")).intValue());
                }
                return null;
            }
        };
    }

    @Override
    public Section createCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23258")) {
            return (Section) ipChange.ipc$dispatch("23258", new Object[]{this});
        }
        // No list cell is offered; this agent works directly on the navigator view that already
        // exists in the front layout.
        return null;
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23270")) {
            ipChange.ipc$dispatch("23270", new Object[]{this});
            return;
        }
        super.onCreate();
        // The container comes from a HeaderHost's front layout, and the next line looks up the
        // navigator inside it, so this agent needs such a host.
        this.container2 = findContainer();
        this.navigatorLayout = (SpdNavigatorLayoutV90) this.container2.findViewById(R.id.spd_navigator_layout);
        this.navigatorLayout.setShopHeaderListener(new ShopHeaderListener() {
            private static transient IpChange $ipChange;
            boolean pending = false;

            @Override
            public void onReset() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23237")) {
                    ipChange.ipc$dispatch("23237", new Object[]{this});
                }
            }

            @Override
            public void onSearchClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23231")) {
                    ipChange.ipc$dispatch("23231", new Object[]{this});
                } else {
                    NavigatorHeaderSection.this.openSearch();
                }
            }

            @Override
            public void onViewAdded(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23228")) {
                    ipChange.ipc$dispatch("23228", new Object[]{this, view});
                    return;
                }
                // Views the layout adds are handed to the host's MenuHandler as its custom view.
                NavigatorHeaderSection.this.getNavigatorCallback().setCustomView(view);
            }

            @Override
            public void onViewRemoved(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23223")) {
                    ipChange.ipc$dispatch("23223", new Object[]{this, view});
                    return;
                }
                NavigatorHeaderSection.this.getNavigatorCallback().setCustomView(view);
            }
        });
        this.eventBus.registerObserver(SearchBarAnimator.class, (SearchManager.Observer2) this);
        this.eventBus.registerLifecycle(SearchBarAnimator.class, (SearchManager.LifecycleListener) this);
        // Sets the initial state before any offset message arrives: with range 0, the test 0 < 0
        // fails, so the bar starts with the collapsed flag set to true.
        updateOffset(0, 0);
        getDataCenter().registerCallback("offsetChanged", this.offsetCallback);
        // The layout is set up with the HeaderHost's shop id, and then the light theme is applied.
        this.navigatorLayout.init(getRestaurantId());
        this.navigatorLayout.onModeUpdate(NavigatorIconResources.Theme2.LIGHT);
    }

    @Override
    public void rebuildCells() {
        BlockState block;
        JSONObject fields;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23293")) {
            ipChange.ipc$dispatch("23293", new Object[]{this});
            return;
        }
        AgentHost host = getHost();
        // Fresh fields replace data only when the host is a MagexPage that has a block for this
        // tag with non-null fields; otherwise the previous data is kept.
        if ((host instanceof MagexPage) && (block = ((MagexPage) host).getBlock(getAgentTag())) != null && (fields = block.getFields()) != null) {
            this.data = fields;
            setState(StatefulCellProvider.LoadState.NORMAL);
        }
        if (this.data != null) {
            // fastjson maps the field object onto a StoreHeaderModel, and the model receives the
            // data center before either the layout or the MenuHandler gets it.
            StoreHeaderModel storeHeaderModel = JSON.toJavaObject(this.data, StoreHeaderModel.class);
            storeHeaderModel.setDataCenter(getDataCenter());
            this.navigatorLayout.onDataUpdate(storeHeaderModel);
            getNavigatorCallback().setHeaderData(storeHeaderModel);
        }
        // Applies the stored offset again after the data update, so the background matches the
        // last scroll position.
        updateOffset(this.verticalOffset, this.totalScrollRange);
    }

    /**
     * Stores both values for later rebuilds and forwards them to the layout. The background is
     * collapsed when the absolute offset reaches the range. For example, offset -300 with range
     * 300 gives 300 < 300, which is false, so it is collapsed; offset -120 gives 120 < 300, so it
     * is expanded.
     */
    public void updateOffset(int offset, int scrollRange) {
        boolean collapsed = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23278")) {
            ipChange.ipc$dispatch("23278", new Object[]{this, Integer.valueOf(offset), Integer.valueOf(scrollRange)});
            return;
        }
        this.verticalOffset = offset;
        this.totalScrollRange = scrollRange;
        this.navigatorLayout.onOffsetChanged(offset, scrollRange);
        SpdNavigatorLayoutV90 spdNavigatorLayoutV90 = this.navigatorLayout;
        if (Math.abs(offset) < scrollRange) {
            collapsed = false;
        }
        spdNavigatorLayoutV90.setNavigatorLayoutBackgroundColor(collapsed);
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23276")) {
            ipChange.ipc$dispatch("23276", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Removes the same callback instance that onCreate registered.
        getDataCenter().unregisterCallback("offsetChanged", this.offsetCallback);
    }

    private void openSearch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23267")) {
            ipChange.ipc$dispatch("23267", new Object[]{this});
        } else {
            // Opens the in-store search route and passes the shop id as restaurant_id.
            RouteRequest.newBuilder(getContext(), "eleme://storeDetailSearch").param("restaurant_id", getRestaurantId()).open();
        }
    }

    private ViewGroup findContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23250")) {
            return (ViewGroup) ipChange.ipc$dispatch("23250", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host == null || !(host instanceof HeaderHost)) {
            return null;
        }
        return ((HeaderHost) host).getFrontLayout();
    }

    private String getRestaurantId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23263")) {
            return (String) ipChange.ipc$dispatch("23263", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host == null || !(host instanceof HeaderHost)) {
            return "";
        }
        return ((HeaderHost) host).getShopId();
    }

    /**
     * Returns the HeaderHost's navigator as a MenuHandler, or null for any other host.
     */
    private MenuHandler getNavigatorCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23254")) {
            return (MenuHandler) ipChange.ipc$dispatch("23254", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host == null || !(host instanceof HeaderHost)) {
            return null;
        }
        return ((HeaderHost) host).getNavigator();
    }

    /**
     * While the agent is shown, the layout's own search view is made INVISIBLE, keeping its space,
     * and onHide makes it VISIBLE again; the null check covers calls that arrive before onCreate
     * has found the layout.
     */
    @Override
    public void onShow() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23288")) {
            if (this.navigatorLayout != null) {
                this.navigatorLayout.getSearchView().setVisibility(4);
            }
        } else {
            ipChange.ipc$dispatch("23288", new Object[]{this});
        }
    }

    @Override
    public void onHide() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23283")) {
            if (this.navigatorLayout != null) {
                this.navigatorLayout.getSearchView().setVisibility(0);
            }
        } else {
            ipChange.ipc$dispatch("23283", new Object[]{this});
        }
    }
}
