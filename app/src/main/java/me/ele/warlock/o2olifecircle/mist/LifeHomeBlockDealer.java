/*
 * Turns a home-page response into block models and runs them through an O2OBlockSystem.
 * fetchModels builds one model per response block, plus sub-templates from leftover templates.
 * doProcessInWorker hands those models to the block system and, once templates download, swaps
 * them into data.validModels; initProcessInWorker later processes that same list and reports each
 * block through PartialOperation. parseInUI, parseSub and the lookup methods read results back
 * from the block system. Both worker methods synchronize on this dealer, and
 * data._processedTemplates carries TemplateModels over from one fetch to the next.
 */
package me.ele.warlock.o2olifecircle.mist;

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

import me.ele.warlock.o2olifecircle.mist.blockSystem.O2OBlockSystem;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.net.model.LifeHomeEmptyModel;
import me.ele.warlock.o2olifecircle.net.response.LifeBlockDetailInfo;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;

public class LifeHomeBlockDealer {
    public static final String BUSINESS_ID_HOME = "O2O_HomePage";

    private O2OEnv mMistEnv;
    public O2OBlockSystem<HomeDynamicModel> blockSystem;

    public LifeHomeBlockDealer(Activity activity, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        mMistEnv = getBlockConfig();
        blockSystem = new O2OBlockSystem<HomeDynamicModel>(activity, mMistEnv, delegatesManager);
        List<DynamicDelegate> delegates = new ArrayList<>();
        // The block system starts with an empty list of its own delegates; it gets the delegates
        // manager passed to the constructor.
        blockSystem.init(delegates, 0);
    }

    public O2OEnv getEnv() {
        return mMistEnv;
    }

    /**
     * Static and builds a new env on every call, so it can be used without a dealer; bizCode is
     * always BUSINESS_ID_HOME.
     */
    public static O2OEnv getBlockConfig() {
        O2OEnv env = new O2OEnv();
        env.bundleName = "elemo2olifecircle";
        env.packageName = "me.ele";
        env.bizCode = BUSINESS_ID_HOME;
        return env;
    }

