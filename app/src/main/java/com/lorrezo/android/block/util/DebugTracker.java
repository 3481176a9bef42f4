/*
 * Measures elapsed milliseconds and writes them as debug-level messages through the logger
 * configured on MistCore, but only when the debug flag was set at construction; otherwise every
 * timing method does nothing. It keeps two independent timers: the period pair
 * (startPeriod/endPeriod) and the tracker pair (startTracker/endTracker). Each end call logs the
 * time since the last start or end call and then restarts its timer, so repeated end calls report
 * successive laps. Tracker messages also carry a running sequence number and the wall-clock time.
 */
package com.lorrezo.android.block.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugTracker {
    private transient static IpChange $ipChange;
    private String tag;
    private long timeStamp;
    private int count = 0;
    private long periodTime;
    private boolean isDebug = false;

    public DebugTracker(String tag) {
        // The prefix goes into every logged message, so a tag of "Feed" appears as
        // "DebugTrackerFeed".
        this.tag = "DebugTracker" + tag;
    }

    public DebugTracker(String tag, boolean isDebug) {
        this(tag);
        this.isDebug = isDebug;
    }

    public void startPeriod(){
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to ipChange and the local
        // body is skipped; the other methods follow the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "78556")) {
            ipChange.ipc$dispatch("78556", new Object[]{this});
            return;
        }
        if(isDebug) {
            periodTime = System.currentTimeMillis();
        }
    }

    public void endPeriod(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78539")) {
            ipChange.ipc$dispatch("78539", new Object[]{this});
            return;
        }
        if(isDebug) {
            long currentTime = System.currentTimeMillis();
            // Without a prior startPeriod, periodTime is still 0, so the cost equals the current
            // epoch milliseconds.
            long cost = currentTime - periodTime;
            // Resetting here makes the next endPeriod measure a lap: start at 1000, end at 1250
            // logs 250, then end at 1400 logs 150.
            periodTime = currentTime;
            String message = String.format("%s:total cost %s", tag, cost);
            MistCore.getInstance().getConfig().getLogger().log(Log.DEBUG,message,null);
        }
    }

    public void startTracker(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78561")) {
            ipChange.ipc$dispatch("78561", new Object[]{this});
            return;
        }
        if(isDebug) {
            timeStamp = System.currentTimeMillis();
        }
    }

    public void endTracker(String msg){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78545")) {
            ipChange.ipc$dispatch("78545", new Object[]{this, msg});
            return;
        }
        if(isDebug) {
            Date date = new Date();
            long currentStamp = System.currentTimeMillis();
            long cost = currentStamp - timeStamp;
            // Restarting the timer here works the same way as in endPeriod, so each message
            // reports only the time since the previous end or start.
            timeStamp = currentStamp;
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The pre-increment numbers the first message #1, and the count keeps growing for the
            // life of this instance.
            String message = String.format("%s[#%s].%s:cost %s AT %s", tag, ++count, msg, cost, sf.format(date));
            MistCore.getInstance().getConfig().getLogger().log(Log.DEBUG,message,null);
        }
    }
}
