/*
 * Decides when to run an on-device model through JarvisTrigger, either to reorder the home feed
 * items not yet seen or to request more feed items, and applies a reorder result to the list in
 * place. Callers report the furthest exposed position through updateExposureIndex and call
 * safeRerank or safeRefresh on scroll events. These check login, feature switches and positions,
 * then prepareRerank or prepareRefresh builds an EdgeFeedState from the items after toIndex, and
 * triggerRerank or triggerRefresh runs it asynchronously. A timely rerank result is wrapped in an
 * ExposureRecord and posted to the DataCenter, and the static reOrder moves BlockData objects from
 * index maps and tags them with markRerankItem. The instance keeps a last-triggered index and an
 * in-flight flag per flow, and reset returns the indexes to NO_INDEX.
 */
package me.ele.homepage.rerank;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.WalleLog;
import me.ele.base.AppConfig3;
import me.ele.base.log.Logger2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.exposure.ExposureItem;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.homepage.feeds.config.EdgeHomeTracker;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.state.EdgeFeedState;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountBridge;
import me.ele.warlock.walle.util.Utils;

/**
 * Holds the exposure and trigger bookkeeping for one feed; the section passed in is asked for its
 * item count whenever a refresh is judged.
 */
public class EdgeRerankController {


    /**
     * Copied into every model that buildEdgeModel creates; stays null until setUserEdgeFeature is
     * called.
     */
    private String userEdgeFeature;


    /**
     * Receives "shop_list_rerank" after a timely rerank and "event_page_load_more" after an
     * accepted refresh; both trigger callbacks dereference it, so it must be set before a result
     * arrives.
     */
    private DataCenter dataCenter;

    /**
     * Written as the rank id on every item's tip info when a model is built.
     */
    private String cellUserId;

    /**
     * Written as the pv id on every item's tip info when a model is built.
     */
    private String cellSessionId;

    public static final String TAG_RERANK = "EDRerank";

    public static final String TAG_REFRESH = "EDRefresh";


    public static final String EVENT_HEAD_SCROLL_DOWN = "event_head_scroll_down";

    public static final String SCROLL_DOWN = "scroll_down";

    public static final String EVENT_RERANK_SCROLL = "event_rerank_scroll_event";

    public static final String EVENT_NAME_KEY = "event_name";

    public static final String FROM_HEAD = "from_head";

    // 顶部scrollEnd
    public static final String TOP_SCROLL_END = "topScrollEnd";

    // 下滑scrollEnd
    public static final String SCROLL_END = "scrollEnd";

    public static final String PAGE_APPEAR = "pageAppear";

    public static final String PAGE_CLICK = "pageClick";

    //通过该参数获取最后露出的商品Position
    private int exposureIndex = -1;

    //没有index
    public static final int NO_INDEX = -1;

    //已经触发rerank的index
    private int rankedIndex = -1;

    //是否正在rerank
    private boolean reRanking = false;


    //已经触发refresh的index
    private int refreshRankedIndex = -1;

    //是否正在刷新feeds
    private boolean reRefreshing = false;


    //rerank BlockData 的状态key
    public static final String RERANK_INFO = "rerank_info";


    // rerank BlockData 是否发生顺序变化的key
    public final static String RERANK_CHANGE = "rerank_change";

    public final static String DYNAMIC_MERGE = "dynamic_merge";

    //标记是否已经写入rerank信息
    public static final String RERANK_INFO_MARK = "__rerank_info_mark__";

    // rerank发生位置变化的状态, boolean，true表示发生变化
    public static final String STATE_RERANK_CHANGE = "state_rerank_change";

    /**
     * Source of the total item count used by the unexposed-count range check, both before a
     * refresh is sent and again when its result arrives.
     */
    private HomeShopListSection listProvider;


    public static final String HOME_RECOMMEND_LIST = "ELEME_HOME_RECOMMEND_LIST";

    /**
     * Static, so one value is shared by every controller; reset clears it, and the refresh
     * callback holds back the load-more message while it is true.
     */
    public static boolean inLoading = false;


    public EdgeRerankController(HomeShopListSection listProvider) {
        this.listProvider = listProvider;
    }

    /**
     * ExposureIndex单调递增
     */
    public void updateExposureIndex(int exposureIndex) {
        // Only a strictly larger index is stored, so late or repeated reports for earlier items
        // cannot move the mark back; only reset lowers it again, to NO_INDEX (-1).
        if (exposureIndex > this.exposureIndex) {
            this.exposureIndex = exposureIndex;
        }
    }

    public int getExposureIndex() {
        return exposureIndex;
    }

    //重置
    public void reset() {
        // reRanking and reRefreshing are not touched here, so a trigger still in flight clears its
        // own flag when its callback runs; inLoading is static and is cleared for all instances.
        this.exposureIndex = NO_INDEX;
        this.rankedIndex = NO_INDEX;
        this.refreshRankedIndex = NO_INDEX;
        this.inLoading = false;
    }

