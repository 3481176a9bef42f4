/*
 * Builds a homepage channel block as a single Mist-rendered cell, after splicing advertisement
 * entries into its banner list. rebuildCells reads the host's block for this agent's tag and
 * stores its fields in blockData. It passes the block's prebuilt Mist item to the adapter, runs
 * assembleChannelData to insert ads, and looks up the cell template into mistTemplate. It then
 * gives both to the MistCellFactory adapter. When a view holder is created, the inner factory
 * reads the agent's blockData and mistTemplate fields directly and renders them into a fresh
 * FrameLayout.
 */
package me.ele.homepage.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.StatefulAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.mist.ExposableMistItem;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.homepage.log.HomeLog;
import me.ele.o2oads.mist.AdManager;

public class AssembleChannelAgent extends MagexAgent {

    private static final String TAG = "AssembleChannelAgent";

    @Override
    public Section createCell() {
        return getViewFactory();
    }

    /**
     * Creates the adapter lazily, so createCell and later calls share one MistCellFactory
     * instance.
     */
    public MagexAdapter getViewFactory() {
        if (adapter == null){
            adapter = new MistCellFactory(getHost(), getContext());
        }
        return adapter;
    }

    @Override
    public void rebuildCells() {

        AgentHost agentHost = getHost();
        // If the host is not a BlockProvider or has no block for this tag, blockData keeps its
        // previous value and the load state is left unchanged.
        if (agentHost instanceof BlockProvider){
            BlockModel blockModel = ((BlockProvider) agentHost).getBlock(getAgentTag());
            if (blockModel != null){
                JSONObject blockData = blockModel.getFields();
                if (blockData != null){
                    this.blockData = blockData;
                    this.setStatus(StatefulAgent.LoadState.NORMAL);
                }else {
                    this.blockData = null;
                    this.setStatus(StatefulAgent.LoadState.EMPTY);
                }

                // The block's Mist item is moved into the factory and cleared on the block, so it
                // is handed over only once per block model.
                if (adapter instanceof MistCellFactory) {
                    ((MistCellFactory) adapter).setMistItem(blockModel.getMistItem());
                    blockModel.setMistItem(null);
                }
            }
        }

        this.blockData = assembleChannelData(blockData);
        this.mistTemplate = getTemplatePO();
        // The adapter is used without a null check, so createCell or getViewFactory must have run
        // before rebuildCells.
        adapter.setData(blockData);
        adapter.setMistTemplate(mistTemplate);
        cells = this.buildCells();
    }



    /**
     * Returns the same blockData object it was given, or null for null input. Ads are inserted
     * into the first BANNER channel's first topic "items" array. Any exception is logged and the
     * object is returned with whatever insertions were already made.
     */
    public static JSONObject assembleChannelData(JSONObject blockData) {
        if (blockData == null) {
            return null;
        }
        try {
            JSONArray itemsArr = blockData.getJSONArray("items");
            if (itemsArr == null || itemsArr.isEmpty()) {
                return blockData;
            }
            JSONObject bannerChannelModel = null;
            // 找到业务banner数据
            for (int idx = 0; idx < itemsArr.size(); idx++) {
                JSONObject channelModel = itemsArr.getJSONObject(idx);
                if (channelModel == null) {
                    continue;
                }
                // Only the first channel whose channelType is "BANNER" is used; later banner
                // channels are ignored.
                if ("BANNER".equals(channelModel.getString("channelType"))) {
                    bannerChannelModel = channelModel;
                    break;
                }
            }
            if (bannerChannelModel == null
                    || bannerChannelModel.getJSONArray("topics") == null
                    || bannerChannelModel.getJSONArray("topics").isEmpty()
                    || bannerChannelModel.getJSONArray("topics").getJSONObject(0) == null) {
                return blockData;
            }

            // extInfo.BUSINESS_AD_CONFIG is a JSON array string of entries carrying a one-based
            // "index" and a "pid" that keys the ad map.
            JSONArray bannedData = bannerChannelModel.getJSONArray("topics").getJSONObject(0).getJSONArray("items");
            JSONObject extInfoJSONObject = bannerChannelModel.getJSONArray("topics").getJSONObject(0).getJSONObject("extInfo");
            if (bannedData == null || bannedData.isEmpty()
                    || extInfoJSONObject == null
                    || TextUtils.isEmpty(extInfoJSONObject.getString("BUSINESS_AD_CONFIG"))) {
                return blockData;
            }

            JSONArray bannerAdConfig = JSON.parseArray(extInfoJSONObject.getString("BUSINESS_AD_CONFIG"));
            // Ad models come from AdManager keyed by pid; an empty map or empty config leaves the
            // data unchanged.
            Map<String, JSONObject> HomeMagnetMap = AdManager.getHomeMagnet();
            HomeLog.logInfo(TAG, "MistDataProvider.getHomeMagnetAdData()=" + HomeMagnetMap, false);

            if (bannerAdConfig == null || bannerAdConfig.isEmpty() || HomeMagnetMap == null || HomeMagnetMap.isEmpty()) {
                return blockData;
            }

            // Configs are applied in order, and each insertion shifts later items. With 3 banners
            // and configs index 2 then index 3, the first ad lands at position 1 and the second at
            // position 2, in the now 4-item list. Entries with a missing pid, an index of zero or
            // less, or no matching ad are skipped.
            for (int idx = 0; idx < bannerAdConfig.size(); idx++) {
                JSONObject adConfig = bannerAdConfig.getJSONObject(idx);
                if (adConfig == null) {
                    continue;
                }
                Integer adPos = adConfig.getInteger("index");
                String adPid = adConfig.getString("pid");

                JSONObject homeMagnetModel = HomeMagnetMap.get(adPid);

                if (adPos == null || adPos <= 0 || TextUtils.isEmpty(adPid) || homeMagnetModel == null) {
                    continue;
                }

                // An index past the end appends instead. With 3 items, index 7 adds the ad at
                // position 3, and the injected index matches that real position.
                if (adPos <= bannedData.size()) {
                    bannedData.add(adPos - 1, AdManager.injectIndexToHomeMagnet(homeMagnetModel, adPos - 1));
                } else {
                    bannedData.add(AdManager.injectIndexToHomeMagnet(homeMagnetModel, bannedData.size()));
                }
            }
        } catch (Exception e) {
            HomeLog.logError(TAG, e.toString(), false);
        }
        return blockData;
    }

