/*
 * Reports one scan's timings (camera open, preview and scan) and whether the scan succeeded. They
 * go to the app monitor as a JSON string argument on a single counter event.
 */
package me.ele.component.barcode.scan.stat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScanTimeReporter {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1431388076);
    }

    public static void reportQrTime(long openTime, long previewTime, long scanTime, boolean result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104035")) {
            change.ipc$dispatch("104035", new Object[]{openTime, previewTime, scanTime, result});
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cameraOpenTime", openTime);
        jsonObject.put("previewTime", previewTime);
        jsonObject.put("scanTime", scanTime);
        jsonObject.put("scanResult", result);
        // Each call adds 1 to the Component/QrTime counter, so the counter counts calls. The
        // timings and result travel only in the JSON argument string.
        AppMonitor.Counter.commit("Component", "QrTime", jsonObject.toJSONString(), 1);
    }

}