    public void setCellUserId(String cellUserId) {
        this.cellUserId = cellUserId;
    }

    public void setCellSessionId(String cellSessionId) {
        this.cellSessionId = cellSessionId;
    }

    public void setUserEdgeFeature(String userEdgeFeature) {
        this.userEdgeFeature = userEdgeFeature;
    }

    public void setDataCenter(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    /**
     * Blocked when the account service is absent, the user is logged out, or the rerank switch in
     * FeedsConfig is off; only the last case is logged.
     */
    private boolean isRerankBlocked() {
        AccountBridge accountBridge = HomePageUtils.getCachedInstance(AccountBridge.class);
        if (accountBridge == null || !accountBridge.isLoggedIn()) {
            return true;
        }
        boolean enableEdge = FeedsConfig.getInstance().isEnableHomeEdgeRerank();
        if (!enableEdge) {
            EdgeHomeTracker.debug(TAG_RERANK, "edge not enable");
            return true;
        }
        return false;
    }

    public void safeRerank(boolean forceTrigger, int toIndex, List<BlockData> dataList, String action, String
            triggerLocation) {
        if (AppConfig3.DEBUG) {
            EdgeHomeTracker.debug(TAG_RERANK, "safeRerank check position eventAction:" + action + ",toIndex" +
                    "=" + toIndex + "，mExposureIndex=" + exposureIndex);
        }
        // The login and switch check runs before any position check, so a blocked rerank leaves
        // all indexes untouched.
        if (isRerankBlocked()) {
            return;
        }
        // exposureIndex和toIndex都检查
        if ((toIndex >= 0 || exposureIndex >= 0) && toIndex < exposureIndex) {
            // Reached when toIndex lies before the furthest exposed item, e.g. toIndex 3 with
            // exposureIndex 5, where part of the window is already on screen. The check is skipped
            // only when both are negative; toIndex -1 with exposureIndex 5 is rejected.
            EdgeHomeTracker.debug(TAG_RERANK, "safeRerank rejected 开始位置小于上次曝光顺序 eventAction:" + action +
                    ",toIndex=" + toIndex + "，mExposureIndex=" + exposureIndex);
            return;
        }

        //同一位置不重复触发
        if ((toIndex >= 0 || exposureIndex >= 0) && !forceTrigger && ((toIndex == exposureIndex) && (toIndex == rankedIndex))) {
            // Reached when not forced and toIndex equals both exposureIndex and rankedIndex, e.g.
            // a second scroll end at 8 after a rerank was already sent from 8 with no new
            // exposure; forceTrigger bypasses only this check.
            EdgeHomeTracker.debug(TAG_RERANK, "safeRerank rejected 开始位置等于上次曝光顺序 eventAction:" + action +
                    ",toIndex=" + toIndex + "，mExposureIndex=" + exposureIndex + ",mRankedIndex=" + rankedIndex);
            return;
        }

        // Requires at least two items after toIndex: with 10 items, toIndex 7 passes (8 < 9) while
        // toIndex 8 is rejected (9 < 9 is false).
        if (toIndex + 1 < dataList.size() - 1) {
            prepareRerank(toIndex, dataList, action, triggerLocation);
        } else {
            EdgeHomeTracker.debug(TAG_RERANK, "safeRerank rejected, 未曝光数据小于1，无法触发端排序 eventAction:" +
                    action + ",toIndex=" + toIndex + "，mExposureIndex=" + exposureIndex);
        }
    }

    // trigger里面还判断了exposureIndex<=sendDataStartIndex，该过程存在异步性，有可能引发错误
    public void prepareRerank(int toIndex, List<BlockData> dataList, String action, String triggerLocation) {
        // toIndex = -1，是特例
        if ((toIndex < -1)) {
            // Only -1 and above pass; -1 makes buildEdgeModel start its window at item 0.
            EdgeHomeTracker.debug(TAG_RERANK, "prepare rerank data reject>> eventAction:" + action
                    + ",toIndex=" + toIndex + "," + triggerLocation);
            return;
        }
        // reRanking stays true from here until a trigger callback clears it, so scroll events
        // arriving while a run is pending are dropped.
        if (reRanking) {
            EdgeHomeTracker.debug(TAG_RERANK, "prepare rerank data reject>> mReRanking... eventAction:" +
                    action + ",toIndex=" + toIndex + "," + triggerLocation);
            return;
        }
        reRanking = true;
        try {
            EdgeHomeTracker.debug(TAG_RERANK, "prepare rerank data  eventAction:" + action +
                    "," + triggerLocation + ",toIndex=" + toIndex + "，mExposureIndex=" + exposureIndex);
            // 构建rerank model
            EdgeFeedState inputModel = buildRerankModel(action, toIndex, dataList);
            if (inputModel != null) {
                // rankedIndex is recorded only when a model is actually sent; this is the value
                // the duplicate check in safeRerank compares against.
                this.rankedIndex = toIndex;
                triggerRerank(inputModel, "Page_Home", action);
            } else {
                EdgeHomeTracker.info(TAG_REFRESH, "edge rerank, input model null");
            }
        } catch (Exception e) {
            // Catches failures in building or sending the model, such as subList rejecting a
            // window whose start lies past its end; they are only logged.
            EdgeHomeTracker.logError(TAG_RERANK, "准备触发rerank,exception" + e.getLocalizedMessage());
        }
    }

    /**
     * True only for a non-empty string that parses to a JSON array with at least one element; used
     * as the upload flag when processing inside the success callback throws.
     */
    private boolean isNonEmptyJsonArray(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONArray resultArr = JSON.parseArray(result);
            if (resultArr != null && resultArr.size() > 0) {
                return true;
            }
        }
        return false;
    }

