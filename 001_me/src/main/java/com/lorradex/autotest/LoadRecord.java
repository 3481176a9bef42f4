/*
 * Holds the state of one load as public fields, records custom tagged marks and values through a
 * StatsLogger, and wraps a LoadMonitor tracker that is opened and later reported. Callers pair
 * startTracking with finishTracking: the first builds a LoadTracker stamped with the current time,
 * and the second sets its result count, reports it with a code and clears it. Every method first
 * asks AndroidInstantRuntime whether $ipChange handles its id, and if so hands over the call with
 * its arguments and returns that result instead of running the body.
 */
package com.lorradex.autotest;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.init2.StatsLogger;
import com.lorradex.loader.LoadMonitor;
import com.lorradex.loader.LoadMonitor.LoadTracker;
import com.lorradex.request.AdRequest;
import com.lorradex.uri.AdUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 347, 572})
public class LoadRecord {
    private static transient IpChange $ipChange = null;
    // These are set at construction; code, loadType and phase start at -1 and level at 1 until a
    // caller assigns them.
    public long createTime = System.currentTimeMillis();
    public int code = -1;
    public JSONArray entries = null;
    public long firstPaintTime;
    public long elapsed;
    public String sourceName;
    public LoadTracker tracker;
    public long startTime;
    public int netType;
    public int level = 1;

    public Bundle extras;
    public int loadType = -1;

    public int errorCode;
    public int statusCode;
    public String url;

    public int phase = -1;
    public StatsLogger logger = StatsLogger.create("");
    public boolean reported = false;
    public String traceId = AdUtils.generateId();
    public long lastUpdateTime = System.currentTimeMillis();
    public int retryCount = 0;
    public int failCount = 0;

    public JSONObject payload = null;

    public String pageType;

    // Builds a new record that carries only the phase, code, entries, level, times, loadType and
    // url, and shares entries by reference. Other fields, such as traceId, logger, tracker, extras
    // and payload, are not carried over, so the copy keeps the values its own initializers gave
    // it.
    public LoadRecord copy() {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193978")) {
            return (LoadRecord) $ipChange.ipc$dispatch("193978", new Object[]{this});
        }
        LoadRecord loadRecord = new LoadRecord();
        loadRecord.phase = this.phase;
        loadRecord.code = this.code;
        loadRecord.entries = this.entries;
        loadRecord.level = this.level;
        loadRecord.createTime = this.createTime;
        loadRecord.firstPaintTime = this.firstPaintTime;
        loadRecord.elapsed = this.elapsed;
        loadRecord.startTime = this.startTime;

        loadRecord.loadType = this.loadType;
        loadRecord.url = this.url;
        return loadRecord;
    }

    public void setTraceId(String str) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193997")) {
            $ipChange.ipc$dispatch("193997", new Object[]{this, str});
            return;
        }
        this.traceId = str;
    }

    public String getTraceId() {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193960")) {
            return (String) $ipChange.ipc$dispatch("193960", new Object[]{this});
        }
        return this.traceId;
    }

    // Marks a custom tag only when z is true and both the logger and str are non-null, and
    // prefixes the name, so recordTag("open", true) marks "cst_open".
    public void recordTag(String str, boolean z) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "194008")) {
            $ipChange.ipc$dispatch("194008", new Object[]{this, str, Boolean.valueOf(z)});
        } else if (z && this.logger != null && str != null) {
            this.logger.mark("cst_" + str);
        }
    }

    // Uses the same guard and prefix as recordTag, but records the value j under the name.
    public void recordTagValue(String str, long j, boolean z) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "194042")) {
            $ipChange.ipc$dispatch("194042", new Object[]{this, str, Long.valueOf(j), Boolean.valueOf(z)});
        } else if (z && this.logger != null && str != null) {
            this.logger.record("cst_" + str, j);
        }
    }

    public void startTracking(int i, String str, int i2, AdRequest adRequest) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "194064")) {
            $ipChange.ipc$dispatch("194064", new Object[]{this, Integer.valueOf(i), str, Integer.valueOf(i2), adRequest});
            return;
        }
        // Replaces any tracker still open, so an earlier unfinished load is never reported from
        // here.
        this.tracker = new LoadTracker(i, str, i2, System.currentTimeMillis(), adRequest);
    }

    public void finishTracking(Object obj, int i) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "194094")) {
            $ipChange.ipc$dispatch("194094", new Object[]{this, obj, Integer.valueOf(i)});
            return;
        }
        // Result count: 0 for null, list size for lists, 1 otherwise.
        int i2 = obj != null ? 1 : 0;
        // If size() throws, the count stays at 1 for the non-null object; a list of three items
        // gives 3.
        try {
            if (obj instanceof List) {
                i2 = ((List) obj).size();
            }
        } catch (Exception unused) {
        }
        LoadTracker loadTracker = this.tracker;
        if (loadTracker != null) {
            loadTracker.setResultCount(i2);
            LoadMonitor.report(this.tracker, i);
            // Clearing the tracker turns a second finishTracking call into a no-op, so each
            // startTracking is reported at most once.
            this.tracker = null;
        }
    }
}
