/*
 * Drives the home page block system by building the home business environment, wrapping an
 * O2OBlockSystem and turning page data into template and dynamic models for it. doProcessInWorker
 * builds models with fetchModels and, once templates download, swaps them into the page's
 * validModels. initProcessInWorker processes the validModels already present and reports each
 * block as it finishes. The parse methods then turn processed blocks into delegate items on the UI
 * side, and fetchModels caches templates on the page data so later calls reuse them.
 */
package me.ele.warlock.o2okb.mist;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.warlock.o2okb.mist.blockSystem.O2OBlockSystem;
import me.ele.warlock.o2okb.mist.modle.HomeDynamicModel;
import me.ele.warlock.o2okb.mist.modle.HomeEmptyModel;
import me.ele.warlock.o2okb.net.response.BlockDetailInfo;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class HomeBlockDealer {

    public static final String BUSINESS_ID_HOME = "O2O_HomePage";
    O2OBlockSystem<HomeDynamicModel> blockSystem;
    /**
     * Initialized before the constructor body runs, so the block system built there receives this
     * environment.
     */
    private O2OEnv env = getBlockConfig();

    public HomeBlockDealer(Activity activity, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        blockSystem = new O2OBlockSystem<>(activity, env, delegatesManager);
        //注册动态delegate
        List<DynamicDelegate> dynamics = new ArrayList<>();
        // Starts the block system with an empty dynamic delegate list.
        blockSystem.init(dynamics, 0);
    }

    public O2OEnv getEnv() {
        return env;
    }

    public static O2OEnv getBlockConfig() {
        O2OEnv env = new O2OEnv();
        env.bundleName = "elemo2okb";
        env.packageName = "me.ele";
        env.bizCode = BUSINESS_ID_HOME;
        return env;
    }

    /**
     * Synchronized with doProcessInWorker so both never run on one dealer at once; it uses
     * data.validModels as they are and calls mSuccessOperation, if given, after each block.
     */
    public synchronized void initProcessInWorker(final MainPageData data, final PartialOperation mSuccessOperation) {
        blockSystem.initProcessInWorker(data.validModels, true, new BlockSystem.BlockSystemCallback() {
            public void afterDownloadTemplate(boolean result) {
                // Records on the page data whether template download succeeded.
                data._processResult = result;
            }

            public void afterProcessBlock(AbstractBlock block, boolean success) {
                if (mSuccessOperation != null) {
                    mSuccessOperation.run(block, success);
                }
            }
        }, false);
    }

    public void clear() {
        blockSystem.clear();
    }

    /**
     * Builds fresh models from data and runs download only after a successful template download.
     */
    public synchronized void doProcessInWorker(final MainPageData data, final Runnable download) {
        final List<HomeDynamicModel> homeDynamicModels = new ArrayList<>();
        List<TemplateModel> templateModels = new ArrayList<>();
        fetchModels(data, templateModels, homeDynamicModels);
        blockSystem.processInWorker(templateModels, homeDynamicModels, false, new BlockSystem.BlockSystemCallback() {
            public void onRegisterBlock(AbstractBlock abstractBlock, boolean b) {
            }

            public void afterDownloadTemplate(boolean result) {
                data._processResult = result;
                if (result) {
                    // The models are replaced only on success, so a failed download leaves the
                    // previous validModels in place.
                    data.validModels.clear();
                    data.validModels.addAll(homeDynamicModels);
                    if (download != null) {
                        download.run();
                    }
                }
            }
        });
    }

    /**
     * A null block parses everything; otherwise only that block is parsed for the given view type.
     */
    public List<IDelegateData> parseInUI(AbstractBlock abstractBlock, int viewType) {
        if (abstractBlock == null) {
            return blockSystem.parseInUI();
        } else {
            return blockSystem.parsePartialInUI(abstractBlock, viewType);
        }
    }

    /**
     * Returns the items of only the first valid model whose id appears in blockId, or an empty
     * list when none match.
     */
    public List<IDelegateData> parseSub(MainPageData data, List<String> blockId) {
        List<IDelegateData> modelList = new ArrayList<>();
        for (int i = 0; i < data.validModels.size(); i++) {
            if (blockId.contains(data.validModels.get(i).id)) {
                modelList.clear();
                modelList.addAll(blockSystem.parseByPositionInUI(i, false));
                break;
            }
        }

        return modelList;
    }

    public int getBlockStartPosition(String blockName) {
        return blockSystem.getBlockDataPosition(blockName);
    }

    public AbstractBlock getBlockByBlockName(String blockName) {
        return blockSystem.getBlockByBlockName(blockName);
    }

    public interface PartialOperation {
        void run(AbstractBlock abstractBlock, boolean processResult);
    }

    /**
     * Turns page data into one model per block, in block order, appending them to dynamicModels
     * and every cached template to templateModelList. All models built in one call share the same
     * globalData and subTemplates maps.
     */
    public static void fetchModels(MainPageData data, List<TemplateModel> templateModelList, List<HomeDynamicModel> dynamicModels) {
        // globalData
        Map<String, Object> globalData = new HashMap<>();
        globalData.put("cityInfo", data.cityInfo);
        globalData.put("cityOpen", data.cityOpen);
        // A travel type of "travel" maps to 1, and anything else maps to 0.
        globalData.put("isTravel", TextUtils.equals(data.travelType, "travel") ? 1 : 0);
        globalData.put("longitude", data.longitude);
        globalData.put("latitude", data.latitude);
        globalData.put("templateType", data.templateType);
        globalData.put("backgroundColor", data.backgroundColor);
        globalData.put("activityStage", data.activityStage);
        globalData.put("useNewHeader", data.useNewHeader);
        globalData.put("channelIds", data.channelIds);
        globalData.put("subChannelIds", data.subChannelIds);
        // After this, the sub channel ids survive only in the shared map, not on the page data.
        data.subChannelIds = null;
        globalData.put("_response_", data);

        Map<String, TemplateModel> subTemplates = new HashMap<>();
        // blocks
        if (data != null && data.blocks != null && data.blockTemplates != null) {
            // This is a copy, so taking templates out leaves data.blockTemplates intact, and what
            // remains after the loop is the templates no new block took.
            Map<String, String> map = new HashMap<>(data.blockTemplates);
            Map<String, Object> tplConfig = new HashMap<>();
            tplConfig.put("pageVersion", data.pageVersion);

            TemplateModel templateModel;
            String templateJson;
            String preBlock = "";
            JSONObject preDataBiz = null;
            for (BlockDetailInfo blockDetailInfo : data.blocks) {
                String blockId = blockDetailInfo.blockId;
                // A block without a block id gets a placeholder model carrying only its id and
                // stays out of the prev/next chain.
                if (TextUtils.isEmpty(blockId)) {
                    HomeEmptyModel sectionModel = new HomeEmptyModel();
                    sectionModel.id = blockDetailInfo.id;
                    dynamicModels.add(sectionModel);
                } else {
                    // A template cached by an earlier call is reused, and its entry is not removed
                    // from the copied map.
                    templateModel = data._processedTemplates.get(blockId);
                    if (templateModel != null) {
                        // 已经处理过
                    } else {
                        templateJson = map.remove(blockId);
                        if (TextUtils.isEmpty(templateJson)) {
                            // A missing template still yields a model, built from an empty JSON
                            // string, after an error is logged.
                            templateJson = "";
                            O2OLog.getInstance().error(BlockConstants.TAG, "fetchTemplateModels can't find templateJson for " + blockId);
                        }
                        templateModel = new TemplateModel(blockId, templateJson, tplConfig);
                    }
                    HomeDynamicModel dynamicModel = new HomeDynamicModel();
                    // dataBiz
                    if (blockDetailInfo.data == null) {
                        blockDetailInfo.data = new JSONObject();
                    }
                    // Makes a shallow copy of the block data with clientRpcId added, so the keys
                    // added below do not touch blockDetailInfo.data.
                    JSONObject dataBiz = new JSONObject();
                    dataBiz.putAll((JSONObject) blockDetailInfo.data);
                    dataBiz.put("clientRpcId", data.clientRpcId);
                    dynamicModel.bizData = dataBiz;
                    // Links neighbours by block id: for blocks A, B and C, B gets _prev_ A and A
                    // gets _next_ B, then C gets _prev_ B and B gets _next_ C.
                    if (!TextUtils.isEmpty(preBlock)) {
                        dynamicModel.bizData.put("_prev_", preBlock);
                        preDataBiz.put("_next_", blockId);
                    }
                    preDataBiz = dynamicModel.bizData;
                    // targetId
                    dynamicModel.id = blockDetailInfo.id;
                    // fromCache
                    dynamicModel.setFromCache(dynamicModel.bizData.getBooleanValue("_from_cache"));
                    // model
                    dynamicModel.templateModel = templateModel;
                    dynamicModel.mShareData = globalData;
                    // subTemplates is still empty here and is filled after the loop; models see
                    // those entries because they hold the same map.
                    dynamicModel.subModels = subTemplates;
                    dynamicModels.add(dynamicModel);

                    // Caching here lets the next call skip building this template again.
                    data._processedTemplates.put(blockId, templateModel);
                    preBlock = blockId;
                }
            }

            //unused template
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Leftover templates become sub templates, including a cached block's template
                // that stayed in the map, and the putAll below replaces the cached entry with the
                // new one.
                templateModel = new TemplateModel(entry.getKey(), entry.getValue(), tplConfig);
                subTemplates.put(entry.getKey(), templateModel);
            }
            data._processedTemplates.putAll(subTemplates);
            map.clear();
        }
        // Includes templates cached by earlier calls, not only those for this page's blocks.
        templateModelList.addAll(data._processedTemplates.values());
    }
}
