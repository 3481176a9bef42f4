/*
 * Drives a block system configured for the home page bizCode. The constructor reserves two view
 * types for load-more and no-more items right after the block system's start type.
 * doProcessInWorker turns a response into models and templates through fetchModels and hands them
 * to the block system on a worker thread. After a successful template download it swaps the
 * response's validModels and runs the callback. parseInUI then builds the adapter's delegate data,
 * whole or from a given block, and initProcessInWorker reprocesses existing validModels and
 * forwards per-block callbacks.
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

import me.ele.warlock.o2olifecircle.mist.blockSystem.O2OBlockSystem;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeLoadMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeNoMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.net.model.LifeHomeEmptyModel;
import me.ele.warlock.o2olifecircle.net.response.CommonBlockDetailInfo;
import me.ele.warlock.o2olifecircle.net.response.CommonDynamicResponse;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

/**
 * detail 管理分块信息以及mist绑定数据的业务
 */
public class TopicBlockDealer {


    private O2OEnv mMistEnv;
    /**
     * Static, so the sort_index sequence runs on across instances and calls until a refresh or
     * load-more response resets it.
     */
    private static int sPosition = 0;


    O2OBlockSystem<HomeDynamicModel> blockSystem;
    /**
     * 首页的bizCode
     */
    public static final String BUSINESS_ID_HOME = "O2O_HomePage";


    public TopicBlockDealer(Activity activity,
                            DynamicDelegatesManager<List<IDelegateData>> mainAdapter) {

        mMistEnv = getBlockConfig();
        blockSystem = new O2OBlockSystem<>(activity, mMistEnv, mainAdapter);
        List<DynamicDelegate> localDelegates = new ArrayList<>();

        // If the start type is 100, load-more takes 100, no-more takes 101, and init receives 102
        // as the next free type.
        int slideStartPos = blockSystem.getStartViewType();
        localDelegates.add(new LifeLoadMoreDelegate(null, slideStartPos));
        int slideNoMorePos = slideStartPos + 1;
        localDelegates.add(new LifeNoMoreDelegate(null, slideNoMorePos));
        int nowPos = slideNoMorePos+1;
        blockSystem.init(localDelegates, nowPos);
    }


    public O2OEnv getEnv() {
        return mMistEnv;
    }


    public static O2OEnv getBlockConfig() {
        O2OEnv env = new O2OEnv();
        env.bundleName = "elemo2olifecircle";
        env.packageName = "me.ele";
        env.bizCode = BUSINESS_ID_HOME;
        return env;
    }


    public interface PartialOperation {
        void run(AbstractBlock block, boolean lastResult);
    }


