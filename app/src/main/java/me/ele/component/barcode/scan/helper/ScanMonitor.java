/*
 * Packs the camera-open, preview and scan times and the scan outcome into one JSON string, then
 * commits it through AppMonitor's counter as a count of 1.0 under the "Component" module and the
 * "QrTime" point.
 */
package me.ele.component.barcode.scan.helper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;

public class ScanMonitor {

    public static void commitQrTiming(long cameraOpenTime, long previewTime, long scanTime, boolean scanResult) {
        final JSONObject values = new JSONObject();
        values.put("cameraOpenTime", cameraOpenTime);
        values.put("previewTime", previewTime);
        values.put("scanTime", scanTime);
        values.put("scanResult", scanResult);
        AppMonitor.Counter.commit("Component", "QrTime", values.toJSONString(), 1.0d);
    }
}