    private void triggerRerank(final EdgeFeedState model, String pageName, final String action) {
        // Set again here so that a call reaching this method by another path is also covered by
        // the in-flight guard in prepareRerank.
        reRanking = true;
        EdgeHomeTracker.info(TAG_RERANK, "real >> trigger action eventAction:" + action);
        model.setAction(action);
        // Every tracking call below reports the time elapsed since this moment via Utils.consume.
        final long startTime = System.currentTimeMillis();
        JarvisTrigger.getInstance().trigger2("Page_Home", "scrollEnd", model.toMap(),
                new JarvisTrigger.TriggerCallback() {
                    @Override
                    public void onSuccess(Map map) {
                        // Only a String or a fastjson JSON result is accepted; anything else,
                        // including a missing key, goes to onFailure, so the flag is cleared and
                        // the failure is tracked in one place.
                        Object result = map.get("result");
                        if (result instanceof String || result instanceof JSON) {
                            String s1 = result.toString();
                            // Cleared before the result is processed, so a later scroll can
                            // trigger again even if the processing below throws.
                            reRanking = false;
                            EdgeHomeTracker.debug(TAG_RERANK, "trigger notify s:scrollEnd, s1:" + s1);
                            try {
                                // The result is used only if the user has not scrolled into the
                                // window meanwhile: a model sent with toIndex 10 is posted while
                                // exposureIndex is at most 10 and dropped once it reaches 11, the
                                // window's first item.
                                if (exposureIndex <= model.getToIndex()) {
                                    WalleLog.debug("rerank", "toIndex:" + model.getToIndex());
                                    Logger2.warn("rerank", "toIndex:" + model.getToIndex());

                                    // The record carries the model, the raw result, the action and
                                    // the start time; the list itself is not changed here.
                                    ExposureRecord record = new ExposureRecord(model, s1, action, startTime);
                                    dataCenter.sendMessage("shop_list_rerank", record);
                                } else {
                                    // 重排数据滞后
                                    String errorCode = "";
                                    boolean isUploadForTrack = false;
                                    // Only the first array element's error_code is read; an empty
                                    // array makes getJSONObject(0) throw, which the inner catch
                                    // swallows, leaving errorCode empty.
                                    if (!TextUtils.isEmpty(s1)) {
                                        JSONArray resultArr = JSON.parseArray(s1);
                                        isUploadForTrack = CollectionUtils2.isNotEmpty(resultArr);
                                        // 获取第一个的error_code, 数据已经曝光了, 不会影响别的item
                                        try {
                                            JSONObject jsonObj = resultArr.getJSONObject(0);
                                            errorCode = jsonObj.getString("error_code");
                                        } catch (Throwable t) {
                                        }
                                    }
                                    EdgeHomeTracker.logError(TAG_RERANK, "notify-> item seen,mExposureIndex=" +
                                            exposureIndex + ",inputModel.getToIndex()=" + model.getToIndex());
                                    // Tracked as not applied with the reason "item seem, ignore",
                                    // using the first element's error code when one was found.
                                    EdgeHomeTracker.trackRerank(false,
                                            action,
                                            isUploadForTrack,
                                            false,
                                            Utils.consume(startTime),
                                            errorCode, "item seem, ignore");
                                }
                            } catch (Exception e) {
                                // Covers failures in parsing the result or posting the record;
                                // tracked as not applied with the exception message.
                                EdgeHomeTracker.logErrorWithStack(TAG_RERANK, "notify2->", e);
                                boolean isUpload = isNonEmptyJsonArray(s1);
                                EdgeHomeTracker.trackRerank(false, action, isUpload, false,
                                        Utils.consume(startTime), "", "exception:" +
                                                e.getLocalizedMessage());
                            }
                        } else {
                            onFailure("ResultFormat", "The result is error, must be a String or JSON");
                        }

                    }

                    @Override
                    public void onFailure(String errType, String errMsg) {
                        // Also reached from onSuccess on a wrong result type, so the in-flight
                        // flag is cleared on every path that ends in a failure report.
                        reRanking = false;
                        EdgeHomeTracker.logError(TAG_RERANK, "trigger errorReport event:scrollEnd, errType:" +
                                errType + ", errMsg:" + errMsg);
                        EdgeHomeTracker.trackRerank(false,
                                action, false, false, Utils.consume(startTime), "",
                                "rerankErrorReport,errType:" + errType + ",errMsg:" + errMsg);
                    }
                });
    }