    /**
     * Looks up the template for the block's cellTemplateId; returns null if the host is not a
     * DefaultMagexHost, or if the block or its template map is missing.
     */
    private MistTemplatePO getTemplatePO(){
        AgentHost agentHost = getHost();
        if (!(agentHost instanceof DefaultMagexHost)){
            return null;
        }
        BlockModel blockModel = ((DefaultMagexHost) agentHost).getBlock(getAgentTag());
        if (blockModel == null){
            return null;
        }

        Map<String, MistTemplatePO> templateMap = blockModel.getTemplatePOMap();
        if (templateMap == null){
            return null;
        }
        return templateMap.get(blockModel.getCellTemplateId());
    }

    /**
     * Returns a template only when the entry's type is "mist", ignoring case. A null block or
     * template map raises an exception that is caught and logged, and the method returns null.
     */
    public static MistTemplate toMistTemplate(BlockModel blockModel){
        try {
            MistTemplatePO templatePO = blockModel.getTemplatePOMap().get(blockModel.getCellTemplateId());
            if (templatePO != null && "mist".equalsIgnoreCase(templatePO.type)){
                return templatePO.toMistTemplate();
            }
        } catch (Exception e) {
            HomeLog.logError(TAG, e.toString(), false);
        }
        return null;
    }

    public class MistCellFactory extends MagexAdapter{

        public MistCellFactory(AgentHost host, Context context) {
            super(host, context);
        }
        /**
         * The item from the last successful render; it is cleared before a fresh render that has
         * no handed-over item.
         */
        private MistItem mistItem;
        /**
         * The item handed over by the block in rebuildCells, used for one render and then dropped.
         */
        private MistItem pendingMistItem;

        @NonNull
        @Override
        public Section.Holder onCreateViewHolder(String type, ViewGroup parent) {
            return createViewHolder(type, parent);
        }

        public void setMistItem(MistItem mistItem){
            this.pendingMistItem = mistItem;
        }

        @NonNull
        @Override
        public MagexViewHolder createViewHolder(String type, ViewGroup parent) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            renderMist(frameLayout, AssembleChannelAgent.this.mistTemplate, AssembleChannelAgent.this.blockData);
            MagexViewHolder magexViewHolder = new MagexViewHolder(frameLayout);
            magexViewHolder.setDirty(true);
            return magexViewHolder;
        }


        private void renderMist(ViewGroup newStyleContainer, MistTemplatePO mistTemplatePO,
                                                  JSONObject homeMagnetAdData) {
            // Without data or a template nothing is rendered, and the returned holder wraps an
            // empty FrameLayout.
            if (homeMagnetAdData != null && mistTemplatePO != null) {
                MistManager.RenderResult renderResult;
                // A handed-over item is reused for exactly one render. Otherwise the previous item
                // is cleared and a new render is made from the template and data alone.
                if (pendingMistItem != null){
                    renderResult = MistManager.getInstance().renderByTemplate(newStyleContainer.getContext(), mistTemplatePO.toMistTemplate(),
                            homeMagnetAdData, null, pendingMistItem);
                    pendingMistItem = null;
                } else {
                    if (mistItem != null){
                        mistItem.clear();
                    }
                    renderResult = MistManager.getInstance().renderByTemplate(newStyleContainer.getContext(), mistTemplatePO.toMistTemplate(),
                            homeMagnetAdData);
                }
                // On a failed render the method returns early: mistItem still refers to the
                // previous, possibly cleared, item and the container gets no view.
                if (renderResult == null || !renderResult.hasRenderedItem()) {
                    return;
                }
                mistItem = renderResult.item;
                // Exposable items are tagged with this agent's tag and, when the host is a
                // MagexHost, linked to it.
                if (mistItem instanceof ExposableMistItem) {
                    ((ExposableMistItem) mistItem).setTag(AssembleChannelAgent.this.getAgentTag());
                    if (AssembleChannelAgent.this.getHost() instanceof MagexHost) {
                        ((ExposableMistItem) mistItem).setMagexComponent(((MagexHost) AssembleChannelAgent.this.getHost()));
                    }
                }

                // Old children are removed first so the container holds only the latest rendered
                // view.
                newStyleContainer.removeAllViews();
                newStyleContainer.addView(renderResult.view);
            }
        }
    }

}
