/*
 * Supplies a tab strip with paged content as a single cell for a Magex-hosted page. onCreate
 * builds the ViewPagerTabSection presenter, takes the engine from a DefaultMagexHost and registers
 * one ScrollCallback for three data-center events. rebuildCells reads this agent's block, turns
 * its "items" array into TabInfo entries (or one default tab from the engine extras), then hands
 * the factory, the agent and the tabs to the presenter. createCell returns that same presenter,
 * and each lifecycle hook reports the agent's lifecycle state to it. A factory should be set with
 * setViewPageFactory before rebuildCells runs, since the presenter receives whatever value the
 * field holds at that moment.
 */
package me.ele.newretail.gate.marketshoplist;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.cell.AppBarCellManager;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.component.magex.agent.tab.TabAgent;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.TemplateData;
import me.ele.newretail.gate.ui.ViewPagerTabSection;
import me.ele.newretail.model.TabHeaderItem;
import me.ele.newretail.model.TabPageInfo;

public class MarketShopListAgent extends CellListProvider {
    /**
     * Set from outside and passed to the presenter on every rebuildCells, so a later change only
     * takes effect at the next rebuild.
     */
    private ViewPageFactory viewPageFactory;
    /**
     * Created in onCreate and also returned as the cell; it is null before onCreate, which is why
     * every use below is null-checked.
     */
    private ViewPagerTabSection presenter;
    private ScrollCallback scrollCallback;
    /**
     * Assigned only when the host is a DefaultMagexHost; getDefaultTab and getExtra dereference it
     * without a check, so they need such a host.
     */
    protected MagexEngine engine;

    static {
        ReportUtil.addClassCallTime(-1065928648);
    }

    public MarketShopListAgent() {
    }

    @Override
    public void onCreate() {
        // When the runtime support check accepts this method id, the call is routed through
        // ipc$dispatch and the body below is skipped; every method here begins the same way.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18600")) {
            change.ipc$dispatch("18600", new java.lang.Object[]{this});
            return;
        }

