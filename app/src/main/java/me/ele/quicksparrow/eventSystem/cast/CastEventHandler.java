/*
 * Turns display cast events into security event reports, running each callback's work on
 * ThreadPools rather than on the calling thread. Connect and disconnect follow the same path. Each
 * records a timestamped pending path on SparrowManager and asks JniBridge.getConfig whether the
 * event is enabled. If it is, each sets the data type, lets SecurityCore collect into the report,
 * serializes the upload data with fastjson and passes the JSON to JniBridge.transferCollectData.
 * Status changes are only logged.
 */
package me.ele.quicksparrow.eventSystem.cast;

import android.view.Display;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;
import com.alibaba.fastjson.JSON;

import java.util.Locale;

import me.ele.quicksparrow.EventReport;
import me.ele.quicksparrow.SPWorker;
import me.ele.quicksparrow.SecurityCore;
import me.ele.quicksparrow.SparrowLog;
import me.ele.quicksparrow.SparrowManager;
import me.ele.quicksparrow.ThreadPools;
import me.ele.quicksparrow.bridge.JniBridge;
import me.ele.quicksparrow.collect.data.DataType;
import me.ele.quicksparrow.collect.data.DataUploadType;

public class CastEventHandler implements ScreenCastManager.CastCallback {

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    @Override
    public void onCastDisconnected(int displayId) {
        ThreadPools.execute(() -> {
            SparrowLog.logInfo("投屏已断开\nID: " + displayId);
            SparrowManager sparrowManager = SparrowManager.createInstance(SPWorker.getContext());
            if (sparrowManager != null) {
                // The suffix is whole seconds from currentTimeMillis divided by 1000, so 1234567
                // ms gives stop_screen_cast_1234, and two disconnects within the same second
                // produce the same string.
                sparrowManager.addPendingPath("stop_screen_cast_" + System.currentTimeMillis() / 1000);
            }
            EventReport eventReport = new EventReport();
            // The report is marked SYSTEM_EVENT before getConfig receives it, and it gets its
            // dataType only after getConfig returns true. An event whose config check fails is
            // never collected or sent.
            eventReport.uploadType = DataUploadType.SYSTEM_EVENT;
            boolean isCan = JniBridge.getConfig("stop_screen_cast", eventReport);
            String result;
            if (!isCan) {
                result = "stopScreenCast isCan: false";
            } else {
                eventReport.dataType = DataType.DataTypeStopScreenCast;
                SecurityCore.getInstance(SPWorker.getContext()).collect(eventReport);
                String eventJson = JSON.toJSONString(eventReport.toUploadData());
                SparrowLog.logInfo("stopScreenCast json: " + eventJson);
                // The native return code is only written to the log, and nothing else depends on
                // it.
                int ret = JniBridge.transferCollectData(eventJson);
                result = "stopScreenCast 回调c层结果：" + ret;
            }
            SparrowLog.logInfo(result);
        });
    }

    @Override
    public void onCastStatusChanged(Display display) {
        ThreadPools.execute(() -> {
            SparrowLog.logInfo(String.format(Locale.getDefault(),
                    "投屏状态更新\nID: %d\n",
                    display.getDisplayId()));
        });
    }

    @Override
    public void onCastConnected(Display display) {
        ThreadPools.execute(() -> handleCastConnected(display));
    }

    /**
     * Same sequence as the disconnect path, with start_screen_cast names and a display type from
     * native getDisplayType in the log. When the config check fails it returns early instead of
     * building a result string.
     */
    private void handleCastConnected(Display display) {
        String displayType = getDisplayType(display);
        SparrowLog.logInfo(String.format(Locale.getDefault(),
                "投屏已连接\nID: %d\n类型: %s\n",
                display.getDisplayId(),
                displayType));
        SparrowManager sparrowManager = SparrowManager.createInstance(SPWorker.getContext());
        if (sparrowManager != null) {
            sparrowManager.addPendingPath("start_screen_cast_" + System.currentTimeMillis() / 1000);
        }
        EventReport eventReport = new EventReport();
        eventReport.uploadType = DataUploadType.SYSTEM_EVENT;
        boolean isCan = JniBridge.getConfig("start_screen_cast", eventReport);
        if (!isCan) {
            SparrowLog.logInfo("startScreenCast isCan: false");
            return;
        }
        eventReport.dataType = DataType.DataTypeStartScreenCast;
        SecurityCore.getInstance(SPWorker.getContext()).collect(eventReport);
        String eventJson = JSON.toJSONString(eventReport.toUploadData());
        SparrowLog.logInfo("startScreenCast json: " + eventJson);
        int ret = JniBridge.transferCollectData(eventJson);
        SparrowLog.logInfo("startScreenCast 回调c层结果：" + ret);
    }

    public final native String getDisplayType(Display display);
}
