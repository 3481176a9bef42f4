/*
 * Decides when the home shop list should ask an on-device model to reorder or refresh the items
 * not yet seen, builds that model's input from the list, and applies the orderings that come back.
 * safeRerank and safeRefresh filter on login, feature switches and the furthest exposed position.
 * prepareRerank and prepareRefresh then build a FeedEdgeInfo through buildEdgeModel, and
 * triggerRerank and triggerRefresh send it through JarvisTrigger. Their callbacks clear the
 * reRanking or refreshing busy flag and post either a "shop_list_rerank" ExposureRecord or an
 * "event_page_load_more" message to the DataCenter, so setDataCenter must be called before any
 * trigger. The static reOrderItems and markRerankItem rewrite a BlockState list in place and tag
 * the items that were reranked.
 */
package me.ele.homepage.shoplist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.WalleLog;
import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.feed.ExposureItem;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.util.Utils;

public class EdgeRerankManager {

    /**
     * Every method first asks AndroidInstantRuntime whether this field supports the method's
     * string id. If it does, the arguments are boxed into an Object array and passed to
     * ipc$dispatch, and the method body below is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String TAG_RERANK = "EDRerank";
    public static final String TAG_REFRESH = "EDRefresh";
    public static final String EVENT_HEAD_SCROLL_DOWN = "event_head_scroll_down";
    public static final String EVENT_SCROLL_DOWN = "scroll_down";
    public static final String EVENT_RERANK_SCROLL = "event_rerank_scroll_event";
    public static final String KEY_EVENT_NAME = "event_name";
    public static final String KEY_FROM_HEAD = "from_head";
    public static final String EVENT_TOP_SCROLL_END = "topScrollEnd";
    public static final String EVENT_SCROLL_END = "scrollEnd";
    public static final String EVENT_PAGE_APPEAR = "pageAppear";
    public static final String EVENT_PAGE_CLICK = "pageClick";
    /**
     * The index fields below start at this -1 value, and resetState restores it.
     */
    public static final int NO_INDEX = -1;
    public static final String KEY_RERANK_INFO = "rerank_info";
    public static final String KEY_RERANK_CHANGE = "rerank_change";
    public static final String KEY_DYNAMIC_MERGE = "dynamic_merge";
    public static final String KEY_RERANK_INFO_MARK = "__rerank_info_mark__";
    public static final String STATE_RERANK_CHANGE = "state_rerank_change";
    public static final String RECOMMEND_LIST_KEY = "ELEME_HOME_RECOMMEND_LIST";

    /**
     * Highest list position reported as exposed; it only grows between resets, and rerank or
     * refresh events at a lower position are rejected against it.
     */
    private int exposureIndex = -1;
    /**
     * Position of the last rerank whose model was built. Together with exposureIndex it suppresses
     * an unforced rerank repeated at the same spot.
     */
    private int rankedIndex = -1;
    /**
     * Busy flag for reranking: while it is true, prepareRerank refuses new requests. The success
     * and failure callbacks in triggerRerank clear it.
     */
    private boolean reRanking = false;
    /**
     * Refresh counterpart of rankedIndex, set by prepareRefresh and checked in safeRefresh.
     */
    private int refreshRankedIndex = -1;
    /**
     * Busy flag for refreshing: set in triggerRefresh, cleared by its callbacks, and checked by
     * prepareRefresh.
     */
    private boolean refreshing = false;
    /**
     * Static, so one value is shared by every instance. The refresh success callback reads it to
     * avoid asking for another page while one is loading, and resetState clears it.
     */
    public static boolean isLoading = false;
    /**
     * Gives the current item count (getCount2) that the refresh range check measures against,
     * independent of the dataList argument.
     */
    private HomeShopListSection listProvider;
    /**
     * sessionId and pageSource are stamped onto every item as rank id and pvid in buildEdgeModel;
     * userEdgeFeature is copied into the model header.
     */
    private String sessionId;
    private String pageSource;
    private String userEdgeFeature;
    /**
     * Receives the result messages from both trigger callbacks, which dereference it directly.
     */
    private DataCenter dataCenter;

    public EdgeRerankManager(HomeShopListSection listSection) {
        this.listProvider = listSection;
    }