    /**
     * Reorders listDataModel's vo list in place within the inclusive range [reOrderStartIndex,
     * reOrderEndIndex]. reRankResultIndexMap maps a position relative to the start to its new
     * relative position, and idMap gives the rerank info written on each moved item. For example,
     * start 5, end 7 and map {0→2, 1→0, 2→1} send the item at 5 to 7, 6 to 5 and 7 to 6, so A,B,C
     * becomes B,C,A. Returns whether any position changed and tracks the outcome under record's
     * source and timestamp.
     */
    public static boolean reOrder(boolean useServerReturnData, ListDataModel listDataModel, int reOrderStartIndex,
                                  int reOrderEndIndex,
                                  Map<Integer, Integer> reRankResultIndexMap, Map<Integer, String> idMap,
                                  ExposureRecord record) {
        List<BlockData> agentVO = listDataModel != null ? listDataModel.getVoList() : null;
        // An absent or empty list changes nothing; the attempt is tracked as failed and false is
        // returned.
        if (listDataModel == null || agentVO == null || agentVO.size() == 0) {
            EdgeHomeTracker.trackRerank(false, record.source, useServerReturnData, false,
                    Utils.consume(record.timestamp), "", "agentVO data empty");
            return false;
        }

        boolean changeSuccess = false;
        // changeSuccess turns true at the first entry whose target differs from its source; an
        // empty map leaves it false, yet marking below still runs for every mapped item.
        if (reRankResultIndexMap != null && reRankResultIndexMap.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : reRankResultIndexMap.entrySet()) {
                // The (int) casts unbox both Integers so they are compared by value; comparing the
                // boxed objects with != would compare references.
                if ((int) entry.getKey() != (int) entry.getValue()) {
                    changeSuccess = true;
                    break;
                }
            }
        }


        if (AppConfig3.DEBUG && !changeSuccess) {
            EdgeHomeTracker.debug(TAG_RERANK, "reOrder reject: no item change");
        }

        // Keyed by absolute target index; it holds the original objects captured before any move,
        // so the write loop below never reads a slot it has already overwritten.
        Map<Integer, BlockData> reRankResultVO = new HashMap<>();
        for (int serverIndex = 0; serverIndex <= (reOrderEndIndex - reOrderStartIndex); serverIndex++) {
            int localReOrderIndex = serverIndex + reOrderStartIndex;
            // Stops once the range runs past the end of the list; positions beyond the list are
            // neither marked nor moved.
            if (localReOrderIndex >= agentVO.size()) {
                break;
            }
            BlockData blockData = agentVO.get(localReOrderIndex);

            // A source missing from the map is neither marked nor collected, so its slot keeps its
            // item unless another entry targets that slot.
            if (reRankResultIndexMap.get(serverIndex) != null) {
                boolean isChanged = reRankResultIndexMap.get(serverIndex) != serverIndex;
                // The relative target is shifted back to an absolute index, e.g. target 2 with
                // start 5 becomes 7, which is also what markRerankItem stores as sort_index.
                int reOrderIndex = reRankResultIndexMap.get(serverIndex) + reOrderStartIndex;
                markRerankItem(reOrderIndex, isChanged, blockData, idMap.get(serverIndex));
                // 需要更新的都加入到reRankResultVO中
                reRankResultVO.put(reOrderIndex, blockData);
            }

        }

        List<String> beforeChangeList = null;
        // The before snapshot of ids and names is taken only in debug builds when something moved,
        // and only for logging.
        if (AppConfig3.DEBUG && changeSuccess) {
            beforeChangeList = new ArrayList<String>();
            for (int i = reOrderStartIndex; i <= reOrderEndIndex; i++) {
                try {
                    BlockData blockData = agentVO.get(i);
                    JSONObject jumpInfo = blockData.fields;
                    if (jumpInfo != null) {
                        JSONObject res = jumpInfo.getJSONObject("restaurant");
                        String brandName = "";
                        if (res != null) {
                            brandName = res.getString("name");
                        }

                        String id = "";
                        if (res != null) {
                            id = res.getString("id");
                        }
                        String rerankInfo = jumpInfo.getString(RERANK_INFO);
                        EdgeHomeTracker.debug(TAG_RERANK, "i = " + i + ", brandName:" + brandName + "， , id:" + id
                                + ",rerank_info:" + rerankInfo);
                        beforeChangeList.add(id + "_" + brandName);
                    } else {
                        beforeChangeList.add("index_" + i);
                    }
                } catch (Exception e) {
                    EdgeHomeTracker.logError(TAG_RERANK, "before crash:" + e.getLocalizedMessage());
                }
            }
        }