    /**
     * Reprocesses data.validModels, the list doProcessInWorker fills on success, so it expects
     * that call to have succeeded first; each processed block is handed to mSuccessOperation when
     * one is given.
     */
    public synchronized void initProcessInWorker(final MainPageDataLife data, final PartialOperation mSuccessOperation) {
        blockSystem.initProcessInWorker(data.validModels, true, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterProcessBlock(AbstractBlock block, boolean result) {
                if (mSuccessOperation != null) {
                    mSuccessOperation.run(block, result);
                }
            }

            @Override
            public void afterDownloadTemplate(boolean result) {
                // Only the download result is recorded here; it overwrites whatever
                // doProcessInWorker stored.
                data._processResult = result;
            }
        }, false);
    }

    public void clear() {
        blockSystem.clear();
    }

    /**
     * fetchModels fills two fresh lists. data.validModels is replaced only when the template
     * download succeeds, and download runs only then; on failure the old list stays.
     */
    public synchronized void doProcessInWorker(final MainPageDataLife data, final Runnable download) {
        List<HomeDynamicModel> dynamicModels = new ArrayList<>();
        List<TemplateModel> templateModels = new ArrayList<>();
        fetchModels(data, templateModels, dynamicModels);
        blockSystem.processInWorker(templateModels, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void onRegisterBlock(AbstractBlock block, boolean result) {

            }

            @Override
            public void afterDownloadTemplate(boolean result) {
                data._processResult = result;
                if (result) {
                    // Clears and refills the same list instance instead of assigning a new one, so
                    // holders of data.validModels see the new models.
                    data.validModels.clear();
                    data.validModels.addAll(dynamicModels);
                    if (download != null) {
                        download.run();
                    }
                }
            }
        });
    }

    /**
     * A null block parses everything; otherwise only the given block is parsed, starting at
     * blockDataPosition.
     */
    public List<IDelegateData> parseInUI(AbstractBlock block, int blockDataPosition) {
        if (block == null) {
            return blockSystem.parseInUI();
        }

        return blockSystem.parsePartialInUI(block, blockDataPosition);
    }

    /**
     * Parses only the first model whose id is in templateIds, using its index in validModels as
     * the block position; returns an empty list when nothing matches.
     */
    public List<IDelegateData> parseSub(MainPageDataLife data, List<String> templateIds) {
        List<IDelegateData> delegateDataList = new ArrayList<>();
        for (int i = 0; i < data.validModels.size(); i++) {
            HomeDynamicModel blockData = data.validModels.get(i);
            if (templateIds.contains(blockData.id)) {
                delegateDataList.clear();
                delegateDataList.addAll(blockSystem.parseByPositionInUI(i, false));
                break;
            }
        }

        return delegateDataList;
    }

    public int getBlockStartPosition(String id) {
        return blockSystem.getBlockDataPosition(id);
    }

    public AbstractBlock getBlockByBlockName(String name) {
        return blockSystem.getBlockByBlockName(name);
    }

    /**
     * Fills templateModels and validModels in block order; blocks without a blockId become
     * LifeHomeEmptyModel placeholders so positions still line up.
     */
    public static void fetchModels(MainPageDataLife data, List<TemplateModel> templateModels, List<HomeDynamicModel> validModels) {
        // A single map shared by reference by every dynamic model built in this call.
        Map<String, Object> shareData = new HashMap<>();
        shareData.put("cityInfo", data.cityInfo);
        shareData.put("cityOpen", data.cityOpen);
        // 1 only for exactly "travel"; null or any other value gives 0.
        shareData.put("isTravel", "travel".equals(data.travelType) ? 1 : 0);
        shareData.put("longitude", data.longitude);
        shareData.put("latitude", data.latitude);
        shareData.put("templateType", data.templateType);
        shareData.put("backgroundColor", data.backgroundColor);
        shareData.put("activityStage", data.activityStage);
        shareData.put("useNewHeader", data.useNewHeader);
        shareData.put("channelIds", data.channelIds);
        shareData.put("subChannelIds", data.subChannelIds);
        // subChannelIds is handed over once: after this call the response holds null, so a second
        // fetchModels on the same response shares null.
        data.subChannelIds = null;
        shareData.put("_response_", data);

        // 存放参与重新组装的模板
        Map<String, TemplateModel> subTemplate = new HashMap<>();
        if (data != null && data.blocks != null && data.blockTemplates != null) {
            // Copied so that removing consumed templates leaves data.blockTemplates untouched;
            // whatever remains becomes a sub-template below.
            Map<String, String> dataTemplates = new HashMap<>(data.blockTemplates);
            Map<String, Object> pageData = new HashMap<>();
            pageData.put("pageVersion", data.pageVersion);
            JSONObject preData = null;
            String preBlock = "";
            for (LifeBlockDetailInfo block : data.blocks) {
                String blockId = block.blockId;
                if (!TextUtils.isEmpty(blockId)) {
                    // A TemplateModel from an earlier fetch is reused; otherwise the template
                    // string is taken from the copy, and a missing or empty one becomes "".
                    TemplateModel model = data._processedTemplates.get(blockId);
                    if (model == null) {
                        String tpl = dataTemplates.remove(blockId);
                        if (TextUtils.isEmpty(tpl)) {
                            tpl = "";
                        }
                        model = new TemplateModel(blockId, tpl, pageData);
                    }

                    HomeDynamicModel dynamicModel = new HomeDynamicModel();
                    if (block.data == null) {
                        block.data = new JSONObject();
                    }
                    // A copy, so clientRpcId, _prev_ and _next_ are never written into block.data
                    // itself.
                    JSONObject gData = new JSONObject();
                    gData.putAll((JSONObject) block.data);
                    gData.put("clientRpcId", data.clientRpcId);
                    dynamicModel.bizData = gData;
                    // Links neighbouring blocks: for blocks A then B, B gets _prev_ = "A" and A's
                    // data gets _next_ = "B". Blocks without a blockId leave preBlock unchanged,
                    // so the chain skips them.
                    if (!TextUtils.isEmpty(preBlock)) {
                        dynamicModel.bizData.put("_prev_", preBlock);
                        preData.put("_next_", blockId);
                    }
                    preData = dynamicModel.bizData;
                    dynamicModel.id = block.id;
                    // Missing _from_cache reads as false.
                    dynamicModel.setFromCache(dynamicModel.bizData.getBooleanValue("_from_cache"));
                    dynamicModel.templateModel = model;
                    dynamicModel.mShareData = shareData;
                    // The same subTemplate map goes to every model; it is filled only after this
                    // loop.
                    dynamicModel.subModels = subTemplate;

                    validModels.add(dynamicModel);
                    data._processedTemplates.put(blockId, model);
                    preBlock = blockId;
                } else {
                    LifeHomeEmptyModel homeEmptyModel = new LifeHomeEmptyModel();
                    homeEmptyModel.id = block.id;
                    validModels.add(homeEmptyModel);
                }
            }

            // Templates no block consumed become sub-templates and are also remembered in
            // _processedTemplates.
            for (Map.Entry<String, String> entry : dataTemplates.entrySet()) {
                TemplateModel model = new TemplateModel(entry.getKey(), entry.getValue(), pageData);
                subTemplate.put(entry.getKey(), model);
            }
            data._processedTemplates.putAll(subTemplate);
            dataTemplates.clear();
        }

        // Includes templates kept from earlier fetches, not only those of this response.
        templateModels.addAll(data._processedTemplates.values());
    }

    /**
     * Called once per block that the block system processes in initProcessInWorker, with that
     * block's result.
     */
    public interface PartialOperation {
        void run(AbstractBlock block, boolean success);
    }
}
