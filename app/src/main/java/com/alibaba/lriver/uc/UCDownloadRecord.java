/*
 * Gathers the timing and outcome of one download, then reports them once to AppMonitor as a
 * success or failure alarm under UCCORE/Download and writes a matching log line. Callers fill the
 * public fields before calling report.
 */
package com.alibaba.lriver.uc;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogUtil2;

public class UCDownloadRecord {
    public long startTime, endTime, errorCode;

    public boolean isSuccess;
    public String url, errorMsg, downloader;


    public UCDownloadRecord(String downloader) {
        this.downloader = downloader;
    }

    public void report() {
        Map<String, Object> reportData = new HashMap<>();
        reportData.put("url", url);
        // rt is the elapsed time, so startTime 100 and endTime 350 give 250, in whatever unit the
        // caller stored.
        reportData.put("rt", endTime - startTime);
        reportData.put("downloader", downloader);
        String jsonString = JSON.toJSONString(reportData);
        if (isSuccess) {
            AppMonitor.Alarm.commitSuccess("UCCORE", "Download", jsonString);
            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "url:" +url+";rt:"+String.valueOf(endTime - startTime));
        } else {
            // errorCode is sent as text, so 0 becomes "0".
            AppMonitor.Alarm.commitFail("UCCORE", "Download", jsonString, String.valueOf(errorCode), errorMsg);
            LogUtil2.log("cyclone", "cyclone.updateUCCore", 5, "url:" +url+";rt:"+String.valueOf(endTime - startTime)+";errorMsg:"+errorMsg+";errorCode:"+errorCode);
        }

    }
}
