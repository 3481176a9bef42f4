/*
 * Serializable item that PhaPreloadExecutor turns into JSON for TSchedule; its fixed defaults mark
 * it as a preRender task triggered at idle for the pha biz code, and the nested params holds the
 * url to render.
 */
package com.taobao.pha.tb.preload;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PhaPreloadItemModel implements Serializable {

    public PhaPreloadItemParams params;
    public String type = "preRender";
    public String trigger = "idle";
    public String bizCode = "pha";
    public String multiProcess = "false";
    public String version = "1.0";

    static {
        ReportUtil.addClassCallTime(-748787480);
        ReportUtil.addClassCallTime(1028243835);
    }

    public static class PhaPreloadItemParams implements Serializable {

        public String url;

        static {
            ReportUtil.addClassCallTime(-864388779);
            ReportUtil.addClassCallTime(1028243835);
        }
    }
}
