/*
 * Renders a block's Mist template in one of two modes. By default it is a normal list cell; when
 * the data's "isSticky" flag is true, it becomes a view added to the host's sticky layout.
 * rebuildCells picks the mode and createCell follows it, returning the MistSection only in list
 * mode. In sticky mode the rendered Mist item is kept. Data center "offsetChangedCollapsed"
 * messages are then forwarded to that item as an action carrying the collapsed flag. The callback
 * is registered in onCreate and removed in onDestroyView.
 */
package me.ele.shopdetailv2.header.agent;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.Collections;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.StatefulCellProvider;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.agent.MagexSectionAgent;
import me.ele.component.magex.agent.MistCellViewHolder;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.shopdetailv2.header.HeaderHost;

public class StickyHeaderSection extends MagexSectionAgent {
    private static transient IpChange $ipChange;
    private MessageCallback messageCallback;
    private MistSection mistSection;
    /**
     * The rendered item of the sticky view; it stays null in list mode and before a sticky render,
     * and collapse messages are dropped while it is null.
     */
    private MistItem stickyItem;
    /**
     * Set from the data's isSticky flag on each rebuild that has data; false until then.
     */
    private boolean sticky;

    public StickyHeaderSection() {
    }

    @Override
    public Section createCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23227")) {
            return (Section) ipChange.ipc$dispatch("23227", new Object[]{this});
        } else if (this.sticky) {
            return null;
        } else {
            return this.mistSection;
        }
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23233")) {
            ipChange.ipc$dispatch("23233", new Object[]{this});
            return;
        }
        super.onCreate();
        this.mistSection = new MistSection(getContext());
        // Created here so that onDestroyView can unregister the same instance; its null check
        // there covers an agent whose onCreate never ran.
        this.messageCallback = new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(String str, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23211")) {
                    return ipChange.ipc$dispatch("23211", new Object[]{this, str, obj});
                } else if ("offsetChangedCollapsed".equals(str) && (obj instanceof Boolean) && StickyHeaderSection.this.stickyItem != null) {
                    // Forwards the Boolean as a one-entry map under "collapsed"; messages with
                    // another name or a non-Boolean payload are ignored.
                    StickyHeaderSection.this.stickyItem.runAction("offsetChangedCollapsed", Collections.singletonMap("collapsed", obj));
                    return null;
                } else {
                    return null;
                }
            }
        };
        getDataCenter().registerCallback("offsetChangedCollapsed", this.messageCallback);
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23236")) {
            ipChange.ipc$dispatch("23236", new Object[]{this});
            return;
        }
        super.onDestroyView();
        if (this.messageCallback != null) {
            getDataCenter().unregisterCallback("offsetChangedCollapsed", this.messageCallback);
        }
    }

    /**
     * Returns null for any host other than a HeaderHost, and then a sticky block is not rendered
     * at all.
     */
    private ViewGroup getStickyContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23221")) {
            return (ViewGroup) ipChange.ipc$dispatch("23221", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host instanceof HeaderHost) {
            return ((HeaderHost) host).getStickyLayout();
        }
        return null;
    }

    @Override
    public void rebuildCells() {
        ViewGroup stickyContainer;
        BlockState block;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23240")) {
            ipChange.ipc$dispatch("23240", new Object[]{this});
            return;
        }
        // Agent name and data center are set before the host check, so they are applied even when
        // no block is found.
        this.mistSection.setAgentName(getAgentTag());
        this.mistSection.setDataCenter(getDataCenter());
        AgentHost host = getHost();
        if (host instanceof MagexPage) {
            this.mistSection.setMagexPage((MagexPage) getHost());
            block = ((MagexPage) host).getBlock(getAgentTag());
            if (block != null) {
                this.mistSection.setTemplatePOs(block.getTemplatePOMap());
                JSONObject fields = block.getFields();
                // Null fields keep the previous data, so the last fields seen are used again; if
                // there never was data, nothing is rendered.
                if (fields != null) {
                    this.data = fields;
                    setState(StatefulCellProvider.LoadState.NORMAL);
                }
                if (this.data != null) {
                    this.mistSection.setDataList(Collections.singletonList(new TemplateContext2(block.getCellTemplateId(), this.data)));
                    // fastjson's getBooleanValue reads a missing or null key as false, so data
                    // without the flag stays in list mode.
                    this.sticky = this.data.getBooleanValue("isSticky");
                    if (!this.sticky) {
                        // List mode rebuilds the agent's cell list, and createCell supplies the
                        // MistSection while sticky is false.
                        this.cells = buildCells();
                    } else if ((stickyContainer = getStickyContainer()) != null) {
                        // A sticky header is rendered into the host's sticky layout instead of the cell list
                        MistCellViewHolder viewHolder = this.mistSection.createViewHolder3(block.getCellTemplateId(), stickyContainer);
                        View view = viewHolder.getView();
                        // A null view is not added, but the holder is still rendered below.
                        if (view != null) {
                            stickyContainer.addView(view);
                        }
                        this.mistSection.renderViewHolder(viewHolder, 0);
                        // Cleared before the lookup so that a missing map or key leaves null
                        // rather than the item from an earlier render.
                        this.stickyItem = null;
                        Map<String, MistItem> mistItems = this.mistSection.getMistItems();
                        if (mistItems != null) {
                            // The key is the item type at position 0 followed by "-0", matching
                            // the single context set above.
                            this.stickyItem = mistItems.get(this.mistSection.getItemType(0) + "-0");
                        }
                    }
                }
            }
        }
    }
}
