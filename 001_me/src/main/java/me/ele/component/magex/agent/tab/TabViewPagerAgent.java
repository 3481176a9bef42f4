/*
 * Hosts a tab view pager section as an agent. onCreate builds the section, takes the engine when
 * the context is a MagexAgentContext, and registers one callback for three data-center messages.
 * release() reads this agent's block from the context, turns the "items" array of its fields into
 * TabInfo objects, and hands the factory, state provider, Mist template, field data and tabs to
 * the section. Every lifecycle hook pushes the current params into the section, and onResume and
 * onPause also resume or pause its pages. Scroll messages either ask the cell manager to collapse
 * or forward drag and idle states to the section.
 */
package me.ele.component.magex.agent.tab;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.agent.core.cell.AppBarLayoutCellManager;
import me.ele.android.agent.core.cell.CellManager;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.android.agent.core.manager.BaseAgent;
import me.ele.component.magex.MagexAgentContext;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.biz.model.TEntry;

public class TabViewPagerAgent extends BaseAgent {
    private TabViewPagerSection pagerSection;
    private PageFactory2 pageFactory;
    private ScrollMessageCallback callback;
    protected MagexEngine engine;

    @Override
    public void onCreate() {
        super.onCreate();

        // createSection is public and overridable, so a subclass can supply its own
        // TabViewPagerSection; every later use of pagerSection depends on this call.
        pagerSection = createSection();

        AgentContext agentContext = getAgentContext();
        if (agentContext instanceof MagexAgentContext) {
            engine = ((MagexAgentContext) agentContext).getEngine();
        }
        callback = new ScrollMessageCallback();
        // One callback instance serves all three message types and tells them apart in onCalled;
        // onDestroy unregisters this same instance.
        getDataCenter().registerCallback("scroll_to_position", callback);
        getDataCenter().registerCallback("event_scroll_state_idle_v2", callback);
        getDataCenter().registerCallback("event_scroll_state_dragging", callback);

    }

    public TabViewPagerSection createSection() {
        return new TabViewPagerSection();
    }

    /**
     * The factory reaches the section only inside release(), so it has to be set before release
     * runs.
     */
    public void setPageFactory(PageFactory2 pageFactory) {
        this.pageFactory = pageFactory;
    }

    @Override
    public void release() {
        super.release();
        AgentContext agentContext = getAgentContext();
        if (agentContext instanceof MagexAgentContext) {
            MagexAgentContext engine = (MagexAgentContext) agentContext;
            // The block is looked up by this agent's key; the next line needs a non-null block
            // with at least one element in its vo list, or get(0) throws.
            ListDataModel block = engine.getBlock(getAgentKey());
            BlockData blockData = (BlockData) block.getVoList().get(0);
            List<TabInfo> tabs = parseTabs(block.getFields());

            pagerSection.setPageFactory(pageFactory);
            pagerSection.setStateProvider(this);

            // The section's Mist template is the entry in the block's template map whose key is
            // the block's cell template id.
            MistTemplatePO po = (MistTemplatePO) block.getTemplatePOMap().get(block.getCellTemplateId());
            pagerSection.setMistTemplate(po);
            pagerSection.setMistData(block.getFields());
            // tabs is null when the fields or their "items" array are missing, and it is passed on
            // unchanged.
            setTabs(tabs);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshSection();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        refreshSection();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshSection();
        if (this.pagerSection != null) {
            this.pagerSection.resumePages();
        }
    }

    @Override
    public void onPause() {

        // Pages are paused before super.onPause, the reverse of onResume, where super runs first.
        refreshSection();
        if (this.pagerSection != null) {
            this.pagerSection.pausePages();
        }

        super.onPause();
    }

    @Override
    public void onStop() {

        refreshSection();
        super.onStop();
    }

    @Override
    public void onDestroy() {

        refreshSection();
        super.onDestroy();
        if (callback != null) {
            getDataCenter().unregisterCallback("scroll_to_position", callback);
            getDataCenter().unregisterCallback("event_scroll_state_idle_v2", callback);
            getDataCenter().unregisterCallback("event_scroll_state_dragging", callback);
        }
        if (this.pagerSection != null) {
            this.pagerSection.release();
        }
    }

    @Override
    public void onDetach() {

        refreshSection();
        super.onDetach();
    }

    /**
     * Does nothing until onCreate has created the section.
     */
    private void refreshSection() {
        if (this.pagerSection != null) {
            this.pagerSection.setParams(getParams());
        }
    }

    public interface PageFactory2 {
        MagexViewPage createPage(TabInfo tabInfo);
    }

    /**
     * Returns null for null json or a missing "items" key, whereas buildTabs returns an empty list
     * when entries is null.
     */
    private List<TabInfo> parseTabs(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray items = json.getJSONArray("items");
        if (items == null) {
            return null;
        }
        return buildTabs(items.toJavaList(TabEntry.class), items);
    }

    // 每个tab同时保留其在items中的原始JSON
    @NonNull
    private List<TabInfo> buildTabs(List<TabEntry> entries, JSONArray items) {
        List<TabInfo> topTabs = new ArrayList<>();
        if (entries == null) {
            return topTabs;
        }
        for (int i = 0; i < entries.size(); i++) {
            TabEntry entry = entries.get(i);
            TabInfo content = entry.content;
            // With three objects in items, the tabs get indexes 0, 1 and 2, and each one holds
            // items.getJSONObject(i) for its own position.
            content.index = i;
            content.itemJson = items.getJSONObject(i);
            topTabs.add(content);
        }
        return topTabs;
    }

    public void setTabs(List<TabInfo> tabs) {
        if (this.pagerSection != null) {
            this.pagerSection.setTabInfos(tabs);
        }
    }

    @Override
    public Section getSection() {
        return this.pagerSection;
    }

    /**
     * Fixes TEntry's type parameters so fastjson's toJavaList has a concrete class to bind each
     * item to.
     */
    private static class TabEntry extends TEntry<TabInfo, Void> {

    }

    public class ScrollMessageCallback implements MessageCallback {

        private ScrollMessageCallback() {
        }

        @Override
        public Object onCalled(String type, Object data) {
            if ("scroll_to_position".equals(type)) {
                // cellManagerProvider is inherited; only an AppBarLayoutCellManager is acted on,
                // with setExpanded(false, false), and other managers are ignored.
                CellManager cellManager = cellManagerProvider.getCellManager();
                if (cellManager instanceof AppBarLayoutCellManager) {
                    ((AppBarLayoutCellManager) cellManager).setExpanded(false, false);
                }
            } else if ("event_scroll_state_dragging".equals(type)) {
                if (pagerSection != null) {
                    pagerSection.dispatchScrollState(RecyclerView.SCROLL_STATE_DRAGGING, null);
                }
            } else if ("event_scroll_state_idle_v2".equals(type)) {
                if (pagerSection != null) {
                    pagerSection.dispatchScrollState(RecyclerView.SCROLL_STATE_IDLE, null);
                }
            }
            // Every message type, including one that matches no branch, yields null.
            return null;
        }
    }
}