    /**
     * Shares this dealer's lock with doProcessInWorker, so the two never overlap on one instance.
     */
    public synchronized void initProcessInWorker(final CommonDynamicResponse data,
                                                                      final ShopDetailVideoBlockDealer.PartialOperation mSuccessOperation) {

        blockSystem.initProcessInWorker(data.validModels, true, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean lastResult) {
                data._processResult = lastResult;
            }

            @Override
            public void afterProcessBlock(AbstractBlock block, boolean lastResult) {
                if (mSuccessOperation != null) {
                    mSuccessOperation.run(block, lastResult);
                }
            }
        },false);
    }


    public void clear() {
        blockSystem.clear();
    }


    public synchronized void doProcessInWorker(CommonDynamicResponse data, final Runnable download) {

        // Null or empty blocks skip the block system entirely: blocks are cleared, the result is
        // marked successful, validModels is emptied, and the callback runs right away.
        if (data.blocks == null || data.blocks.size() == 0) {
            clear();
            data._processResult = true;
            data.validModels.clear();
            if (download != null)
                download.run();
            return;
        }

        final List<HomeDynamicModel> dynamicModels = new ArrayList<>();
        ArrayList<TemplateModel> templates = new ArrayList<>();
        LifeTrackerUtils.trackLog("TopicBlockDealer", Log.DEBUG, "子线程mist绑定 doProcessInWorker begin");
        fetchModels(data, templates, dynamicModels);
        blockSystem.processInWorker(templates, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean lastResult) {
                // validModels is replaced only on success; on failure the previous models stay and
                // the callback is not run.
                data._processResult = lastResult;
                if(lastResult) {
                    //使用新的数据
                    data.validModels.clear();
                    data.validModels.addAll(dynamicModels);
                    if(download != null) {
                        download.run();
                    }
                }
            }

            @Override
            public void onRegisterBlock(AbstractBlock block,boolean result) {
            }
        });
        LifeTrackerUtils.trackLog("TopicBlockDealer", Log.DEBUG, "子线程mist绑定 doProcessInWorker end");
    }


    /**
     * A null block gives a full parse; otherwise parsing starts from that block at pos.
     */
    public List<IDelegateData> parseInUI(AbstractBlock fromBlock,int pos) {
        if (fromBlock == null) {
            return blockSystem.parseInUI();
        } else {
            return blockSystem.parsePartialInUI(fromBlock,pos);
        }
    }

    public int getBlockStartPosition(String blockName){
        return blockSystem.getBlockDataPosition(blockName);
    }


    public AbstractBlock getBlockByBlockName(String blockName){
        return blockSystem.getBlockByBlockName(blockName);
    }



    /**
     * Builds one model per block, with a placeholder model for entries without blockId. Templates
     * are reused from data._processedTemplates, or else built from the blockTemplates string for
     * that id. Strings no block used become shared sub-templates, and every model shares one map
     * that holds the response under "_response_".
     */
    public static void fetchModels(CommonDynamicResponse data, List<TemplateModel> templates,List<HomeDynamicModel> dynamicModels){

        Map<String, Object> shareData = new HashMap<>();
        shareData.put("_response_", data);
        Map<String, TemplateModel> diffTemplates = new HashMap();

        // If blocks or blockTemplates is null, no models are made, but templates still receives
        // the processed templates.
        if (data != null && data.blocks != null && data.blockTemplates != null) {

            // Works on a copy, so the removals below leave the response's blockTemplates intact.
            Map<String, String> temMap = new HashMap(data.blockTemplates);

            Map<String, Object> init = new HashMap<>();
            init.put("pageVersion", data.pageVersion);

            if(data.isRefreshOrLoadMore){
                sPosition = 0;
            }

            // Chains adjacent non-empty blocks: for blocks A, B, C, B gets _prev_ A and A gets
            // _next_ B. Entries without an id do not break the chain.
            JSONObject lastData = null;
            String lastId= "";

            for (CommonBlockDetailInfo info : data.blocks) {

                String templateId = info.blockId;
                if (!TextUtils.isEmpty(templateId)) {
                    TemplateModel template = data._processedTemplates.get(templateId);
                    if (template == null) {
                        String temStr = temMap.remove(templateId);
                        if (TextUtils.isEmpty(temStr))
                            temStr = "";
                        template = new TemplateModel(templateId, temStr, init);
                    }
                    HomeDynamicModel m = new HomeDynamicModel();
                    // sort_index and rankId are written into the response's own block data.
                    if(info.data == null){//网络请求上来为空,则新建json
                        info.data = new JSONObject();
                    }
                    ((JSONObject)info.data).put("sort_index",sPosition++);
                    ((JSONObject)info.data).put("rankId", data.rankId);

                    // The copy gets clientRpcId, _prev_ and _next_, which stay out of info.data.
                    Map tmp = new JSONObject();
                    tmp.putAll((JSONObject) info.data);
                    tmp.put("clientRpcId", data.clientRpcId);

                    m.bizData= (JSONObject) tmp;
                    if (!TextUtils.isEmpty(lastId)){
                        m.bizData.put("_prev_",lastId);
                        lastData.put("_next_",templateId);
                    }
                    lastData = m.bizData;
                    m.id = info.id;
                    m.setFromCache(m.bizData.getBooleanValue("_from_cache"));
                    m.templateModel = template;
                    m.mShareData = shareData;
                    // Every model gets the same map, filled only after the loop.
                    m.subModels = diffTemplates;
                    dynamicModels.add(m);
                    data._processedTemplates.put(templateId, template);
                    lastId = templateId;
                } else {
                    LifeHomeEmptyModel m = new LifeHomeEmptyModel();
                    m.id = info.id;
                    dynamicModels.add(m);
                }
            }
            for (Map.Entry<String, String> t : temMap.entrySet()) {
                TemplateModel template = new TemplateModel(t.getKey(), t.getValue(), init);
                diffTemplates.put(t.getKey(), template);
            }
            data._processedTemplates.putAll(diffTemplates);
            temMap.clear();
        }
        // Includes templates cached by earlier calls, since _processedTemplates only grows here.
        templates.addAll(data._processedTemplates.values());
    }
}
