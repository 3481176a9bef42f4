/*
 * Handles the outcome of building windvane cards for one WindTriggerTask. It clears one of the
 * controller's pending flags, records the shop, and drops a failed result the feed has scrolled
 * too far past. Otherwise it has the host insert the cards, adds their count to the controller and
 * reports the outcome. It writes straight into the controller's fields through the task, using the
 * maxScrollCount and error code parsed from the trigger result.
 */
package me.ele.foodchannel.emagex.channel2;

import android.util.Pair;

import java.util.List;

import me.ele.foodchannel.emagex.edgechannel.callback.VaneCallback;
import me.ele.foodchannel.emagex.edgechannel.model.ResultCallback;

public class WindModelCallback implements VaneCallback {
    final WindTriggerTask task;
    final ResultCallback resultCallback;
    final int maxScrollCount;
    final String errorCode;
    final long startTime;

    WindModelCallback(WindTriggerTask task, ResultCallback resultCallback, int maxScrollCount,
                      String errorCode, long startTime) {
        this.task = task;
        this.resultCallback = resultCallback;
        this.maxScrollCount = maxScrollCount;
        this.errorCode = errorCode;
        this.startTime = startTime;
    }

    @Override
    public boolean shouldDrop() {
        return !resultCallback.isFinished();
    }

    @Override
    public void onModelBuilt(boolean success, int vanePosition, List vaneCards) {
        ChannelFeedsUtil.logSmaetWind("触发风向标模型成功");
        // Success selects the click flag and click shop set, and failure the scroll ones, whatever
        // kind of request this task was.
        if (success) {
            task.controller.clickWindPending = false;
            task.controller.triggeredShopsOnClick.add(task.shopId);
        } else {
            task.controller.scrollWindPending = false;
            task.controller.triggeredShops.add(task.shopId);
        }

        if (!success) {
            // 计算当前滑过了多少个Card（*已经丢弃了多少个Card），大于maxScrollCnt的Card直接丢弃
            int exposureIndex = task.controller.host.getExposedIndex();
            int curIndex = task.exposure.getCurIndex();
            // Gap is how far the exposed index has moved past the model's current index, never
            // below zero. Exposed 12 and curIndex 8 give 4, and a negative curIndex counts as 0.
            int gap = Math.max(exposureIndex - (curIndex < 0 ? 0 : curIndex), 0);
            // A maxScrollCnt of 0 or less, which is also what a missing field parses to, falls
            // back to the configured count. With a max of 3, the gap of 4 is dropped as
            // RESULT_SCROLL_OUT.
            int max = maxScrollCount <= 0 ? ChannelFeedsConfig.getSwDropScrollOutCount() : maxScrollCount;
            if (gap >= max) {
                // 超过范围了，不插入
                String errorType = "RESULT_SCROLL_OUT";
                String errorMessage = "drop item,scroll out:" + gap;
                task.dispatchResult(true, errorType, errorMessage);
                return;
            }
        }

        Pair<Integer, Integer> result = task.controller.host.insertSuperVaneCards(success, vanePosition, vaneCards, maxScrollCount, true);
        int successCount = result.first;
        int jiaMaCount = result.second;
        // Accumulated so the next buildWindvaneChannel call receives the total inserted since
        // reset.
        task.controller.jiaMaCount += jiaMaCount;
        task.controller.activeWindTask = null;
        ChannelEdgeLog.reportSmartWind(successCount > 0, true, task.exposure.getAction(), task.startTime,
                errorCode, "", "successCount:" + successCount + ",jiaMaCount:" + jiaMaCount);
        String log = "edge smart wind, time cost:" + (System.currentTimeMillis() - task.startTime)
                + "," + (System.currentTimeMillis() - startTime);
        ChannelEdgeLog.logDebug(ChannelEdgeController.CHANNEL_SMART_WIND, log);
    }

    @Override
    public void onModelError(String errorType, String errorMessage, boolean abort) {
        task.dispatchResult(true, errorType, errorMessage);
    }
}
