/*
 * Shows a channel brand ad in a single cell, rendered through a Mist template taken from the page
 * block. rebuildCells reads the block's fields for a showAd flag and picks the template for the
 * block's cell template id. When AdCell later creates a view holder, it fetches channel brand ads
 * only if showAd is set and renders them into a new FrameLayout. The agent and its inner cell
 * share showAd and the inherited mistTemplate, so rebuildCells must run before createViewHolder
 * for either to take effect.
 */
package me.ele.foodchannel.agent;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.ObjectWatcherUtils;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.o2oads.provider.O2OAdsBizProvider;

public class ChannelAdAgent extends MagexAgent {

    /**
     * Set only from the block's "showAd" field; it starts false and keeps its last value when a
     * rebuild finds no such key.
     */
    private boolean showAd;

    public ChannelAdAgent() {
        ObjectWatcherUtils.watchObject(this);
    }

    @Override
    public Section createCell() {
        // Creates one AdCell on first use and returns it on later calls; rebuildCells uses adapter
        // without a check, so createCell must have run first.
        if (adapter == null) {
            adapter = new AdCell(getHost(), getContext());
        }
        return adapter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
        // Clears the previous block data and the cell's data, so content from the last build is
        // not kept.
        blockData = null;
        // loadTemplate also updates showAd, so this call must come before the view holder is
        // created.
        mistTemplate = loadTemplate();
        adapter.setData(null);
        adapter.setMistTemplate(mistTemplate);
    }

    // Reads the showAd flag from the block fields and returns the block's cell template.
    private MistTemplatePO loadTemplate() {
        AgentHost host = getHost();
        if (!(host instanceof DefaultMagexHost)) {
            return null;
        }
        BlockModel block = ((DefaultMagexHost) host).getBlock(getAgentTag());
        if (block == null) {
            return null;
        }
        JSONObject data = block.getFields();
        System.out.println("channelAgent data:\t" + data);
        // getBooleanValue is reached only when the key exists, so a missing key leaves showAd as
        // it was instead of resetting it to false.
        if (data != null && data.containsKey("showAd")) {
            showAd = data.getBooleanValue("showAd");
        }
        // showAd has already been updated here, so a block with fields but no template map still
        // changes the flag even though the method returns null.
        Map<String, MistTemplatePO> templatePOMap = block.getTemplatePOMap();
        if (templatePOMap == null) {
            return null;
        }
        // Looked up by the block's cell template id; an id that is not in the map gives null.
        MistTemplatePO templatePO = templatePOMap.get(block.getCellTemplateId());
        if (templatePO == null) {
            return null;
        }
        return templatePO;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Inner class, so it reads the agent's current showAd and mistTemplate each time a view holder
     * is created.
     */
    public class AdCell extends MagexAdapter {

        /**
         * Item from the last successful render; it is cleared before the next render replaces it.
         */
        private MistItem mistItem;

        public AdCell(AgentHost host, Context context) {
            super(host, context);
        }

        @NonNull
        @Override
        public MagexViewHolder createViewHolder(String type, ViewGroup parent) {
            // Each view holder gets its own container, which stays empty when showAd is false or
            // nothing renders.
            FrameLayout vAdContainer = new FrameLayout(parent.getContext());
            System.out.println("channelAgent ad:\t" + showAd);
            if (showAd) {
                JSONObject ad = O2OAdsBizProvider.getChannelBrandAds();
                renderAd(vAdContainer, mistTemplate, ad);
            }
            return new MagexViewHolder(vAdContainer);
        }

        private void renderAd(ViewGroup vAdContainer, MistTemplatePO templatePO, JSONObject ad) {
            // With no ad or no template, nothing is rendered and the previous item is kept.
            if (ad == null || templatePO == null) {
                return;
            }
            if (mistItem != null) {
                mistItem.clear();
            }
            MistManager.RenderResult result = MistManager.getInstance().createItem(vAdContainer.getContext(), templatePO.toMistTemplate(), ad);
            // Views are replaced only when the render produced an item; otherwise the container
            // keeps what it had, which for a new container is nothing.
            if (result != null && result.hasRenderedItem()) {
                mistItem = result.item;
                vAdContainer.removeAllViews();
                vAdContainer.addView(result.view);
            }
        }

    }

}
