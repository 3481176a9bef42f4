/*
 * Routes app telemetry through one shared tracker. Most calls first write a readable line to the
 * local log through LogUtil2, then, if init has run and the enabled flag is set, pass the same
 * data to APFAnswers. Most public methods are overload chains that fill in defaults (log and
 * upload true, empty page name, Info level) and end in one full method per kind: record-based
 * events, timings, counts, custom metrics, plain named events and router messages. init must run
 * before anything reaches APFAnswers; calls made earlier still log locally but send nothing.
 */
package me.ele.log.sls;

import android.util.Log;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import java.util.HashMap;
import java.util.Map;

public class SlsTracker {

    /**
     * Log tag for config-change messages and for the not-inited message on the record-based track
     * paths.
     */
    public static final String TAG = "SlsTracker";
    /**
     * Event name that recordNetwork passes to record.
     */
    public static final String NETWORK = "network";

    private static SlsTracker instance;

    /**
     * Checked before every tracking call to APFAnswers in this class; it does not stop the local
     * log lines.
     */
    private boolean enabled = true;
    private boolean allowRealTimeLog = true;
    /**
     * Set by init and never cleared. While false, the track, timing, count, custom and record
     * paths write their local log line and then return before reaching APFAnswers.
     */
    private boolean inited = false;

