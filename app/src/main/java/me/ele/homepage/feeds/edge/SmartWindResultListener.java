/*
 * Finishes a smart wind request once the windvane bridge returns items. It clears the running flag
 * for the request kind, records the key as served and inserts the items into the trigger's list
 * source. Untriggered results are dropped instead when the list has moved too far past the request
 * index. Outcomes go to the host through onSmartWindReport or back to the SmartWindCallback
 * through notifyResult.
 */
package me.ele.homepage.feeds.edge;

import android.util.Pair;

import java.util.List;

import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.insert.WindListener;
import me.ele.homepage.feeds.edge.trigger.EdgeLoadCallback;
import me.ele.log.LogFacade;

public class SmartWindResultListener implements WindListener {
    final SmartWindCallback callback;
    final EdgeLoadCallback loadCallback;
    final int maxScrollCount;
    final long startTime;

    SmartWindResultListener(SmartWindCallback callback,EdgeLoadCallback loadCallback,int maxScrollCount,long startTime){
        this.callback=callback;
        this.loadCallback=loadCallback;
        this.maxScrollCount=maxScrollCount;
        this.startTime=startTime;

    }

    @Override
    public boolean isAvailable() {
        // Available only while the load callback does not report success.
        return !loadCallback.isSuccess();
    }

    @Override
    public void onSuccess(boolean triggered, int insertIndex, List items) {
        try {
            // A triggered result clears the click flag and records the key in clickedKeys.
            // Otherwise the scroll flag is cleared and the key goes to scrolledKeys.
            if (triggered) {
                callback.trigger.smartWindClickRunning = false;
                callback.trigger.clickedKeys.add(callback.key);
            } else {
                callback.trigger.smartWindRunning = false;
                callback.trigger.scrolledKeys.add(callback.key);
            }

            if (!triggered){
                int originCount = callback.trigger.host.getItemCount();
                int curIndex = callback.feedInfo.getCurIndex();
                // A negative curIndex counts as 0, and a negative difference is clamped to 0.
                // Example: itemCount 30 and curIndex 22 give 8; if maxScrollCnt was 0 the
                // configured count is used, and 8 at or above that limit drops the items with
                // RESULT_SCROLL_OUT.
                int scrollCnt = originCount - (curIndex <0 ? 0: curIndex);
                if (scrollCnt<0){
                    scrollCnt = 0;
                }
                int max = maxScrollCount>0?maxScrollCount: FeedsConfig.getInstance().getSwDropScrollOutCount();
                if (scrollCnt >= max){
                    callback.notifyResult(true,"RESULT_SCROLL_OUT","drop item,scroll out:"+scrollCnt);
                    return;
                }
            }


            // Returns the number of inserted items and the jiaMa count. The jiaMa count is added
            // to extraCount for the next model, and the host report counts as a success when at
            // least one item was inserted.
            Pair<Integer,Integer> jiaMaResult = callback.trigger.adapter.insertSmartWindItems(triggered, insertIndex, items, maxScrollCount,true);
            int successCount = jiaMaResult.first;
            int jiaMaCount = jiaMaResult.second;
            callback.trigger.extraCount = callback.trigger.extraCount + jiaMaCount;
            callback.trigger.host.onSmartWindReport(successCount>0,true,callback.feedInfo.getAction(),callback.startTime, "","successCount:" + successCount+",jiaMaCount:" + jiaMaCount);
            EdgeLog.debugAndLog(EdgeFeedTrigger.TAG_SMART_WIND, "edge smart wind, time cost:"+(System.currentTimeMillis()-callback.startTime)+","+(System.currentTimeMillis()-startTime));
            // The pending callback is cleared here only after insertion. The drop and exception
            // paths go through notifyResult instead.
            callback.trigger.pendingClickCallback = null;
        } catch (Throwable t) {
            // Any throw during insertion or reporting is sent back with its stack trace as
            // RESULT_INSERT_TO_LIST_EXCEPTION.
            callback.notifyResult(true,"RESULT_INSERT_TO_LIST_EXCEPTION",LogFacade.formatStackTrace(t));
        }
    }

    @Override
    public void onFailed(String code, String msg, boolean trigger) {
        // The bridge's code and message are forwarded; the trigger argument is not used.
        callback.notifyResult(true,code,msg);
    }
}
