/*
 * Sends resource-download telemetry under the "lriver" tag: report builds an error-level SLS event
 * carrying app id, code, preload flag and URL, while logSubPkgDownload records a sub-package
 * download metric through APFAnswers.
 */
package com.alibaba.lriver.resource;

import java.util.HashMap;

import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SLSReporter {

    public static void report(String appId, long code, String msg, boolean isPreload) {
        // The four-argument form passes an empty string as the "error" extra.
        report(appId, code, msg, isPreload, "");
    }

    public static void report(String appId, long code, String msg, boolean isPreload, String isTinyPackgeZCache) {
        SlsEvent.Builder builder = new SlsEvent.Builder("RV_XCDN_DOWNLOAD", "RV_XCDN_DOWNLOAD")
                .putTag("appId", appId)
                .putTag("value", code+"")
                .putTag("isPreload", isPreload+"")
                .putExtra("url", msg)
                .putExtra("error", isTinyPackgeZCache);
        builder.setLevel(LogLevel2.Error);
        SlsTracker.getInstance().track("lriver", "1.0", builder.build());
    }


    public static void logSubPkgDownload(String resUrl, boolean isSuccess, String errorCode, String errorMsg, long downloadRT) {
        HashMap<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("resUrl", resUrl);
        dimensions.put("errorCode", errorCode);

        HashMap<String, Number> measure = new HashMap<String, Number>();
        // Success is stored as 1 and failure as 0, beside the round-trip time.
        measure.put("successRate", isSuccess ? 1 : 0);
        measure.put("downloadRT", downloadRT);

        // errorMsg is passed apart from dimensions and measures, as the modifier map.
        HashMap<String, Object> map = new HashMap<String, Object>(1);
        map.put("errorMsg", errorMsg);

        APFAnswers.getInstance().recordMetricWithModifier("lriver", measure, dimensions, map, "RV_XCDN_DOWNLOAD_SUBPKG", LogLevel2.Info);
    }
}
