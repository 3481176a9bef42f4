/*
 * Decides when to ask an on-device model, through PageEventTrigger, to reorder or refresh the part
 * of the home feed list the user has not yet seen, and applies a returned reorder to a block's
 * list. Scroll and page events call safeRerank or safeRefresh. These check login, feature switches
 * and the highest exposed position, then build an EdgeFeedInfo from the items after that position.
 * The rerank callback posts an EdgeEventRecord to the DataCenter under "shop_list_rerank", and the
 * refresh callback may post a load-more message. The static reOrderItems moves items by a position
 * map and marks them. An instance holds the exposure index, the last requested start indexes and
 * the in-flight flags, so setDataCenter and the id and page setters need to be called before a
 * trigger's result comes back.
 */
package me.ele.homepage.edgelog;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.LwalleLog;
import me.ele.android.lwalle.PageEventTrigger;
import me.ele.base.BaseApplication;
import me.ele.base.AppState;
import me.ele.base.utils.AppUtils2;
import me.ele.component.exposure.ExposureItem;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.trigger.EdgeFeedInfo;
import me.ele.service.account.AccountFacade;

public class RerankController {
    public static final String TAG_EDGE_RERANK = "EDRerank";
    public static final String TAG_EDGE_REFRESH = "EDRefresh";

    public static final String EVENT_HEAD_SCROLL_DOWN = "event_head_scroll_down";
    public static final String SCROLL_DOWN = "scroll_down";//顶图向下滑走
    public static final String EVENT_RERANK_SCROLL_EVENT = "event_rerank_scroll_event";
    public static final String EVENT_NAME = "event_name";//事件类型
    public static final String FROM_HEAD = "from_head";//是否来自滑走

    public static final String TOP_SCROLL_END = "topScrollEnd";
    public static final String SCROLL_END = "scrollEnd";
    public static final String PAGE_APPEAR = "pageAppear";
    public static final String PAGE_CLICK = "pageClick";

    /**
     * Restored by resetState; while both this and the event's index are negative, the position
     * checks in safeRerank and safeRefresh are skipped.
     */
    public static final int INVALID_INDEX = -1;

    /**
     * Only getCellCount is used, as the total cell count when working out how many items are still
     * unseen before a refresh.
     */
    private HomeShopListSection mListSizeProvider;
    private DataCenter mDataCenter;
    /**
     * Highest exposed position so far; -1 means nothing has been exposed. It only rises through
     * updateExposureIndex and only drops in resetState.
     */
    private int mExposureIndex = -1;
    /**
     * Start index of the last rerank whose model was built; safeRerank compares it with the
     * exposure index to drop a repeated event at the same position.
     */
    private int mRankedIndex = -1;
    /**
     * The session and request ids are stamped on every item as rank id and pvid in buildModel; the
     * page name becomes the model's user edge feature.
     */
    private String mSessionId;
    private String mRequestId;
    private String mPageName;
    /**
     * True while a rerank trigger is outstanding; cleared in the trigger callbacks, so doRerank
     * calls in between are rejected.
     */
    private boolean mReRanking = false;

    /**
     * Same roles as mRankedIndex and mReRanking, but for refresh; kept apart so a refresh and a
     * rerank can run side by side.
     */
    private int mRefreshIndex = -1;
    private boolean mRefreshing = false;

    /**
     * Keys written into an item's field JSON by markRerankItem; the mark key only matters by being
     * present, for isRerankMarked and clearRerankMark.
     */
    public static final String RERANK_INFO = "rerank_info";
    public static final String RERANK_CHANGE = "rerank_change";
    public static final String DYNAMIC_MERGE = "dynamic_merge"; //是否为动态合单数据
    public static final String RERANK_INFO_MARK = "__rerank_info_mark__";
    /**
     * Key in an extra map that toggleRerankChange flips on each call.
     */
    public static final String STATE_RERANK_CHANGE = "state_rerank_change";
    public static final String HOME_RECOMMEND_LIST = "ELEME_HOME_RECOMMEND_LIST";

    /**
     * Static, so shared by every controller. When it is true, a refresh result that passes is
     * reported as "IN_LOADING" and no load-more message goes out; resetState sets it back to
     * false.
     */
    public static boolean sLoadingInProgress = false;

