/*
 * Renders one block straight into the header container that ShopHeaderView supplies, rather than
 * handing a Section to the framework. onCreate makes the MistSection. Each release call then reads
 * the block model, stores its fields in the inherited data, wraps them as a single BlockData, and
 * builds and binds one cell view. That view replaces whatever the container held. Last, the
 * rendered MistItem and the fields are passed to PullDownHelper.
 */
package me.ele.shopdetailv2.header.section;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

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
import me.ele.components.refresh.PullDownHelper;
import me.ele.shopdetailv2.header.ShopHeaderView;

public class HeaderTemplate extends BlockAgent {
    /**
     * Made once in onCreate and reused by every release call, so onCreate must run before release.
     */
    private MistSection mistSection;

    /**
     * 初始化MistSection.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mistSection = new MistSection(getContext());
    }

    @Override
    public Section getSection() {
        // No Section is offered; the cell view is placed into the header container by release
        // instead.
        return null;
    }

    /**
     * Yields the header container only when the agent context is a ShopHeaderView; otherwise null,
     * and release then skips adding the view.
     */
    private ViewGroup findContainer() {
        AgentContext context = getAgentContext();
        if (context instanceof ShopHeaderView) {
            return ((ShopHeaderView) context).getHeaderContainer();
        }
        return null;
    }

    /**
     * 在这个方法中，根据Model，刷新UI的显示
     */
    @Override
    public void release() {
        // Block id and data center are pushed on every release, before any rendering or early
        // return.
        mistSection.setBlockId(getBlockId());
        mistSection.setDataCenter(getDataCenter());
        AgentContext context = getAgentContext();
        if (context instanceof BlockProvider) {
            // MistSection渲染需要页面上下文MagexContext
            mistSection.setMagexContext((MagexContext) getAgentContext());
            // 获取一个区域数据模型，参数为区域唯一Id
            ListDataModel block = ((BlockProvider) context).getBlock(getBlockId());
            if (block != null) {
                // 设置Model里的模版数据
                mistSection.setTemplatePOMap(block.getTemplatePOMap());
                // BlockData有2个元素，一个模版Id，一个数据的JSON对象
                JSONObject fields = block.getFields();
                // When fields are null, data from an earlier release is kept and rendered again;
                // if there was never any data, the check below returns.
                if (fields != null) {
                    data = fields;
                    setLoadState(LoadState.NORMAL);
                }
                if (data == null) {
                    return;
                }
                BlockData blockData = new BlockData(block.getCellTemplateId(), data);
                mistSection.setBlockDataList(Collections.singletonList(blockData));
                MistItem mistItem = block.getMistItem();
                // A MistItem cached on the model is attached before binding; if there is none,
                // binding goes ahead without it.
                if (mistItem != null) {
                    blockData.setMistItem(mistItem);
                }
                MistCellHolder viewHolder = this.mistSection.createViewHolder(
                        block.getCellTemplateId(), findContainer());
                View cellView = viewHolder.getView();
                ViewGroup container = findContainer();
                if (container != null) {
                    // Clearing first means repeated release calls leave just one cell view in the
                    // container, not stacked copies.
                    container.removeAllViews();
                    container.addView(cellView);
                }

                // Position 0 is the only item, matching the one-element list set above.
                mistSection.bindViewHolder(viewHolder, 0);

                // The rendered item is looked up under the position-0 item key plus "-0". If the
                // map is non-null but lacks that key, mistItem becomes null.
                Map<String, MistItem> items = this.mistSection.getMistItems();
                if (items != null) {
                    mistItem = items.get(this.mistSection.getItemKey(0) + "-0");
                }

                // fields may be null here when the rendered data came from an earlier call.
                PullDownHelper.bind(getContext(), fields, mistItem);

            }
        }
    }

}
