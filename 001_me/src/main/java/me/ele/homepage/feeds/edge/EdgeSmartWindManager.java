/*
 * Supplies the home feed's smart wind edge task to the edge framework. It decides whether the
 * feature may run, builds an EdgeFeedInfo from the feed adapter's items past the insert base, and
 * forwards wind results to EdgeLog. attach must be called first, because the item counts and model
 * building read the adapter through the stored callback. The rerank, refresh and page lifecycle
 * callbacks do nothing here, and their model builders and getExtraParams return null, so only the
 * smart wind path produces a task.
 */
package me.ele.homepage.feeds.edge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.component.exposure.ExposureItem;
import me.ele.component.magex.model.TemplateData;
import me.ele.homepage.edgelog.EdgeEventRecord;
import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.insert.BaseWind;
import me.ele.homepage.feeds.edge.insert.MtopWind;
import me.ele.homepage.feeds.edge.smartwind.EdgeListSource;
import me.ele.homepage.feeds.edge.trigger.EdgeFeedInfo;
import me.ele.service.account.AccountFacade;

public class EdgeSmartWindManager implements EdgeHost {

    private EdgeFeedTrigger callback;

    @Override
    public void attach(EdgeFeedTrigger callback) {
        // The callback is used for every adapter lookup; while it is null, getItemCount,
        // getVisibleCount and buildSmartWindModel throw when they dereference it.
        this.callback = callback;
    }

    @Override
    public void onRerankResult(EdgeEventRecord record, EdgeFeedInfo model) {

    }

    @Override
    public void onRerankFailed(String source, long timeTaken, String errType, String errDesc) {

    }

    @Override
    public void onRefreshResult(EdgeEventRecord record, EdgeFeedInfo model) {

    }

    @Override
    public void onRefreshFailed(String source, long timeTaken, String errType, String errDesc) {

    }

    @Override
    public EdgeFeedInfo buildRerankModel(String action) {
        return null;
    }

    @Override
    public EdgeFeedInfo buildRefreshModel(String action) {
        return null;
    }

    @Override
    public boolean isRerankDisabled() {
        return false;
    }

    @Override
    public boolean isRefreshDisabled() {
        return false;
    }

    @Override
    public boolean isCardDisabled() {
        return false;
    }

    @Override
    public BaseWind getWindvaneBridge() {
        // Each call returns a new MtopWind.
        return new MtopWind();
    }

    @Override
    public void onSmartWindReport(boolean success, boolean useWindvane, String traceId, long timeTaken, String errType, String errDesc) {
        // The first flag is always false. The time passed is the current clock minus timeTaken.
        // The error text is built only when success is false and is empty otherwise.
        EdgeLog.reportEdgeHomeWind(false, traceId, success, useWindvane, System.currentTimeMillis() - timeTaken, success ? "" : "smartWindReport,errType:" + errType + ",errMsg:" + errDesc);
    }

    @Override
    public void onSmartWindDrop(boolean success, String result, EdgeEventRecord record, EdgeFeedInfo oldModel) {
        String response = record.response;
        // An empty or null response is reported as a failed, non-windvane EMPTY_RESULT, with the
        // old model's action in the trace id slot and the time elapsed since the record's
        // timestamp.
        if (TextUtils.isEmpty(response)) {
            EdgeLog.reportEdgeHomeWind(false, oldModel.getAction(), false, false, System.currentTimeMillis() - record.timestampMillis, "EMPTY_RESULT");
            return;
        }

        // fastjson parses the response into an object, and getBooleanValue yields false when
        // trigger is absent.
        JSONObject resultObj = JSON.parseObject(response);
        boolean trigger = resultObj.getBooleanValue("trigger");
        String edgeInfo = resultObj.getString("edgeInfo");
    }

    @Override
    public boolean isSmartWindDisabled() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        // A logged-in user is required because buildEdgeTask reads the account's user id. A
        // missing account service also counts as disabled.
        if (accountFacade == null || !accountFacade.isLogin()) {
            return true;
        }

        // The remote edge switch is checked only after login succeeds, and only this branch logs a
        // reason.
        if (!FeedsConfig.getInstance().isEdgeSmartWindEnabled()) {
            EdgeLog.debugAndLog("EFSmartWind", "edge switch, edge smart wind not enable");
            return true;
        }