    public RerankController(HomeShopListSection listSizeProvider) {
        mListSizeProvider = listSizeProvider;
    }

    /**
     * Keeps the maximum: after 5, a call with 3 leaves 5 and a call with 8 gives 8; an equal value
     * changes nothing.
     */
    public void updateExposureIndex(int newExposureIndex) {
        if (newExposureIndex > mExposureIndex) {
            mExposureIndex = newExposureIndex;
        }
    }

    public int getExposureIndex() {
        return mExposureIndex;
    }

    /**
     * Drops every index back to -1, so the next event passes the position checks as if nothing had
     * been exposed, and clears the shared loading flag.
     */
    public void resetState() {
        mExposureIndex = INVALID_INDEX;
        mRankedIndex = INVALID_INDEX;
        mRefreshIndex = INVALID_INDEX;
        sLoadingInProgress = false;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public void setPageName(String pageName) {
        this.mPageName = pageName;
    }

    public void setDataCenter(DataCenter dataCenter) {
        this.mDataCenter = dataCenter;
    }

    /**
     * Rerank counts as disabled when there is no account facade, the user is logged out, or the
     * FeedsConfig rerank switch is off; only the switch case is logged.
     */
    private boolean isEdgeRerankDisabled() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (null == accountFacade || !accountFacade.isLogin()) {
            return true;
        }

        if (!FeedsConfig.getInstance().isRerankEnabled()) {
            EdgeLog.debugAndLog(TAG_EDGE_RERANK, "edge not enable");
            return true;
        }
        return false;
    }

    /**
     * Gate for rerank events; forceRank lets a repeat at the same position through. startIndex is
     * the last exposed position, and the items after it are the ones offered for reordering.
     */
    public void safeRerank(boolean forceRank, int startIndex, List<TemplateData> dataList, String type, String item) {
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            EdgeLog.debugAndLog(TAG_EDGE_RERANK, "safeRerank check position eventAction:"
                    + type + ",toIndex=" + startIndex + "，mExposureIndex=" + mExposureIndex);
        }

        if (isEdgeRerankDisabled()) {
            return;
        }