    /**
     * Keeps the running maximum. Starting from 7, calls with 5 and then 9 leave 9, so scrolling
     * back up never lowers the bound.
     */
    public void updateExposureIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44791")) {
            ipChange.ipc$dispatch("44791", new Object[]{this, Integer.valueOf(index)});
        } else if (index > this.exposureIndex) {
            this.exposureIndex = index;
        }
    }

    public int getExposureIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44774")) {
            return ((Integer) ipChange.ipc$dispatch("44774", new Object[]{this})).intValue();
        }
        return this.exposureIndex;
    }

    /**
     * Returns the three position fields to -1 and clears the shared isLoading. The busy flags and
     * the session fields are left untouched, so a trigger already sent still finishes through its
     * callback.
     */
    public void resetState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44754")) {
            ipChange.ipc$dispatch("44754", new Object[]{this});
            return;
        }
        this.exposureIndex = -1;
        this.rankedIndex = -1;
        this.refreshRankedIndex = -1;
        isLoading = false;
    }

    public void setSessionId(String sessionId2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44917")) {
            ipChange.ipc$dispatch("44917", new Object[]{this, sessionId2});
            return;
        }
        this.sessionId = sessionId2;
    }

    public void setPageSource(String pageSource2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44912")) {
            ipChange.ipc$dispatch("44912", new Object[]{this, pageSource2});
            return;
        }
        this.pageSource = pageSource2;
    }

    public void setUserEdgeFeature(String userEdgeFeature2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44921")) {
            ipChange.ipc$dispatch("44921", new Object[]{this, userEdgeFeature2});
            return;
        }
        this.userEdgeFeature = userEdgeFeature2;
    }

    public void setDataCenter(DataCenter dataCenter2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44906")) {
            ipChange.ipc$dispatch("44906", new Object[]{this, dataCenter2});
            return;
        }
        this.dataCenter = dataCenter2;
    }

    /**
     * Returns true, meaning skip, when no cached AccountFacade exists, when the user is not logged
     * in, or when the rerank switch in HomeFeedsConfig is off; only the last case is logged.
     */
    private boolean shouldSkipRerank() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44926")) {
            return ((Boolean) ipChange.ipc$dispatch("44926", new Object[]{this})).booleanValue();
        }
        AccountFacade accountFacade = HomePageUtils.getCachedInstance(AccountFacade.class);
        if (accountFacade == null || !accountFacade.isLoggedIn()) {
            return true;
        }
        if (HomeFeedsConfig.getInstance().isHomeEdgeRerank()) {
            return false;
        }
        EdgeHomeReporter.logDebug(TAG_RERANK, "edge not enable");
        return true;
    }

    /**
     * Gate in front of prepareRerank. The position checks apply only when eventPosition or
     * exposureIndex is non-negative. They reject a position behind the furthest exposure, and they
     * reject an unforced repeat at the position that is both the furthest exposure and the last
     * reranked one. Finally at least two items must follow eventPosition.
     */
    public void safeRerank(boolean forceRank, int eventPosition, List<TemplateContext2> dataList, String eventActionParam, String fromPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44884")) {
            ipChange.ipc$dispatch("44884", new Object[]{this, Boolean.valueOf(forceRank), Integer.valueOf(eventPosition), dataList, eventActionParam, fromPage});
            return;
        }
        if (DebugConfig.DEBUG) {
            EdgeHomeReporter.logDebug(TAG_RERANK, "safeRerank check position eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "，mExposureIndex=" + this.exposureIndex);
        }
        if (shouldSkipRerank()) {
            return;
        }
        // Example: with exposureIndex 5, an eventPosition of -1 enters this block and is rejected
        // because -1 < 5. With both at -1, the block is skipped entirely.
        if (eventPosition >= 0 || this.exposureIndex >= 0) {
            if (eventPosition < this.exposureIndex) {
                EdgeHomeReporter.logDebug(TAG_RERANK, "safeRerank rejected 开始位置小于上次曝光顺序 eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "，mExposureIndex=" + this.exposureIndex);
                return;
            }
            // forceRank bypasses only this repeat check; a position behind the exposure is still
            // refused above.
            if (!forceRank && eventPosition == this.exposureIndex && eventPosition == this.rankedIndex) {
                EdgeHomeReporter.logDebug(TAG_RERANK, "safeRerank rejected 开始位置等于上次曝光顺序 eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "，mExposureIndex=" + this.exposureIndex + ",mRankedIndex=" + this.rankedIndex);
                return;
            }
        }
        // Example with 10 items: eventPosition 7 gives 8 < 9 and proceeds, while eventPosition 8
        // gives 9 < 9 and is rejected, leaving a single unseen item.
        int indexMax = dataList.size() - 1;
        if (eventPosition + 1 < indexMax) {
            prepareRerank(eventPosition, dataList, eventActionParam, fromPage);
            return;
        }
        EdgeHomeReporter.logDebug(TAG_RERANK, "safeRerank rejected, 未曝光数据小于1，无法触发端排序 eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "，mExposureIndex=" + this.exposureIndex);
    }

    /**
     * eventPosition -1 is accepted and makes the model start at index 0; anything lower is
     * refused. Only one rerank runs at a time, enforced by reRanking.
     */
    public void prepareRerank(int eventPosition, List<TemplateContext2> dataList, String eventActionParam, String fromPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44857")) {
            ipChange.ipc$dispatch("44857", new Object[]{this, Integer.valueOf(eventPosition), dataList, eventActionParam, fromPage});
            return;
        }
        String str = TAG_RERANK;
        if (eventPosition < -1) {
            EdgeHomeReporter.logDebug(str, "prepare rerank data reject>> eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "," + fromPage);
            return;
        }
        if (this.reRanking) {
            EdgeHomeReporter.logDebug(str, "prepare rerank data reject>> mReRanking... eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "," + fromPage);
            return;
        }
        // The flag is raised before the model is built and is raised again in triggerRerank.
        this.reRanking = true;
        try {
            EdgeHomeReporter.logDebug(str, "prepare rerank data  eventAction:" + eventActionParam + "," + fromPage + ",toIndex=" + eventPosition + "，mExposureIndex=" + this.exposureIndex);
            FeedEdgeInfo model = buildHomeModel(eventActionParam, eventPosition, dataList);
            if (model != null) {
                // rankedIndex is recorded only when a model exists, so a build that yields nothing
                // does not count as a rerank at this position in safeRerank's repeat check.
                this.rankedIndex = eventPosition;
                triggerRerank(model, "Page_Home", eventActionParam);
                return;
            }
            EdgeHomeReporter.logInfo(TAG_REFRESH, "edge rerank, input model null");
        } catch (Exception ex) {
            EdgeHomeReporter.logError(str, "准备触发rerank,exception" + ex.getLocalizedMessage());
        }
    }

    /**
     * Used only for reporting: true when the text is non-empty and parses to a JSON array with at
     * least one element.
     */
    private boolean hasRerankItems(String res) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44785")) {
            return ((Boolean) ipChange.ipc$dispatch("44785", new Object[]{this, res})).booleanValue();
        }
        boolean hasItems = false;
        if (!TextUtils.isEmpty(res)) {
            JSONArray jsonArray = JSON.parseArray(res);
            if (jsonArray != null && jsonArray.size() > 0) {
                hasItems = true;
            }
        }
        return hasItems;
    }

    /**
     * Stamps the action on the model, notes the start time for latency reporting, and sends the
     * model's map under "Page_Home"/"scrollEnd". The callback decides whether the result is still
     * applicable.
     */
    private void triggerRerank(final FeedEdgeInfo finalModel, String triggerEvent, final String eventAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44934")) {
            ipChange.ipc$dispatch("44934", new Object[]{this, finalModel, triggerEvent, eventAction});
            return;
        }
        this.reRanking = true;
        final long startTime = System.currentTimeMillis();
        EdgeHomeReporter.logInfo(TAG_RERANK, "real >> trigger action eventAction:" + eventAction);
        finalModel.setAction(eventAction);
        JarvisTrigger.getInstance().trigger2("Page_Home", "scrollEnd", finalModel.toMap(), new JarvisTrigger.TriggerCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Map result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44699")) {
                    ipChange.ipc$dispatch("44699", new Object[]{this, result});
                    return;
                }
                // Only a String or a fastjson JSON value is accepted. Anything else goes through
                // onFailure, which clears reRanking and reports the error itself.
                Object s = result.get("result");
                if (!(s instanceof String) && !(s instanceof JSON)) {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                String s1 = s.toString();
                // Cleared only after the format check, because the failure path above clears it on
                // its own.
                EdgeRerankManager.this.reRanking = false;
                EdgeHomeReporter.logDebug(EdgeRerankManager.TAG_RERANK, "trigger notify s:scrollEnd, s1:" + s1);
                try {
                    // The result is applied only if the user has not scrolled past the model's
                    // toIndex. For example, with toIndex 7 it is forwarded while exposureIndex is
                    // 7 or less, and discarded once it reaches 8.
                    if (EdgeRerankManager.this.exposureIndex <= finalModel.getToIndex()) {
                        WalleLog.debug("rerank", "toIndex:" + finalModel.getToIndex());
                        LogUtil2.debug("rerank", "toIndex:" + finalModel.getToIndex());
                        // The ExposureRecord carries the model, the raw result text, the action
                        // and the start time to whoever handles "shop_list_rerank"; reOrderItems
                        // later reads its pageKey and timestampMillis.
                        EdgeRerankManager.this.dataCenter.sendMessage("shop_list_rerank", new ExposureRecord(finalModel, s1, eventAction, startTime));
                        return;
                    }
                    // For the discarded case, the result is still inspected so the report shows
                    // whether items came back and the first element's error_code.
                    boolean hasRerankItems = false;
                    String errorCode = "";
                    if (!TextUtils.isEmpty(s1)) {
                        JSONArray jsonArray = JSON.parseArray(s1);
                        hasRerankItems = CollectionUtils2.isCollectionNotEmpty(jsonArray);
                        try {
                            // A missing first element or error_code is swallowed, leaving the code
                            // empty.
                            errorCode = jsonArray.getJSONObject(0).getString("error_code");
                        } catch (Throwable th) {
                        }
                    }
                    EdgeHomeReporter.logError(EdgeRerankManager.TAG_RERANK, "notify-> item seen,mExposureIndex=" + EdgeRerankManager.this.exposureIndex + ",inputModel.getToIndex()=" + finalModel.getToIndex());
                    EdgeHomeReporter.reportRerank(false, eventAction, hasRerankItems, false, Utils.consume(startTime), errorCode, "item seem, ignore");
                } catch (Exception e) {
                    EdgeHomeReporter.logErrorWithThrowable(EdgeRerankManager.TAG_RERANK, "notify2->", e);
                    // Any failure while handling the result is reported as not applied, with the
                    // exception message as the reason.
                    EdgeHomeReporter.reportRerank(false, eventAction, EdgeRerankManager.this.hasRerankItems(s1), false, Utils.consume(startTime), "", "exception:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44690")) {
                    ipChange.ipc$dispatch("44690", new Object[]{this, s, s1});
                    return;
                }
                EdgeRerankManager.this.reRanking = false;
                EdgeHomeReporter.logError(EdgeRerankManager.TAG_RERANK, "trigger errorReport event:scrollEnd, errType:" + s + ", errMsg:" + s1);
                EdgeHomeReporter.reportRerank(false, eventAction, false, false, Utils.consume(startTime), "", "rerankErrorReport,errType:" + s + ",errMsg:" + s1);
            }
        });
    }

    /**
     * newIndexMap maps an offset within the window starting at reOrderStartIndex to that item's
     * new offset. For example, with start 10 and the map {0→1, 1→0}, the item at 10 moves to 11,
     * the item at 11 moves to 10, and the method returns true. Items without a mapping stay in
     * place. Every mapped item is tagged through markRerankItem, and a report is sent on every
     * call.
     */
    public static boolean reOrderItems(boolean hasResult, BlockState blockState, int reOrderStartIndex, int reOrderEndIndex, Map<Integer, Integer> newIndexMap, Map<Integer, String> rerankInfoMap, ExposureRecord ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44795")) {
            return ((Boolean) ipChange.ipc$dispatch("44795", new Object[]{Boolean.valueOf(hasResult), blockState, Integer.valueOf(reOrderStartIndex), Integer.valueOf(reOrderEndIndex), newIndexMap, rerankInfoMap, ext})).booleanValue();
        }
        List<TemplateContext2> agentList = blockState.getVoList();
        boolean dataChanged = false;
        // An empty or missing list is reported as "agentVO data empty" and nothing is changed.
        if (blockState == null || agentList == null || agentList.size() == 0) {
            EdgeHomeReporter.reportRerank(false, ext.pageKey, hasResult, dataChanged, Utils.consume(ext.timestampMillis), "", "agentVO data empty");
            return false;
        }
        String str = TAG_RERANK;
        // dataChanged records only whether some entry moves. An identity map yields false, yet the
        // items below are still tagged with their rerank info.
        if (newIndexMap != null && newIndexMap.size() > 0) {
            Iterator<Map.Entry<Integer, Integer>> it = newIndexMap.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<Integer, Integer> entry = it.next();
                if (entry.getKey().intValue() != entry.getValue().intValue()) {
                    dataChanged = true;
                    break;
                }
            }
        }
        if (DebugConfig.DEBUG && !dataChanged) {
            EdgeHomeReporter.logDebug(str, "reOrder reject: no item change");
        }
        // tempMap collects each mapped item under its absolute target position. The loop stops at
        // the end of the window or at the end of the list, whichever comes first.
        Map<Integer, TemplateContext2> tempMap = new HashMap<>();
        for (int i = 0; i <= reOrderEndIndex - reOrderStartIndex && i + reOrderStartIndex < agentList.size(); i++) {
            TemplateContext2 voInner = agentList.get(i + reOrderStartIndex);
            if (newIndexMap.get(Integer.valueOf(i)) != null) {
                // The absolute target is start plus the new offset, and the moved flag is true
                // only when the offset differs. In the example above, the item at 10 is tagged
                // with position 11 and moved=true.
                markRerankItem(newIndexMap.get(Integer.valueOf(i)).intValue() + reOrderStartIndex, newIndexMap.get(Integer.valueOf(i)).intValue() != i, voInner, rerankInfoMap.get(Integer.valueOf(i)));
                tempMap.put(Integer.valueOf(newIndexMap.get(Integer.valueOf(i)).intValue() + reOrderStartIndex), voInner);
            }
        }
        // Debug-only snapshot of "id_name" for every slot in the window, used to print the
        // differences after the reorder.
        List<String> beforeShops = null;
        if (DebugConfig.DEBUG && dataChanged) {
            beforeShops = new ArrayList<>();
            for (int i2 = reOrderStartIndex; i2 <= reOrderEndIndex; i2++) {
                try {
                    JSONObject jSONObject = agentList.get(i2).fields;
                    if (jSONObject != null) {
                        JSONObject jSONObject2 = jSONObject.getJSONObject("restaurant");
                        String beforeReOrderBName = jSONObject2 != null ? jSONObject2.getString("name") : "";
                        JSONObject jSONObject3 = jSONObject.getJSONObject("restaurant");
                        String beforeReOrderID = jSONObject3 != null ? jSONObject3.getString("id") : "";
                        String rerankInfo = jSONObject.getString("rerank_info");
                        EdgeHomeReporter.logDebug(str, "i = " + i2 + ", brandName:" + beforeReOrderBName + "， , id:" + beforeReOrderID + ",rerank_info:" + rerankInfo);
                        beforeShops.add(beforeReOrderID + "_" + beforeReOrderBName);
                    } else {
                        beforeShops.add("index_" + i2);
                    }
                } catch (Exception e) {
                    EdgeHomeReporter.logError(str, "before crash:" + e.getLocalizedMessage());
                }
            }
        }
        // Each slot with a pending item is replaced by remove followed by add at the same index,
        // so the list length stays the same. A slot that already holds that exact object is left
        // alone.
        for (int i3 = reOrderStartIndex; i3 <= reOrderEndIndex; i3++) {
            if (tempMap.get(Integer.valueOf(i3)) != null && agentList.get(i3) != tempMap.get(Integer.valueOf(i3))) {
                agentList.remove(i3);
                agentList.add(i3, tempMap.get(Integer.valueOf(i3)));
            }
        }
        if (DebugConfig.DEBUG && dataChanged) {
            List<String> afterShops = new ArrayList<>();
            EdgeHomeReporter.logDebug(str, "end reRank reOrderStartIndex:" + reOrderStartIndex + ",reOrderEndIndex=" + reOrderEndIndex);
            for (int i4 = reOrderStartIndex; i4 <= reOrderEndIndex; i4++) {
                try {
                    JSONObject jSONObject4 = agentList.get(i4).fields;
                    if (jSONObject4 != null) {
                        JSONObject jSONObject5 = jSONObject4.getJSONObject("restaurant");
                        String afterReOrderBName = jSONObject5 != null ? jSONObject5.getString("name") : "";
                        JSONObject jSONObject6 = jSONObject4.getJSONObject("restaurant");
                        String afterReOrderID = jSONObject6 != null ? jSONObject6.getString("id") : "";
                        String rerankInfo2 = jSONObject4.getString("rerank_info");
                        EdgeHomeReporter.logDebug(str, "i = " + i4 + ", brandName:" + afterReOrderBName + "， , id:" + afterReOrderID + ",rerank_info:" + rerankInfo2);
                        afterShops.add(afterReOrderID + "_" + afterReOrderBName);
                        EdgeHomeReporter.logDebug(TAG_RERANK, "i = " + i4 + ", brandName:" + afterReOrderBName + "， , id:" + afterReOrderID + ",rerank_info:" + rerankInfo2);
                    } else {
                        afterShops.add("index_" + i4);
                    }
                } catch (Exception e2) {
                    EdgeHomeReporter.logError(str, "after crash:" + e2.getLocalizedMessage());
                }
            }
            // Before and after are compared slot by slot. A side shorter than the other
            // contributes "null", and only slots that differ are logged.
            if (beforeShops != null && Math.max(beforeShops.size(), afterShops.size()) > 0) {
                int maxSize = Math.max(beforeShops.size(), afterShops.size());
                if (beforeShops.size() != afterShops.size()) {
                    EdgeHomeReporter.logError(str, "rerank>>change, size not equal:" + beforeShops.size() + "->" + afterShops.size());
                }
                EdgeHomeReporter.logError(str, "rerank>>change, 端智能变化部分如下：" + String.format("返回数据:%s，数据变化:%s", Boolean.valueOf(hasResult), Boolean.valueOf(dataChanged)));
                for (int i5 = 0; i5 < maxSize; i5++) {
                    String before = i5 < beforeShops.size() ? beforeShops.get(i5) : "null";
                    String after = i5 < afterShops.size() ? afterShops.get(i5) : "null";
                    if ((before != null && !before.equals(after)) || (before == null && after != null)) {
                        EdgeHomeReporter.logError(str, "rerank>>change," + before + " => " + after);
                    }
                }
            }
        }
        // The report's latency is measured from ext.timestampMillis, the time the rerank was
        // triggered, not the time of this call.
        EdgeHomeReporter.reportRerank(false, ext.pageKey, hasResult, dataChanged, Utils.consume(ext.timestampMillis), "", "");
        return dataChanged;
    }

    /**
     * Writes into the item's fields: rerank_info and the rerank mark, rerank_change only when
     * moved, and sort_index and index as the string of the absolute position. Nothing is written
     * when the item or rerankInfo is null, so a mapped item without info keeps its old sort_index
     * even if it moved.
     */
    public static void markRerankItem(int position, boolean positionChange, TemplateContext2 templateContext, String rerankInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44765")) {
            ipChange.ipc$dispatch("44765", new Object[]{Integer.valueOf(position), Boolean.valueOf(positionChange), templateContext, rerankInfo});
        } else if (templateContext != null && rerankInfo != null) {
            JSONObject data = templateContext.getFields();
            if (data != null) {
                data.put(KEY_RERANK_INFO, rerankInfo);
                data.put(KEY_RERANK_INFO_MARK, true);
                if (positionChange) {
                    data.put(KEY_RERANK_CHANGE, true);
                }
                String newPosition = String.valueOf(position);
                data.put("sort_index", newPosition);
                data.put("index", newPosition);
            }
        }
    }

    /**
     * Tests only for the presence of the mark key; the value stored with it is not read.
     */
    public static boolean isRerankMarked(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44779")) {
            return ((Boolean) ipChange.ipc$dispatch("44779", new Object[]{data})).booleanValue();
        }
        if (data == null) {
            return false;
        }
        return data.containsKey(KEY_RERANK_INFO_MARK);
    }

    /**
     * Removes only the mark. rerank_info, rerank_change, sort_index and index written by
     * markRerankItem stay in place.
     */
    public static void clearRerankMark(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44845")) {
            ipChange.ipc$dispatch("44845", new Object[]{data});
        } else if (data != null) {
            if (data.containsKey(KEY_RERANK_INFO_MARK)) {
                data.remove(KEY_RERANK_INFO_MARK);
            }
        }
    }

    /**
     * Writes true only when the current value is a Boolean false. A stored true, a missing key or
     * a non-Boolean value all become false, so on an empty payload the first call stores false and
     * the second stores true.
     */
    public static void toggleRerankChange(Map<String, Object> payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44758")) {
            ipChange.ipc$dispatch("44758", new Object[]{payload});
        } else if (payload != null) {
            payload.put("state_rerank_change", Boolean.valueOf(payload.containsKey("state_rerank_change") && payload.get("state_rerank_change") instanceof Boolean && !(Boolean) payload.get("state_rerank_change")));
        }
    }

    /**
     * Refresh counterpart of shouldSkipRerank: skip when not logged in, or when the edge refresh
     * switch is off.
     */
    private boolean shouldSkipRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44930")) {
            return ((Boolean) ipChange.ipc$dispatch("44930", new Object[]{this})).booleanValue();
        }
        AccountFacade accountFacade = HomePageUtils.getCachedInstance(AccountFacade.class);
        if (accountFacade == null || !accountFacade.isLoggedIn()) {
            return true;
        }
        if (HomeFeedsConfig.getInstance().isHomeEdgeRefresh()) {
            return false;
        }
        EdgeHomeReporter.logDebug(TAG_REFRESH, "edge refresh, edge refresh not enable");
        return true;
    }

    /**
     * Applies the same position checks as safeRerank, but compares against refreshRankedIndex. It
     * then requires the count of unseen items, taken from listProvider rather than dataList, to
     * lie within the configured range before calling prepareRefresh.
     */
    public void safeRefresh(boolean force, int eventPosition, List<TemplateContext2> dataList, String eventActionParam, String fromPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44867")) {
            ipChange.ipc$dispatch("44867", new Object[]{this, Boolean.valueOf(force), Integer.valueOf(eventPosition), dataList, eventActionParam, fromPage});
            return;
        }
        if (DebugConfig.DEBUG) {
            EdgeHomeReporter.logDebug(TAG_RERANK, "edge refresh, safeRefresh check position eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "，mExposureIndex=" + this.exposureIndex);
        }
        if (shouldSkipRefresh()) {
            return;
        }
        if (eventPosition >= 0 || this.exposureIndex >= 0) {
            if (eventPosition < this.exposureIndex) {
                EdgeHomeReporter.logDebug(TAG_RERANK, "edge refresh, safeRefresh rejected 开始位置小于上次曝光顺序 eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "，mExposureIndex=" + this.exposureIndex);
                return;
            }
            if (!force && eventPosition == this.exposureIndex && eventPosition == this.refreshRankedIndex) {
                EdgeHomeReporter.logDebug(TAG_RERANK, "edge refresh, safeRefresh rejected 开始位置等于上次曝光顺序 eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "，mExposureIndex=" + this.exposureIndex + ",mRankedIndex=" + this.rankedIndex);
                return;
            }
        }
        int size = this.listProvider.getCount2();
        int exposurePosition = getExposureIndex();
        // An exposure still at -1 is measured as 0, so nothing seen yet counts as the first item
        // seen.
        if (exposurePosition < 0) {
            exposurePosition = 0;
        }
        // Example: with 30 items and exposure 19, there are 10 unseen items, which passes when the
        // minimum is 5 and the maximum 15. With exposure 25 there are 4, which is rejected.
        int unExpoSize = (size - exposurePosition) - 1;
        int threshold = HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
        int min = HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMin();
        if (unExpoSize < min || unExpoSize > threshold) {
            String reject = "POSITION_OUT_OF_RANGE_" + min + "," + threshold + ",sizeNotExpos:" + unExpoSize;
            EdgeHomeReporter.logDebug(TAG_REFRESH, "edge refresh, reject, not in range, reject:" + reject);
            return;
        }
        prepareRefresh(eventPosition, dataList, eventActionParam, fromPage);
    }

    /**
     * Refuses positions below -1 and any call while a refresh is in flight. Unlike prepareRerank
     * it does not raise the busy flag itself; triggerRefresh raises it.
     */
    public void prepareRefresh(int eventPosition, List<TemplateContext2> dataList, String eventActionParam, String fromPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44828")) {
            ipChange.ipc$dispatch("44828", new Object[]{this, Integer.valueOf(eventPosition), dataList, eventActionParam, fromPage});
            return;
        }
        String str = TAG_REFRESH;
        if (eventPosition < -1) {
            EdgeHomeReporter.logDebug(str, "edge refresh, prepare data reject>> eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "," + fromPage);
        } else if (this.refreshing) {
            EdgeHomeReporter.logDebug(str, "edge refresh, prepare data reject>> mReRanking... eventAction:" + eventActionParam + ",toIndex=" + eventPosition + "," + fromPage);
        } else {
            try {
                FeedEdgeInfo model = buildRefreshModel(eventActionParam, eventPosition, dataList);
                if (model != null) {
                    // Recorded only when a model exists, so safeRefresh's repeat check refers only
                    // to refreshes that were actually built.
                    this.refreshRankedIndex = eventPosition;
                    triggerRefresh(model, eventActionParam);
                    return;
                }
                EdgeHomeReporter.logInfo(str, "edge refresh, input model null");
            } catch (Exception ex) {
                EdgeHomeReporter.logError(str, "edge refresh, 准备触发refresh exception" + ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Sends the model under "Page_Home_Refresh"/"refresh_scrollEnd". On success, the callback asks
     * the page to load more only if the model's answer says so and the list is still in range.
     */
    private void triggerRefresh(final FeedEdgeInfo finalModel, final String eventPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44940")) {
            ipChange.ipc$dispatch("44940", new Object[]{this, finalModel, eventPage});
            return;
        }
        EdgeHomeReporter.logInfo(TAG_REFRESH, "edge refresh, real >> trigger action eventAction:" + eventPage);
        final long startTime = System.currentTimeMillis();
        this.refreshing = true;
        JarvisTrigger.getInstance().trigger2("Page_Home_Refresh", "refresh_scrollEnd", finalModel.toMap(), new JarvisTrigger.TriggerCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Map result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44662")) {
                    ipChange.ipc$dispatch("44662", new Object[]{this, result});
                    return;
                }
                Object obj = result.get("result");
                if (!(obj instanceof String) && !(obj instanceof JSON)) {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                String resultText = obj.toString();
                EdgeRerankManager.this.refreshing = false;
                EdgeHomeReporter.logDebug(EdgeRerankManager.TAG_REFRESH, "edge refresh, trigger notify s:refresh_scrollEnd, s1:" + resultText);
                // An empty result is reported as RESULT_EMPTY, and no load is requested.
                if (TextUtils.isEmpty(resultText)) {
                    EdgeHomeReporter.reportRefresh(false, eventPage, false, false, Utils.consume(startTime), "", "RESULT_EMPTY");
                    return;
                }
                JSONObject jSONObject = JSON.parseObject(resultText);
                // The result is read as a JSON object; its "is_upload" flag decides whether a new
                // page is wanted, and it is reported under the name needDownload.
                boolean needDownload = jSONObject.getBooleanValue("is_upload");
                String errorCode = jSONObject.getString("error_code");
                if (!needDownload) {
                    EdgeHomeReporter.reportRefresh(false, finalModel.getAction(), false, needDownload, Utils.consume(startTime), errorCode, "");
                    return;
                }
                // The unseen-item range is checked again against the count and exposure at
                // callback time, so a list that grew or scrolled in the meantime is measured as it
                // is now.
                int size = EdgeRerankManager.this.listProvider.getCount2();
                int exposurePosition = EdgeRerankManager.this.getExposureIndex();
                if (exposurePosition < 0) {
                    exposurePosition = 0;
                }
                int unExpoSize = (size - exposurePosition) - 1;
                int threshold = HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
                int min = HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMin();
                if (unExpoSize < min || unExpoSize > threshold) {
                    String reject = "POSITION_OUT_OF_RANGE_" + min + "," + threshold + ",sizeNotExpos:" + unExpoSize;
                    EdgeHomeReporter.reportRefresh(false, finalModel.getAction(), false, needDownload, Utils.consume(startTime), errorCode, reject);
                    return;
                }
                // When a load is already running, the report carries IN_LOADING and no message is
                // sent, which avoids a second load-more request.
                boolean notLoading = !EdgeRerankManager.isLoading;
                EdgeHomeReporter.reportRefresh(false, finalModel.getAction(), notLoading, needDownload, Utils.consume(startTime), errorCode, EdgeRerankManager.isLoading ? "IN_LOADING" : "");
                if (!EdgeRerankManager.isLoading) {
                    EdgeRerankManager.this.dataCenter.sendMessage("event_page_load_more", "edge_refresh");
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44657")) {
                    ipChange.ipc$dispatch("44657", new Object[]{this, s, s1});
                    return;
                }
                EdgeRerankManager.this.refreshing = false;
                EdgeHomeReporter.logError(EdgeRerankManager.TAG_REFRESH, "edge refresh, trigger errorReport event:refresh_scrollEnd, errType:" + s + ", errMsg:" + s1);
                EdgeHomeReporter.reportRefresh(false, eventPage, false, false, Utils.consume(startTime), "", "refreshErrorReport,errType:" + s + ",errMsg:" + s1);
            }
        });
    }

    /**
     * Differs from buildRefreshModel only in the fromPage value, "home" here and "home_refresh"
     * there.
     */
    public FeedEdgeInfo buildHomeModel(String action, int toIndex, List<TemplateContext2> dataList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44744")) {
            return (FeedEdgeInfo) ipChange.ipc$dispatch("44744", new Object[]{this, action, Integer.valueOf(toIndex), dataList});
        }
        return buildEdgeModel(action, toIndex, dataList, "home");
    }

    public FeedEdgeInfo buildRefreshModel(String action, int toIndex, List<TemplateContext2> dataList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44737")) {
            return (FeedEdgeInfo) ipChange.ipc$dispatch("44737", new Object[]{this, action, Integer.valueOf(toIndex), dataList});
        }
        return buildEdgeModel(action, toIndex, dataList, "home_refresh");
    }

    /**
     * Fills the header fields, then stamps every item in dataList with its 1-based position, rank
     * id and pvid, including items outside the window. The window starts at curIndex = toIndex + 1
     * and ends, exclusive, at the smaller of the list size and maxSize + curIndex - 1. For
     * example, toIndex 4 with max size 20 and 40 items gives subList(5, 24), which is 19 items.
     */
    public FeedEdgeInfo buildEdgeModel(String eventAction, int toIndex, List<TemplateContext2> dataList, String fromPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44726")) {
            return (FeedEdgeInfo) ipChange.ipc$dispatch("44726", new Object[]{this, eventAction, Integer.valueOf(toIndex), dataList, fromPage});
        }
        FeedEdgeInfo model = new FeedEdgeInfo();
        long serverTime = System.currentTimeMillis();
        model.setServerTime(serverTime);
        // getUserId is called on the cached AccountFacade without a null check; both gate methods
        // have already required a logged-in account.
        model.setUserId(HomePageUtils.getCachedInstance(AccountFacade.class).getUserId());
        model.setTrigger("BehaviR");
        model.setTriggerName("home_guess_rerank");
        model.setFromPage(fromPage);
        model.setUserEdgeFeature(this.userEdgeFeature);
        model.setToIndex(toIndex);
        int curIndex = toIndex + 1;
        model.setCurIndex(curIndex);
        model.setAction(eventAction);
        for (int i = 0; i < dataList.size(); i++) {
            ExposureItem item = dataList.get(i).getShopInfo();
            item.setPosition(i + 1);
            item.setRankId(this.sessionId);
            item.setPvid(this.pageSource);
        }
        int maxExposureIndex = Math.min(dataList.size(), HomeFeedsConfig.getInstance().getEdgeModelMaxSize() + curIndex - 1);
        // subList is a view backed by dataList, not a copy, so the cellVOList stored in the model
        // shares its items and order with dataList.
        List<TemplateContext2> voList = dataList.subList(curIndex, maxExposureIndex < 0 ? 0 : maxExposureIndex);
        List<ExposureItem> cellEntityList = new ArrayList<>();
        JSONArray ja = new JSONArray();
        for (int i2 = 0; i2 < voList.size(); i2++) {
            ExposureItem item2 = voList.get(i2).getShopInfo();
            cellEntityList.add(item2);
            ja.add(JSON.toJSON(item2));
        }
        // An empty window returns null, which the prepare methods log as "input model null"; the
        // per-item stamps above are kept regardless.
        if (voList.size() <= 0) {
            return null;
        }
        model.setItemList(ja);
        model.setCellEntityList(cellEntityList);
        model.setCellVOList(voList);
        return model;
    }
}