        return false;
    }

    @Override
    public EdgeFeedInfo buildSmartWindModel(String action, int reportSize, int currentSize) {
        // buildEdgeTask returns null on a duplicate item id or an empty range, and that null is
        // passed back to the caller unchanged.
        EdgeFeedInfo task = buildEdgeTask(action, "home_windvane");
        if (task != null) {
            task.setWindvaneEnabled(true);
            // reportSize becomes the request count and currentSize becomes the over-weight count.
            task.setRequestCount(reportSize);
            task.setOverWeightCount(currentSize);
        }
        return task;
    }

    @Override
    public int getItemCount() {
        // Returns the adapter's insert base, the same value buildEdgeTask records as the expose
        // count, not the size of the item list.
        return callback.getAdapter().getInsertBase();
    }

    @Override
    public int getVisibleCount() {
        return callback.getAdapter().getVisibleCount();
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onPageReset() {
    }

    @Override
    public void onPageAppear2() {
    }

    @Override
    public Map<String, Object> getExtraParams() {
        return null;
    }

    private EdgeFeedInfo buildEdgeTask(String action, String fromPage) {
        EdgeListSource adapter = callback.getAdapter();
        String rankId = adapter.getStringParam("rankId");
        String pvId = adapter.getStringParam("pvId");
        String userEdgeFeature = adapter.getStringParam("userEdgeFeature");
        String windvaneEdgeFeature = adapter.getStringParam("windvaneEdgeFeature");

        // Only items after the insert base are sent. With an insert base of 4, curIndex starts at
        // 5; an insert base of -2 or below is clamped to 0.
        int insertPos = adapter.getInsertBase();
        int curIndex = insertPos + 1;
        if (curIndex < 0) curIndex = 0;

        EdgeFeedInfo model = new EdgeFeedInfo();
        model.setServerTime(System.currentTimeMillis());
        // getUserId is called on the account service without a null check, so the login test in
        // isSmartWindDisabled must pass first.
        model.setUserId(BaseApplication.getInstance(AccountFacade.class).getUserId());
        model.setTrigger("BehaviR");
        model.setTriggerName("home_guess_rerank");
        model.setFromPage(fromPage);
        model.setUserEdgeFeature(userEdgeFeature);
        model.setWindvaneEdgeFeature(windvaneEdgeFeature);
        model.setExposeCount(insertPos);
        model.setCurIndex(curIndex);
        model.setAction(action);

        List<TemplateData> itemList = adapter.getItems();
        // A null list counts as empty, so the loop below never reads it and the method returns
        // null.
        int itemCount = itemList != null ? itemList.size() : 0;
        List<ExposureItem> items = new ArrayList<>();
        JSONArray itemJSONArray = new JSONArray();
        Set<String> idSet = new HashSet<>();

        // At most getEdgeItemMaxCount items are taken, and the list size also caps the range. With
        // curIndex 5, a maximum of 10 and 12 items, indices 5 to 11 give 7 items.
        int maxSize = FeedsConfig.getInstance().getEdgeItemMaxCount() + curIndex;
        for (int i = curIndex, size = Math.min(itemCount, maxSize); i < size; i++, curIndex++) {
            TemplateData td = itemList.get(i);
            ExposureItem item = td.getData();
            String itemId = item.getItemId();

            //数据有重复，自动放弃
            if (idSet.contains(itemId)) {
                EdgeLog.info("EFEdgeAi", "reject, has repeat item in inputModel:" + itemId);
                // One repeated id discards the whole task, not just the duplicate.
                return null;
            }
            idSet.add(itemId);

            //设置排序位置
            item.setShopIndex(i + 1);
            // Positions are one-based, so the item at list index 5 gets shopIndex 6. Every item is
            // stamped with the adapter's rankId and pvId.
            item.setRankId(rankId);
            item.setPvid(pvId);

            items.add(item);
            // Each item is serialized after its position fields are set, so the JSON array carries
            // them alongside the typed list.
            itemJSONArray.add(JSON.toJSON(item));
        }

        //物品数量满足要求
        if (items.size() <= 0) {
            // When curIndex is at or past the list size, no items are collected and no task is
            // built.
            return null;
        }

        model.setItemList(itemJSONArray);
        model.setEdgeItems(items);
        return model;
    }
}
