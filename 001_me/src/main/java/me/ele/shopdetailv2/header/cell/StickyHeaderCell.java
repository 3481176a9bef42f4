/*
 * Shows a block's Mist template either pinned in the header host's sticky layout or as an ordinary
 * list section, depending on the block's "isSticky" field. rebuildCells loads the block and sets
 * sticky. It then either inflates the view into the sticky container or rebuilds the cells.
 * createCell returns no section when sticky and the MistSection otherwise. While the view is
 * sticky, its MistItem receives each "offsetChangedCollapsed" boolean through a data center
 * callback registered in onCreate and removed in onDestroyView.
 */
package me.ele.shopdetailv2.header.cell;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.StatefulAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.agent.MistCellHolder;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.shopdetailv2.header.HeaderHost;

public class StickyHeaderCell extends MagexAgent {
    private static transient IpChange $ipChange;
    /**
     * Kept so that onDestroyView can unregister the same instance that was registered.
     */
    private MessageCallback callback;
    /**
     * Mist item of the sticky view at position 0; the callback does nothing while it is null.
     */
    private MistItem item;
    private MistSection mistSection;
    /**
     * Set by rebuildCells from "isSticky"; it is false until the first rebuild, so createCell
     * returns mistSection before any block is loaded.
     */
    private boolean sticky;

    static {
        ReportUtil.addClassCallTime(-681411943);
    }

    @Override
    public Section createCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3073")) {
            return (Section) ipChange.ipc$dispatch("3073", new Object[]{this});
        } else if (this.sticky) {
            return null;
        } else {
            return this.mistSection;
        }
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3079")) {
            ipChange.ipc$dispatch("3079", new Object[]{this});
            return;
        }
        super.onCreate();
        this.mistSection = new MistSection(getContext());
        this.callback = new MessageCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2001847066);
                ReportUtil.addClassCallTime(289885110);
            }

            @Override
            public Object onCalled(String event, Object data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3101")) {
                    return ipChange.ipc$dispatch("3101", new Object[]{this, event, data});
                }
                // Only a Boolean payload for this exact event is forwarded; the item receives it
                // as the "collapsed" entry of the action's parameter map.
                if (!"offsetChangedCollapsed".equals(event) || !(data instanceof Boolean) || StickyHeaderCell.this.item == null) {
                    return null;
                }
                StickyHeaderCell.this.item.runAction("offsetChangedCollapsed", Collections.singletonMap("collapsed", data));
                return null;
            }
        };
        getDataCenter().registerCallback("offsetChangedCollapsed", this.callback);
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3080")) {
            ipChange.ipc$dispatch("3080", new Object[]{this});
            return;
        }
        super.onDestroyView();
        MessageCallback messageCallback = this.callback;
        // The null check covers a destroy with no earlier onCreate, when no callback exists.
        if (messageCallback != null) {
            getDataCenter().unregisterCallback("offsetChangedCollapsed", messageCallback);
        }
    }

    private ViewGroup getContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3065")) {
            return (ViewGroup) ipChange.ipc$dispatch("3065", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host instanceof HeaderHost) {
            return ((HeaderHost) host).getStickyLayout();
        }
        return null;
    }

    @Override
    public void rebuildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3084")) {
            ipChange.ipc$dispatch("3084", new Object[]{this});
            return;
        }
        this.mistSection.setAgentName(getAgentTag());
        this.mistSection.setDataCenter(getDataCenter());
        AgentHost host = getHost();
        if (host instanceof BlockProvider) {
            // The cast assumes that a BlockProvider host is also a MagexHost; otherwise it throws
            // ClassCastException.
            this.mistSection.setMagexPage((MagexHost) getHost());
            BlockModel block = ((BlockProvider) host).getBlock(getAgentTag());
            if (block != null) {
                this.mistSection.setTemplatePOs(block.getTemplatePOMap());
                JSONObject fields = block.getFields();
                if (fields != null) {
                    this.blockData = fields;
                    setStatus(StatefulAgent.LoadState.NORMAL);
                }
                if (this.blockData != null) {
                    this.mistSection.setDataList(Collections.singletonList(new TemplateData(block.getCellTemplateId(), this.blockData)));
                    // fastjson's getBooleanValue yields false when the key is missing, so a block
                    // without "isSticky" is laid out as a list section.
                    this.sticky = this.blockData.getBooleanValue("isSticky");
                    if (this.sticky) {
                        ViewGroup container = getContainer();
                        // A host that is not a HeaderHost gives no sticky container; then nothing
                        // is inflated and item keeps its previous value.
                        if (container != null) {
                            MistCellHolder holder = this.mistSection.createViewHolder3(block.getCellTemplateId(), container);
                            View view = holder.getView();
                            if (view != null) {
                                container.addView(view);
                            }
                            this.mistSection.updateViewHolder(holder, 0);
                            // Reset before the lookup so that a missing items map or key leaves
                            // item null rather than pointing at an older item.
                            this.item = null;
                            Map<String, MistItem> items = this.mistSection.getItems();
                            if (items != null) {
                                // The key is the cell type plus "-0" for position 0, matching the
                                // single TemplateData set above.
                                this.item = items.get(this.mistSection.getCellType(0) + "-0");
                            }
                        }
                    } else {
                        // The non-sticky path rebuilds the list cells instead, and item is left
                        // untouched.
                        this.cells = buildCells();
                    }
                }
            }
        }
    }
}
