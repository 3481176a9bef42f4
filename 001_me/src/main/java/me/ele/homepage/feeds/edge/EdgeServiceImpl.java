/*
 * Serves the home-feed edge gateway: it reports smart-wind outcomes to EdgeHomeTracker, decides
 * visibility from login state and a config flag, and builds a rerank request model from the feed
 * items after the current anchor. The feed list comes from the FeedsEdgeController handed to
 * registerListener, so that call must come before buildRerankModel, findConfigAt, getPendingCount
 * or getCount. Many interface methods here only return false, null or nothing once the runtime
 * check at their start declines. findConfigAt is the public path to buildRerankModel and tags the
 * result as a smart-wind model with the given counts.
 */
package me.ele.homepage.feeds.edge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.component.exposure.ExposureItem;
import me.ele.component.magex.model.BlockData;
import me.ele.homepage.feeds.config.EdgeHomeTracker;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.cards.SmartWindSource;
import me.ele.homepage.feeds.edge.refresh.BaseCardHandler;
import me.ele.homepage.feeds.edge.refresh.DefaultEdgeSmartWindTask;
import me.ele.homepage.feeds.edge.state.EdgeFeedState;
import me.ele.homepage.rerank.ExposureRecord;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountBridge;
import me.ele.warlock.walle.util.Utils;

public class EdgeServiceImpl implements FeedsEdgeGateway {
    /**
     * Each method first asks AndroidInstantRuntime whether this handler supports the method's id;
     * if so, the call and its arguments go to the handler and its result is returned in place of
     * the body below.
     */
    private transient static IpChange $ipChange;

    /**
     * Set only by registerListener; it is dereferenced without a null check wherever the feed list
     * is read.
     */
    private FeedsEdgeController dataSource;