        // Each absolute position that received an item is overwritten; the identity check skips
        // items that stay in place, and remove followed by add at the same index keeps the list
        // size unchanged.
        for (int i = reOrderStartIndex; i <= reOrderEndIndex; i++) {
            if (reRankResultVO.get(i) != null) {
                if (agentVO.get(i) != reRankResultVO.get(i)) {
                    agentVO.remove(i);
                    agentVO.add(i, reRankResultVO.get(i));
                }
            }
        }

        if (AppConfig3.DEBUG && changeSuccess) {
            // 重排成功后输出日志
            List<String> afterChangeList = new ArrayList<String>();
            EdgeHomeTracker.debug(TAG_RERANK, "end reRank reOrderStartIndex:" +
                    reOrderStartIndex + ",reOrderEndIndex=" + reOrderEndIndex);

            for (int i2 = reOrderStartIndex; i2 <= reOrderEndIndex; i2++) {
                try {
                    BlockData blockData = agentVO.get(i2);
                    JSONObject jumpInfo = blockData.fields;
                    if (jumpInfo != null) {
                        JSONObject res = jumpInfo.getJSONObject("restaurant");
                        String brandName = "";
                        if (res != null) {
                            brandName = res.getString("name");
                        }

                        String id = "";
                        if (res != null) {
                            id = res.getString("id");
                        }
                        String rerankInfo = jumpInfo.getString(RERANK_INFO);
                        EdgeHomeTracker.debug(TAG_RERANK, "i = " + i2 + ", brandName:" + brandName + "， , id:" + id
                                + ",rerank_info:" + rerankInfo);
                        afterChangeList.add(id + "_" + brandName);

                        EdgeHomeTracker.debug(TAG_RERANK, "i = " + i2 + ", brandName:" + brandName + "， , id:" + id
                                + ",rerank_info:" + rerankInfo);
                    } else {
                        afterChangeList.add("index_" + i2);
                    }
                } catch (Exception e) {
                    EdgeHomeTracker.logError(TAG_RERANK, "after crash:" + e.getLocalizedMessage());
                }
            }

            // Before and after lists are compared index by index, padding the shorter with "null",
            // and only differing positions are logged.
            if (beforeChangeList != null && Math.max(beforeChangeList.size(), afterChangeList.size()) > 0) {
                int compareLength = Math.max(beforeChangeList.size(), afterChangeList.size());
                if (beforeChangeList.size() != afterChangeList.size()) {
                    EdgeHomeTracker.logError(TAG_RERANK, "rerank>>change, size not equal:" + beforeChangeList
                            .size() + "->" + afterChangeList.size());
                }
                EdgeHomeTracker.logError(TAG_RERANK, "rerank>>change, 端智能变化部分如下：" +
                        String.format("返回数据:%s，数据变化:%s", useServerReturnData, changeSuccess));
                for (int index = 0; index < compareLength; index++) {
                    String before = index < beforeChangeList.size() ? beforeChangeList.get(index) : "null";
                    String after = index < afterChangeList.size() ? afterChangeList.get(index) : "null";
                    if ((before != null && !before.equals(after)) || (before == null && after != null)) {
                        EdgeHomeTracker.logError(TAG_RERANK, "rerank>>change," + before + " => " + after);
                    }
                }
            }
        }
        // Tracks the final outcome, with changeSuccess recording whether any item actually moved.
        EdgeHomeTracker.trackRerank(false,
                record.source, useServerReturnData, changeSuccess, Utils.consume(record.timestamp), "", "");
        return changeSuccess;
    }

    /**
     * Writes nothing unless blockData, rerankInfo and the block's fields are all non-null.
     * sort_index and index receive the new absolute position as a string; RERANK_CHANGE is only
     * ever set to true here, never removed, so a moved item stays flagged.
     */
    public static void markRerankItem(int index, boolean isChanged, BlockData blockData, String rerankInfo) {
        if ((blockData != null) && (rerankInfo != null)) {
            JSONObject jumpInfo = blockData.getFields();
            if (jumpInfo != null) {
                jumpInfo.put(RERANK_INFO, rerankInfo);
                jumpInfo.put(RERANK_INFO_MARK, true);
                if (isChanged) {
                    jumpInfo.put(RERANK_CHANGE, true); // 用于外部处理
                }
                jumpInfo.put("sort_index", String.valueOf(index));
                jumpInfo.put("index", String.valueOf(index));
            }
        }
    }

    /**
     * Only the presence of the mark key counts, whatever value it holds.
     */
    public static boolean isRerankMarked(JSONObject shopJumpParams) {
        if (shopJumpParams == null) {
            return false;
        }
        return shopJumpParams.containsKey(RERANK_INFO_MARK);
    }

    public static void clearRerankMark(JSONObject shopJumpParams) {
        if (shopJumpParams == null) {
            return;
        }
        if (shopJumpParams.containsKey(RERANK_INFO_MARK)) {
            shopJumpParams.remove(RERANK_INFO_MARK);
        }
    }

    /**
     * Flips a Boolean stored under STATE_RERANK_CHANGE; a missing or non-Boolean value results in
     * false being stored, so on an empty map successive calls store false, true, false.
     */
    public static void toggleRerankChange(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        boolean defaultResult = false;
        if (params.containsKey(STATE_RERANK_CHANGE) && params.get(STATE_RERANK_CHANGE) instanceof Boolean) {
            defaultResult = !(boolean) params.get(STATE_RERANK_CHANGE);

        }
        params.put(STATE_RERANK_CHANGE, defaultResult);
    }

    /**
     * Same checks as isRerankBlocked, but against the refresh switch in FeedsConfig.
     */
    private boolean isRefreshBlocked() {
        AccountBridge accountBridge = HomePageUtils.getCachedInstance(AccountBridge.class);
        if (accountBridge == null || !accountBridge.isLoggedIn()) {
            return true;
        }
        boolean enableEdge = FeedsConfig.getInstance().isEnableHomeEdgeRefresh();
        if (!enableEdge) {
            EdgeHomeTracker.debug(TAG_REFRESH, "edge refresh, edge refresh not enable");
            return true;
        }
        return false;
    }

    /**
     * Applies the same position checks as safeRerank, except that the duplicate check compares
     * against refreshRankedIndex, then adds a check on how many items are still unseen.
     */
    public void safeRefresh(boolean forceTrigger, int toIndex, List<BlockData> dataList, String action, String
            triggerLocation) {
        if (AppConfig3.DEBUG) {
            EdgeHomeTracker.debug(TAG_RERANK, "edge refresh, safeRefresh check position eventAction:" + action +
                    ",toIndex" +
                    "=" + toIndex + "，mExposureIndex=" + exposureIndex);
        }
        if (isRefreshBlocked()) {
            return;
        }
        // exposureIndex和toIndex都检查
        if ((toIndex >= 0 || exposureIndex >= 0) && toIndex < exposureIndex) {
            EdgeHomeTracker.debug(TAG_RERANK, "edge refresh, safeRefresh rejected 开始位置小于上次曝光顺序 eventAction:" +
                    action +
                    ",toIndex=" + toIndex + "，mExposureIndex=" + exposureIndex);
            return;
        }

        //同一位置不重复触发
        if ((toIndex >= 0 || exposureIndex >= 0) && !forceTrigger && ((toIndex == exposureIndex) && (toIndex == refreshRankedIndex))) {
            EdgeHomeTracker.debug(TAG_RERANK, "edge refresh, safeRefresh rejected 开始位置等于上次曝光顺序 eventAction:" +
                    action + ",toIndex=" + toIndex + "，mExposureIndex=" + exposureIndex + ",mRankedIndex=" + rankedIndex);
            return;
        }

        // Unseen count is total minus (max(exposureIndex, 0) + 1): 20 items with exposureIndex 14
        // give 5, and exposureIndex -1 counts as 0, giving 19.
        int totalCount = listProvider.getItemCount();
        // This local shadows the field but holds the same value, read through the getter.
        int exposureIndex = getExposureIndex();
        int unExposedCount = totalCount - ((exposureIndex < 0 ? 0 : exposureIndex) + 1);
        int unExpoMax = FeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
        int unExpoMin = FeedsConfig.getInstance().getEdgeRefreshUnExpoMin();
        // 未曝光数量需在配置范围内
        if (unExposedCount >= unExpoMin && unExposedCount <= unExpoMax) {
            // 触发refresh
            prepareRefresh(toIndex, dataList, action, triggerLocation);
        } else {
            String rejectReason = "POSITION_OUT_OF_RANGE_" + unExpoMin + "," + unExpoMax + ",sizeNotExpos:" +
                    unExposedCount;
            EdgeHomeTracker.debug(TAG_REFRESH, "edge refresh, reject, not in range, reject:" + rejectReason);
        }
    }

    public void prepareRefresh(int toIndex, List<BlockData> dataList, String action, String triggerLocation) {
        // toIndex = -1，是特例
        if ((toIndex < -1)) {
            EdgeHomeTracker.debug(TAG_REFRESH, "edge refresh, prepare data reject>> eventAction:" + action
                    + ",toIndex=" + toIndex + "," + triggerLocation);
            return;
        }
        // Unlike prepareRerank, the in-flight flag is not set here; triggerRefresh sets it just
        // before the trigger call.
        if (reRefreshing) {
            EdgeHomeTracker.debug(TAG_REFRESH, "edge refresh, prepare data reject>> mReRanking... eventAction:" +
                    action + ",toIndex=" + toIndex + "," + triggerLocation);
            return;
        }
        try {
            // 构建refresh model
            EdgeFeedState inputModel = buildRefreshModel(action, toIndex, dataList);
            if (inputModel != null) {
                // refreshRankedIndex is recorded only when a model is sent; safeRefresh's
                // duplicate check compares against it.
                this.refreshRankedIndex = toIndex;
                triggerRefresh(inputModel, action);

            } else {
                EdgeHomeTracker.info(TAG_REFRESH, "edge refresh, input model null");
            }
        } catch (Exception e) {
            EdgeHomeTracker.logError(TAG_REFRESH, "edge refresh, 准备触发refresh exception" + e.getLocalizedMessage());
        }
    }

    private void triggerRefresh(final EdgeFeedState model, final String action) {
        EdgeHomeTracker.info(TAG_REFRESH, "edge refresh, real >> trigger action eventAction:" + action);
        final long startTime = System.currentTimeMillis();
        // Runs under page "Page_Home_Refresh" and event "refresh_scrollEnd"; the flag blocks
        // further refreshes until a callback clears it.
        reRefreshing = true;
        JarvisTrigger.getInstance().trigger2("Page_Home_Refresh", "refresh_scrollEnd", model.toMap(),
                new JarvisTrigger.TriggerCallback() {
                    @Override
                    public void onSuccess(Map map) {
                        Object result = map.get("result");
                        if (result instanceof String || result instanceof JSON) {
                            String s1 = result.toString();
                            // Cleared as soon as a well-typed result arrives, before it is parsed.
                            reRefreshing = false;
                            EdgeHomeTracker.debug(TAG_REFRESH, "edge refresh, trigger notify s:refresh_scrollEnd, s1:"
                                    + s1);
                            // error_code, is_upload
                            if (!TextUtils.isEmpty(s1)) {
                                // The result is read as a JSON object; getBooleanValue yields
                                // false when is_upload is absent, so no load-more is requested in
                                // that case.
                                JSONObject obj = JSON.parseObject(s1);
                                boolean isUpload = obj.getBooleanValue("is_upload");
                                String errorCode = obj.getString("error_code");
                                if (isUpload) {
                                    // The unseen count is recomputed when the result arrives,
                                    // since the exposure index or the item count may have changed
                                    // since safeRefresh checked it; the formula and inclusive
                                    // range are the same.
                                    int totalCount = listProvider.getItemCount();
                                    int exposureIndex = getExposureIndex();
                                    int unExposedCount = totalCount - ((exposureIndex < 0 ? 0 : exposureIndex) + 1);
                                    int unExpoMax = FeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
                                    int unExpoMin = FeedsConfig.getInstance().getEdgeRefreshUnExpoMin();
                                    if (unExposedCount >= unExpoMin && unExposedCount <= unExpoMax) {
                                        // More items are requested only when no load is already
                                        // under way; otherwise the attempt is tracked with the
                                        // reason "IN_LOADING".
                                        boolean turnsUpload = !inLoading;

                                        EdgeHomeTracker.trackRefresh(false, model.getAction(), turnsUpload,
                                                isUpload, Utils.consume
                                                        (startTime), errorCode,
                                                inLoading ? "IN_LOADING" : "");
                                        if (!inLoading) {
                                            dataCenter.sendMessage("event_page_load_more", "edge_refresh");
                                        }
                                    } else {
                                        String rejectReason = "POSITION_OUT_OF_RANGE_" + unExpoMin + "," +
                                                unExpoMax + ",sizeNotExpos:" +
                                                unExposedCount;
                                        // An out-of-range count at result time is tracked with the
                                        // bounds and the count, and no message is sent.
                                        EdgeHomeTracker.trackRefresh(false, model.getAction(), false,
                                                isUpload, Utils.consume
                                                        (startTime), errorCode,
                                                rejectReason);
                                    }
                                } else {
                                    // 数据不为空的
                                    EdgeHomeTracker.trackRefresh(false, model.getAction(), false, isUpload,
                                            Utils.consume(startTime), errorCode, "");
                                }
                            } else {
                                // An empty result string is tracked as RESULT_EMPTY.
                                EdgeHomeTracker.trackRefresh(false, action, false, false, Utils.consume(startTime),
                                        "", "RESULT_EMPTY");
                            }
                        } else {
                            onFailure("ResultFormat", "The result is error, must be a String or JSON");
                        }

                    }


                    @Override
                    public void onFailure(String errType, String errMsg) {
                        // Also reached from onSuccess on a wrong result type, so the refresh flag
                        // is cleared on every failure report.
                        reRefreshing = false;
                        EdgeHomeTracker.logError(TAG_REFRESH, "edge refresh, trigger errorReport event:refresh_scrollEnd, errType:" + errType + ", " +
                                "errMsg:" + errMsg);
                        EdgeHomeTracker.trackRefresh(false,
                                action, false, false, Utils.consume(startTime), "",
                                "refreshErrorReport,errType:" + errType + ",errMsg:" + errMsg);
                    }
                });
    }

    //端智能下滑排序
    public EdgeFeedState buildRerankModel(final String action, final int currentFeedPositionNo, List<BlockData>
            nlpReturnDataList) {
        // fromPage "home" marks the model as coming from the scroll rerank flow.
        return buildEdgeModel(action, currentFeedPositionNo, nlpReturnDataList, "home");
    }

    //端智能刷新
    public EdgeFeedState buildRefreshModel(final String action, final int currentFeedPositionNo,
                                           List<BlockData> nlpReturnDataList) {
        // fromPage "home_refresh" marks the model as coming from the refresh flow.
        return buildEdgeModel(action, currentFeedPositionNo, nlpReturnDataList, "home_refresh");
    }

    /**
     * Builds the model passed to the trigger: fixed trigger metadata, the user id, toIndex with
     * curIndex set to toIndex + 1, and the items after toIndex as a window. Returns null when that
     * window is empty, so no trigger is sent.
     */
    public EdgeFeedState buildEdgeModel(final String action, final int currentFeedPositionNo, List<BlockData>
            nlpReturnDataList, String fromPage) {

        EdgeFeedState model = new EdgeFeedState();
        model.setServerTime(System.currentTimeMillis());
        // The user id is read from AccountBridge with no null check; callers coming through
        // safeRerank or safeRefresh have already confirmed that the service exists and the user is
        // logged in.
        model.setUserId(HomePageUtils.getCachedInstance(AccountBridge.class).getUserId());
        model.setTrigger("BehaviR");
        model.setTriggerName("home_guess_rerank");
        model.setFromPage(fromPage);   //标记edge-model来自于下滑,顶部刷新或者是别的场景
        model.setUserEdgeFeature(userEdgeFeature);
        model.setToIndex(currentFeedPositionNo);
        model.setCurIndex(currentFeedPositionNo + 1);
        model.setAction(action);

        // Every item in the full list, not only the window, gets a 1-based position together with
        // the rank and pv ids, so the item at index 5 carries position 6.
        for (int i = 0; i < nlpReturnDataList.size(); i++) {
            BlockData blockData = nlpReturnDataList.get(i);
            ExposureItem tipInfo = blockData.getTipInfo();
            tipInfo.setPosition(i + 1);
            tipInfo.setRankId(cellUserId);
            tipInfo.setPvId(cellSessionId);
        }


        //从toIndex的下一个位置开始
        int rerankStartIndex = currentFeedPositionNo + 1;
        //按配置的最大条数截取
        int rerankEndIndex = Math.min(nlpReturnDataList.size(), rerankStartIndex + FeedsConfig.getInstance()
                .getEdgeModelMaxSize() - 1);
        // The window is [toIndex + 1, min(size, toIndex + maxSize)) with an exclusive end, so it
        // holds at most maxSize - 1 items: toIndex 4, size 30 and max size 10 give items 5 through
        // 13. If the start lies past the end, subList throws, and the prepare method's catch logs
        // it.
        if (rerankEndIndex < 0) {
            rerankEndIndex = 0;
        }
        List<BlockData> dataList = nlpReturnDataList.subList(rerankStartIndex, rerankEndIndex);


        List<ExposureItem> exposureItemList = new ArrayList<ExposureItem>();
        JSONArray itemList = new JSONArray();
        // The same tip info objects go into the model twice, once as objects and once converted to
        // JSON for the item list.
        for (int i = 0; i < dataList.size(); i++) {
            exposureItemList.add(dataList.get(i).getTipInfo());
            itemList.add(JSON.toJSON(dataList.get(i).getTipInfo()));
        }
        // 如果获取不到数据, 不需要发起端智能请求, 直接返回
        if (dataList.size() <= 0) {
            // An empty window, e.g. toIndex at the last item, yields null, which the prepare
            // methods log as a null input model.
            return null;
        }
        model.setItemList(itemList);
        model.setCellEntityList(exposureItemList);
        // The window is a subList view backed by the caller's list, not a copy.
        model.setCellVOList(dataList);
        return model;
    }
}
