/*
 * Turns a Magex block's "items" array into a tab-and-pager section and keeps that section in step
 * with the agent's lifecycle and scroll events. onCreate builds the section, takes the engine from
 * a DefaultMagexHost and registers one callback for three data-center events. rebuildCells reads
 * the host's block for this agent's tag, parses the tabs and pushes the page factory, page state,
 * Mist template and data into the section. The lifecycle overrides forward the agent's current
 * lifecycle state to the section, and onDestroyView unregisters the callback and destroys the
 * section.
 */
package me.ele.component.magex.agent.tab;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex.MagexEngine;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.cell.AppBarCellManager;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.biz.model.TEntry;

public class TabAgent extends CellListProvider {
    private static transient /* synthetic */ IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(1116561557);
    }

    /**
     * Created in onCreate and returned by createCell, so every later call reaches the cell the
     * framework renders; it is null before onCreate, which is why the lifecycle methods check it.
     */
    private TabViewPagerSection tabSection;

    /**
     * Only handed to the section inside rebuildCells, so a factory set after a rebuild takes
     * effect at the next rebuild.
     */
    private TabPageFactory pageFactory;

    /**
     * One instance serves three events; the same reference registered in onCreate is the one
     * unregistered in onDestroyView.
     */
    private ScrollEventCallback scrollCallback;

    /**
     * Set only when the host is a DefaultMagexHost, otherwise it stays null.
     */
    protected MagexEngine engine;

    @Override
    public void onCreate() {
        // When AndroidInstantRuntime.support accepts this id, the call is forwarded through
        // ipc$dispatch and the body below does not run; every method here opens with the same
        // check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47678")) {
            ipChange.ipc$dispatch("47678", new Object[]{this});
            return;
        }
        super.onCreate();
        // Must come first, since createCell and every lifecycle sync target this section.
        tabSection = createSection();

        AgentHost host = getHost();
        if (host instanceof DefaultMagexHost) {
            this.engine = ((DefaultMagexHost) host).getEngine();
        }

        scrollCallback = new ScrollEventCallback();
        // All three event names share one callback, which tells them apart by eventType in
        // onCalled.
        getDataCenter().registerCallback("scroll_to_position", scrollCallback);
        getDataCenter().registerCallback("event_scroll_state_idle_v2", scrollCallback);
        getDataCenter().registerCallback("event_scroll_state_dragging", scrollCallback);
    }

    /**
     * Called once from onCreate; a subclass can override it to supply its own section subtype.
     */
    public TabViewPagerSection createSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47679")) {
            return (TabViewPagerSection) ipChange.ipc$dispatch("47679", new Object[]{this});
        }
        return new TabViewPagerSection();
    }

    public void setPageFactory(TabPageFactory pageFactory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47691")) {
            ipChange.ipc$dispatch("47691", new Object[]{this, pageFactory});
            return;
        }
        this.pageFactory = pageFactory;
    }

    @Override
    public void rebuildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47689")) {
            ipChange.ipc$dispatch("47689", new Object[]{this});
            return;
        }
        super.rebuildCells();
        AgentHost host = getHost();
        // Only a DefaultMagexHost supplies block data; with any other host the section keeps
        // whatever it already had.
        if (host instanceof DefaultMagexHost) {
            BlockModel blockModel = ((DefaultMagexHost) host).getBlock(getAgentTag());
            TemplateData param = (TemplateData) blockModel.getVoList().get(0);
            List<TabInfo> tabInfos = parseTabItems(blockModel.getFields());
            // Factory, page state, template and data are all set before setTabInfos, the last
            // step, so the section has them by the time the tabs arrive.
            tabSection.setPageFactory(this.pageFactory);
            tabSection.setPageState(this);
            // The template is looked up in the block's map by the block's cell template id.
            MistTemplatePO po = blockModel.getTemplatePOMap().get(blockModel.getCellTemplateId());
            tabSection.setMistTemplate(po);
            tabSection.setMistData(blockModel.getFields());
            setTabInfos(tabInfos);
        }
    }

    @Override
    public void onAttach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47676")) {
            ipChange.ipc$dispatch("47676", new Object[]{this});
            return;
        }
        super.onAttach();
        // Each lifecycle override calls this so the section mirrors the agent's state as reported
        // by getLifecycleState at that moment.
        syncSectionState();
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47686")) {
            ipChange.ipc$dispatch("47686", new Object[]{this});
            return;
        }
        super.onStart();
        syncSectionState();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47685")) {
            ipChange.ipc$dispatch("47685", new Object[]{this});
            return;
        }
        super.onResume();
        syncSectionState();

        // On resume super runs first, then the sync, then the section's own resume hook.
        if (tabSection != null) {
            tabSection.onResume2();
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47684")) {
            ipChange.ipc$dispatch("47684", new Object[]{this});
            return;
        }
        // On pause the order is reversed: the section is synced and paused before super.onPause.
        syncSectionState();
        if (tabSection != null) {
            tabSection.onPause2();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47687")) {
            ipChange.ipc$dispatch("47687", new Object[]{this});
            return;
        }
        syncSectionState();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47681")) {
            ipChange.ipc$dispatch("47681", new Object[]{this});
            return;
        }
        syncSectionState();
        super.onDestroyView();
        // Unregistration uses the same three event names as onCreate, so no callback stays
        // registered after the view is gone.
        if (scrollCallback != null) {
            getDataCenter().unregisterCallback("scroll_to_position", scrollCallback);
            getDataCenter().unregisterCallback("event_scroll_state_idle_v2", scrollCallback);
            getDataCenter().unregisterCallback("event_scroll_state_dragging", scrollCallback);
        }
        if (tabSection != null) {
            tabSection.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47682")) {
            ipChange.ipc$dispatch("47682", new Object[]{this});
            return;
        }
        syncSectionState();
        super.onDetach();
    }

    private void syncSectionState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47693")) {
            ipChange.ipc$dispatch("47693", new Object[]{this});
            return;
        }
        if (tabSection != null) {
            // Forwards whatever state getLifecycleState reports, so it relies on the super call
            // order in each override.
            tabSection.moveToState2(getLifecycleState());
        }
    }


    private List<TabInfo> parseTabItems(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47692")) {
            return (List<TabInfo>) ipChange.ipc$dispatch("47692", new Object[]{this, data});
        }
        // Missing data or a missing "items" key gives null rather than an empty list.
        if (data == null) {
            return null;
        }
        JSONArray items = data.getJSONArray("items");
        if (items == null) {
            return null;
        }
        // Each item is bound to a TabEntry, and the raw array is passed along so each TabInfo can
        // keep its own JSON.
        List<TabInfo> result = buildTabInfos(items.toJavaList(TabEntry.class), items);
        return result;
    }

    @NonNull
    private List<TabInfo> buildTabInfos(List<TabEntry> entries, JSONArray itemRawData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47673")) {
            return (List<TabInfo>) ipChange.ipc$dispatch("47673", new Object[]{this, entries, itemRawData});
        }
        List<TabInfo> nativeTabInfos = new ArrayList<>();

        // A null list gives an empty list, in keeping with @NonNull.
        if (entries == null)
            return nativeTabInfos;

        for (int i = 0; i < entries.size(); i++) {
            TabEntry entry = entries.get(i);
            // The bound content is cast to TabInfo; index and raw JSON both come from position i,
            // so with three items the tabs get index 0, 1 and 2, each paired with the matching raw
            // object.
            TabInfo tabInfo = (TabInfo) entry.content;
            tabInfo.index = i;
            tabInfo.rawJson = itemRawData.getJSONObject(i);
            nativeTabInfos.add(tabInfo);
        }
        return nativeTabInfos;
    }

    public void setTabInfos(List<TabInfo> tabInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47690")) {
            ipChange.ipc$dispatch("47690", new Object[]{this, tabInfos});
            return;
        }
        // Before onCreate the section is null and the tabs are dropped.
        if (tabSection != null) {
            tabSection.setTabs(tabInfos);
        }
    }


    @Override
    public Section createCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47671")) {
            return (Section) ipChange.ipc$dispatch("47671", new Object[]{this});
        }
        // Returns the section built in onCreate rather than a new one, so setters and lifecycle
        // calls act on the rendered cell.
        return tabSection;
    }


    /**
     * Inner class, so it reads the outer agent's container and tabSection directly.
     */
    public class ScrollEventCallback implements MessageCallback {
        private static transient /* synthetic */ IpChange $ipChange;
        static {
            ReportUtil.addClassCallTime(-663513196);
            ReportUtil.addClassCallTime(289885110);
        }

        private ScrollEventCallback() {
        }

        @Override
        public Object onCalled(String eventType, Object param) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47714")) {
                return (Object) ipChange.ipc$dispatch("47714", new Object[]{this, eventType, param});
            }
            if ("scroll_to_position".equals(eventType)) {
                // The app bar is expanded only when the cell manager is an AppBarCellManager;
                // other managers ignore the event.
                CellContainer cellManager = container.getCellManager();
                if (cellManager instanceof AppBarCellManager) {
                    ((AppBarCellManager) cellManager).expandAppBar(false, false);
                }

            } else if ("event_scroll_state_dragging".equals(eventType)) {
                if (tabSection != null) {
                    // Dragging maps to scroll state 1 and idle to 0; no payload is passed, and
                    // onCalled returns null for every event.
                    tabSection.dispatchScrollState(1, null);
                }
            } else if ("event_scroll_state_idle_v2".equals(eventType)) {
                if (tabSection != null) {
                    tabSection.dispatchScrollState(0, null);
                }
            }
            return null;
        }
    }


    /**
     * Typed wrapper so toJavaList can bind each item's content as a TabInfo.
     */
    private static class TabEntry extends TEntry<TabInfo, Void> {

        static {
            ReportUtil.addClassCallTime(473767399);
        }
    }


    /**
     * Builds one page per TabInfo; the agent only stores it and passes it to the section.
     */
    public interface TabPageFactory {
        public MagexViewPage createPage(TabInfo tabInfo);
    }


}
