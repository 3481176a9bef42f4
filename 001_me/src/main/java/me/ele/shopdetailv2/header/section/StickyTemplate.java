/*
 * Renders a block in one of two ways, chosen by the isSticky flag in its data. Sticky blocks are
 * drawn directly into the sticky container of ShopHeaderView; other blocks are offered to the
 * framework as a MistSection. release loads the fields, builds a single BlockData and reads the
 * flag, and getSection then answers from that flag. In sticky mode the rendered MistItem is kept
 * in stickyItem. A data-center callback registered in onCreate forwards "offsetChangedCollapsed"
 * Boolean messages to that item as a collapse action, and onDestroy unregisters it.
 */
package me.ele.shopdetailv2.header.section;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.Collections;
import java.util.Map;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.android.agent.core.manager.state.LoadState;
import me.ele.component.magex.MagexContext;
import me.ele.component.magex.agent.BlockAgent;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.MistCellHolder;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.shopdetailv2.header.ShopHeaderView;

public class StickyTemplate extends BlockAgent {

    private MistSection mistSection;

    /**
     * Set on each release that has data; it is false until then, so getSection returns mistSection
     * before the first render.
     */
    private boolean sticky;

    /**
     * 吸顶时渲染出的MistItem，用于转发折叠状态的变化
     */
    private MistItem stickyItem;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private MessageCallback offsetCallback;

    @Override
    public Section getSection() {
        // For example, data {"isSticky": true} gives null; a missing or false flag gives
        // mistSection.
        return sticky ? null : mistSection;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mistSection = new MistSection(getContext());
        offsetCallback = new MessageCallback() {
            @Override
            public Object onCalled(String type, Object o) {
                // Other message types, non-Boolean payloads and messages that arrive before a
                // sticky item exists are ignored. For example, o = true runs the action with the
                // map {collapsed=true}.
                if ("offsetChangedCollapsed".equals(type) && o instanceof Boolean
                        && stickyItem != null) {
                    stickyItem.runAction("offsetChangedCollapsed",
                            Collections.singletonMap("collapsed", o));
                }
                return null;
            }
        };
        // The callback is live from onCreate, before release has rendered anything, which is why
        // stickyItem is null-checked.
        getDataCenter().registerCallback("offsetChangedCollapsed", offsetCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (offsetCallback != null) {
            getDataCenter().unregisterCallback("offsetChangedCollapsed", offsetCallback);
        }
    }

    private ViewGroup findContainer() {
        AgentContext context = getAgentContext();
        if (context instanceof ShopHeaderView) {
            return ((ShopHeaderView) context).getStickyContainer();
        }
        return null;
    }

    /**
     * 在这个方法中，根据Model，刷新UI的显示
     */
    @Override
    public void release() {
        mistSection.setBlockId(getBlockId());
        mistSection.setDataCenter(getDataCenter());
        AgentContext context = getAgentContext();
        if (context instanceof BlockProvider) {
            // The cast requires the BlockProvider context to also be a MagexContext; otherwise a
            // ClassCastException is thrown here.
            mistSection.setMagexContext((MagexContext) getAgentContext());
            ListDataModel block = ((BlockProvider) context).getBlock(getBlockId());
            if (block != null) {
                mistSection.setTemplatePOMap(block.getTemplatePOMap());
                JSONObject fields = block.getFields();
                // With null fields, data from an earlier release is reused; with no data at all,
                // the method returns before the sticky flag is updated.
                if (fields != null) {
                    data = fields;
                    setLoadState(LoadState.NORMAL);
                }
                if (data == null) {
                    return;
                }
                BlockData blockData = new BlockData(block.getCellTemplateId(), data);
                mistSection.setBlockDataList(Collections.singletonList(blockData));
                // getBooleanValue yields false for a missing key, so blocks are non-sticky by
                // default.
                this.sticky = data.getBooleanValue("isSticky");
                if (sticky) {
                    // Without a ShopHeaderView context nothing is drawn, and stickyItem keeps its
                    // earlier value.
                    ViewGroup container = findContainer();
                    if (container != null) {
                        MistCellHolder cellHolder = this.mistSection.createViewHolder(
                                block.getCellTemplateId(), container);
                        View cellView = cellHolder.getView();
                        // A null view is not added, but binding at position 0 still runs.
                        if (cellView != null) {
                            container.addView(cellView);
                        }
                        mistSection.bindViewHolder(cellHolder, 0);

                        // Reset before the lookup so a missed key leaves null, not an item from an
                        // earlier render that would go on receiving collapse actions.
                        stickyItem = null;
                        Map<String, MistItem> items = this.mistSection.getMistItems();
                        if (items != null) {
                            stickyItem = items.get(this.mistSection.getItemKey(0) + "-0");
                        }
                    }
                } else {
                    // Non-sticky blocks get a fresh tab manager from the inherited factory on each
                    // release, and getSection now returns mistSection.
                    tabManager = createTabManager();
                }
            }
        }
    }

}