    private SlsTracker() {
    }

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating their own instance.
     */
    public static SlsTracker getInstance() {
        if (instance == null) {
            synchronized (SlsTracker.class) {
                if (instance == null) {
                    instance = new SlsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call does anything. The flag is set before APFAnswers.init runs, so later
     * calls return at once.
     */
    public void init(String appName) {
        if (inited){
            return;
        }
        inited = true;
        initAnswers(appName);
    }

    public void initAnswers(String appName){
        APFAnswers.init(BaseApplication.get());
    }

    /**
     * Takes effect on the next tracking call. The change itself is written to the local log.
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        LogUtil2.log("ele_log", TAG, Log.INFO, "config change, set sls enable=" + enabled);
    }

    public void setAllowRealTimeLog(final boolean allowRealTimeLog) {
        this.allowRealTimeLog = allowRealTimeLog;
        LogUtil2.log("ele_log", TAG, Log.INFO, "config change, set sls allowRealTimeLog=" + allowRealTimeLog);
    }




    /**
     * Same as track(record): logs locally and uploads.
     */
    public void log(LogRecord record) {
        track(record);
    }

    public void track(LogRecord record) {
        track(record, true);
    }

    public void track(String name, String id, LogRecord record){
        track(name,id,record,true);
    }

    public void track(LogRecord record, boolean log) {
        track(record, log, true);
    }

    public void track(String name, String id, LogRecord record, boolean log) {
        track(name, id, record, log, true);
    }

    /**
     * The record is logged before the init check, so records tracked before init still appear
     * locally. Sending also needs the record's own isRecord flag. The event type is the SlsType
     * name and the payload is the record's info map.
     */
    public void track(LogRecord record, boolean log, boolean upload) {
        logEvent(record, log);

        if (!inited){
            LogUtil2.log("ele_log", TAG, Log.ERROR, "SlsTracker not inited, please call init first,track");
            return;
        }
        if (enabled && record.isRecord()) {
            APFAnswers.getInstance().trackEvent(record.getSlsType().getName(), record.getInfoMap());
        }
    }

    /**
     * Same flow as the record-only form, except name and id go through to trackEventWithIds.
     */
    public void track(String name, String id, LogRecord record, boolean log, boolean upload) {
        logEvent(record, log);

        if (!inited){
            LogUtil2.log("ele_log", TAG, Log.ERROR, "SlsTracker not inited, please call init first,track");
            return;
        }
        if (enabled && record.isRecord()) {
            APFAnswers.getInstance().trackEventWithIds(name,id,record.getSlsType().getName(), record.getInfoMap());
        }
    }

    // Writes the record to the local log as ">>SLS>>type[,bizType]_[id]".
    private void logEvent(LogRecord record, boolean log) {
        if (log) {
            String name = "";
            HashMap<String, Object> map = null;
            String id = "";
            // For a null record the line becomes ">>SLS>>_[]" with a null map.
            if (record != null){
                name = record.getSlsType().getName();
                map = record.getInfoMap();
                // Only the first matching type in this chain adds a suffix. MetricRecord appends
                // its bizType even when it is null, giving ",null". SlsEvent appends it only when
                // it is set.
                if (record instanceof MetricRecord) {
                    name += "," + ((MetricRecord) record).getBizType();
                } else if (record instanceof SlsEvent) {
                    String bizType = ((SlsEvent) record).getBizType();
                    if (bizType != null) {
                        name += "," + bizType;
                    }
                }else if (record instanceof SlsRecord) {
                    name += "," + "compatLog";
                }

                // For example, an SlsEvent whose type name is "page", with bizType "home" and id
                // 42 in its map, logs ">>SLS>>page,home_[42]". With no id it logs "_[null]".
                Object temp = map.get("id");
                id = temp == null?"null":temp.toString();
             }
            LogUtil2.logMap("SlsTracker", ">>SLS>>" + name + "_[" + id + "]", Log.INFO, map);
        }
    }

    public void trackName(String name) {
        trackCount(name, (HashMap<String, Object>) null, null);
    }

    public void trackTiming(String id, long value) {
        trackTiming(id, value, null, null);
    }

    public void trackTiming(String id, long value, HashMap<String, Object> extra, HashMap<String, String> tags) {
        trackTiming(id, value, extra, tags, true);
    }

    public void trackCount(String id, HashMap<String, Object> extra, HashMap<String, String> params) {
        trackCount(id, extra, params, true);
    }

    public void trackCustom(String metricName, HashMap<String, Number> metricValue, HashMap<String, String> metricTag, HashMap<String, Object> metricExtra) {
        trackCustom(metricName, metricValue, metricTag, metricExtra, true);
    }

    public void trackTiming(String id, long value, HashMap<String, Object> extra, HashMap<String, String> tags, boolean log) {
        trackTiming(id, value, extra, tags, log, "", LogLevel2.Info);
    }

    /**
     * The local line holds extra and tags under their own keys, plus id and value. The shorter
     * overloads pass an empty pageName and Info level.
     */
    public void trackTiming(String id, long value, HashMap<String, Object> extra, HashMap<String, String> tags, boolean log, String pageName, LogLevel2 level) {
        if (log) {
            Map<String, Object> map = new HashMap<>();
            if (extra != null) {
                map.put("extra", extra);
            }
            if (tags != null) {
                map.put("tags", tags);
            }
            map.put("id", id);
            map.put("value", value);
            LogUtil2.log("SlsTracker", "timing", Log.INFO, LogUtil2.mapToString(map));
        }

        // Returns after the local log, so a timing reported before init is seen only in the local
        // log.
        if (!inited){
            LogUtil2.log("ele_log", "SlsTrackertiming", Log.ERROR, "SlsTracker not inited, please call init first");
            return;
        }

        if (enabled) {
            APFAnswers.getInstance().trackTimingWithBuilder(id,value, extra,tags,pageName,level);
        }
    }

    public void trackCount(String id, HashMap<String, Object> extra, HashMap<String, String> tags, boolean log) {
        trackCount(id, "", extra, tags, log);
    }

    /**
     * Fills in Info as the level; the overloads without a pageName pass "" here.
     */
    public void trackCount(String id, String pageName, HashMap<String, Object> extra, HashMap<String, String> tags, boolean log) {
        trackCount(id, extra, tags, log, pageName, LogLevel2.Info);
    }

    /**
     * Same shape as the timing path without a value. trackName reaches this method with null extra
     * and tags, so its local line holds only the id.
     */
    public void trackCount(String id, HashMap<String, Object> extra, HashMap<String, String> tags, boolean log, String pageName, LogLevel2 level) {
        if (log) {
            Map<String, Object> map = new HashMap<>();
            if (extra != null) {
                map.put("extra", extra);
            }
            if (tags != null) {
                map.put("tags", tags);
            }
            map.put("id", id);
            LogUtil2.log("SlsTracker", "count", Log.INFO, LogUtil2.mapToString(map));
        }

        if (!inited){
            LogUtil2.log("ele_log", "SlsTrackercount", Log.ERROR, "SlsTracker not inited, please call init first");
            return;
        }

        if (enabled) {
            APFAnswers.getInstance().trackClickWithBuilder(id, extra,tags,pageName,level);
        }
    }


    public void trackCustom(String metricName, HashMap<String, Number> metricValue, HashMap<String, String> metricTag, HashMap<String, Object> metricExtra, boolean log) {
        trackCustom(metricName, metricValue, metricTag, metricExtra, log, "", LogLevel2.Info);
    }

    /**
     * The local line records extra, tags and metricName but not metricValue. The values go only to
     * trackWebImageWithBuilder.
     */
    public void trackCustom(String metricName, HashMap<String, Number> metricValue, HashMap<String, String> metricTag, HashMap<String, Object> metricExtra, boolean log, String pageName, LogLevel2 level) {
        if (log) {
            Map<String, Object> map = new HashMap<>();
            if (metricExtra != null) {
                map.put("extra", metricExtra);
            }
            if (metricTag != null) {
                map.put("tags", metricTag);
            }
            map.put("metricName", metricName);
            LogUtil2.log("SlsTracker", "Custom", Log.INFO, LogUtil2.mapToString(map));
        }

        if (!inited){
            LogUtil2.log("ele_log", "SlsTrackerCustom", Log.ERROR, "SlsTracker not inited, please call init first");
            return;
        }

        if (enabled) {
            APFAnswers.getInstance().trackWebImageWithBuilder(metricName, metricValue,metricTag,metricExtra,pageName,level);
        }
    }

    /**
     * Sends the priority and message under "level" and "msg" to trackRouter with type as the
     * route. It checks only enabled, not inited, and writes no local log line.
     */
    public void log(int priority, String type, String msg) {
        if (enabled) {
            HashMap<String,Object> map = new HashMap<>();
            map.put("level",priority);
            map.put("msg",msg);
            APFAnswers.getInstance().trackRouter(type,map);
        }
    }

    public void record(String event, HashMap<String, Object> params) {
        record(event, params, true);
    }

    /**
     * Logs params under the event name, then sends the event with those params through trackEvent,
     * as long as init has run and the tracker is enabled.
     */
    public void record(String event, HashMap<String, Object> params, boolean log) {
        if (log) {
            LogUtil2.logMap("SlsTracker", event, Log.INFO, params);
        }

        if (!inited){
            LogUtil2.log("ele_log", "SlsTracker_record_" + event, Log.ERROR, "record,SlsTracker not inited, please call init first");
            return;
        }

        if (enabled) {
            APFAnswers.getInstance().trackEvent(event, params);
        }
    }

    /**
     * Sends the attributes as a "network" event with local logging on.
     */
    public void recordNetwork(HashMap<String, Object> networkAttrs) {
        record(NETWORK, networkAttrs, true);
    }
}
