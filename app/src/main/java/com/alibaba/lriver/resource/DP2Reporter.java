/*
 * Holds the timing and outcome of one download, and each call to report sends it to AppMonitor as
 * a success or failure alarm with a matching log line. Callers fill in the public fields first,
 * and report reads them as they stand. Once deprecated is set, report does nothing.
 */
package com.alibaba.lriver.resource;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.log.LogUtil2;

public class DP2Reporter {
    private static transient IpChange $ipChange;
    public String url;
    public long endTime;
    public long startTime;
    public boolean isPreload;
    public boolean isSuccess;
    public long errorCode;
    public String errorMsg;
    public String appId;

    /**
     * Checked at the start of report; volatile so a write from any thread is seen there.
     */
    public volatile boolean deprecated;

    public DP2Reporter(String appId){
        this.appId = appId;
    }

    public void report(){
        if (AndroidInstantRuntime.support($ipChange, "58739")) {
            $ipChange.ipc$dispatch("58739",new Object[]{this});
            return;
        }
        if(deprecated){
            return;
        }
        // Both alarm kinds get the same JSON payload; rt is endTime minus startTime, so a start of
        // 1000 and an end of 1450 give 450.
        HashMap<String, Object> values = new HashMap<>();
        values.put("url", url);
        values.put("rt", endTime - startTime);
        values.put("preload", isPreload);
        values.put("appId", appId);
        String msg = JSON.toJSONString(values);
        // third argument of LogUtil2.log is the log level
        if(isSuccess){
            AppMonitor.Alarm.commitSuccess("XCDNCore", "Download", msg);
            LogUtil2.log("lriver", "xcdn.updatePkg", 4, "url:" + url + "appId:" + appId + ";rt:" + String.valueOf(endTime - startTime));
        }else{
            // errorCode goes out as a decimal string next to errorMsg; they stay at their defaults
            // of 0 and null unless a caller set them.
            AppMonitor.Alarm.commitFail("XCDNCore", "Download", msg, String.valueOf(errorCode), errorMsg);
            LogUtil2.log("lriver", "xcdn.updatePkg", 5, "url:" + url
                    + ";appId:" + appId + ";rt:" + String.valueOf(endTime - startTime) + ";errorMsg:" + errorMsg + ";errorCode:" + errorCode);
        }
    }
}
