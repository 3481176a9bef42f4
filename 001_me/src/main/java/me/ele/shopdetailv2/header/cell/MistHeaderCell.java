/*
 * Renders a block's Mist template as one view placed straight into the header host's background
 * layout, rather than as a list section. onCreate builds the MistSection. rebuildCells then sets
 * it up from the host, finds this agent's block by its tag, and inflates and binds the single
 * template entry into the container. Finally it hands the resulting Mist item and the block fields
 * to PullDownHelper. createCell returns null, so the list gets nothing from this agent.
 */
package me.ele.shopdetailv2.header.cell;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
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
import me.ele.components.refresh.PullDownHelper;
import me.ele.shopdetailv2.header.HeaderHost;

public class MistHeaderCell extends MagexAgent {
    private static transient IpChange $ipChange;
    /**
     * Created in onCreate and reused by every rebuildCells call; rebuildCells dereferences it, so
     * onCreate must run first.
     */
    private MistSection mistSection;

    static {
        ReportUtil.addClassCallTime(-1272739454);
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        // When support returns true for this method's id, the call goes to ipc$dispatch and the
        // body below is skipped; every method in this file opens with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "3096")) {
            ipChange.ipc$dispatch("3096", new Object[]{this});
            return;
        }
        super.onCreate();
        this.mistSection = new MistSection(getContext());
    }

    /**
     * Returns null when the host is not a HeaderHost; rebuildCells uses the result without a null
     * check, so this agent needs a HeaderHost.
     */
    private ViewGroup getContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3090")) {
            return (ViewGroup) ipChange.ipc$dispatch("3090", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host instanceof HeaderHost) {
            return ((HeaderHost) host).getBackgroundLayout();
        }
        return null;
    }

    @Override
    public void rebuildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3106")) {
            ipChange.ipc$dispatch("3106", new Object[]{this});
            return;
        }
        this.mistSection.setAgentName(getAgentTag());
        this.mistSection.setDataCenter(getDataCenter());
        AgentHost host = getHost();
        if (host instanceof BlockProvider) {
            // The cast assumes that a BlockProvider host is also a MagexHost; a host that is only
            // a BlockProvider throws ClassCastException here.
            this.mistSection.setMagexPage((MagexHost) getHost());
            BlockModel block = ((BlockProvider) host).getBlock(getAgentTag());
            if (block != null) {
                this.mistSection.setTemplatePOs(block.getTemplatePOMap());
                JSONObject fields = block.getFields();
                if (fields != null) {
                    // When the block has no fields, blockData keeps whatever it held before, so an
                    // earlier payload can still be bound below.
                    this.blockData = fields;
                    setStatus(StatefulAgent.LoadState.NORMAL);
                }
                if (this.blockData != null) {
                    // Only one TemplateData is set, which is why the holder is bound at position
                    // 0.
                    this.mistSection.setDataList(Collections.singletonList(new TemplateData(block.getCellTemplateId(), this.blockData)));
                    MistCellHolder holder = this.mistSection.createViewHolder3(block.getCellTemplateId(), getContainer());
                    View view = holder.getView();
                    getContainer().addView(view);
                    this.mistSection.updateViewHolder(holder, 0);
                    Map<String, MistItem> items = this.mistSection.getItems();
                    // Items are keyed by cell type plus "-0" for position 0; if getCellType(0)
                    // returned "header" the key would be "header-0". A null items map passes null
                    // as the item.
                    PullDownHelper.applyPullDownConfig(getContext(), fields, (items != null ? items.get(this.mistSection.getCellType(0) + "-0") : null));
                }
            }
        }
    }

    @Override
    public Section createCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3093")) {
            return (Section) ipChange.ipc$dispatch("3093", new Object[]{this});
        }
        // No section is returned because rebuildCells has already placed the view in the
        // background layout.
        return null;
    }
}
