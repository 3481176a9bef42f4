/*
 * Turns a CommonDynamicResponse into block models and hands them to an O2OBlockSystem, which
 * fetches the needed templates and parses blocks into list items for the UI. The constructor sets
 * up the block system with a fixed environment and two footer delegates. doProcessInWorker and
 * initProcessInWorker run the worker-side processing and report back through callbacks that write
 * the outcome into the response object, while parseInUI and the lookup methods read the block
 * system's state afterwards. fetchModels does the conversion: it reuses templates cached on the
 * response, annotates each block's data with ordering and neighbour links, and collects the
 * templates. A static counter numbers blocks across calls and restarts when a response has
 * isRefreshOrLoadMore set.
 */
package me.ele.warlock.o2olifecircle.mist;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.warlock.o2olifecircle.mist.delegate.LifeNoMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.net.model.LifeHomeEmptyModel;
import me.ele.warlock.o2olifecircle.net.response.CommonBlockDetailInfo;
import me.ele.warlock.o2olifecircle.net.response.CommonDynamicResponse;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class ShopDetailVideoBlockDealer {

    private static transient /*synthetic*/ IpChange $ipChange;

    /**
     * Callback given to initProcessInWorker; it runs for each block the block system reports as
     * processed, with that block's success flag.
     */
    public static interface PartialOperation {
        void run(AbstractBlock block, boolean result);

    }

    /**
     * Same value as the bizCode set by getBlockConfig.
     */
    public static final String BUSINESS_ID_HOME = "O2O_HomePage";
    private O2OEnv mMistEnv;
    O2OBlockSystem<HomeDynamicModel> blockSystem;
    /**
     * Running sort_index shared by every instance and every fetchModels call; only a response with
     * isRefreshOrLoadMore set restarts it at 0.
     */
    private static int sPosition;

    static {
        ReportUtil.addClassCallTime(1135682185);
        sPosition = 0;
    }

    public ShopDetailVideoBlockDealer(Activity activity, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        mMistEnv = getBlockConfig();
        blockSystem = new O2OBlockSystem<>(activity, mMistEnv, delegatesManager);
        List<DynamicDelegate> list = new ArrayList<>();
        // View types are consecutive from the block system's start value: with a start of 100,
        // load-more gets 100, no-more gets 101, and 102 is passed to init.
        int viewType = blockSystem.getStartViewType();
        list.add(new LifeLoadMoreDelegate(null, viewType));
        list.add(new LifeNoMoreDelegate(null, ++viewType));
        blockSystem.init(list, ++viewType);
    }

    public O2OEnv getEnv() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42229")) {
            return (O2OEnv) change.ipc$dispatch("42229", new Object[]{this});
        }
        return this.mMistEnv;
    }

    /**
     * Builds a new environment on every call, so changing the returned object does not affect
     * other callers.
     */
    public static O2OEnv getBlockConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42215")) {
            return (O2OEnv) change.ipc$dispatch("42215", new Object[0]);
        }
        O2OEnv env = new O2OEnv();
        env.bundleName = "elemo2olifecircle";
        env.packageName = "me.ele";
        env.bizCode = "O2O_HomePage";
        return env;
    }

    public synchronized void initProcessInWorker(final CommonDynamicResponse data, final PartialOperation mSuccessOperation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42234")) {
            change.ipc$dispatch("42234", new Object[]{this, data, mSuccessOperation});
            return;
        }
        // Reuses the models already in data.validModels, for example those stored by
        // doProcessInWorker, instead of building models from data.blocks.
        blockSystem.initProcessInWorker(data.validModels, true, new BlockSystem.BlockSystemCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(468887766);
            }

            @Override
            public void afterDownloadTemplate(boolean ok) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42253")) {
                    change.ipc$dispatch("42253", new Object[]{this, ok});
                    return;
                }
                // Only records the template download result; unlike doProcessInWorker, it leaves
                // validModels alone and runs no follow-up.
                data._processResult = ok;
            }

            @Override
            public void afterProcessBlock(AbstractBlock block, boolean success) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42258")) {
                    change.ipc$dispatch("42258", new Object[]{this, block, success});
                    return;
                }
                if (mSuccessOperation != null) {
                    mSuccessOperation.run(block, success);
                }
            }
        }, false);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41945")) {
            change.ipc$dispatch("41945", new Object[]{this});
            return;
        }
        this.blockSystem.clear();
    }

    public synchronized void doProcessInWorker(final CommonDynamicResponse data, final Runnable download) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41948")) {
            change.ipc$dispatch("41948", new Object[]{this, data, download});
            return;
        }
        // A missing or empty block list resets the block system and counts as a successful result
        // with no models, so the follow-up still runs.
        if (data.blocks == null || data.blocks.size() == 0) {
            clear();
            data._processResult = true;
            data.validModels.clear();
            if (download != null) {
                download.run();
                return;
            }
            return;
        }
        final List<HomeDynamicModel> dynamicModels = new ArrayList<>();
        List<TemplateModel> templateModels = new ArrayList<>();
        LifeTrackerUtils.trackLog("ShopDetailVideoBlockDealer", 3, "子线程mist绑定 doProcessInWorker begin");
        // Fills both lists and caches templates on the response.
        fetchModels(data, templateModels, dynamicModels);
        this.blockSystem.processInWorker(templateModels, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(468887767);
            }

            @Override
            public void afterDownloadTemplate(boolean ok) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41923")) {
                    change.ipc$dispatch("41923", new Object[]{this, ok});
                    return;
                }
                // On failure _processResult is false, validModels keeps its earlier contents and
                // the follow-up is not run; on success the new models replace the old ones before
                // it runs.
                data._processResult = ok;
                if (ok) {
                    data.validModels.clear();
                    data.validModels.addAll(dynamicModels);
                    if (download != null) {
                        download.run();
                    }
                }
            }

            @Override
            public void onRegisterBlock(AbstractBlock block, boolean success) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41926")) {
                    change.ipc$dispatch("41926", new Object[]{this, block, success});
                }
            }
        });
        LifeTrackerUtils.trackLog("ShopDetailVideoBlockDealer", 3, "子线程mist绑定 doProcessInWorker end");
    }

    public List<IDelegateData> parseInUI(AbstractBlock block, int length) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42241")) {
            return (List) change.ipc$dispatch("42241", new Object[]{this, block, length});
        }
        // A null block means a full parse of every block; otherwise only the given block is
        // parsed, with length passed through unchanged.
        if (block == null) {
            return this.blockSystem.parseInUI();
        }
        return this.blockSystem.parsePartialInUI(block, length);
    }

    public int getBlockStartPosition(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42223")) {
            return (Integer) change.ipc$dispatch("42223", new Object[]{this, name});
        }
        return this.blockSystem.getBlockDataPosition(name);
    }

    public AbstractBlock getBlockByBlockName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42206")) {
            return (AbstractBlock) change.ipc$dispatch("42206", new Object[]{this, name});
        }
        return this.blockSystem.getBlockByBlockName(name);
    }

    public static void fetchModels(CommonDynamicResponse data, List<TemplateModel> templateModels, List<HomeDynamicModel> dynamicModels) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41950")) {
            change.ipc$dispatch("41950", new Object[]{data, templateModels, dynamicModels});
            return;
        }
        // Appends to the two lists passed in rather than replacing them, and changes data: each
        // block's data JSON and data._processedTemplates are written.
        Map<String, Object> map = new HashMap<>();
        // One map holding the response is shared by reference as mShareData by every model built
        // in this call, and subMap is likewise shared as subModels.
        map.put("_response_", data);
        Map subMap = new HashMap();
        // When blocks or blockTemplates is missing, no models are built and templateModels only
        // gets the templates already cached on the response.
        if (!(data == null || data.blocks == null || data.blockTemplates == null)) {
            // A copy of the templates; entries used by a block are removed, so what remains after
            // the loop are the templates no block claimed here.
            Map<String, String> remainTemplates = new HashMap(data.blockTemplates);
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("pageVersion", data.pageVersion);
            if (data.isRefreshOrLoadMore) {
                sPosition = 0;
            }
            JSONObject jo = null;
            String mlastBlockId = "";
            for (CommonBlockDetailInfo block : data.blocks) {
                // A block without a blockId becomes an empty placeholder carrying only its id; it
                // takes no sort_index and is skipped by the neighbour links.
                if (TextUtils.isEmpty(block.blockId)) {
                    LifeHomeEmptyModel item = new LifeHomeEmptyModel();
                    item.id = block.id;
                    dynamicModels.add(item);
                } else {
                    String blockId = block.blockId;
                    // A template cached on the response by an earlier call is reused. Its
                    // blockTemplates entry then stays in remainTemplates, so the pass after the
                    // loop replaces the cached entry with one newly built from blockTemplates,
                    // while this model keeps the earlier object.
                    TemplateModel templateModel = data._processedTemplates.get(blockId);
                    if (templateModel == null) {
                        String periodUrl = remainTemplates.remove(blockId);
                        // A block whose id has no entry in blockTemplates gets a template with an
                        // empty URL rather than failing.
                        if (TextUtils.isEmpty(periodUrl)) {
                            periodUrl = "";
                        }
                        templateModel = new TemplateModel(blockId, periodUrl, extraInfo);
                    }
                    HomeDynamicModel model = new HomeDynamicModel();
                    if (block.data == null) {
                        block.data = new JSONObject();
                    }
                    // These keys are written into the response's own block data, so processing the
                    // same response twice overwrites sort_index with new numbers.
                    JSONObject extraData = (JSONObject) block.data;
                    // Post-increment: with sPosition at 5, this block gets sort_index 5 and the
                    // next one gets 6.
                    int i = sPosition;
                    sPosition = i + 1;
                    extraData.put("sort_index", Integer.valueOf(i));
                    ((JSONObject) block.data).put("rankId", data.rankId);
                    ((JSONObject) block.data).put("shopdetail_shop_id", data.mShopId);
                    // bizData is a copy of the annotated block data plus clientRpcId, which is not
                    // written back to the block.
                    model.bizData = new JSONObject();
                    model.bizData.putAll((JSONObject) block.data);
                    model.bizData.put("clientRpcId", data.clientRpcId);
                    // link neighbouring blocks to each other
                    if (!TextUtils.isEmpty(mlastBlockId)) {
                        model.bizData.put("_prev_", mlastBlockId);
                        jo.put("_next_", blockId);
                    }
                    jo = model.bizData;
                    model.id = block.id;
                    // getBooleanValue yields false when _from_cache is absent.
                    model.setFromCache(model.bizData.getBooleanValue("_from_cache"));
                    model.templateModel = templateModel;
                    model.mShareData = map;
                    model.subModels = subMap;
                    dynamicModels.add(model);
                    // Caching the template on the response lets a later call with the same
                    // response reuse it.
                    data._processedTemplates.put(blockId, templateModel);
                    mlastBlockId = blockId;
                }
            }
            // Templates that no block used here become TemplateModels visible to every model
            // through the shared subMap, and are also added to the response's cache.
            for (Map.Entry<String, String> entry : remainTemplates.entrySet()) {
                TemplateModel tm = new TemplateModel(entry.getKey(), entry.getValue(), extraInfo);
                subMap.put(entry.getKey(), tm);
            }
            data._processedTemplates.putAll(subMap);
            remainTemplates.clear();
        }
        // Every cached template is returned, including ones cached by earlier calls on the same
        // response, not only those touched here.
        templateModels.addAll(data._processedTemplates.values());
    }
}
