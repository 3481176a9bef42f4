/*
 * Final stage of a smart-wind request: receives the cards from the SmartWindBase report and
 * inserts them into the controller's list adapter. It first lowers the controller flag and marks
 * the key as handled. For scroll results it drops the cards when the user has already moved too
 * far past the request position. After insertion it adds to jiaMaCount, reports the outcome and
 * clears pendingWindTask. Failures go through the owning WindvaneCallback's dispatchResult.
 */
package me.ele.homepage.feeds.edge;

import android.util.Pair;

import java.util.List;

import me.ele.android.lmagex.model.CardModel;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.smartwind.EdgeTaskCallback;
import me.ele.homepage.feeds.edge.windvane.EdgeResultCallback;
import me.ele.log.LogUtil2;

public class WindvaneTaskCallback implements EdgeTaskCallback {
    final WindvaneCallback callback;
    final EdgeResultCallback result;
    /**
     * maxScrollCnt from the model result; 0 or less means the configured default applies.
     */
    final int maxScrollCount;
    final String errorCode;
    /**
     * Time the JSON parse started, used for the second duration in the timing log.
     */
    final long startTime;

    WindvaneTaskCallback(WindvaneCallback callback, EdgeResultCallback result, int maxScrollCount,
                                 String errorCode, long startTime) {
        super();
        this.callback = callback;
        this.result = result;
        this.maxScrollCount = maxScrollCount;
        this.errorCode = errorCode;
        this.startTime = startTime;
    }

    @Override
    public boolean shouldCancel() {
        // Cancellation follows the negation of the wrapped result's isSuccess().
        return !result.isSuccess();
    }

    @Override
    public void onResult(boolean isFromSmartWind, int currentIndex, List<CardModel> items) {
        try {
            // The result source decides which flag is lowered and which handled-key set receives
            // the key.
            if (isFromSmartWind) {
                callback.controller.clickBlocked = false;
                callback.controller.handledSmartWindKeys.add(callback.key);
            } else {
                callback.controller.windScrolling = false;
                callback.controller.handledScrollKeys.add(callback.key);
            }
            if (!isFromSmartWind) {
                // Counts how far the list has moved since the request position, with negatives
                // clamped to 0. For example, count 25 and curIndex 20 give 5; with maxScrollCnt 0
                // and a configured limit of 3, 5 >= 3 drops the cards.
                int dataIndex = callback.controller.host.getCount();
                int cIndex = callback.feedInfo.getCurIndex();
                cIndex = cIndex < 0 ? 0 : cIndex;
                int scrollArgCountMax = dataIndex - cIndex;
                if (scrollArgCountMax < 0) {
                    scrollArgCountMax = 0;
                }
                // 滑出F页面的，丢弃
                int expectedMaxCount = maxScrollCount <= 0 ? HomeFeedsConfig.getInstance().getSwDropScrollOutCount() : maxScrollCount;
                if (scrollArgCountMax >= expectedMaxCount) {
                    callback.dispatchResult(true, "RESULT_SCROLL_OUT", "drop item,scroll out:" + scrollArgCountMax);
                    return;
                }
            }

            // Assumes a non-empty list whose first card has an entityId field; otherwise the
            // exception is caught below and reported as an insert failure.
            callback.controller.lastEntityId = items.get(0).getFields().get("entityId").toString();
            // insertItems returns a pair: the number inserted and the amount added to the
            // controller's jiaMaCount.
            Pair<Integer, Integer> result = callback.controller.listAdapter.insertItems(
                    isFromSmartWind, currentIndex, items, maxScrollCount, true, callback.withArgs);
            int successCount = result.first;
            int jiaMaCount = result.second;
            callback.controller.jiaMaCount += jiaMaCount;
            // 上报数据
            callback.controller.host.reportSmartWindDetail(successCount > 0, true,
                    callback.feedInfo.getAction(), callback.controller.lastBehaviorType, callback.startTime, errorCode, "", "successCount:" + successCount + ",jiaMaCount:" + jiaMaCount);
            EdgeHomeReporter.logDebug(EdgeTriggerController.TAG_SMART_WIND, "edge smart wind, time cost:" +
                    (System.currentTimeMillis() - callback.startTime) + "," + (System.currentTimeMillis() - startTime));
            callback.controller.pendingWindTask = null;
        } catch (Throwable t) {
            // 处理异常上报
            callback.dispatchResult(true, "RESULT_INSERT_TO_LIST_EXCEPTION", LogUtil2.stackToString(t));
        }
    }

    @Override
    public void onWindFailed(String errCode, String errMsg, boolean isFromSmartWind) {
        // Reuses WindvaneCallback's dispatch, so the same flag clearing and reporting apply.
        callback.dispatchResult(true, errCode, errMsg);
    }
}
