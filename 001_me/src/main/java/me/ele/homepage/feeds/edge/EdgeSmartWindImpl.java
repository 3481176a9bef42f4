/*
 * Provides a smart-wind EdgeService over an EdgeTriggerController's insert adapter. The controller
 * must be supplied through setEdgeSource before any index or model method runs.
 * buildSmartWindModel takes the items after the adapter's base index, stamps them with rank and
 * page ids, and wraps them in a FeedEdgeInfo flagged as a smart-wind model. The report methods
 * forward outcomes to EdgeHomeReporter with elapsed times. Several interface methods return fixed
 * values or have empty bodies.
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

import me.ele.component.feed.ExposureItem;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.insert.EdgeInsertSource;
import me.ele.homepage.feeds.edge.smartwind.SmartWindBase;
import me.ele.homepage.feeds.edge.smartwind.SmartWindRequest;
import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.shoplist.ExposureRecord;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.util.Utils;

public class EdgeSmartWindImpl implements EdgeService{
    private static transient IpChange $ipChange;
    /**
     * Set only by setEdgeSource. getCount, getEndIndex and buildEdgeModel dereference it without a
     * null check.
     */
    private EdgeTriggerController edgeSource;

    public EdgeSmartWindImpl() {
    }

    @Override
    public int getCount() {
        if (AndroidInstantRuntime.support($ipChange, "46318")) {
            return (Integer) $ipChange.ipc$dispatch("46318", new Object[]{this});
        }
        // Returns the adapter's base index rather than an item count; buildEdgeModel starts
        // reading items just after this index.
        return this.edgeSource.getAdapter().getBaseIndex();
    }

    @Override
    public int getEndIndex() {
        if (AndroidInstantRuntime.support($ipChange, "46306")) {
            return (Integer) $ipChange.ipc$dispatch("46306", new Object[]{this});
        }
        // The adapter's total item count.
        return this.edgeSource.getAdapter().getTotalCount();
    }

    @Override
    public void setEdgeSource(EdgeTriggerController controller) {
        if (AndroidInstantRuntime.support($ipChange, "46432")) {
            $ipChange.ipc$dispatch("46432", new Object[]{this, controller});
            return;
        }
        this.edgeSource = controller;
    }

    @Override
    public boolean isActive() {
        if (AndroidInstantRuntime.support($ipChange, "46448")) {
            return (Boolean) $ipChange.ipc$dispatch("46448", new Object[]{this});
        }
        // Reports whether the feeds are aligned, as seen by DataHolderProcessor.
        return DataHolderProcessor.isFeedsAligned();
    }

    @Override
    public boolean isScrolling() {
        if (AndroidInstantRuntime.support($ipChange, "46441")) {
            return (Boolean) $ipChange.ipc$dispatch("46441", new Object[]{this});
        }
        // Returns the same DataHolderProcessor flag as isActive.
        return DataHolderProcessor.isFeedsAligned();
    }

    @Override
    public FeedEdgeInfo buildSmartWindModel(String action, int windRequestCnt, int overWeightCnt) {
        if (AndroidInstantRuntime.support($ipChange, "46280")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46280", new Object[]{this, action, windRequestCnt, overWeightCnt});
        }
        // Builds the base model with the fromPage "home_windvane". The smart-wind flag and the two
        // counters are added only when a model was built.
        FeedEdgeInfo edgeModel = this.buildEdgeModel(action, "home_windvane");
        if (edgeModel != null) {
            edgeModel.setSmartWindModel(true);
            edgeModel.setRequestCnt(windRequestCnt);
            edgeModel.setOverWeightCnt(overWeightCnt);
        }
        return edgeModel;
    }

    @Override
    public void handleParseResult(boolean success, String action, ExposureRecord exposureRecord, FeedEdgeInfo feedEdgeInfo) {
        if (AndroidInstantRuntime.support($ipChange, "46470")) {
            $ipChange.ipc$dispatch("46470", new Object[]{this, success, action, exposureRecord, feedEdgeInfo});
            return;
        }
        // exposureRecord and feedEdgeInfo are dereferenced without null checks.
        String sourceKey = exposureRecord.sourceKey;
        if(TextUtils.isEmpty(sourceKey)) {
            // An empty or null sourceKey is reported as a failed windvane result with the code
            // "EMPTY_RESULT". The elapsed time is measured from the exposure record's timestamp.
            EdgeHomeReporter.reportWindvane(false, feedEdgeInfo.getAction(), "", false, false, Utils.consume(exposureRecord.timestampMillis), "", "EMPTY_RESULT");
        } else{
            // A non-empty sourceKey must be JSON object text; trigger and edgeInfo are read from
            // it, and no report is made on this branch.
            JSONObject jsonObject = JSON.parseObject(sourceKey);
            boolean trigger = jsonObject.getBooleanValue("trigger");
            String edgeInfo = jsonObject.getString("edgeInfo");
        }
    }

    @Override
    public SmartWindBase getReport() {
        if (AndroidInstantRuntime.support($ipChange, "46331")) {
            return (SmartWindBase) $ipChange.ipc$dispatch("46331", new Object[]{this});
        }
        // Returns a new SmartWindRequest on every call, so callers do not share report state.
        return new SmartWindRequest();
    }

    /**
     * Returns null when a duplicate item id is found or when no item falls inside the window.
     * Otherwise returns a model whose item list and exposure entities cover the same items in the
     * same order.
     */
    private FeedEdgeInfo buildEdgeModel(String action, String fromPage) {
        if (AndroidInstantRuntime.support($ipChange, "46249")) {
            return (FeedEdgeInfo)$ipChange.ipc$dispatch("46249", new Object[]{this, action, fromPage});
        } else {
            EdgeInsertSource adapter = this.edgeSource.getAdapter();
            String rankId = adapter.getStringParam("rankId");
            String pvId = adapter.getStringParam("pvId");
            String smartWindEdgeFeature = adapter.getStringParam("userEdgeFeature");
            String windvaneEdgeFeature = adapter.getStringParam("windvaneEdgeFeature");
            int toIndex = adapter.getBaseIndex();
            // Items start one past the base index, and a negative result is clamped to 0. For
            // example, a base index of -3 gives -2, which becomes 0.
            int curIndex = toIndex + 1;
            if (curIndex < 0) {
                curIndex = 0;
            }

            FeedEdgeInfo feedEdgeInfo = new FeedEdgeInfo();
            feedEdgeInfo.setRankId(rankId);
            feedEdgeInfo.setServerTime(System.currentTimeMillis());
            feedEdgeInfo.setUserId(((AccountFacade) HomePageUtils.getCachedInstance(AccountFacade.class)).getUserId());
            feedEdgeInfo.setTrigger("BehaviR");
            feedEdgeInfo.setTriggerName("home_guess_rerank");
            feedEdgeInfo.setFromPage(fromPage);
            feedEdgeInfo.setUserEdgeFeature(smartWindEdgeFeature);
            feedEdgeInfo.setWindvaneEdgeFeature(windvaneEdgeFeature);
            feedEdgeInfo.setToIndex(toIndex);
            // Stored before the loop, so the model keeps the first index of the window while the
            // local variable later advances.
            feedEdgeInfo.setCurIndex(curIndex);
            feedEdgeInfo.setAction(action);
            List<TemplateContext2> itemList = adapter.getItems();
            // A null item list counts as empty, which makes size at most 0 so the loop never
            // indexes it.
            int itemCount = itemList != null ? itemList.size() : 0;
            List<ExposureItem> cellEntityList = new ArrayList();
            JSONArray jsonArray = new JSONArray();
            Set itemIdSet = new HashSet();
            // The window is capped by config and by the list length. With a base index of 4,
            // curIndex is 5; with a max size of 10 and 12 items, size is min(12, 15) = 12, so
            // items 5 through 11 (seven items) are taken.
            int size = Math.min(itemCount, HomeFeedsConfig.getInstance().getEdgeModelMaxSize() + curIndex);

            for (int i = curIndex; i < size; ++i) {
                TemplateContext2 templateContext2 = itemList.get(i);
                ExposureItem exposureItem = templateContext2.getExposureItem();
                String itemId = exposureItem.getItemId();
                // One repeated id rejects the whole model, not just the repeated item.
                if (itemIdSet.contains(itemId)) {
                    EdgeHomeReporter.logInfo("EFEdgeAi", "reject, has repeat item in inputModel:" + itemId);
                    return null;
                }

                itemIdSet.add(itemId);
                // Positions are 1-based list positions. Item 5 gets position 6, so the last item
                // in the example gets 12.
                curIndex = i + 1;
                exposureItem.setPosition(curIndex);
                exposureItem.setRankId(rankId);
                exposureItem.setPvid(pvId);
                cellEntityList.add(exposureItem);
                jsonArray.add(JSON.toJSON(exposureItem));
            }

            // Also reached when curIndex is already at or past the end of the list.
            if (cellEntityList.size() <= 0) {
                return null;
            } else {
                feedEdgeInfo.setItemList(jsonArray);
                feedEdgeInfo.setCellEntityList(cellEntityList);
                return feedEdgeInfo;
            }
        }
    }

    @Override
    public void reportSmartWind(boolean result, boolean isTimeOut, String part, long timestamp, String action, String targetPoi, String sourceKey) {
        if (AndroidInstantRuntime.support($ipChange, "46487")) {
            $ipChange.ipc$dispatch("46487", new Object[]{this, result, isTimeOut, part, timestamp, action, targetPoi, sourceKey});
            return;
        }
        // Success sends an empty error text. Failure sends text built from targetPoi after
        // "errType:" and sourceKey after "errMsg:". sourceKey is not passed in the source slot,
        // which gets "".
        EdgeHomeReporter.reportWindvane(false, part, "", result, isTimeOut, Utils.consume(timestamp), action, result ? "" : "smartWindReport,errType:" + targetPoi + ",errMsg:" + sourceKey);
    }

    @Override
    public void reportSmartWindWithSource(boolean result, boolean isTimeOut, String part, String sourceKey, long timestamp, String type, String errMsg, String edgeRankId) {
        if (AndroidInstantRuntime.support($ipChange, "46505")) {
            $ipChange.ipc$dispatch("46505", new Object[]{this, result, isTimeOut, part, sourceKey, timestamp, type, errMsg, edgeRankId});
            return;
        }
        // Unlike reportSmartWind, this passes sourceKey in the source slot and type in the action
        // slot. The failure text uses errMsg after "errType:" and edgeRankId after "errMsg:".
        EdgeHomeReporter.reportWindvane(false, part, sourceKey, result, isTimeOut, Utils.consume(timestamp), type, result ? "" : "smartWindReport,errType:" + errMsg + ",errMsg:" + edgeRankId);
    }

    @Override
    public boolean isEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "46346")) {
            return (Boolean) $ipChange.ipc$dispatch("46346", new Object[]{this});
        }
        // Always false when no handler is registered.
        return false;
    }

    @Override
    public Map<String, Object> getParams() {
        if (AndroidInstantRuntime.support($ipChange, "46341")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("46341", new Object[]{this});
        }
        // Returns null, not an empty map, so callers must handle null.
        return null;
    }

    @Override
    public void reportEvent(String action, long seq, String seqStr, String requestId) {
        if (AndroidInstantRuntime.support($ipChange, "46405")) {
            // No return follows the dispatch, but the body is otherwise empty, so the method does
            // nothing without a handler; the same holds for the empty methods below.
            $ipChange.ipc$dispatch("46405", new Object[]{this, action, seq, seqStr, requestId});
        }
    }

    @Override
    public void reportTimedEvent(String eventName, long timestamp, String seqStr, String timeCost) {
        if (AndroidInstantRuntime.support($ipChange, "46376")) {
            $ipChange.ipc$dispatch("46376", new Object[]{this, eventName, timestamp, seqStr, timeCost});
        }
    }

    @Override
    public void onEdgeEvent(ExposureRecord exposureRecord, FeedEdgeInfo feedEdgeInfo) {
        if (AndroidInstantRuntime.support($ipChange, "46358")) {
            $ipChange.ipc$dispatch("46358", new Object[]{this, exposureRecord, feedEdgeInfo});
        }
    }

    @Override
    public void onSmartWindEvent(ExposureRecord exposureRecord, FeedEdgeInfo feedEdgeInfo) {
        if (AndroidInstantRuntime.support($ipChange, "46392")) {
            $ipChange.ipc$dispatch("46392", new Object[]{this, exposureRecord, feedEdgeInfo});
        }
    }

    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "46386")) {
            $ipChange.ipc$dispatch("46386", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "46525")) {
            $ipChange.ipc$dispatch("46525", new Object[]{this});
        }
    }

    @Override
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "46425")) {
            $ipChange.ipc$dispatch("46425", new Object[]{this});
        }
    }

    @Override
    public boolean isFloorActive() {
        if (AndroidInstantRuntime.support($ipChange, "46457")) {
            return (Boolean) $ipChange.ipc$dispatch("46457", new Object[]{this});
        } else {
            // Returns true when no account is cached, when the user is logged out, or when the
            // isHomeEdgeSWind3 switch is off. Only a logged-in user with the switch on depends on
            // the feeds-aligned flag.
            AccountFacade accountFacadeMy = HomePageUtils.getCachedInstance(AccountFacade.class);
            if (accountFacadeMy != null && accountFacadeMy.isLogin()) {
                if (!HomeFeedsConfig.getInstance().isHomeEdgeSWind3()) {
                    EdgeHomeReporter.logDebug("EFSmartWind", "edge switch, edge smart wind not enable");
                    return true;
                } else {
                    return DataHolderProcessor.isFeedsAligned();
                }
            } else {
                return true;
            }
        }
    }

    @Override
    public FeedEdgeInfo findEdgeModel(String action) {
        if (AndroidInstantRuntime.support($ipChange, "46266")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46266", new Object[]{this, action});
        } else {
            // No lookup is done; the result is always null without a handler.
            return null;
        }
    }

    @Override
    public FeedEdgeInfo getEdgeModel(String action) {
        if (AndroidInstantRuntime.support($ipChange, "46260")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46260", new Object[]{this, action});
        } else {
            // Like findEdgeModel, this always returns null without a handler.
            return null;
        }
    }

    @Override
    public FeedEdgeInfo findEdgeModelWithMap(String action, int requestCnt, int overWeightCnt, HashMap<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "46296")) {
            return (FeedEdgeInfo) $ipChange.ipc$dispatch("46296", new Object[]{this, action, requestCnt, overWeightCnt, map});
        }
        // The counts and map are ignored, and null is returned.
        return null;
    }
}
