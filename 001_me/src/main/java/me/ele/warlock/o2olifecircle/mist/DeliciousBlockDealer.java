/*
 * Builds template and per-block models from a MainPageDataLife response, hands them to an
 * O2OBlockSystem in a worker, and later parses the processed blocks into delegate data on the UI
 * side. The constructor registers four fixed delegates on consecutive view types, then calls init.
 * doProcessInWorker runs fetchModels and then processInWorker. When the template download
 * succeeds, it replaces the response's validModels with the new dynamic models, which
 * initProcessInWorker and parseSub later read by position. A running sort index in mListIndex
 * carries across calls and restarts whenever the response is flagged isRefreshOrLoadMore.
 */
package me.ele.warlock.o2olifecircle.mist;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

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
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.warlock.o2olifecircle.mist.blockSystem.O2OBlockSystem;
import me.ele.warlock.o2olifecircle.mist.delegate.DeliciousErrorViewDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeDelicioutTabPlaceholderDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeLoadMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeNoMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.model.DeliciousTabInfo;
import me.ele.warlock.o2olifecircle.net.model.LifeHomeEmptyModel;
import me.ele.warlock.o2olifecircle.net.response.LifeBlockDetailInfo;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class DeliciousBlockDealer {
    public static final String BUSINESS_ID_HOME = "O2O_HomePage";
    private final String MIST_SINGLECOLUMN_SHORTVIDEO_NAME = "LORREZO@kb_delicious_singlecolumn_shortvideo_item";
    private final String MIST_SINGLECOLUMN_SHORTVIDEO_NAME_SIMPLE = "kb_delicious_singlecolumn_shortvideo_item";
    public O2OBlockSystem<HomeDynamicModel> blockSystem;
    /**
     * Starts at -1 so the first incrementAndGet in fetchModels writes sort_index 0; it keeps
     * counting across calls until reset, so a second page continues where the first stopped.
     */
    private AtomicInteger mListIndex = new AtomicInteger(-1);
    private O2OEnv mMistEnv;

    /**
     * Each delegate takes the next view type in add order, and init receives the first unused one;
     * for example, a start type of 100 gives load more 100, placeholder 101, error 102, no more
     * 103, and init gets 104.
     */
    public DeliciousBlockDealer(Activity activity, DynamicDelegatesManager<List<IDelegateData>> adapter) {
        mMistEnv = getBlockConfig();
        blockSystem = new O2OBlockSystem<>(activity, mMistEnv, adapter);
        List<DynamicDelegate<List<IDelegateData>>> delegates = new ArrayList<>();
        int viewType = blockSystem.getStartViewType();
        delegates.add(new LifeLoadMoreDelegate(null, viewType++));
        delegates.add(new LifeDelicioutTabPlaceholderDelegate(null, viewType++));
        delegates.add(new DeliciousErrorViewDelegate(null, viewType++));
        delegates.add(new LifeNoMoreDelegate(null, viewType++));
        blockSystem.init(delegates, viewType);
    }

    public O2OEnv getEnv() {
        return mMistEnv;
    }

    /**
     * Returns a new O2OEnv on each call; the instance stored in mMistEnv by the constructor is the
     * one given to blockSystem and returned by getEnv.
     */
    public static O2OEnv getBlockConfig() {
        O2OEnv env = new O2OEnv();
        env.bundleName = "elemo2olifecircle";
        env.packageName = "me.ele";
        env.bizCode = BUSINESS_ID_HOME;
        return env;
    }

    /**
     * 用已有的validModels初始化处理Block
     *
     * @param mainPageDataLife
     * @param runnable
     */
    public synchronized void initProcessInWorker(MainPageDataLife mainPageDataLife, PartialOperation runnable) {
        // Reuses the dynamic models already in validModels instead of calling fetchModels, so it
        // depends on an earlier successful doProcessInWorker having filled them; the download
        // outcome is written to _processResult, and the runnable gets each block the callback
        // reports along with its last-block flag.
        blockSystem.initProcessInWorker(mainPageDataLife.validModels, true, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean downloadSuccess) {
                mainPageDataLife._processResult = downloadSuccess;
            }

            @Override
            public void afterProcessBlock(AbstractBlock curBlock, boolean lastBlock) {
                if (runnable != null) {
                    runnable.run(curBlock, lastBlock);
                }
            }
        }, false);
    }

    public void clear() {
        blockSystem.clear();
    }

    /**
     * Synchronized on this instance, like initProcessInWorker, so the two do not interleave their
     * writes to the response. With null or empty blocks it clears the block system, marks success,
     * empties validModels and runs the runnable on the calling thread, without calling
     * fetchModels.
     */
    public synchronized void doProcessInWorker(MainPageDataLife mainPageDataLife, final Runnable runnable) {
        if (mainPageDataLife.blocks == null || mainPageDataLife.blocks.size() == 0) {
            //如果清空，之前旧数据的模板就要删除
            clear();
            mainPageDataLife._processResult = true;
            mainPageDataLife.validModels.clear();
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        List<HomeDynamicModel> dynamicModels = new ArrayList<>();
        ArrayList<TemplateModel> models = new ArrayList<>();
        LifeTrackerUtils.trackLog("DeliciousBlockDealer", Log.DEBUG, "子线程mist绑定 doProcessInWorker begin");
        fetchModels(mainPageDataLife, models, dynamicModels);
        // validModels are replaced and the runnable is run only on a successful download; on
        // failure _processResult becomes false, the previous validModels stay, and the runnable is
        // not called from here.
        blockSystem.processInWorker(models, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void onRegisterBlock(AbstractBlock abstractBlock, boolean success) {
            }

            @Override
            public void afterDownloadTemplate(boolean downloadSuccess) {
                mainPageDataLife._processResult = downloadSuccess;
                if (downloadSuccess) {
                    mainPageDataLife.validModels.clear();
                    mainPageDataLife.validModels.addAll(dynamicModels);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        });
        LifeTrackerUtils.trackLog("DeliciousBlockDealer", Log.DEBUG, "子线程mist绑定 doProcessInWorker end");
    }

    /**
     * block为空时解析全部数据，否则只解析该block的数据
     *
     * @param abstractBlock
     * @param pos
     */
    public List<IDelegateData> parseInUI(AbstractBlock abstractBlock, int pos) {
        // A null block asks for a parse of all data; otherwise only that block is parsed, with pos
        // passed through.
        if (abstractBlock == null) {
            return blockSystem.parseInUI();
        } else {
            return blockSystem.parsePartialInUI(abstractBlock, pos);
        }
    }

    /**
     * 改变某个卡片
     */
    public List<IDelegateData> parseSub(MainPageDataLife mResponse, List<String> ids) {
        // Finds the first validModels entry whose id is in ids and re-parses only that position;
        // later matches are ignored because of the break, and the result stays empty when nothing
        // matches.
        List<IDelegateData> resultsNew = new ArrayList<>();
        for (int i = 0; i < mResponse.validModels.size(); i++) {
            if (ids.contains(mResponse.validModels.get(i).id)) {
                List<IDelegateData> newList = blockSystem.parseByPositionInUI(i, false);
                resultsNew.clear();
                resultsNew.addAll(newList);
                break;
            }
        }
        return resultsNew;

    }

    /**
     * 通过blockName获取起点位置
     *
     * @param blockName
     * @return
     */
    public int getBlockStartPosition(String blockName) {
        return blockSystem.getBlockDataPosition(blockName);
    }

    /**
     * 通过blockName获取Block
     *
     * @param id
     * @return
     */
    public AbstractBlock getBlockByBlockName(String id) {
        return blockSystem.getBlockByBlockName(id);
    }

    /**
     * Maps the scene to a tab title when it equals the home or next scene of the follow, recommend
     * or nearby tab; a null response, an empty scene or an unmatched scene gives "".
     */
    private String getBlockTitle(MainPageDataLife response) {
        String title = "";
        if (response != null && !TextUtils.isEmpty(response.scene)) {
            if (DeliciousTabInfo.TAB_FOLLOW.getHomeScene().equals(response.scene) || DeliciousTabInfo.TAB_FOLLOW.getNextScene().equals(response.scene)) {
                title = "关注";
            } else if (DeliciousTabInfo.TAB_RECOMMEND.getHomeScene().equals(response.scene) || DeliciousTabInfo.TAB_RECOMMEND.getNextScene().equals(response.scene)) {
                title = "真香";
            } else if (DeliciousTabInfo.TAB_NEARBY.getHomeScene().equals(response.scene) || DeliciousTabInfo.TAB_NEARBY.getNextScene().equals(response.scene)) {
                title = "附近";
            }
        }
        return title;

    }

    public void fetchModels(MainPageDataLife mainPageDataLife,
                            List<TemplateModel> models,
                            List<HomeDynamicModel> dynamicModels) {
        // One map is built per call and attached to every dynamic model of this response, so all
        // blocks share the same city, location and page settings.
        Map<String, Object> mShareData = new HashMap<>();
        mShareData.put("cityInfo", mainPageDataLife.cityInfo);
        mShareData.put("cityOpen", mainPageDataLife.cityOpen);
        // Stored as 1 only when travelType is exactly "travel"; any other value, including null,
        // stores 0.
        mShareData.put("isTravel", "travel".equals(mainPageDataLife.travelType) ? 1 : 0);
        mShareData.put("longitude", mainPageDataLife.longitude);
        mShareData.put("latitude", mainPageDataLife.latitude);
        mShareData.put("templateType", mainPageDataLife.templateType);
        mShareData.put("backgroundColor", mainPageDataLife.backgroundColor);
        mShareData.put("activityStage", mainPageDataLife.activityStage);
        mShareData.put("useNewHeader", mainPageDataLife.useNewHeader);
        mShareData.put("channelIds", mainPageDataLife.channelIds);
        mShareData.put("subChannelIds", mainPageDataLife.subChannelIds);
        // The value is copied into the shared map first and then cleared on the response, so a
        // later call on the same response shares null.
        mainPageDataLife.subChannelIds = null;
        mShareData.put("_response_", mainPageDataLife);
        boolean isShowFoodieTip = false;
        boolean isFoodieTipHasShowed = MistConstantUtils.isFoodieTipHasShowed();
        boolean isFoodieTipJarvisEnabled = MistConstantUtils.isFoodieTipJarvisEnabled();
        // A missing taskInfo counts as disabled; otherwise only the string "1" enables it.
        boolean isFollowTaskEnabled = mainPageDataLife.taskInfo == null ? false : "1".equals(mainPageDataLife.taskInfo.newFollowTaskOpenSwitch);
        // Collects templates that no block claimed in this call; the same map instance is set as
        // subModels on every dynamic model before it is filled after the loop.
        Map<String, TemplateModel> models1 = new HashMap<>();
        if (mainPageDataLife != null) {
            if (mainPageDataLife.blocks != null && mainPageDataLife.blockTemplates != null) {
                // Works on a copy so that removing claimed template names leaves the response's
                // blockTemplates untouched.
                Map<String, String> templates = new HashMap<>(mainPageDataLife.blockTemplates);
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("pageVersion", mainPageDataLife.pageVersion);
                String last = "";
                JSONObject lastData = null;
                // Resets the counter so that this batch's sort_index values restart at 0.
                if (mainPageDataLife.isRefreshOrLoadMore) {
                    mListIndex.getAndSet(-1);
                }
                for (LifeBlockDetailInfo detailInfo : mainPageDataLife.blocks) {
                    String blockId = detailInfo.blockId;
                    if (!TextUtils.isEmpty(blockId)) {
                        // A template already cached under this blockId is reused; otherwise its
                        // name is taken out of the copy, so it will not also land in models1, and
                        // a missing name becomes "".
                        TemplateModel templateModel = mainPageDataLife._processedTemplates.get(blockId);
                        if (templateModel == null) {
                            String templateName = templates.remove(blockId);
                            templateModel = new TemplateModel(blockId, TextUtils.isEmpty(templateName) ? "" : templateName, paramMap);
                        }

                        HomeDynamicModel homeDynamicModel = new HomeDynamicModel();
                        if (detailInfo.data == null) {
                            detailInfo.data = new JSONObject();
                        }

                        ((JSONObject) detailInfo.data).put("sort_index", mListIndex.incrementAndGet());

                        ((JSONObject) detailInfo.data).put("rankId", mainPageDataLife.rankId);
                        ((JSONObject) detailInfo.data).put("blockTitle", getBlockTitle(mainPageDataLife));
                        ((JSONObject) detailInfo.data).put("isShowFoodieTip", false);
                        // At most one block per call gets isShowFoodieTip true. It is the first
                        // single-column short-video block whose author object has isFollowed "0",
                        // and only when the tip has not been shown, the response is a refresh or
                        // load more, and both switches are on; every other block keeps the false
                        // set just above.
                        if (!isFoodieTipHasShowed && !isShowFoodieTip && mainPageDataLife.isRefreshOrLoadMore && isFoodieTipJarvisEnabled && isFollowTaskEnabled) {
                            if (MIST_SINGLECOLUMN_SHORTVIDEO_NAME.equals(templateModel.getName()) ||
                                    MIST_SINGLECOLUMN_SHORTVIDEO_NAME_SIMPLE.equals(templateModel.getName())) {
                                Object authorObject = ((JSONObject) detailInfo.data).get("author");
                                if (authorObject != null && authorObject instanceof JSONObject) {
                                    Object isFollowed = ((JSONObject) authorObject).get("isFollowed");
                                    if (isFollowed != null && "0".equals(isFollowed.toString())) {
                                        isShowFoodieTip = true;
                                        ((JSONObject) detailInfo.data).put("isShowFoodieTip", true);
                                    }
                                }
                            }
                        }
                        // The fields put above are written into detailInfo.data itself, so they
                        // stay on the response; bizData is a separate copy that also gets
                        // clientRpcId.
                        JSONObject bizData = new JSONObject();
                        bizData.putAll(((JSONObject) detailInfo.data));
                        bizData.put("clientRpcId", mainPageDataLife.clientRpcId);
                        homeDynamicModel.bizData = bizData;
                        // Chains neighbouring blocks: this block's _prev_ is the previous blockId,
                        // and the previous bizData gets _next_ set to this blockId. Blocks with an
                        // empty id do not update last, so for A, (empty), B the links are A._next_
                        // = B and B._prev_ = A; lastData is set whenever last is non-empty.
                        if (!TextUtils.isEmpty(last)) {
                            homeDynamicModel.bizData.put("_prev_", last);
                            lastData.put("_next_", blockId);
                        }
                        lastData = homeDynamicModel.bizData;
                        homeDynamicModel.id = detailInfo.id;
                        // A missing _from_cache key reads as false.
                        homeDynamicModel.setFromCache(homeDynamicModel.bizData.getBooleanValue("_from_cache"));
                        homeDynamicModel.templateModel = templateModel;
                        homeDynamicModel.mShareData = mShareData;
                        homeDynamicModel.subModels = models1;
                        dynamicModels.add(homeDynamicModel);
                        last = blockId;
                        // Caches the template so that later calls with the same blockId reuse it
                        // instead of building a new one.
                        mainPageDataLife._processedTemplates.put(blockId, templateModel);
                    } else {
                        // Blocks without a blockId become placeholder models carrying only the id,
                        // which keeps dynamicModels one-to-one with blocks.
                        LifeHomeEmptyModel bizDataEmptyModel = new LifeHomeEmptyModel();
                        bizDataEmptyModel.id = detailInfo.id;
                        dynamicModels.add(bizDataEmptyModel);
                    }
                }
                // Template names left in the copy, that is, not claimed by any block in this call,
                // become TemplateModels in models1 and are cached as well.
                for (Map.Entry<String, String> templateEntry : templates.entrySet()) {
                    TemplateModel templateModel = new TemplateModel(templateEntry.getKey(), templateEntry.getValue(), paramMap);
                    models1.put(templateEntry.getKey(), templateModel);
                }
                mainPageDataLife._processedTemplates.putAll(models1);
                templates.clear();
            }
        }
        // Adds every cached template of this response, including those cached by earlier calls,
        // not just the ones touched now.
        models.addAll(mainPageDataLife._processedTemplates.values());
    }

    /**
     * Receives each block as processing reports it, with a flag marking the last one.
     */
    public interface PartialOperation {
        void run(AbstractBlock abstractBlock, boolean lastBlock);
    }
}
