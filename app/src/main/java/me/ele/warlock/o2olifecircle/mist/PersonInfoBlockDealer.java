/*
 * Turns a page response into block-system models and hands them to a block system that renders a
 * person-zone list. The constructor sets up the environment and registers four fixed delegates.
 * doProcessInWorker builds templates and dynamic models through fetchModels and passes them to the
 * block system. When the template download succeeds, it replaces data.validModels and runs the
 * caller's Runnable. The UI thread then calls parseInUI, parseSub or the lookup methods, which
 * read from the same block system. Each method other than the constructor first checks the static
 * $ipChange field and, when it holds an IpChange, forwards its call there and skips its own body.
 */
package me.ele.warlock.o2olifecircle.mist;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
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
import me.ele.warlock.o2olifecircle.mist.delegate.DeliciousErrorViewDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeDelicioutTabPlaceholderDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeLoadMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeNoMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.net.model.LifeHomeEmptyModel;
import me.ele.warlock.o2olifecircle.net.response.LifeBlockDetailInfo;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2olifecircle.util.response.PersonZoneResponse;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class PersonInfoBlockDealer {

    /**
     * Null by default, so every instanceof check below is false and each method runs its own body;
     * once set, each call is passed to it with a signature string and its arguments.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Same value that getBlockConfig writes into bizCode.
     */
    public static final String BUSINESS_ID_HOME = "O2O_HomePage";
    /**
     * Static, so shared by every instance: fetchModels writes it as sort_index and increments it
     * per block with a non-empty blockId. It resets to 0 only when data.isRefreshOrLoadMore is
     * set, so two plain calls with 3 and 2 blocks number them 0,1,2 and then 3,4.
     */
    private static int sPosition = 0;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(2055332108);
    }

    /**
     * Receives each block that initProcessInWorker's block system reports as processed, with its
     * success flag.
     */
    public interface PartialOperation {
        void run(AbstractBlock block, boolean success);
    }

    public O2OBlockSystem<HomeDynamicModel> blockSystem;
    private O2OEnv mMistEnv;

    /**
     * View types are taken in sequence from getStartViewType. With a start of 10, the delegates
     * get load more 10, placeholder 11, error 12 and no more 13, and init receives 14, because the
     * post-increment passes the value before adding. Reordering the adds changes which delegate
     * owns which type.
     */
    public PersonInfoBlockDealer(Activity activity, DynamicDelegatesManager<List<IDelegateData>> adapter) {
        mMistEnv = getBlockConfig();
        blockSystem = new O2OBlockSystem<>(activity, mMistEnv, adapter);
        List<DynamicDelegate> delegates = new ArrayList<>();
        int sPos = blockSystem.getStartViewType();
        delegates.add(new LifeLoadMoreDelegate(null, sPos++));
        delegates.add(new LifeDelicioutTabPlaceholderDelegate(null, sPos++));
        delegates.add(new DeliciousErrorViewDelegate(null, sPos++));
        delegates.add(new LifeNoMoreDelegate(null, sPos++));
        blockSystem.init(delegates, sPos++);
    }

    /**
     * Returns the environment built once in the constructor and shared with blockSystem.
     */
    public O2OEnv getEnv() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (O2OEnv) ipChange.ipc$dispatch("getEnv.()Lme/ele/warlock/o2olifecircle/o2ocommon/O2OEnv;", new Object[]{this});
        }

        return mMistEnv;
    }

    /**
     * Builds a new O2OEnv on every call, so callers never share an instance through this method.
     */
    public static O2OEnv getBlockConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (O2OEnv) ipChange.ipc$dispatch("getBlockConfig.()Lme/ele/warlock/o2olifecircle/o2ocommon/O2OEnv;", new Object[0]);
        }

        O2OEnv env = new O2OEnv();
        env.bundleName = "elemo2olifecircle";
        env.packageName = "me.ele";
        env.bizCode = "O2O_HomePage";
        return env;
    }

    /**
     * Synchronized on this, like doProcessInWorker, so the two never run at once on one dealer; it
     * reprocesses the models already held in data.validModels rather than building new ones.
     */
    public synchronized void initProcessInWorker(final MainPageDataLife data, final PartialOperation mSuccessOpertation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initProcessInWorker.(Lme/ele/warlock/o2olifecircle/net/response/MainPageDataLife;Lme/ele/warlock/o2olifecircle/mist/PersonInfoBlockDealer$PartialOperation;)V", new Object[]{this, data, mSuccessOpertation});
            return;
        }
        blockSystem.initProcessInWorker(data.validModels, true, new BlockSystem.BlockSystemCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void afterDownloadTemplate(boolean success) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("afterDownloadTemplate.(Z)V", new Object[]{this, success});
                } else {
                    // Only records the outcome; unlike doProcessInWorker, validModels is left
                    // unchanged here.
                    data._processResult = success;
                }
            }

            @Override
            public void afterProcessBlock(AbstractBlock block, boolean success) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("afterProcessBlock.(Lcom/lorrezo/android/block/AbstractBlock;Z)V", new Object[]{this, block, success});
                } else if (mSuccessOpertation != null) {
                    mSuccessOpertation.run(block, success);
                }
            }
        }, false);
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clear.()V", new Object[]{this});
        } else {
            blockSystem.clear();
        }
    }

    /**
     * Synchronized with initProcessInWorker; download runs only after models are in place, or at
     * once for an empty response.
     */
    public synchronized void doProcessInWorker(final MainPageDataLife data, final PersonZoneResponse.Header header, final Runnable download) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doProcessInWorker.(Lme/ele/warlock/o2olifecircle/net/response/MainPageDataLife;Lme/ele/warlock/o2olifecircle/util/response/PersonZoneResponse$Header;Ljava/lang/Runnable;)V", new Object[]{this, data, header, download});
            return;
        }
        // An empty or missing block list still counts as success: the block system and validModels
        // are emptied and download still runs, so the caller's continuation is never skipped.
        if (data.blocks == null || data.blocks.size() == 0) {
            clear();
            data._processResult = true;
            data.validModels.clear();
            if (download != null) {
                download.run();
            }
            return;
        }
        // Fresh lists on every call; fetchModels fills them and the callback below later copies
        // dynamicModels into validModels.
        List<HomeDynamicModel> dynamicModels = new ArrayList<>();
        List<TemplateModel> templates = new ArrayList<>();
        LifeTrackerUtils.trackLog("PersonZoneBlockDealer", 3, "子线程mist绑定 doProcessInWorker begin");
        PersonInfoBlockDealer.fetchModels(data, templates, dynamicModels, header);
        blockSystem.processInWorker(templates, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void afterDownloadTemplate(boolean success) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("afterDownloadTemplate.(Z)V", new Object[]{this, success});
                    return;
                }
                // Assigns and tests in one step; on failure, validModels keep their previous
                // content and download is not run.
                if (!(data._processResult = success)) {
                    return;
                }
                // Replaces rather than appends, so validModels always mirror the latest processed
                // response.
                data.validModels.clear();
                data.validModels.addAll(dynamicModels);
                if (download != null) {
                    download.run();
                }
            }

            @Override
            public void onRegisterBlock(AbstractBlock block, boolean success) {
                // Beyond the dispatch check this callback does nothing with registered blocks.
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onRegisterBlock.(Lcom/lorrezo/android/block/AbstractBlock;Z)V", new Object[]{this, block, success});
                }
            }
        });
        LifeTrackerUtils.trackLog("DeliciousBlockDealer", 3, "子线程mist绑定 doProcessInWorker end");

    }

    /**
     * A null startBlock parses everything the block system holds; otherwise parsing starts from
     * startBlock at startPos.
     */
    public List<IDelegateData> parseInUI(AbstractBlock startBlock, int startPos) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<IDelegateData>) ipChange.ipc$dispatch("parseInUI.(Lcom/lorrezo/android/block/AbstractBlock;I)Ljava/util/List;", new Object[]{this, startBlock, new Integer(startPos)});
        }

        if (startBlock == null) {
            return blockSystem.parseInUI();
        } else {
            return blockSystem.parsePartialInUI(startBlock, startPos);
        }
    }

    /**
     * Scans validModels in order and stops at the first model whose id is in ids. Its index is
     * used as the block system position, and only that position is parsed. Later matches are
     * ignored, and an empty list is returned when nothing matches.
     */
    public List<IDelegateData> parseSub(MainPageDataLife data, List<String> ids) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<IDelegateData>) ipChange.ipc$dispatch("parseSub.(Lme/ele/warlock/o2olifecircle/net/response/MainPageDataLife;Ljava/util/List;)Ljava/util/List;", new Object[]{this, data, ids});
        }
        List<IDelegateData> delegates = new ArrayList<>();
        for (int i = 0; i < data.validModels.size(); ++i) {
            if (ids.contains(data.validModels.get(i).id)) {
                delegates.clear();
                delegates.addAll(blockSystem.parseByPositionInUI(i, false));
                break;
            }
        }
        return delegates;
    }

    public int getBlockStartPosition(String blockName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getBlockStartPosition.(Ljava/lang/String;)I", new Object[]{this, blockName})).intValue();
        }

        // The Integer is unboxed on return, so a missing position surfaces here rather than in the
        // caller.
        Integer p = blockSystem.getBlockDataPosition(blockName);
        return p;
    }

    public AbstractBlock getBlockByBlockName(String blockName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AbstractBlock) ipChange.ipc$dispatch("getBlockByBlockName.(Ljava/lang/String;)Lcom/lorrezo/android/block/AbstractBlock;", new Object[]{this, blockName});
        }

        AbstractBlock block = blockSystem.getBlockByBlockName(blockName);
        return block;
    }

    /**
     * Passing a null header makes getVisitType return "", so every block gets an empty visit_type.
     */
    public static void fetchModels(MainPageDataLife data, List<TemplateModel> templates, List<HomeDynamicModel> dynamicModels) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fetchModels.(Lme/ele/warlock/o2olifecircle/net/response/MainPageDataLife;Ljava/util/List;Ljava/util/List;)V", new Object[]{data, templates, dynamicModels});
        } else {
            fetchModels(data, templates, dynamicModels, null);
        }
    }

    /**
     * Maps three known author types to short codes, so "ACCOUNT_STAR" gives "daren"; null and any
     * other value give "".
     */
    public static String convertAuthorType(String userCardFanStarType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("convertAuthorType.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{userCardFanStarType});
        }
        if (userCardFanStarType == null) {
            return "";
        }

        if ("BRAND_ID".equals(userCardFanStarType)) {
            return "pinpai";
        }
        if ("ACCOUNT_STAR".equals(userCardFanStarType)) {
            return "daren";
        }
        if ("ACCOUNT_NORMAL".equals(userCardFanStarType)) {
            return "putong";
        }
        return "";
    }

    /**
     * Null header gives "", isMainState gives "master", otherwise "guest".
     */
    private static String getVisitType(PersonZoneResponse.Header header) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getVisitType.(Lme/ele/warlock/o2olifecircle/util/response/PersonZoneResponse$Header;)Ljava/lang/String;", new Object[]{header});
        }
        if (header == null) {
            return "";
        }

        if (header.isMainState) {
            return "master";
        } else {
            return "guest";
        }
    }

    /**
     * Fills templates and dynamicModels from data and caches every template in
     * data._processedTemplates, so later calls on the same data reuse them.
     */
    public static void fetchModels(MainPageDataLife data, List<TemplateModel> templates, List<HomeDynamicModel> dynamicModels, PersonZoneResponse.Header header) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fetchModels.(Lme/ele/warlock/o2olifecircle/net/response/MainPageDataLife;Ljava/util/List;Ljava/util/List;Lme/ele/warlock/o2olifecircle/util/response/PersonZoneResponse$Header;)V", new Object[]{data, templates, dynamicModels, header});
            return;
        }
        //share data
        Map<String, Object> shareData = new HashMap<>();
        shareData.put("cityInfo", data.cityInfo);
        shareData.put("cityOpen", data.cityOpen);
        // Stored as 1 or 0 rather than a boolean; a null travelType gives 0.
        shareData.put("isTravel", "travel".equals(data.travelType) ? 1 : 0);
        shareData.put("longitude", data.longitude);
        shareData.put("latitude", data.latitude);
        shareData.put("templateType", data.templateType);
        shareData.put("backgroundColor", data.backgroundColor);
        shareData.put("activityStage", data.activityStage);
        shareData.put("useNewHeader", data.useNewHeader);
        shareData.put("channelIds", data.channelIds);
        shareData.put("subChannelIds", data.subChannelIds);
        // The map already holds the list read on the line above; only the field on data is cleared
        // afterwards.
        data.subChannelIds = null;
        // Gives templates access to the whole response through the shared map.
        shareData.put("_response_", data);
        String visitType = getVisitType(header);
        //prepare models
        Map<String, TemplateModel> subs = new HashMap<>();
        if (null != data && null != data.blocks && null != data.blockTemplates) {
            // Copied so the removals below leave data.blockTemplates untouched; entries not
            // consumed by a top-level block become sub templates.
            Map<String, String> innerMap = new HashMap<>(data.blockTemplates);
            HomeDynamicModel model;
            TemplateModel template;
            String lastDataBlockId = "";
            JSONObject lastBizData = null;
            Map<String, Object> tmp = new HashMap<>();
            // One options map is shared by every TemplateModel built here.
            tmp.put("pageVersion", data.pageVersion);
            if(data.isRefreshOrLoadMore){
                sPosition = 0;
            }
            for (LifeBlockDetailInfo blockDetailInfo : data.blocks) {
                String blockId = blockDetailInfo.blockId;
                if (!TextUtils.isEmpty(blockId)) {
                    // A cached template is reused and its innerMap entry is left in place. If
                    // blocks A and B come with templates for A, B and C and none are cached,
                    // innerMap ends as C alone. If A was already cached, innerMap ends with A and
                    // C, and A is rebuilt below as a sub template under the same key.
                    template = data._processedTemplates.get(blockId);
                    if (null == template) {
                        String content = innerMap.remove(blockId);
                        // Missing content becomes an empty template string rather than null.
                        template = new TemplateModel(blockId, TextUtils.isEmpty(content) ? "" : content, tmp);
                    }
                    model = new HomeDynamicModel();
                    // Created so the entries below can always be written.
                    if (null == blockDetailInfo.data) {
                        blockDetailInfo.data = new JSONObject();
                    }
                    ((JSONObject) blockDetailInfo.data).put("sort_index", sPosition++);
                    ((JSONObject) blockDetailInfo.data).put("visit_type", visitType);
                    ((JSONObject) blockDetailInfo.data).put("rankId", data.rankId);
                    // A copy of the block data: clientRpcId goes only into the copy, while
                    // sort_index, visit_type and rankId were also written to blockDetailInfo.data.
                    JSONObject bizData = new JSONObject();
                    bizData.putAll((JSONObject) blockDetailInfo.data);
                    bizData.put("clientRpcId", data.clientRpcId);
                    model.bizData = bizData;
                    // Links neighbouring blocks. For blocks A, B and C, A gets _next_ B, B gets
                    // _prev_ A and _next_ C, and C gets _prev_ B. Blocks with an empty blockId are
                    // skipped and do not break the chain.
                    if (!TextUtils.isEmpty(lastDataBlockId)) {
                        model.bizData.put("_prev_", lastDataBlockId);
                        lastBizData.put("_next_", blockId);
                    }
                    lastDataBlockId = blockId;
                    lastBizData = model.bizData;
                    model.id = blockDetailInfo.id;
                    // A missing _from_cache key reads as false.
                    model.setFromCache(model.bizData.getBooleanValue("_from_cache"));
                    model.templateModel = template;
                    model.mShareData = shareData;
                    model.subModels = subs;
                    dynamicModels.add(model);
                    data._processedTemplates.put(blockId, template);
                } else {
                    // Keeps the block's place in the list with only its id set; it gets no
                    // template, sort_index or links.
                    LifeHomeEmptyModel emptyModel = new LifeHomeEmptyModel();
                    emptyModel.id = blockDetailInfo.id;
                    dynamicModels.add(emptyModel);
                }
            }
            //add inner map to subtemplates
            for (Map.Entry<String, String> entry : innerMap.entrySet()) {
                template = new TemplateModel(entry.getKey(), entry.getValue(), tmp);
                subs.put(entry.getKey(), template);
            }
            // Sub templates join the cache and may overwrite earlier entries under the same key.
            data._processedTemplates.putAll(subs);
            innerMap.clear();
        }
        // Adds every cached template, including those from earlier calls on the same data. When
        // blocks or blockTemplates is null, only already-cached templates are added.
        templates.addAll(data._processedTemplates.values());
    }

}
