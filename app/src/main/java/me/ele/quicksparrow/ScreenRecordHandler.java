/*
 * Reports the start and stop of screen recording to native code, based on the file paths a
 * recorder announces. A path containing ".mp4" and ".tmp" counts as a start, a ".mp4" path without
 * ".tmp" counts as a stop, and any other path is only remembered. Each report runs on a pool
 * thread, where native config fills and gates the event, SecurityCore adds collected data, and the
 * built event goes to native code as JSON.
 */
package me.ele.quicksparrow;

import com.alibaba.fastjson.JSON;

import me.ele.quicksparrow.bridge.JniBridge;
import me.ele.quicksparrow.collect.data.DataType;
import me.ele.quicksparrow.collect.data.DataUploadType;

public class ScreenRecordHandler implements RecordingListener {
    /**
     * Only the immediately preceding path is compared, so a path seen again after a different one
     * is reported again.
     */
    public String lastPath;

    @Override
    public void onRecordingChanged(String filePath) {
        if (lastPath != null && lastPath.equals(filePath)) {
            SparrowLog.logInfo("repeat onScreenRecoding: " + filePath);
            return;
        }
        lastPath = filePath;
        // For example, "a.mp4.tmp" takes this branch and "a.mp4" takes the next, so at most one
        // branch runs.
        if (filePath.contains(".mp4") && filePath.contains(".tmp")) {
            SparrowLog.logInfo("start onScreenRecoding: " + filePath);
            ThreadPools.execute(() -> {
                EventReport evt = new EventReport();
                evt.uploadType = DataUploadType.SYSTEM_EVENT;
                String msg = "start onScreenRecoding isCan: false";
                // A false result skips collection and sending and logs the default message.
                if (JniBridge.getConfig("start_recording", evt)) {
                    evt.dataType = DataType.DataTypeStartRecoding;
                    // Collection happens before build() so the collected fields reach the JSON.
                    SecurityCore.getInstance(SPWorker.getContext()).collect(evt);
                    String json = JSON.toJSONString(evt.build());
                    SparrowLog.logInfo("start onScreenRecoding json: " + json);
                    int res = JniBridge.transferCollectData(json);
                    msg = "start onScreenRecoding 回调c层结果：" + res;
                }
                SparrowLog.logInfo(msg);
            });
        }
        if (filePath.contains(".mp4") && !filePath.contains(".tmp")) {
            SparrowLog.logInfo("stop onScreenRecoding: " + filePath);
            ThreadPools.execute(() -> {
                EventReport evt = new EventReport();
                evt.uploadType = DataUploadType.SYSTEM_EVENT;
                String msg = "stop onScreenRecoding isCan: false";
                if (JniBridge.getConfig("stop_recording", evt)) {
                    evt.dataType = DataType.DataTypeStopRecoding;
                    SecurityCore.getInstance(SPWorker.getContext()).collect(evt);
                    String json = JSON.toJSONString(evt.build());
                    SparrowLog.logInfo("stop onScreenRecoding json: " + json);
                    int res =  JniBridge.transferCollectData(json);
                    msg = "stop onScreenRecoding 回调c层结果：" + res;
                }
                SparrowLog.logInfo(msg);
            });
        }
    }
}
