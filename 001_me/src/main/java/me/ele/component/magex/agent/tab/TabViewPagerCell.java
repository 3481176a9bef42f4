/*
 * Builds a tabbed view-pager section for its agent host and keeps it in step with the host's data,
 * lifecycle and scroll events. onCreate makes the section, takes the engine when the host is a
 * PageContext2, and registers one ScrollCallback under three data-center keys, which onDestroyView
 * unregisters. rebuildCells reads this agent's block state, parses the "items" array of its fields
 * into TabInfo objects, and passes the factory, template, raw fields and tabs to the section.
 * Every lifecycle callback also pushes the current lifecycle state into the section.
 */
package me.ele.component.magex.agent.tab;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.cell.AppBarCellManager;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.biz.model.TEntry;

public class TabViewPagerCell extends ListCellProvider {

    /**
     * Created once in onCreate and returned by createCell; the null checks cover calls made before
     * onCreate.
     */
    private TabViewPagerSection section;

    private PageFactory2 pageFactory;

    protected MagexEngine engine;

    private ScrollCallback callback;

    @Override
    public void onCreate() {
        super.onCreate();
        section = createSection();
        AgentHost host = getHost();
        if (host instanceof PageContext2) {
            engine = ((PageContext2) host).getEngine();
        }
        callback = new ScrollCallback();
        // The same callback instance serves all three keys and must be unregistered under the same
        // keys.
        getDataCenter().registerCallback("scroll_to_position", callback);
        getDataCenter().registerCallback("event_scroll_state_idle_v2", callback);
        getDataCenter().registerCallback("event_scroll_state_dragging", callback);
    }

    /**
     * Called once from onCreate, so a subclass can override it to supply its own section type.
     */
    public TabViewPagerSection createSection() {
        return new TabViewPagerSection();
    }

    /**
     * Must be set before rebuildCells, which copies whatever factory is current into the section.
     */
    public void setPageFactory(PageFactory2 pageFactory) {
        this.pageFactory = pageFactory;
    }


    @Override
    public void rebuildCells() {
        super.rebuildCells();

        AgentHost host = getHost();
        if (host instanceof PageContext2) {
            BlockState blockState = ((PageContext2) host).getBlock(getAgentTag());
            // Requires a block registered under this agent's tag whose vo list holds at least one
            // entry; otherwise this line throws.
            TemplateContext2 templateData = (TemplateContext2) blockState.getVoList().get(0);
            // Null when the fields or their "items" array are missing, and that null is passed on
            // to setTabs.
            List<TabInfo> tabInfos = parseTabInfos(blockState.getFields());
            section.setPageFactory(pageFactory);
            section.setCell(this);

            // The template is looked up in the block's template map by the block's cell template
            // id.
            MistTemplatePO mistTemplatePO = (MistTemplatePO) blockState.getTemplatePOMap().get(blockState.getCellTemplateId());
            section.setMistTemplate(mistTemplatePO);

            section.setMistData(blockState.getFields());

            setTabInfos(tabInfos);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        refreshSection();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshSection();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSection();

        // Runs after the state refresh, so the section already sees the resumed state.
        if (section != null) {
            section.onResume2();
        }
    }

    @Override
    public void onPause() {
        // On the way down, the state is pushed before the super call, whereas attach, start and
        // resume push it after.
        refreshSection();

        if (section != null) {
            section.onPause2();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        refreshSection();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        refreshSection();
        super.onDestroyView();

        // Null only if onCreate never ran.
        if (callback != null) {
            getDataCenter().unregisterCallback("scroll_to_position", callback);
            getDataCenter().unregisterCallback("event_scroll_state_idle_v2", callback);
            getDataCenter().unregisterCallback("event_scroll_state_dragging", callback);
        }

        if (section != null) {
            section.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        refreshSection();
        super.onDetach();
    }

    private void refreshSection() {
        if (section != null) {
            section.setPageState(getLifecycleState());
        }
    }

    private List<TabInfo> parseTabInfos(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("items");
        if (jsonArray == null) {
            return null;
        }
        // Each array element is deserialized as an ItemEntry whose content becomes one TabInfo.
        List<ItemEntry> list = jsonArray.toJavaList(ItemEntry.class);
        return buildTabInfos(list, jsonArray);
    }

    @NonNull
    private List<TabInfo> buildTabInfos(List<ItemEntry> list, JSONArray jsonArray) {
        List<TabInfo> tabInfos = new ArrayList<>();
        if (list == null) {
            return tabInfos;
        }

        for (int i = 0; i < list.size(); i++) {
            ItemEntry entry = list.get(i);
            TabInfo tabInfo = entry.content;
            // For three items the tabs get index 0, 1 and 2, each keeping the raw JSON object at
            // the same position; an element without content makes this line throw.
            tabInfo.index = i;
            tabInfo.rawJson = jsonArray.getJSONObject(i);

            tabInfos.add(tabInfo);
        }

        return tabInfos;
    }

    private static class ItemEntry extends TEntry<TabInfo, Void> {
    }

    @Override
    public Section createCell() {
        return section;
    }

    public void setTabInfos(List<TabInfo> tabInfos) {
        if (section != null) {
            section.setTabs(tabInfos);
        }
    }

    public class ScrollCallback implements MessageCallback {

        /**
         * The private constructor lets only the enclosing cell create it.
         */
        private ScrollCallback() {
        }

        @Override
        public Object onCalled(String key, Object newVal) {
            if ("scroll_to_position".equals(key)) {
                // expand the app bar when the page scrolls to a position
                CellContainer cellContainer = container.getCellContainer();
                if (cellContainer instanceof AppBarCellManager) {
                    ((AppBarCellManager) cellContainer).expandAppBar(false, false);
                }
            } else if ("event_scroll_state_dragging".equals(key)) {
                if (section != null) {
                    section.dispatchScrollState(RecyclerView.SCROLL_STATE_DRAGGING, null);
                }
            } else if ("event_scroll_state_idle_v2".equals(key)) {
                if (section != null) {
                    section.dispatchScrollState(RecyclerView.SCROLL_STATE_IDLE, null);
                }
            }

            // The return value is null for every key.
            return null;
        }
    }

    /**
     * Adds a method that builds one MagexViewPage for each TabInfo.
     */
    public interface PageFactory2 extends TabViewPagerAgent.PageFactory2 {
        MagexViewPage createPage(TabInfo tabInfo);
    }
}
