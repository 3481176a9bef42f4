/*
 * Sends one scan's timings to AppMonitor as a counter hit. The three times and the success flag go
 * into a JSON object, and its string is committed under module "Component" and point "QrTime" with
 * a value of 1, so each call counts one scan. Times are passed on in whatever unit the caller
 * uses.
 */
package me.ele.component.barcode.scan.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class QrTimeReporter {
    private static transient IpChange $ipChange;

    public static void reportScanTimes(long cameraOpenTime, long previewTime, long scanResultTime, boolean success) {
        if (!AndroidInstantRuntime.support($ipChange, "103383")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cameraOpenTime", Long.valueOf(cameraOpenTime));
            jsonObject.put("previewTime", Long.valueOf(previewTime));
            jsonObject.put("scanTime", Long.valueOf(scanResultTime));
            jsonObject.put("scanResult", Boolean.valueOf(success));
            AppMonitor.Counter.commit("Component", "QrTime", jsonObject.toJSONString(), 1.0d);
            return;
        }
        $ipChange.ipc$dispatch("103383", new Object[]{Long.valueOf(cameraOpenTime), Long.valueOf(previewTime), Long.valueOf(scanResultTime), Boolean.valueOf(success)});
    }
}
