/*
 * Drives the navigator bar in the header host's front layout. It binds block data to the
 * SpdNavigatorLayoutV90 and to the host's menu handler, tracks the header's scroll offset, and
 * reacts to the search bar opening and closing. Offsets arrive through the data center's
 * "offsetChanged" event and are kept in verticalOffset and scrollRange, then replayed after each
 * rebuildCells. onCreate must run first: it finds navigatorLayout and registers the offset
 * callback and the search listeners. createCell returns null, so this agent adds no list section.
 */
package me.ele.shopdetailv2.header.cell;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.StatefulAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.ServiceLocator;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.model.BlockModel;
import me.ele.router.UriRequest;
import me.ele.service.search.SearchBarModule;
import me.ele.shopdetail.animation.SearchBarTransition;
import me.ele.shopdetailv2.header.HeaderHost;
import me.ele.shopdetailv2.header.model.HeaderData;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorCallback;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorIconResources;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorMenuHandler;
import me.ele.shopdetailv2.header.widget.navigator.SpdNavigatorLayoutV90;

public class NavigatorHeaderCell extends MagexAgent implements SearchBarModule.SearchStateListener, SearchBarModule.AnimationCallback {
    private static transient IpChange $ipChange;
    private ViewGroup container;
    /**
     * Expects data to be a Map with Integer values under "verticalOffset" and "totalScrollRange";
     * a missing key or another type throws on the cast or unboxing. Events with any other name are
     * ignored and null is returned.
     */
    private MessageCallback offsetCallback = new MessageCallback() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1099765446);
            ReportUtil.addClassCallTime(289885110);
        }

        @Override
        public Object onCalled(String event, Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "3178")) {
                return ipChange.ipc$dispatch("3178", new Object[]{this, event, data});
            }
            // The hash comparison only short-circuits; equals is what decides the match.
            if (event.hashCode() == -1409230175 && event.equals("offsetChanged")) {
                Map map = (Map) data;
                NavigatorHeaderCell.this.updateOffset(((Integer) map.get("verticalOffset")).intValue(), ((Integer) map.get("totalScrollRange")).intValue());
            }
            return null;
        }
    };
    private SpdNavigatorLayoutV90 navigatorLayout;
    /**
     * Resolved once when the object is constructed; onCreate registers this agent on it as
     * listener and animation callback for SearchBarTransition.
     */
    protected SearchBarModule services = ServiceLocator.getService(SearchBarModule.class);
    /**
     * Last values passed to updateOffset, kept so rebuildCells can apply them again after binding
     * new data.
     */
    private int verticalOffset;
    private int scrollRange;

    static {
        ReportUtil.addClassCallTime(-649188371);
        ReportUtil.addClassCallTime(1533383214);
        ReportUtil.addClassCallTime(-8173758);
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        // As in every method here, a true support result sends the call to ipc$dispatch and skips
        // the body.
        if (AndroidInstantRuntime.support(ipChange, "3127")) {
            ipChange.ipc$dispatch("3127", new Object[]{this});
            return;
        }
        super.onCreate();
        this.container = getNavigatorContainer();
        // getNavigatorContainer returns null for a host that is not a HeaderHost, and this lookup
        // then fails, so the host must be a HeaderHost.
        this.navigatorLayout = (SpdNavigatorLayoutV90) this.container.findViewById(R.id.spd_navigator_layout);
        this.navigatorLayout.setShopHeaderListener(new NavigatorCallback() {
            private static transient IpChange $ipChange;
            boolean expanded = false;

            static {
                ReportUtil.addClassCallTime(-1099765445);
                ReportUtil.addClassCallTime(1065335516);
            }

            @Override
            public void onExpand() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3081")) {
                    ipChange.ipc$dispatch("3081", new Object[]{this});
                    return;
                }
                NavigatorHeaderCell.this.openSearch();
            }

            @Override
            public void onExpandFrom(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3076")) {
                    ipChange.ipc$dispatch("3076", new Object[]{this, view});
                    return;
                }
                // Expand and collapse transitions both pass their view to the menu handler, so the
                // handler holds the view from the most recent transition.
                NavigatorHeaderCell.this.getMenuHandler().setCustomView(view);
            }

            @Override
            public void onCollapseFrom(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3071")) {
                    ipChange.ipc$dispatch("3071", new Object[]{this, view});
                    return;
                }
                NavigatorHeaderCell.this.getMenuHandler().setCustomView(view);
            }

            @Override
            public void onCollapse() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3087")) {
                    ipChange.ipc$dispatch("3087", new Object[]{this});
                }
            }
        });
        this.services.addListener(SearchBarTransition.class, this);
        this.services.addAnimationCallback(SearchBarTransition.class, this);
        // Starting at (0, 0) makes Math.abs(0) < 0 false in updateOffset, so the bar begins with
        // its collapsed background until a real offset arrives.
        updateOffset(0, 0);
        getDataCenter().registerCallback("offsetChanged", this.offsetCallback);
        // getShopId falls back to an empty string when the host is not a HeaderHost.
        this.navigatorLayout.init(getShopId());
        this.navigatorLayout.onModeUpdate(NavigatorIconResources.Theme2.LIGHT);
    }

    @Override
    public void rebuildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3160")) {
            ipChange.ipc$dispatch("3160", new Object[]{this});
            return;
        }
        AgentHost host = getHost();
        if (host instanceof BlockProvider) {
            BlockModel block = ((BlockProvider) host).getBlock(getAgentTag());
            if (block != null) {
                JSONObject fields = block.getFields();
                if (fields != null) {
                    // Null fields leave the previous blockData in place, and that older payload is
                    // bound again below.
                    this.blockData = fields;
                    setStatus(StatefulAgent.LoadState.NORMAL);
                }
            }
        }
        if (this.blockData != null) {
            // The block fields are mapped onto HeaderData, and the data center is attached before
            // the layout and the menu handler receive the same instance.
            HeaderData headerData = JSON.toJavaObject(this.blockData, HeaderData.class);
            headerData.setDataCenter(getDataCenter());
            this.navigatorLayout.onDataUpdate(headerData);
            getMenuHandler().bindData(headerData);
        }
        // Applies the last stored offset to the layout after data binding; this runs even when
        // blockData is null.
        updateOffset(this.verticalOffset, this.scrollRange);
    }

    /**
     * Stores the values, forwards them to the layout, then picks the background: collapsed is true
     * when Math.abs(verticalOffset) >= scrollRange. With scrollRange 300, an offset of -120 gives
     * 120 < 300, so not collapsed; -300 gives 300 >= 300, so collapsed.
     */
    public void updateOffset(int verticalOffset, int scrollRange) {
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "3139");
        boolean collapsed = true;
        if (support) {
            ipChange.ipc$dispatch("3139", new Object[]{this, Integer.valueOf(verticalOffset), Integer.valueOf(scrollRange)});
            return;
        }
        this.verticalOffset = verticalOffset;
        this.scrollRange = scrollRange;
        this.navigatorLayout.onOffsetChanged(verticalOffset, scrollRange);
        SpdNavigatorLayoutV90 layout = this.navigatorLayout;
        if (Math.abs(verticalOffset) < scrollRange) {
            collapsed = false;
        }
        layout.setNavigatorLayoutBackgroundColor(collapsed);
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3133")) {
            ipChange.ipc$dispatch("3133", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Unregisters the same offsetCallback instance that onCreate registered, so that field
        // must keep its reference between the two calls.
        getDataCenter().unregisterCallback("offsetChanged", this.offsetCallback);
    }

    private void openSearch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3124")) {
            ipChange.ipc$dispatch("3124", new Object[]{this});
        } else {
            // Routes to the store search page with the current shop id as restaurant_id; the id is
            // empty when the host is not a HeaderHost.
            UriRequest.builder(getContext(), "eleme://storeDetailSearch").put("restaurant_id", getShopId()).dispatch();
        }
    }

    private ViewGroup getNavigatorContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3103")) {
            return (ViewGroup) ipChange.ipc$dispatch("3103", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host != null && host instanceof HeaderHost) {
            return ((HeaderHost) host).getFrontLayout();
        }
        return null;
    }

    private String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3120")) {
            return (String) ipChange.ipc$dispatch("3120", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host != null && host instanceof HeaderHost) {
            return ((HeaderHost) host).getRestaurantId();
        }
        return "";
    }

    /**
     * Returns null for a host that is not a HeaderHost; the callers in this class dereference the
     * result directly.
     */
    private NavigatorMenuHandler getMenuHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3111")) {
            return (NavigatorMenuHandler) ipChange.ipc$dispatch("3111", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host != null && host instanceof HeaderHost) {
            return ((HeaderHost) host).getNavigator();
        }
        return null;
    }

    /**
     * Visibility 4 is View.INVISIBLE, which hides the navigator's search view while keeping its
     * space in the layout.
     */
    @Override
    public void onOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3154")) {
            ipChange.ipc$dispatch("3154", new Object[]{this});
            return;
        }
        SpdNavigatorLayoutV90 layout = this.navigatorLayout;
        if (layout != null) {
            layout.getSearchView().setVisibility(4);
        }
    }

    /**
     * Visibility 0 is View.VISIBLE, which restores the search view hidden by onOpen; both methods
     * skip the change while navigatorLayout is still null.
     */
    @Override
    public void onClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3145")) {
            ipChange.ipc$dispatch("3145", new Object[]{this});
            return;
        }
        SpdNavigatorLayoutV90 layout = this.navigatorLayout;
        if (layout != null) {
            layout.getSearchView().setVisibility(0);
        }
    }

    @Override
    public Section createCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3116")) {
            return (Section) ipChange.ipc$dispatch("3116", new Object[]{this});
        }
        // No section is returned; the navigator lives in the front layout, not in the list.
        return null;
    }
}
