/*
 * Renders a block's Mist template as one view and swaps it into a host container instead of
 * handing a cell to the list. onCreate must run first, because it builds the MistSection that
 * every rebuild configures and renders. Each rebuild reads the block for this agent's tag from a
 * MagexPage host and keeps its fields as the agent's data. It then renders one template context at
 * position 0 and puts the resulting view in the container. Finally it passes the rendered Mist
 * item, or the block's own item, to the pull-down refresh setup.
 */
package me.ele.shopdetailv2.header.agent;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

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
import me.ele.components.refresh.ShopRefreshHelper;
import me.ele.shopdetailv2.header.HeaderHost;

/**
 * Shows the block's Mist template directly inside the host's background layout rather than
 * supplying a list cell. The view only appears when the host is a HeaderHost, and the block is
 * only read when the host is a MagexPage.
 */
public class HeaderMistSection extends MagexSectionAgent {
    /**
     * When this is set and supports a method's key, the method hands its arguments to it and skips
     * its own body; this holds in every method below.
     */
    private static transient IpChange $ipChange;
    /**
     * Created in onCreate and reused by every rebuild; rebuildCells uses it without a null check,
     * so onCreate must come first.
     */
    private MistSection mistSection;

    public HeaderMistSection() {
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23235")) {
            ipChange.ipc$dispatch("23235", new Object[]{this});
            return;
        }
        super.onCreate();
        this.mistSection = new MistSection(getContext());
    }

    /**
     * Called twice per rebuild, and each call reads the host again; any host that is not a
     * HeaderHost yields null.
     */
    private ViewGroup getHeaderContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23219")) {
            return (ViewGroup) ipChange.ipc$dispatch("23219", new Object[]{this});
        }
        AgentHost host = getHost();
        if (host instanceof HeaderHost) {
            return ((HeaderHost) host).getBackgroundLayout();
        }
        return null;
    }

    /**
     * No list cell is offered, so this agent's output exists only as the view that rebuildCells
     * adds to the header container.
     */
    @Override
    public Section createCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23229")) {
            return (Section) ipChange.ipc$dispatch("23229", new Object[]{this});
        }
        return null;
    }

    @Override
    public void rebuildCells() {
        BlockState block;
        MistItem mistItem;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23241")) {
            ipChange.ipc$dispatch("23241", new Object[]{this});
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
                // Null fields leave the previous data in place, so the last fields seen are
                // rendered again; if there never was data, nothing is rendered.
                if (fields != null) {
                    this.data = fields;
                    setState(StatefulCellProvider.LoadState.NORMAL);
                }
                if (this.data != null) {
                    TemplateContext2 templateContext2 = new TemplateContext2(block.getCellTemplateId(), this.data);
                    // The list holds exactly one context, which is why the holder is rendered at
                    // position 0 and looked up with the suffix "-0".
                    this.mistSection.setDataList(Collections.singletonList(templateContext2));
                    MistItem blockMistItem = block.getMistItem();
                    if (blockMistItem != null) {
                        templateContext2.setItem(blockMistItem);
                    }
                    // The container is given as the parent for the new holder and may be null
                    // here.
                    MistCellViewHolder viewHolder = this.mistSection.createViewHolder3(block.getCellTemplateId(), getHeaderContainer());
                    View view = viewHolder.getView();
                    ViewGroup headerContainer = getHeaderContainer();
                    if (headerContainer != null) {
                        // Clearing first keeps a single header view in the container across
                        // repeated rebuilds.
                        headerContainer.removeAllViews();
                        headerContainer.addView(view);
                    }
                    this.mistSection.renderViewHolder(viewHolder, 0);
                    Map<String, MistItem> mistItems = this.mistSection.getMistItems();
                    if (mistItems != null) {
                        // The key is the item type at position 0 followed by "-0"; an item type
                        // "x" gives "x-0". When there is no map, the block's own item is used, and
                        // it may be null.
                        mistItem = mistItems.get(this.mistSection.getItemType(0) + "-0");
                    } else {
                        mistItem = blockMistItem;
                    }
                    ShopRefreshHelper.applyPullDownConfig(getContext(), fields, mistItem);
                }
            }
        }
    }
}
