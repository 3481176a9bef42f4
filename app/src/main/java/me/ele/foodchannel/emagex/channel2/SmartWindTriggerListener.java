/*
 * Receives the outcome of the vane request started by SmartWindCallback. When cards load, it
 * clears the source's pending flag and records the shop as triggered. For scroll results it drops
 * the cards if the user has moved too far past the request position; otherwise the host inserts
 * them and the counts are reported. Failures are passed back to SmartWindCallback.handleFailure.
 */
package me.ele.foodchannel.emagex.channel2;

import android.util.Pair;

import java.util.List;

import me.ele.foodchannel.emagex.exposure.ResultCallback;
import me.ele.foodchannel.emagex.vane.VaneCallback;

public  class SmartWindTriggerListener implements VaneCallback {
    final SmartWindCallback smartWindCallback;
    final ResultCallback resultCallback;
    final int maxScrollCount;
    final String errorCode;
    final long callStartTime;

    SmartWindTriggerListener(SmartWindCallback smartWindCallback, ResultCallback resultCallback, int maxScrollCount, String errorCode, long callStartTime) {
        this.smartWindCallback = smartWindCallback;
        this.resultCallback = resultCallback;
        this.maxScrollCount = maxScrollCount;
        this.errorCode = errorCode;
        this.callStartTime = callStartTime;
    }

    @Override
    public boolean isReady() {
        // Ready only while the Jarvis callback has not been finished, so a reset or click cancel
        // after the vane request began makes this listener not ready.
        return !resultCallback.isDone();
    }

    @Override
    public void onCardsLoaded(boolean isClick, int code, List cards) {
        FeedUniqueIdUtil.logSmartWind("触发风向标模型成功");
        if (isClick) {
            smartWindCallback.controller.clickWindPending = false;
            // The shop is recorded before the scroll-out check below, so even a dropped scroll
            // result blocks that shop for its source.
            smartWindCallback.controller.clickTriggeredShops.add(smartWindCallback.shopId);
        } else {
            smartWindCallback.controller.edgeWindPending = false;
            smartWindCallback.controller.scrollTriggeredShops.add(smartWindCallback.shopId);
        }
        if (!isClick) {
            // smartVane来源事件，判断是否滑走，click事件default 为全部缓存
            int currentIndex = smartWindCallback.controller.host.getExposedIndex();
            int requestIndex = smartWindCallback.exposureContext.getCurIndex();
            requestIndex = requestIndex < 0 ? 0 : requestIndex;
            // Items scrolled past since the request, floored at zero: a request at index 4 with
            // the current index 9 gives 5. The limit is maxScrollCnt when positive, else the
            // config default, so with a limit of 5 this result is dropped.
            int dropNum = Math.max(currentIndex - requestIndex, 0);
            if (dropNum >= (maxScrollCount <= 0 ? ChannelConfig.getSwDropScrollOutCount() : maxScrollCount)) {
                smartWindCallback.handleFailure(true, "RESULT_SCROLL_OUT", "drop item,scroll out:" + dropNum);
                return;
            }
        }

        // The first count decides whether the report is a success; the second, jiaMaCount, is
        // added to extraItemCount for the next windvane request.
        Pair<Integer, Integer> result = smartWindCallback.controller.host.insertSuperVaneShops(isClick, code, cards, maxScrollCount, true);
        int successCount = result.first;
        int jiaMaCount = result.second;
        smartWindCallback.controller.extraItemCount += jiaMaCount;
        smartWindCallback.controller.pendingCallback = null;
        ChannelTracker.reportSmartWind(successCount > 0, true, smartWindCallback.exposureContext.getAction(), smartWindCallback.startTime, errorCode, "", "successCount:" + successCount + ",jiaMaCount:" + jiaMaCount);
        ChannelTracker.logDebug(ChannelScrollController.CHANNEL_SMART_WIND_TAG, "edge smart wind, time cost:"
                + (System.currentTimeMillis() - smartWindCallback.startTime) + ","  + (System.currentTimeMillis() - callStartTime));
    }

    @Override
    public void onFailed(String type, String msg, boolean isClick) {
        // isClick is not used here; the failure is always finished through handleFailure with the
        // given type and message.
        smartWindCallback.handleFailure(true, type, msg);
    }
}