        super.onCreate();
        this.presenter = new ViewPagerTabSection();
        AgentHost host = getHost();
        if (host instanceof DefaultMagexHost) {
            engine = ((DefaultMagexHost) host).getEngine();
        }
        // One callback instance serves all three events, and onDestroyView must unregister that
        // same instance for each of them.
        scrollCallback = new ScrollCallback();
        getDataCenter().registerCallback("scroll_to_position", scrollCallback);
        getDataCenter().registerCallback("event_scroll_state_idle_v2", scrollCallback);
        getDataCenter().registerCallback("event_scroll_state_dragging", scrollCallback);
    }

    public void setViewPageFactory(ViewPageFactory viewPageFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18676")) {
            change.ipc$dispatch("18676", new java.lang.Object[]{this, viewPageFactory});
            return;
        }

        this.viewPageFactory = viewPageFactory;
    }

    public void dispatchEvent(StickyOption option) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18667")) {
            change.ipc$dispatch("18667", new java.lang.Object[]{this, option});
            return;
        }

        ViewPagerTabSection presenterCopy = this.presenter;
        if (presenterCopy != null) {
            presenterCopy.dispatchEvent(option);
        }
    }

    @Override
    public void rebuildCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18649")) {
            change.ipc$dispatch("18649", new java.lang.Object[]{this});
            return;
        }

        super.rebuildCells();
        AgentHost host = getHost();
        if (host instanceof DefaultMagexHost) {
            DefaultMagexHost magexHost = (DefaultMagexHost) host;
            // Requires the block for this agent's tag to hold at least one view object, with the
            // first being a TemplateData; only that first entry is read.
            TemplateData data = (TemplateData) magexHost.getBlock(getAgentTag()).getVoList().get(0);
            // Example: fields with a three-element "items" array give three tabs indexed 0 to 2,
            // while fields without "items" give null and then a list holding only the default tab.
            List<TabInfo> list = withDefaultTab(parseTabs(data.getFields()));

            // Factory and agent context are set before showTabs, so the presenter already holds
            // them when it receives the tabs.
            presenter.setPageFactory(viewPageFactory);
            presenter.bindAgentContext(this);
            showTabs(list);
        }
    }

    // Falls back to the tab passed in the engine's init data when no tabs were parsed.
    private List<TabInfo> withDefaultTab(List<TabInfo> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18546")) {
            return (List) change.ipc$dispatch("18546", new java.lang.Object[]{this, list});
        }

        // A null result from parseTabs becomes a new list here, so the caller always gets a
        // non-null list.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() == 0) {
            // The added entry is whatever the engine extra holds, so it is null when that extra is
            // absent.
            list.add(getDefaultTab());
        }
        return list;
    }

    private TabInfo getDefaultTab() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18563")) {
            return (TabInfo) change.ipc$dispatch("18563", new java.lang.Object[]{this});
        }

        // Reads the "emartTabExtra" engine extra and casts it, so any value other than a TabInfo
        // or null throws ClassCastException.
        return (TabInfo) engine.getExtraParams().get("emartTabExtra");
    }

    public Object getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18559")) {
            return (Object) change.ipc$dispatch("18559", new java.lang.Object[]{this});
        }

        // Returns the raw "ActivityOrFragmentExtra" engine extra without a cast; callers decide
        // its type.
        return engine.getExtraParams().get("ActivityOrFragmentExtra");
    }

    @Override
    public void onAttach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18587")) {
            change.ipc$dispatch("18587", new java.lang.Object[]{this});
            return;
        }

        // Reports the state after super.onAttach, then resets the text color; onDetach restores
        // it, so the two calls pair up.
        super.onAttach();
        notifyPresenterState();
        ViewPagerTabSection presenterCopy = this.presenter;
        if (presenterCopy != null) {
            presenterCopy.resetTextColor();
        }
    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18637")) {
            change.ipc$dispatch("18637", new java.lang.Object[]{this});
            return;
        }

        super.onStart();
        notifyPresenterState();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18632")) {
            change.ipc$dispatch("18632", new java.lang.Object[]{this});
            return;
        }

        // Resume runs before super.onResume, and the state is read after super returns; onPause
        // mirrors this order in reverse.
        ViewPagerTabSection presenterCopy = this.presenter;
        if (presenterCopy != null) {
            presenterCopy.resume();
        }
        super.onResume();
        notifyPresenterState();
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18621")) {
            change.ipc$dispatch("18621", new java.lang.Object[]{this});
            return;
        }

        // The state is reported and the presenter paused before super.onPause, which is the
        // reverse of onResume.
        notifyPresenterState();
        ViewPagerTabSection presenterCopy = this.presenter;
        if (presenterCopy != null) {
            presenterCopy.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18643")) {
            change.ipc$dispatch("18643", new java.lang.Object[]{this});
            return;
        }

        notifyPresenterState();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18610")) {
            change.ipc$dispatch("18610", new java.lang.Object[]{this});
            return;
        }

        notifyPresenterState();
        super.onDestroyView();
        // scrollCallback is null only if onCreate never ran; otherwise the same three event names
        // registered there are removed.
        if (scrollCallback != null) {
            getDataCenter().unregisterCallback("scroll_to_position", scrollCallback);
            getDataCenter().unregisterCallback("event_scroll_state_idle_v2", scrollCallback);
            getDataCenter().unregisterCallback("event_scroll_state_dragging", scrollCallback);
        }
        ViewPagerTabSection presenterCopy = this.presenter;
        if (presenterCopy != null) {
            // The presenter is destroyed last, after the callbacks are gone, so no scroll event
            // can reach it afterwards.
            presenterCopy.destroy();
        }
    }

    @Override
    public void onDetach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18617")) {
            change.ipc$dispatch("18617", new java.lang.Object[]{this});
            return;
        }

        notifyPresenterState();
        super.onDetach();
        ViewPagerTabSection presenterCopy = this.presenter;
        if (presenterCopy != null) {
            presenterCopy.restoreTextColor();
        }
    }

    /**
     * Shared by every lifecycle hook; passes the current getLifecycleState value so the presenter
     * can follow the agent.
     */
    private void notifyPresenterState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18686")) {
            change.ipc$dispatch("18686", new java.lang.Object[]{this});
            return;
        }

        ViewPagerTabSection presenterCopy = this.presenter;
        if (presenterCopy != null) {
            presenterCopy.onAgentStateChanged(getLifecycleState());
        }
    }

    private List<TabInfo> parseTabs(JSONObject fields) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18679")) {
            return (List) change.ipc$dispatch("18679", new java.lang.Object[]{this, fields});
        }

        // Returns null rather than an empty list when fields or "items" is missing; withDefaultTab
        // treats both cases the same.
        if (fields == null) {
            return null;
        }
        JSONArray itemsArray = fields.getJSONArray("items");
        if (itemsArray == null) {
            return null;
        }
        // fastjson maps each array element to a TabPageInfo by property name.
        List<TabPageInfo> list = itemsArray.toJavaList(TabPageInfo.class);
        return convertTabs(list);
    }

    @NonNull
    private List<TabInfo> convertTabs(List<TabPageInfo> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18581")) {
            return (List) change.ipc$dispatch("18581", new java.lang.Object[]{this, list});
        }

        // Never returns null; a null input gives an empty list.
        List<TabInfo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }

        for (int i = 0; i < list.size(); i++) {
            TabPageInfo tabPageInfo = list.get(i);
            TabHeaderItem item = new TabHeaderItem();
            item.title = tabPageInfo.titleName;
            item.titleUrl = tabPageInfo.titleUrl;
            item.markerUrl = tabPageInfo.markerUrl;
            item.pageCode = tabPageInfo.pageCode;
            item.pageType = tabPageInfo.pageType;
            // The schedule id becomes the tab tag and isShow becomes the checked flag, so these
            // fields are renamed, not copied one to one.
            item.tag = tabPageInfo.scheduleId;
            item.subTitleName = tabPageInfo.subTitleName;
            item.checked = tabPageInfo.isShow;
            item.insertFlag = tabPageInfo.insertFlag;
            // Index is the position in the parsed array, e.g. the second item gets 1.
            item.index = i;

            result.add(item);
        }
        return result;
    }

    /**
     * Public, so tabs can be replaced without a rebuild; it does nothing before onCreate has
     * created the presenter.
     */
    public void showTabs(List<TabInfo> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18656")) {
            change.ipc$dispatch("18656", new java.lang.Object[]{this, list});
            return;
        }

        ViewPagerTabSection presenterCopy = this.presenter;
        if (presenterCopy != null) {
            presenterCopy.setTabs(list);
        }
    }

    @Override
    public Section createCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18572")) {
            return (Section) change.ipc$dispatch("18572", new java.lang.Object[]{this});
        }

        // Returns the presenter itself, so the cell and the tab logic are one object; it is null
        // if called before onCreate.
        return this.presenter;
    }


    /**
     * Narrows TabPageFactory so that created pages are MagexViewPage instances.
     */
    public interface ViewPageFactory extends TabAgent.TabPageFactory {
        @Override
        MagexViewPage createPage(TabInfo tabInfo);
    }

    // Collapses the app bar on scroll requests and forwards scroll state changes to the tab section.
    public class ScrollCallback implements MessageCallback {

        static {
            ReportUtil.addClassCallTime(695117649);
            ReportUtil.addClassCallTime(289885110);
        }

        /**
         * Private, so only the outer agent creates it; as an inner class it reads the agent's
         * container and presenter.
         */
        private ScrollCallback() {
        }

        @Override
        public Object onCalled(String event, Object message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18485")) {
                return (Object) change.ipc$dispatch("18485", new java.lang.Object[]{this, event, message});
            }

            // Only an AppBarCellManager container is handled; any other container ignores the
            // request.
            if ("scroll_to_position".equals(event)) {
                CellContainer cellContainer = MarketShopListAgent.this.container.getCellManager();
                if (cellContainer instanceof AppBarCellManager) {
                    ((AppBarCellManager) cellContainer).expandAppBar(false, false);
                }
            } else if ("event_scroll_state_dragging".equals(event)) {
                if (MarketShopListAgent.this.presenter != null) {
                    // Dragging is reported as state 1 and idle as state 0, with no extra data map.
                    MarketShopListAgent.this.presenter.onScrollStateChanged(1, (Map) null);
                }
            } else if ("event_scroll_state_idle_v2".equals(event)) {
                if (MarketShopListAgent.this.presenter != null) {
                    MarketShopListAgent.this.presenter.onScrollStateChanged(0, (Map) null);
                }
            }
            // Unknown events fall through, and the result is always null.
            return null;
        }

        private static transient IpChange $ipChange;
    }

    /**
     * Checked at the start of every method of the agent except the constructor.
     */
    private static transient IpChange $ipChange;
}
