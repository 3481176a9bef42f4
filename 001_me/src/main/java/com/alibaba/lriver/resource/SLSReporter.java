/*
 * Sends download telemetry under the "lriver" name for two cases. The first is main package
 * failures as "RV_XCDN_DOWNLOAD" with app id, code, preload flag, URL and an extra error field.
 * The second is sub-package results as "RV_XCDN_DOWNLOAD_SUBPKG" with string dimensions, numeric
 * measures and an error message.
 */
package com.alibaba.lriver.resource;

import java.util.HashMap;

import me.ele.log.sls.c;
import me.ele.log.sls.g;
import me.ele.wp.apfanswers.event.a_2;

public class SLSReporter {

    public static void report(String appId, long code, String msg, boolean isPreload) {
        // Sends an empty string as the extra error field.
        report(appId, code, msg, isPreload, "");
    }

    public static void report(String appId, long code, String msg, boolean isPreload, String isTinyPackgeZCache) {
        // The code and preload flag become strings such as "-10002" and "false", msg goes under
        // "url", and the last argument goes under "error".
        c.a_2 builder = new c.a_2("RV_XCDN_DOWNLOAD", "RV_XCDN_DOWNLOAD")
                .a("appId", appId)
                .a("value", code+"")
                .a("isPreload", isPreload+"")
                .b("url", msg)
                .b("error", isTinyPackgeZCache);
        builder.a(a_2.Error);
        g.a().a("lriver", "1.0", builder.a());
    }


    public static void logSubPkgDownload(String resUrl, boolean isSuccess, String errorCode, String errorMsg, long downloadRT) {
        HashMap<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("resUrl", resUrl);
        dimensions.put("errorCode", errorCode);

        HashMap<String, Number> measure = new HashMap<String, Number>();
        // Success is recorded as 1 or 0, so averaging the values over many downloads yields a
        // success rate.
        measure.put("successRate", isSuccess ? 1 : 0);
        // Callers pass elapsed milliseconds measured from the start of addDownload.
        measure.put("downloadRT", downloadRT);

        HashMap<String, Object> map = new HashMap<String, Object>(1);
        map.put("errorMsg", errorMsg);

        me.ele.wp.apfanswers.a_2.a().a("lriver", measure, dimensions, map, "RV_XCDN_DOWNLOAD_SUBPKG", a_2.Info);
    }
}
