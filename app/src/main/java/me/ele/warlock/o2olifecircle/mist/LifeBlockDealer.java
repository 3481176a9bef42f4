/*
 * Turns the life-circle page response into block-system models and drives their processing and
 * parsing. The constructor builds an O2OBlockSystem with three fixed delegates. On a worker
 * thread, fetchModels converts each response block into a HomeDynamicModel with its template,
 * shared page data and prev/next links, and the block system then processes those models. On the
 * UI thread, parseInUI, parseSub and the lookups read the processed blocks back as delegate data.
 * A static counter numbers recommendation items across calls.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.warlock.o2olifecircle.mist.blockSystem.O2OBlockSystem;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeLoadMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeTitleImageBarDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeTitlebarDelegate;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.net.model.LifeHomeEmptyModel;
import me.ele.warlock.o2olifecircle.net.response.LifeBlockDetailInfo;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class LifeBlockDealer {

    public O2OBlockSystem<HomeDynamicModel> blockSystem;
    public static final String BUSINESS_ID_HOME = "O2O_HomePage";
    /**
     * Field initializers run before the constructor body, so this env is already set when the
     * block system is built with it.
     */
    private O2OEnv mMistEnv = getBlockConfig();

    // ****************模板id specialId****************
    public static final String KB_RECOMMEND_MIX_ITEM = "kb_recommend_mix_item";
    public static final String KB_RECOMMEND_SINGLE_ITEM = "kb_recommend_single_item";

    // ****************进入页面的相对位置****************
    private static int sPosition = 0;

    static {
        ReportUtil.addClassCallTime(-396884781);
    }

    public LifeBlockDealer(Activity activity, DynamicDelegatesManager<List<IDelegateData>> manager) {
        blockSystem = new O2OBlockSystem<HomeDynamicModel>(activity, mMistEnv, manager);
        List<DynamicDelegate> delegates = new ArrayList<DynamicDelegate>();
        // View types are consecutive from the start value: with a start of 100, the delegates get
        // 100, 101 and 102, and init receives 103 because post-increment passes the value before
        // incrementing.
        int index = blockSystem.getStartViewType();
        delegates.add(new LifeTitlebarDelegate(null, index++));
        delegates.add(new LifeTitleImageBarDelegate(null, index++));
        delegates.add(new LifeLoadMoreDelegate(null, index++));
        blockSystem.init(delegates, index++);
    }

    public O2OEnv getEnv() {
        return mMistEnv;
    }

    public static O2OEnv getBlockConfig() {
        O2OEnv mistEnv = new O2OEnv();
        mistEnv.bundleName = "elemo2olifecircle";
        mistEnv.packageName = "me.ele";
        mistEnv.bizCode = BUSINESS_ID_HOME;
        return mistEnv;
    }

    /**
     * 子线程中初始化
     */
    synchronized public void initProcessInWorker(final MainPageDataLife data, final LifeHomeBlockDealer.PartialOperation postOperation) {
        // Both worker methods are synchronized on this dealer, so they never run at the same time
        // for one instance. The download result is stored on the response, and each finished block
        // is forwarded to postOperation when one is given.
        blockSystem.initProcessInWorker(data.validModels, true, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean downloadSuccessed) {
                data._processResult = downloadSuccessed;
            }

            @Override
            public void afterProcessBlock(AbstractBlock finishedBlock, boolean processSuccessed) {
                if (postOperation != null)
                    postOperation.run(finishedBlock, processSuccessed);
            }
        }, false);
    }

    public void clear() {
        blockSystem.clear();
    }

    public interface PartialOperation {
        void run(AbstractBlock validModels, boolean isMore);
    }

    /**
     * 子线程数据处理
     */
    synchronized public void doProcessInWorker(final MainPageDataLife loadMoreMainPageData, final Runnable uiRunnable) {
        final List<HomeDynamicModel> dynamicModels = new ArrayList<HomeDynamicModel>();
        final ArrayList<TemplateModel> templates = new ArrayList<TemplateModel>();
        LifeTrackerUtils.trackLog("LifeBlockDealer", 3, "子线程mist绑定 doProcessInWorker begin");
        // fetchModels fills both lists before processing starts, so the callback below can copy
        // dynamicModels into the response.
        fetchModels(loadMoreMainPageData, templates, dynamicModels);
        blockSystem.processInWorker(templates, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void onRegisterBlock(AbstractBlock registeredBlock, boolean success) {

            }

            @Override
            public void afterDownloadTemplate(boolean downloadSuccessed) {
                loadMoreMainPageData._processResult = downloadSuccessed;
                if (downloadSuccessed) {
                    // validModels is replaced and uiRunnable is run only when the download
                    // succeeded. On failure, the old models stay and only _processResult turns
                    // false.
                    loadMoreMainPageData.validModels.clear();
                    loadMoreMainPageData.validModels.addAll(dynamicModels);
                    if (uiRunnable != null)
                        uiRunnable.run();
                }

            }
        });
        LifeTrackerUtils.trackLog("LifeBlockDealer", 3, "子线程mist绑定 doProcessInWorker end");
    }

    /**
     * 子组件,全量解析，或者局部解析.
     */
    public List<IDelegateData> parseInUI(AbstractBlock validModels, int position) {
        // A null block means a full parse. Otherwise only the given block is parsed, starting at
        // position.
        if (validModels == null)
            return blockSystem.parseInUI();
        return blockSystem.parsePartialInUI(validModels, position);
    }

    public List<IDelegateData> parseSub(MainPageDataLife dataModel, List<String> subBlock) {
        List<IDelegateData> list = new ArrayList<>();
        // Only the first model whose id is in subBlock is parsed, by its index. If no id matches,
        // the list comes back empty.
        for (int i = 0; i < dataModel.validModels.size(); i++) {
            if (subBlock.contains(dataModel.validModels.get(i).id)) {
                list.clear();
                list.addAll(blockSystem.parseByPositionInUI(i, false));
                break;
            }
        }
        return list;
    }

    public int getBlockStartPosition(String blockName) {
        return blockSystem.getBlockDataPosition(blockName);
    }

    public AbstractBlock getBlockByBlockName(String blockTag) {
        return blockSystem.getBlockByBlockName(blockTag);
    }

    public static void fetchModels(MainPageDataLife loadMoreMainPageData, List<TemplateModel> templates, List<HomeDynamicModel> dynamicModels) {
        // One shareData map is built per call and given to every model from that call, so all of
        // them see the same page-level values.
        Map<String, Object> shareData = new HashMap<String, Object>();
        shareData.put("cityInfo", loadMoreMainPageData.cityInfo);
        shareData.put("cityOpen", loadMoreMainPageData.cityOpen);
        // isTravel is 1 only for the exact string "travel". Any other value, or null, gives 0.
        shareData.put("isTravel", "travel".equals(loadMoreMainPageData.travelType) ? 1 : 0);
        shareData.put("longitude", loadMoreMainPageData.longitude);
        shareData.put("latitude", loadMoreMainPageData.latitude);

        shareData.put("templateType", loadMoreMainPageData.templateType);
        shareData.put("backgroundColor", loadMoreMainPageData.backgroundColor);
        shareData.put("activityStage", loadMoreMainPageData.activityStage);
        shareData.put("useNewHeader", loadMoreMainPageData.useNewHeader);
        shareData.put("channelIds", loadMoreMainPageData.channelIds);
        shareData.put("subChannelIds", loadMoreMainPageData.subChannelIds);
        // The value is copied out and then cleared on the response, so a later call on the same
        // response puts null here.
        loadMoreMainPageData.subChannelIds = null;

        shareData.put("_response_", loadMoreMainPageData);
        // This map is attached to each model while still empty and filled only after the loop.
        // Because the models hold the same instance, they see those later entries.
        Map<String, TemplateModel> subModels = new HashMap<>();
        // Without both blocks and blockTemplates, no models are built and only the templates
        // already in _processedTemplates are returned.
        if (loadMoreMainPageData != null && loadMoreMainPageData.blocks != null && loadMoreMainPageData.blockTemplates != null) {
            // Working on a copy lets claimed templates be removed without changing the response's
            // own blockTemplates.
            Map<String, String> tempSubModels = new HashMap<String, String>(loadMoreMainPageData.blockTemplates);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pageVersion", loadMoreMainPageData.pageVersion);
            if ("lorrezo.buyguide.homepage.discoveryFirst_ELEME_1.0.0".equals(loadMoreMainPageData.scene))
            {
                // sPosition is static and shared by every dealer. It keeps counting across
                // load-more calls and restarts at 0 only for this scene.
                sPosition = 0;
            }

            String lastBlockTag = "";
            JSONObject lastJSONObject = null;
            for (LifeBlockDetailInfo item : loadMoreMainPageData.blocks) {
                String blockTag = item.blockId;
                if (!TextUtils.isEmpty(blockTag)) {
                    // A template already processed for this tag is reused. Otherwise its string is
                    // taken out of the copy, so it is not also treated as a sub template below.
                    TemplateModel templateModel = loadMoreMainPageData._processedTemplates.get(blockTag);
                    if (templateModel == null) {
                        String templateString = tempSubModels.remove(blockTag);
                        // A block whose template is missing gets an empty template string instead
                        // of null.
                        if (TextUtils.isEmpty(templateString)) {
                            templateString = "";
                        }

                        templateModel = new TemplateModel(blockTag, templateString, params);
                    }
                    HomeDynamicModel dynamicModel = new HomeDynamicModel();
                    if (item.data == null) {
                        item.data = new JSONObject();
                    }
                    // Only recommendation tags are numbered. Starting from 0, blocks mix, title,
                    // single get sort_index 0, none, 1, and sPosition ends at 2.
                    if ((blockTag.contains(KB_RECOMMEND_MIX_ITEM)) || blockTag.contains(KB_RECOMMEND_SINGLE_ITEM)) {
                        ((JSONObject) item.data).put("sort_index", sPosition++);
                    }
                    ((JSONObject) item.data).put("rankId", loadMoreMainPageData.rankId);
                    // sort_index and rankId were written into item.data itself. clientRpcId and
                    // the prev/next links go only into this copy.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putAll((JSONObject) item.data);
                    jsonObject.put("clientRpcId", loadMoreMainPageData.clientRpcId);
                    dynamicModel.bizData = jsonObject;
                    // Neighbouring tagged blocks are linked: for A, B, C, B gets _prev_ A and
                    // _next_ C. Untagged blocks do not update lastBlockTag, so the links skip over
                    // them.
                    if (!TextUtils.isEmpty(lastBlockTag)) {
                        dynamicModel.bizData.put("_prev_", lastBlockTag);
                        lastJSONObject.put("_next_", blockTag);
                    }
                    lastBlockTag = blockTag;
                    lastJSONObject = dynamicModel.bizData;
                    dynamicModel.id = item.id;
                    // A missing "_from_cache" key reads as false.
                    dynamicModel.setFromCache(dynamicModel.bizData.getBooleanValue("_from_cache"));
                    dynamicModel.templateModel = templateModel;
                    dynamicModel.mShareData = shareData;
                    dynamicModel.subModels = subModels;
                    dynamicModels.add(dynamicModel);
                    // The template is cached by tag, so a later call for the same response reuses
                    // it.
                    loadMoreMainPageData._processedTemplates.put(blockTag, templateModel);
                } else {
                    // A block without a tag still gets a placeholder with its id, so dynamicModels
                    // keeps one entry per block in order.
                    LifeHomeEmptyModel model = new LifeHomeEmptyModel();
                    model.id = item.id;
                    dynamicModels.add(model);
                }
            }
            // Templates that no block claimed become sub templates, available to every model
            // through the shared subModels map.
            for (Map.Entry<String, String> entry : tempSubModels.entrySet()) {
                TemplateModel subTemplate = new TemplateModel(entry.getKey(), entry.getValue(), params);
                subModels.put(entry.getKey(), subTemplate);

            }
            loadMoreMainPageData._processedTemplates.putAll(subModels);
            tempSubModels.clear();
        }
        // The result includes every template in _processedTemplates, including ones from earlier
        // calls, not just this call's blocks.
        templates.addAll(loadMoreMainPageData._processedTemplates.values());
    }
}