    @Override
    public boolean isEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "43168")) {
            return (boolean) $ipChange.ipc$dispatch("43168", new Object[]{this});
        }
        // Unless the runtime handler answers, the gateway reports itself as disabled.
        return false;
    }

    @Override
    public boolean isReady() {
        if (AndroidInstantRuntime.support($ipChange, "43165")) {
            return (boolean) $ipChange.ipc$dispatch("43165", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        if (AndroidInstantRuntime.support($ipChange, "43095")) {
            return (boolean) $ipChange.ipc$dispatch("43095", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        if (AndroidInstantRuntime.support($ipChange, "43172")) {
            return (boolean) $ipChange.ipc$dispatch("43172", new Object[]{this});
        }
        // Result: false only for a logged-in user with the smart-wind flag on; a missing account
        // bridge, a logged-out user or the flag off all give true.
        AccountBridge accountBridge = HomePageUtils.getCachedInstance(AccountBridge.class);
        if (accountBridge != null && accountBridge.isLogin()) {
            if (FeedsConfig.getInstance().isEnableHomeEdgeSWind3()) {
                return false;
            } else {
                EdgeHomeTracker.debug("EFSmartWind", "edge switch, edge smart wind not enable");
                return true;
            }
        }
        return true;
    }

    @Override
    public void registerListener(FeedsEdgeController listener) {
        if (AndroidInstantRuntime.support($ipChange, "43158")) {
            $ipChange.ipc$dispatch("43158", new Object[]{this, listener});
            return;
        }
        // Replaces any earlier controller; only one is kept.
        this.dataSource = listener;
    }

    @Override
    public void reportResult(boolean isOnline, boolean isTrigger, String windvane, long serverTimeMs, String from, String errorType, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "43184")) {
            $ipChange.ipc$dispatch("43184", new Object[]{this, Boolean.valueOf(isOnline), Boolean.valueOf(isTrigger), windvane, Long.valueOf(serverTimeMs), from, errorType, errorMsg});
            return;
        }
        // The error text is built only for offline results, so an online report always sends an
        // empty message and the error arguments are ignored.
        EdgeHomeTracker.trackWindvane(
                false,
                windvane,
                "",
                isOnline,
                isTrigger,
                Utils.consume(serverTimeMs),
                from,
                isOnline ? "" : "smartWindReport,errType:" + errorType + ",errMsg:" + errorMsg);
    }

    @Override
    public void reportResultDetail(boolean isOnline, boolean isTrigger, String windvane, String triggerName, long serverTimeMs, String from, String errorType, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "43196")) {
            $ipChange.ipc$dispatch("43196", new Object[]{this, Boolean.valueOf(isOnline), Boolean.valueOf(isTrigger), windvane, triggerName, Long.valueOf(serverTimeMs), from, errorType, errorMsg});
            return;
        }
        // Same report as reportResult but with triggerName in place of the empty trigger name.
        EdgeHomeTracker.trackWindvane(
                false,
                windvane,
                triggerName,
                isOnline,
                isTrigger,
                Utils.consume(serverTimeMs),
                from,
                isOnline ? "" : "smartWindReport,errType:" + errorType + ",errMsg:" + errorMsg);
    }

    @Override
    public void onConfigUpdated(boolean forceClear, String from, ExposureRecord trigger, EdgeFeedState result) {
        if (AndroidInstantRuntime.support($ipChange, "43178")) {
            $ipChange.ipc$dispatch("43178", new Object[]{this, Boolean.valueOf(forceClear), from, trigger, result});
            return;
        }
        // Both trigger and result are dereferenced, so neither may be null.
        String extInfo = trigger.extInfo;
        if (TextUtils.isEmpty(extInfo)) {
            // A missing or empty extInfo is reported as a non-trigger, offline result with the
            // error "EMPTY_RESULT", timed from trigger.startTime.
            EdgeHomeTracker.trackWindvane(false, result.getAction(), "", false, false, Utils.consume(trigger.startTime), "", "EMPTY_RESULT");
            return;
        }
        // fastjson throws on malformed text; getBooleanValue gives false when "trigger" is absent.
        JSONObject bizResult = JSON.parseObject(extInfo);
        boolean showWindVane = bizResult.getBooleanValue("trigger");
        String edgeInfo = bizResult.getString("edgeInfo");
    }

    @Override
    public EdgeFeedState findConfig(String traceId) {
        if (AndroidInstantRuntime.support($ipChange, "43036")) {
            return (EdgeFeedState) $ipChange.ipc$dispatch("43036", new Object[]{this, traceId});
        }
        // The lookup methods below return null, and the record and cache methods do nothing,
        // unless the runtime handler takes the call.
        return null;
    }

    @Override
    public EdgeFeedState findConfigWithArgs(String traceId, int beforeCnt, int afterCnt, HashMap<String, Object> args) {
        if (AndroidInstantRuntime.support($ipChange, "43053")) {
            return (EdgeFeedState) $ipChange.ipc$dispatch("43053", new Object[]{this, traceId, Integer.valueOf(beforeCnt), Integer.valueOf(afterCnt), args});
        }
        return null;
    }

    @Override
    public EdgeFeedState findConfigByKey(String traceId) {
        if (AndroidInstantRuntime.support($ipChange, "43029")) {
            return (EdgeFeedState) $ipChange.ipc$dispatch("43029", new Object[]{this, traceId});
        }
        return null;
    }

    @Override
    public void addTimedRecord(String traceId, long recordTime, String bizType, String extra) {
        if (AndroidInstantRuntime.support($ipChange, "43136")) {
            $ipChange.ipc$dispatch("43136", new Object[]{this, traceId, Long.valueOf(recordTime), bizType, extra});
            return;
        }
    }

    @Override
    public void removeTimedRecord(String traceId, long recordTime, String bizType, String extra) {
        if (AndroidInstantRuntime.support($ipChange, "43109")) {
            $ipChange.ipc$dispatch("43109", new Object[]{this, traceId, Long.valueOf(recordTime), bizType, extra});
            return;
        }
    }

    @Override
    public void bindConfig(ExposureRecord record, EdgeFeedState result) {
        if (AndroidInstantRuntime.support($ipChange, "43132")) {
            $ipChange.ipc$dispatch("43132", new Object[]{this, record, result});
            return;
        }
    }

    @Override
    public void unbindConfig(ExposureRecord record, EdgeFeedState result) {
        if (AndroidInstantRuntime.support($ipChange, "43102")) {
            $ipChange.ipc$dispatch("43102", new Object[]{this, record, result});
            return;
        }
    }

    @Override
    public void clearCache() {
        if (AndroidInstantRuntime.support($ipChange, "43124")) {
            $ipChange.ipc$dispatch("43124", new Object[]{this});
            return;
        }
    }


    @Override
    public BaseCardHandler getCurrentStatus() {
        if (AndroidInstantRuntime.support($ipChange, "43082")) {
            return (BaseCardHandler) $ipChange.ipc$dispatch("43082", new Object[]{this});
        }
        // A new DefaultEdgeSmartWindTask is created on each call, so callers never share one
        // status object.
        return new DefaultEdgeSmartWindTask();
    }

    @Override
    public void startTracking() {
        if (AndroidInstantRuntime.support($ipChange, "43212")) {
            $ipChange.ipc$dispatch("43212", new Object[]{this});
            return;
        }
    }

    @Override
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "43148")) {
            $ipChange.ipc$dispatch("43148", new Object[]{this});
            return;
        }
    }

    @Override
    public Map<String, Object> getExtraArgs() {
        if (AndroidInstantRuntime.support($ipChange, "43089")) {
            return (Map) $ipChange.ipc$dispatch("43089", new Object[]{this});
        }
        return null;
    }

    //从当前位置之后取出列表项组装重排model
    private EdgeFeedState buildRerankModel(String windvaneName, String from) {
        if (AndroidInstantRuntime.support($ipChange, "43014")) {
            return (EdgeFeedState) $ipChange.ipc$dispatch("43014", new Object[]{this, windvaneName, from});
        }
        // Needs registerListener to have run; the list's params and anchor index define the window
        // read below.
        SmartWindSource recomList = dataSource.getFeedsList();

        String rankId = recomList.getParam("rankId");
        String pvId = recomList.getParam("pvId");
        String curUserEdgeFeature = recomList.getParam("userEdgeFeature");
        String curWindvaneEdgeFeature = recomList.getParam("windvaneEdgeFeature");
        int pivotIndex = recomList.getAnchorIndex();
        // The window starts right after the anchor. An anchor of -1 gives 0 directly; any lower
        // anchor, such as -3, gives -2 and is clamped to 0.
        int leftIndex = 1 + pivotIndex;
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        EdgeFeedState edgeModel = new EdgeFeedState();
        edgeModel.setRankId(rankId);
        edgeModel.setServerTime(System.currentTimeMillis());
        // Assumes the cached AccountBridge exists; unlike isVisible there is no null check here.
        edgeModel.setUserId(HomePageUtils.getCachedInstance(AccountBridge.class).getUserId());
        edgeModel.setTrigger("BehaviR");
        edgeModel.setTriggerName("home_guess_rerank");

        edgeModel.setFromPage(from);
        edgeModel.setUserEdgeFeature(curUserEdgeFeature);
        edgeModel.setWindvaneEdgeFeature(curWindvaneEdgeFeature);

        // toIndex keeps the anchor itself while curIndex is the first item taken into the model.
        edgeModel.setToIndex(pivotIndex);
        edgeModel.setCurIndex(leftIndex);

        edgeModel.setAction(windvaneName);
        // Inside this method the name dataSource means the item list, hiding the controller field.
        List<BlockData> dataSource = recomList.getItems();
        int count = dataSource == null ? 0 : dataSource.size();
        List<ExposureItem> records = new ArrayList<>();
        JSONArray array = new JSONArray();
        Set<String> distinctSet = new HashSet<>();

        // The window is capped by both list size and the configured maximum. Example: anchor 4,
        // max 10, 12 items gives indices 5 to 11, seven items; with 30 items it gives 5 to 14.
        int rightIndex = Math.min(count, leftIndex + FeedsConfig.getInstance().getEdgeModelMaxSize());
        for (int i = leftIndex; i < rightIndex; i++) {
            BlockData blockData = dataSource.get(i);
            ExposureItem item = blockData.getTipInfo();
            String distinctKey = item.getItemId();
            // A repeated item id rejects the whole model rather than skipping the duplicate, so a
            // request never holds the same item twice.
            if (distinctSet.contains(distinctKey)) {
                //有重复item
                EdgeHomeTracker.info("EFEdgeAi", "reject, has repeat item in inputModel:" + distinctKey);
                return null;
            }
            distinctSet.add(distinctKey);
            // Positions are one-based, so index 5 is sent as position 6.
            int realPos = i + 1;
            // These setters change the list's own ExposureItem objects, so rankId, pvId and
            // position stay on the items after the method returns.
            item.setPosition(realPos);
            //添加上层参数
            item.setRankId(rankId);
            item.setPvId(pvId);
            records.add(item);
            // The JSON array and the entity list are filled in the same order, one entry per kept
            // item.
            array.add(JSON.toJSON(item));
        }
        //防备处理
        if (records.size() > 0) {
            edgeModel.setItemList(array);
            edgeModel.setCellEntityList(records);
        } else {
            // An empty window, from an empty list or an anchor at or past the last item, yields
            // null instead of a model with no items.
            return null;
        }

        return edgeModel;
    }

    @Override
    public int getPendingCount() {
        if (AndroidInstantRuntime.support($ipChange, "43064")) {
            return (int) $ipChange.ipc$dispatch("43064", new Object[]{this});
        }
        // Reads straight from the controller's list, so registerListener must have been called.
        return dataSource.getFeedsList().getPendingCount();
    }

    @Override
    public int getCount() {
        if (AndroidInstantRuntime.support($ipChange, "43075")) {
            return (int) $ipChange.ipc$dispatch("43075", new Object[]{this});
        }
        // The count reported here is the anchor index, not the number of items in the list.
        return dataSource.getFeedsList().getAnchorIndex();
    }

    @Override
    public EdgeFeedState findConfigAt(String windvaneName, int beforeCnt, int afterCnt) {
        if (AndroidInstantRuntime.support($ipChange, "43043")) {
            return (EdgeFeedState) $ipChange.ipc$dispatch("43043", new Object[]{this, windvaneName, Integer.valueOf(beforeCnt), Integer.valueOf(afterCnt)});
        }
        // A null from buildRerankModel (duplicates or an empty window) is passed through
        // unchanged.
        EdgeFeedState curModel = buildRerankModel(windvaneName, "home_windvane");
        if (curModel != null) {
            curModel.setSmartWindModel(true);
            // beforeCnt is stored as the request count and afterCnt as the over-weight count;
            // neither affects which items were chosen.
            curModel.setRequestCnt(beforeCnt);
            curModel.setOverWeightCnt(afterCnt);
        }
        return curModel;
    }
}