        // The checks run unless both indexes are negative. A start behind the exposure index is
        // stale. A start equal to both the exposure index and the last ranked index is a repeat.
        // Example: exposure 6, ranked 6, start 6 without force is rejected; start 7 passes.
        if (startIndex >= 0 || mExposureIndex >= 0) {
            if (startIndex < mExposureIndex) {
                EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "safeRerank rejected 开始位置小于上次曝光顺序 eventAction:" + type + ",toIndex=" + startIndex + "，mExposureIndex=" + mExposureIndex);
                return;
            } else if (!forceRank && startIndex == mExposureIndex
                    && startIndex == mRankedIndex) {
                EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "safeRerank rejected 开始位置等于上次曝光顺序 eventAction:" + type + ",toIndex=" + startIndex + "，mExposureIndex=" + mExposureIndex + ",mRankedIndex=" + mRankedIndex);
                return;
            }
        }

        // Needs at least two items after startIndex, since startIndex + 2 must be below the size.
        // With 10 items, start 7 passes (8 < 9) and start 8 is rejected.
        if (startIndex + 1 < dataList.size() - 1) {
            doRerank(startIndex, dataList, type, item);
        } else {
            EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "safeRerank rejected, 未曝光数据小于1，无法触发端排序 eventAction:" + type + ",toIndex=" + startIndex + "，mExposureIndex=" + mExposureIndex);
        }
    }

    /**
     * Public, so it skips the position gates of safeRerank; it still refuses a start below -1 and
     * any call while a trigger is outstanding.
     */
    public void doRerank(int startIndex, List<TemplateData> dataList, String eventAction, String item) {
        if (startIndex < -1) {
            EdgeLog.debugAndLog(TAG_EDGE_RERANK, "prepare rerank data reject>> eventAction:" + eventAction + ",toIndex=" + startIndex + "," + item);
            return;
        }
        if (mReRanking) {
            EdgeLog.debugAndLog(TAG_EDGE_RERANK, "prepare rerank data reject>> mReRanking... eventAction:" + eventAction + ",toIndex=" + startIndex + "," + item);
            return;
        }
        // Set before the model is built, so a call that comes in while building or waiting for the
        // trigger is rejected.
        mReRanking = true;

        try {
            EdgeLog.debugAndLog(TAG_EDGE_RERANK, "prepare rerank data  eventAction:" + eventAction + ","+ item +",toIndex=" + startIndex + "，mExposureIndex=" + mExposureIndex);
            String pageName = "Page_Home";
            final EdgeFeedInfo inputModel = buildRerankModel(eventAction, startIndex, dataList);
            if (inputModel != null) {
                // Recorded before triggering, so the next event at this start index counts as a
                // repeat in safeRerank.
                mRankedIndex = startIndex;
                triggerRerank(inputModel, pageName, eventAction);
            } else {
                EdgeLog.info(TAG_EDGE_REFRESH, "edge rerank, input model null");
            }
        } catch (Exception e) {
            EdgeLog.logError(TAG_EDGE_RERANK, "准备触发rerank,exception" + e.getLocalizedMessage());
        }
    }

    /**
     * True only for non-empty text that parses to a JSON array with at least one element; it is
     * used only to tell the report whether the model returned data.
     */
    private boolean hasResultData(String result) {
        boolean hasData = false;
        if (!TextUtils.isEmpty(result)) {
            JSONArray resultArray = JSON.parseArray(result);
            if (resultArray != null && resultArray.size() > 0) {
                hasData = true;
            }
        }
        return hasData;
    }

    /**
     * Sends the model's map as a SCROLL_END event on the given page. The callback may come later;
     * both paths clear mReRanking, and a result that is neither String nor JSON is routed to
     * onFailure. start is used to report the latency.
     */
    private void triggerRerank(final EdgeFeedInfo inputModel, final String page, final String eventAction) {
        mReRanking = true;
        EdgeLog.info(TAG_EDGE_RERANK, "real >> trigger action eventAction:" + eventAction);
        inputModel.setAction(eventAction);
        final long start = System.currentTimeMillis();
        PageEventTrigger.getInstance().trigger(page, SCROLL_END, inputModel.toMap(), new PageEventTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map resultMap) {
                Object result = resultMap.get("result");
                if (result instanceof String || result instanceof JSON) {
                    final String s1 = result.toString();

                    mReRanking = false;
                    EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "trigger notify s:" + RerankController.SCROLL_END + ", s1:" + s1);
                    try {
                        // exposeCount is the start index the model was built from. If the user has
                        // since been shown items past it, the result would reorder items already
                        // seen, so it is only reported as ignored. Example: built at 4, exposure
                        // now 6, so ignored; exposure still 4, so posted.
                        if (mExposureIndex <= inputModel.getExposeCount()) {
                            LwalleLog.logDebug("rerank", "toIndex:" + inputModel.getExposeCount());
                            Log.v("rerank", "toIndex:" + inputModel.getExposeCount());
                            //数据回来直接排序,以item为纬度
                            EdgeEventRecord record = new EdgeEventRecord(inputModel, s1, eventAction, start);
                            // Hands the result to whoever listens on the DataCenter; reOrderItems
                            // reads a record's detail and timestampMillis for its report.
                            mDataCenter.sendMessage("shop_list_rerank", record);

                        } else {
                            boolean hasData = hasResultData(s1);
                            EdgeLog.logError(RerankController.TAG_EDGE_RERANK, "notify-> item seen,mExposureIndex=" + mExposureIndex + ",inputModel.getToIndex()=" + inputModel.getExposeCount());
                            EdgeLog.reportJarvisTrigger(false, eventAction, hasData, false,
                                    System.currentTimeMillis() - start, "item seem, ignore");
                        }
                    } catch (Exception e) {
                        EdgeLog.error(TAG_EDGE_RERANK, "notify2->", e);
                        boolean hasData = hasResultData(s1);
                        EdgeLog.reportJarvisTrigger(false, eventAction, hasData, false,
                                System.currentTimeMillis() - start, "exception:" + e.getLocalizedMessage());
                    }

                } else {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                }
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                mReRanking = false;
                EdgeLog.logError(RerankController.TAG_EDGE_RERANK, "trigger errorReport event:" + RerankController.SCROLL_END + ", errType:" + errType + ", errMsg:" + errMsg);
                EdgeLog.reportJarvisTrigger(false, eventAction, false, false,
                        System.currentTimeMillis() - start, "rerankErrorReport,errType:" + errType + ",errMsg:" + errMsg);
            }
        });
    }

    /**
     * Reorders the inclusive window of absolute positions reOrderStartIndex..reOrderEndIndex of
     * the block's list. oderChangeMap maps each old offset in the window to a new offset, and
     * rerankInfo is keyed by the old offset. dataChanged is only passed on to the report. Returns
     * true when at least one entry moves.
     */
    public static boolean reOrderItems(final boolean dataChanged, BlockModel agentModel, final int reOrderStartIndex, final int reOrderEndIndex
            , Map<Integer, Integer> oderChangeMap, Map<Integer, String> rerankInfo, EdgeEventRecord record) {
        List<TemplateData> rerankList = null == agentModel ? null : agentModel.getVoList();
        if (null == agentModel || null == rerankList || rerankList.size() == 0) {
            EdgeLog.reportJarvisTrigger(false, record.detail, dataChanged, false,
                    System.currentTimeMillis() - record.timestampMillis, "agentVO data empty");
            return false;
        }

        boolean hasChangeData = false;
        // Counts as a change only if some key differs from its value; an empty or identity map
        // gives false, yet the items below are still marked and reported.
        if (null != oderChangeMap && oderChangeMap.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : oderChangeMap.entrySet()) {
                if (entry.getKey().intValue() != entry.getValue().intValue()) {
                    hasChangeData = true;
                    break;
                }
            }
        }

        if (!hasChangeData && AppState.isDebugMode) {
            EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "reOrder reject: no item change");
        }

        List<String> changeItemsBefore = null;

        Map<Integer, TemplateData> rerankData = new HashMap<>();
        // The first pass collects items under their target absolute position before the list is
        // touched, so the replacements below never read a slot that was already overwritten.
        // Example: start 5, end 7, map {0→2, 1→0, 2→1}: the item at 5 goes under 7, the one at 6
        // under 5 and the one at 7 under 6. Offsets past the list end stop the loop.
        for (int i = 0; i <= reOrderEndIndex - reOrderStartIndex; i++) {
            int index = i + reOrderStartIndex;
            if (index >= rerankList.size()) {
                break;
            }

            TemplateData itemData = rerankList.get(index);
            if (oderChangeMap.get(i) != null) {
                boolean changeOrder = oderChangeMap.get(i) != i;
                // Marks the item with its new absolute position; an entry such as 1→1 marks the
                // item without the change flag.
                markRerankItem(oderChangeMap.get(i) + reOrderStartIndex, changeOrder, itemData, rerankInfo.get(i));
                rerankData.put(oderChangeMap.get(i) + reOrderStartIndex, itemData);
            }
        }

        // Debug only: records id_name for each slot before the change, or "index_i" when the item
        // has no dataJson, for the diff log below.
        if (AppState.isDebugMode && hasChangeData) {
            changeItemsBefore = new ArrayList<>();
            for (int i = reOrderStartIndex; i <= reOrderEndIndex; i++) {
                try {
                    TemplateData baseCellVO = rerankList.get(i);
                    JSONObject dataObject = baseCellVO.dataJson;
                    if (dataObject != null) {
                        JSONObject restaurant = dataObject.getJSONObject("restaurant");
                        String id = restaurant != null ? restaurant.getString("id") : "";
                        String name = restaurant != null ? restaurant.getString("name") : "";
                        String rerankInfoStr = dataObject.getString(RERANK_INFO);
                        EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "i = " + i + ", brandName:" + name + "， , id:"
                                + id + "," + RerankController.RERANK_INFO + ":" + rerankInfoStr);
                        changeItemsBefore.add(id + "_" + name);
                    } else {
                        changeItemsBefore.add("index_" + i);
                    }
                } catch (Exception e) {
                    EdgeLog.logError(TAG_EDGE_RERANK, "before crash:" + e.getLocalizedMessage());
                }
            }
        }

        // The second pass puts each collected item at its slot with remove and add at the same
        // index, which keeps the size. Slots with no collected item, or already holding that same
        // object, stay as they are. In the example, slot 5 now holds the old item from 6.
        for (int i = reOrderStartIndex; i <= reOrderEndIndex; i++) {
            TemplateData newBaseCellVO = rerankData.get(i);
            if (null != newBaseCellVO) {
                TemplateData templateData = rerankList.get(i);
                if (templateData != newBaseCellVO) {
                    rerankList.remove(i);
                    rerankList.add(i, rerankData.get(Integer.valueOf(i)));
                }
            }
        }

        // Debug only: the same snapshot after the change, taken to compare slot by slot with the
        // one before.
        List<String> changedItemsAfter = null;
        if (AppState.isDebugMode && hasChangeData) {
            changedItemsAfter = new ArrayList<>();
            EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "end reRank reOrderStartIndex:" + reOrderStartIndex + ",reOrderEndIndex=" + reOrderEndIndex);
            for (int i = reOrderStartIndex; i <= reOrderEndIndex; i++) {
                try {
                    TemplateData baseCellVO = rerankList.get(i);
                    JSONObject dataObject = baseCellVO.dataJson;
                    if (dataObject != null) {
                        JSONObject restaurant = dataObject.getJSONObject("restaurant");
                        String id = restaurant != null ? restaurant.getString("id") : "";
                        String name = restaurant != null ? restaurant.getString("name") : "";
                        String rerankInfoStr = dataObject.getString(RERANK_INFO);
                        EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "i = " + i + ", brandName:" + name + "， , id:"
                                + id + "," + RerankController.RERANK_INFO + ":" + rerankInfoStr);
                        changedItemsAfter.add(id + "_" + name);
                        EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "i = " + i + ", brandName:" + name + "， , id:"
                                + id + "," + RerankController.RERANK_INFO + ":" + rerankInfoStr);
                    } else {
                        changedItemsAfter.add("index_" + i);
                    }
                } catch (Exception e) {
                    EdgeLog.logError(TAG_EDGE_RERANK, "after crash:" + e.getLocalizedMessage());
                }
            }

            // Logs only the slots whose label differs; when the two snapshots differ in length,
            // the shorter side is filled with "null".
            if (null != changeItemsBefore && Math.max(changeItemsBefore.size(), changedItemsAfter.size()) > 0) {
                int size = Math.max(changeItemsBefore.size(), changedItemsAfter.size());
                if (changeItemsBefore.size() != changedItemsAfter.size()) {
                    EdgeLog.logError(TAG_EDGE_RERANK, "rerank>>change, size not equal:" + changeItemsBefore.size() + "->" + changedItemsAfter.size());
                }
                EdgeLog.logError(RerankController.TAG_EDGE_RERANK, "rerank>>change, 端智能变化部分如下：" + String.format("返回数据:%s，数据变化:%s", dataChanged, hasChangeData));
                for (int i = 0; i < size; i++) {
                    String before = (i < changeItemsBefore.size()) ? changeItemsBefore.get(i) : "null";
                    String after = (i < changedItemsAfter.size()) ? changedItemsAfter.get(i) : "null";
                    if ((before != null && !before.equals(after)) || (before == null && after != null)) {
                        EdgeLog.logError(RerankController.TAG_EDGE_RERANK, "rerank>>change," + before + " => " + after);
                    }
                }

            }
        }

        // The report is sent on every path that gets past the empty-list check, with latency
        // measured from the record's timestamp.
        EdgeLog.reportJarvisTrigger(false, record.detail, dataChanged, hasChangeData,
                System.currentTimeMillis() - record.timestampMillis, "");
        return hasChangeData;
    }

    /**
     * Writes into the item's field JSON and does nothing if the item or its info is null. The
     * position is written as a string under both "sort_index" and "index". The change flag is only
     * ever added here, so a true from an earlier call remains.
     */
    public static void markRerankItem(int i, boolean changed, TemplateData itemData, String rerankInfo) {
        if (null == itemData || rerankInfo == null) {
            return;
        }
        JSONObject data = itemData.getFields();
        if (null != data) {
            data.put(RERANK_INFO, rerankInfo);
            data.put(RERANK_INFO_MARK, true);
            if (changed) {
                data.put(RERANK_CHANGE, true);
            }
            data.put("sort_index", String.valueOf(i));
            data.put("index", String.valueOf(i));
        }
    }

    /**
     * Tests for presence only, so a mark stored with any value counts.
     */
    public static boolean isRerankMarked(JSONObject data) {
        if (data == null) {
            return false;
        }
        return data.containsKey(RERANK_INFO_MARK);
    }

    /**
     * Removes only the mark key; the info, change flag and index fields written by markRerankItem
     * stay.
     */
    public static void clearRerankMark(JSONObject data) {
        if (data == null) {
            return;
        }
        if (data.containsKey(RERANK_INFO_MARK)) {
            data.remove(RERANK_INFO_MARK);
        }
    }


    /**
     * Flips a stored Boolean; a missing or non-Boolean value becomes false. Example: absent gives
     * false, then true, then false again.
     */
    public static void toggleRerankChange(Map<String, Object> extra) {
        if (extra == null) {
            return;
        }

        boolean newVal = false;
        if (extra.containsKey(STATE_RERANK_CHANGE)
                && extra.get(STATE_RERANK_CHANGE) instanceof Boolean) {
            newVal = !((Boolean) extra.get(STATE_RERANK_CHANGE));
        }
        extra.put(STATE_RERANK_CHANGE, newVal);
    }

    /**
     * Same rule as for rerank, but with the FeedsConfig refresh switch.
     */
    private boolean isEdgeRefreshDisabled() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (null == accountFacade || !accountFacade.isLogin()) {
            return true;
        }

        if (!FeedsConfig.getInstance().isRefreshEnabled()) {
            EdgeLog.debugAndLog(TAG_EDGE_REFRESH, "edge refresh, edge refresh not enable");
            return true;
        }
        return false;
    }

    /**
     * Same position gates as safeRerank, but a repeat is judged against mRefreshIndex; after the
     * gates, a refresh runs only if the count of unseen items is within the configured range.
     */
    public void safeRefresh(boolean forceUpdate, int firstIndex, List<TemplateData> dataList, String eventName, String item) {
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            EdgeLog.debugAndLog(TAG_EDGE_RERANK, "edge refresh, safeRefresh check position eventAction:"
                    + eventName + ",toIndex=" + firstIndex + "，mExposureIndex=" + mExposureIndex);
        }

        if (isEdgeRefreshDisabled()) {
            return;
        }

        if (firstIndex >= 0 || mExposureIndex >= 0) {

            if (firstIndex < mExposureIndex) {
                EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "edge refresh, safeRefresh rejected 开始位置小于上次曝光顺序 eventAction:" + eventName + ",toIndex=" + firstIndex + "，mExposureIndex=" + mExposureIndex);
                return;
            } else if (!forceUpdate && firstIndex == mExposureIndex
                    && firstIndex == mRefreshIndex) {
                EdgeLog.debugAndLog(RerankController.TAG_EDGE_RERANK, "edge refresh, safeRefresh rejected 开始位置等于上次曝光顺序 eventAction:" + eventName + ",toIndex=" + firstIndex + "，mExposureIndex=" + mExposureIndex + ",mRankedIndex=" + mRankedIndex);
                return;
            }

        }

        // Unseen count is total - (exposure + 1), with a negative exposure taken as 0. Example: 30
        // cells and exposure 19 give 10; exposure -1 gives 29. The count must lie within
        // minIndex..maxIndex, both ends included.
        int totalCount = mListSizeProvider.getCellCount();
        int exposureIndex = getExposureIndex();
        exposureIndex = exposureIndex < 0 ? 0 : exposureIndex;
        int sizeNotExpos = totalCount - (exposureIndex + 1);

        int maxIndex = FeedsConfig.getInstance().getMaxIndex();
        int minIndex = FeedsConfig.getInstance().getMinIndex();

        String reason = "";
        boolean shouldRefresh = true;
        if (sizeNotExpos < minIndex || sizeNotExpos > maxIndex) {
            shouldRefresh = false;
            reason = "POSITION_OUT_OF_RANGE_" + minIndex + "," + maxIndex + ",sizeNotExpos:" + sizeNotExpos;
        }

        if (shouldRefresh) {
            prepareRefresh(firstIndex, dataList, eventName, item);
        } else {
            EdgeLog.debugAndLog(TAG_EDGE_REFRESH, "edge refresh, reject, not in range, reject:" + reason);
        }
    }

    /**
     * Same guards as doRerank; mRefreshing is not set here but in triggerRefresh, once a model
     * exists. mRefreshIndex is recorded before the trigger so that a repeat is caught.
     */
    public void prepareRefresh(int firstIndex, List<TemplateData> dataList, String eventAction, String item) {
        if (firstIndex < -1) {
            EdgeLog.debugAndLog(TAG_EDGE_REFRESH, "edge refresh, prepare data reject>> eventAction:" + eventAction + ",toIndex=" + firstIndex + "," + item);
            return;
        }
        if (mRefreshing) {
            EdgeLog.debugAndLog(TAG_EDGE_REFRESH, "edge refresh, prepare data reject>> mReRanking... eventAction:" + eventAction + ",toIndex=" + firstIndex + "," + item);
            return;
        }

        try {
            final EdgeFeedInfo refreshModel = buildRefreshModel(eventAction, firstIndex, dataList);
            if (refreshModel != null) {
                mRefreshIndex = firstIndex;
                triggerRefresh(refreshModel, eventAction);
            } else {
                EdgeLog.info(TAG_EDGE_REFRESH, "edge refresh, input model null");
            }
        } catch (Exception e) {
            EdgeLog.logError(TAG_EDGE_REFRESH, "edge refresh, 准备触发refresh exception" + e.getLocalizedMessage());
        }
    }

    /**
     * Sends "refresh_scrollEnd" on "Page_Home_Refresh". Both callback paths clear mRefreshing; a
     * result of the wrong type is routed to onFailure.
     */
    private void triggerRefresh(final EdgeFeedInfo inputModel, final String eventAction) {
        EdgeLog.info(TAG_EDGE_REFRESH, "edge refresh, real >> trigger action eventAction:" + eventAction);
        final long start = System.currentTimeMillis();
        mRefreshing = true;
        PageEventTrigger.getInstance().trigger("Page_Home_Refresh", "refresh_" + RerankController.SCROLL_END, inputModel.toMap(), new PageEventTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map resultMap) {
                Object result = resultMap.get("result");
                if (result instanceof String || result instanceof JSON) {
                    final String s1 = result.toString();
                    mRefreshing = false;
                    EdgeLog.debugAndLog(RerankController.TAG_EDGE_REFRESH, "edge refresh, trigger notify s:" + "refresh_" + RerankController.SCROLL_END + ", s1:" + s1);
                    // An empty result is reported as "RESULT_EMPTY" and starts nothing.
                    if (!TextUtils.isEmpty(s1)) {
                        // Expects a JSON object with a boolean "is_upload"; if the key is missing
                        // it reads as false, and that is reported with no load.
                        JSONObject jsonObject = JSON.parseObject(s1);
                        boolean isUpload = jsonObject.getBooleanValue("is_upload");
                        if (isUpload) {
                            // The range is worked out again from the current counts, since the
                            // list and the exposure may have changed while waiting; the formula is
                            // the one used in safeRefresh.
                            int totalCount = mListSizeProvider.getCellCount();
                            int exposureIndex = getExposureIndex();
                            exposureIndex = exposureIndex < 0 ? 0 : exposureIndex;
                            int sizeNotExpos = totalCount - (exposureIndex + 1);

                            int maxIndex = FeedsConfig.getInstance().getMaxIndex();
                            int minIndex = FeedsConfig.getInstance().getMinIndex();
                            if (sizeNotExpos < minIndex || sizeNotExpos > maxIndex) {
                                String reason = "POSITION_OUT_OF_RANGE_" + minIndex + "," + maxIndex + ",sizeNotExpos:" + sizeNotExpos;
                                EdgeLog.reportEdgeHomeRefresh(false, inputModel.getAction(), false, isUpload,
                                        System.currentTimeMillis() - start, reason);
                            } else {
                                // A load-more with "edge_refresh" is sent only when no load is
                                // already running; the report says whether one was sent.
                                boolean wouldExecute = !sLoadingInProgress;
                                EdgeLog.reportEdgeHomeRefresh(false, inputModel.getAction(), wouldExecute, isUpload,
                                        System.currentTimeMillis() - start, sLoadingInProgress ? "IN_LOADING" : "");
                                if (!sLoadingInProgress) {
                                    mDataCenter.sendMessage("event_page_load_more", "edge_refresh");
                                }
                            }
                        } else {
                            EdgeLog.reportEdgeHomeRefresh(false, inputModel.getAction(), false, isUpload,
                                    System.currentTimeMillis() - start, "");
                        }
                    } else {
                        EdgeLog.reportEdgeHomeRefresh(false, eventAction, false, false,
                                System.currentTimeMillis() - start, "RESULT_EMPTY");
                    }
                } else {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                }
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                mRefreshing = false;
                EdgeLog.logError(RerankController.TAG_EDGE_REFRESH, "edge refresh, trigger errorReport event:" + "refresh_" + RerankController.SCROLL_END + ", errType:" + errType + ", errMsg:" + errMsg);
                EdgeLog.reportEdgeHomeRefresh(false, eventAction, false, false,
                        System.currentTimeMillis() - start, "refreshErrorReport,errType:" + errType + ",errMsg:" + errMsg);
            }
        });
    }

    /**
     * "home" and "home_refresh" differ only in the fromPage field of the model.
     */
    public EdgeFeedInfo buildRerankModel(String eventAction, int firstIndex, List<TemplateData> dataList) {
        return buildModel(eventAction, firstIndex, dataList, "home");
    }

    public EdgeFeedInfo buildRefreshModel(String eventAction, int firstIndex, List<TemplateData> dataList) {
        return buildModel(eventAction, firstIndex, dataList, "home_refresh");
    }

    /**
     * Fills a new EdgeFeedInfo whose exposeCount is firstIndex and whose curIndex is firstIndex +
     * 1. The item list holds the window of items from curIndex on, capped by the rerank limit in
     * FeedsConfig. Returns null when that window is empty.
     */
    public EdgeFeedInfo buildModel(String eventAction, int firstIndex, List<TemplateData> dataList, String fromPage) {
        EdgeFeedInfo inputModel;
        inputModel = new EdgeFeedInfo();
        inputModel.setServerTime(System.currentTimeMillis());
        inputModel.setUserId(BaseApplication.getInstance(AccountFacade.class).getUserId());
        inputModel.setTrigger("BehaviR");
        inputModel.setTriggerName("home_guess_rerank");
        inputModel.setFromPage(fromPage);

        inputModel.setUserEdgeFeature(mPageName);
        inputModel.setExposeCount(firstIndex);
        int curIndex = firstIndex + 1;
        inputModel.setCurIndex(curIndex);
        inputModel.setAction(eventAction);
        // Stamps every item in the whole list, not only the window, with a 1-based shop index
        // (item 0 gets 1) and the current rank id and pvid.
        for (int i = 0; i < dataList.size(); i++) {
            ExposureItem exposureItem = dataList.get(i).getData();
            exposureItem.setShopIndex(i + 1);
            exposureItem.setRankId(mSessionId);
            exposureItem.setPvid(mRequestId);
        }

        // The window runs from curIndex up to end, exclusive. Example: firstIndex 4, limit 10, 20
        // items give curIndex 5 and end min(20, 14) = 14, so items 5..13 (nine). With 12 items,
        // end is 12, so items 5..11. A negative end becomes 0.
        int end = Math.min(dataList.size(), FeedsConfig.getInstance().getRerankLimit() + curIndex - 1);

        List<TemplateData> subItems = dataList.subList(curIndex, end < 0 ? 0 : end);
        List<ExposureItem> items = new ArrayList<>();

        JSONArray items2 = new JSONArray();
        for (int j = 0; j < subItems.size(); j++) {
            items.add(subItems.get(j).getData());
            items2.add(JSON.toJSON(subItems.get(j).getData()));
        }

        // An empty window gives null, which doRerank and prepareRefresh log as "input model null"
        // without triggering.
        if (subItems.size() <= 0) {
            return null;
        }
        // The same window goes in three forms: JSON objects for the model map, the ExposureItems
        // and the TemplateData cells.
        inputModel.setItemList(items2);
        inputModel.setEdgeItems(items);
        inputModel.setComponents(subItems);
        return inputModel;
    }
}
