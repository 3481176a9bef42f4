/*
 * Sends analytics events and alarms for the live room. trackEvent wraps a module, an event name
 * and an extra map into a BizLogRecord and passes it to the SlsTracker singleton. The report
 * methods commit alarms under the liveRoom module with the fixed point fetchGoodsUrl.
 */
package me.ele.live.mtop;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;

import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;

public class LiveTracker {

    public static final String LIVE_ROOM_MODULE = "liveRoom";
    public static final String GOOD_DETAIL_MODULE = "elive_goodDetail";

    public static void trackEvent(String module, String eventName, HashMap<String, Object> map) {

        // Any exception from building or sending is printed and swallowed, so tracking never
        // throws to the caller.
        try {
            BizLogRecord.Builder builder = new BizLogRecord.Builder(module, eventName);
            builder.putAllExtra(map);
            SlsTracker.getInstance().track((SlsRecord) builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportFetchGoodsSuccess() {
        AppMonitor.Alarm.commitSuccess(LIVE_ROOM_MODULE, "fetchGoodsUrl");
    }

    public static void reportFetchGoodsFailure(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(LIVE_ROOM_MODULE, "fetchGoodsUrl", errorCode, errorMsg);
    }
}
