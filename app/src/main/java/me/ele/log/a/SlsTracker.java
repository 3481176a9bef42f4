/*
 * Routes analytics events, counters, timings and custom metrics to APFAnswers through one lazily
 * created shared instance, and can also print each one locally through LogFacade. Callers must
 * call init once before anything is forwarded; until then each reporting path except log writes a
 * level 6 warning and stops. Most public methods are convenience overloads that fill in defaults
 * and pass down to one full-argument method per kind (track, count, timing, custom, record). Each
 * full method first prints locally if asked to, then checks the initialized flag, then checks
 * enabled before calling APFAnswers.
 */
package me.ele.log.a;

import me.ele.log.sls.LogRecord;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.base.BaseApplication;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 日志埋点
 */
public class SlsTracker {
    /**
     * When this field is set and AndroidInstantRuntime.support accepts a method's key, that method
     * passes its arguments to ipc$dispatch and returns without running its own body; every method
     * in the class begins with this check.
     */
    private static transient IpChange $ipChange;

    /**
     * Used as the LogFacade tag for local prints, and as the prefix of warning tags such as
     * "SlsTrackertiming" or "SlsTracker_record_network".
     */
    public static final String TRACKER_NAME = "SlsTracker";

    /**
     * Event id that trackNetwork records under.
     */
    public static final String NETWORK_TYPE = "network";

    private static SlsTracker instance;
    /**
     * Gates only the forwarding to APFAnswers; local prints controlled by report or
     * forceInBackground still happen while this is false.
     */
    private boolean enabled = true;//控制开关是否上报行
    private boolean realTimeLogEnabled = true;
    /**
     * Set once by init and never cleared; the full track, count, timing, custom and record methods
     * return before reaching APFAnswers while it is false.
     */
    private boolean initialized = false;//是否已经初始化

    /**
     * Private so that getInstance is the only way to obtain a tracker, keeping the flags shared by
     * all callers.
     */
    private SlsTracker() {
    }

    public static SlsTracker getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68238")) {
            return (SlsTracker) change.ipc$dispatch("68238", new Object[0]);
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops a second thread that waited on the lock from creating another
        // instance.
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
     * Only the first call does work; later calls return at once, so APFAnswers is initialized at
     * most once through this path.
     */
    public void init(String application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68245")) {
            change.ipc$dispatch("68245", new Object[]{this, application});
            return;
        }
        if (initialized) return;
        // The flag is set before initAnswers runs, so a repeated call made while initialization is
        // under way also returns early.
        initialized = true;
        initAnswers(application);
    }

    /**
     * Initializes APFAnswers with the application from BaseApplication.get(); calling this
     * directly does not set initialized, so the reporting methods keep refusing to forward.
     */
    public void initAnswers(String application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68413")) {
            change.ipc$dispatch("68413", new Object[]{this, application});
            return;
        }
        APFAnswers.init(BaseApplication.get());
    }

    /**
     * Takes effect on the next report call and writes a level 4 log line recording the new value.
     */
    public void setEnabled(boolean enabled2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68404")) {
            change.ipc$dispatch("68404", new Object[]{this, enabled2});
            return;
        }
        this.enabled = enabled2;
        LogFacade.log("ele_log", TRACKER_NAME, 4, "config change, set sls enable=" + enabled2);
    }

    public void setRealTimeLogEnabled(boolean enabled2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68400")) {
            change.ipc$dispatch("68400", new Object[]{this, enabled2});
            return;
        }
        this.realTimeLogEnabled = enabled2;
        LogFacade.log("ele_log", TRACKER_NAME, 4, "config change, set sls allowRealTimeLog=" + enabled2);
    }

    /**
     * Shortest track form: passes true down, so track(e) becomes track(e, true) and then track(e,
     * true, true), which prints the event locally before forwarding it.
     */
    public void track(LogRecord logEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68417")) {
            change.ipc$dispatch("68417", new Object[]{this, logEvent});
            return;
        }
        track(logEvent, true);
    }

    /**
     * Same defaulting as the single-argument form, ending in the five-argument overload with both
     * flags true.
     */
    public void track(String pageName, String adName, LogRecord logEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68421")) {
            change.ipc$dispatch("68421", new Object[]{this, pageName, adName, logEvent});
            return;
        }
        track(pageName, adName, logEvent, true);
    }

    public void track(LogRecord logEvent, boolean isInBackground) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68430")) {
            change.ipc$dispatch("68430", new Object[]{this, logEvent, isInBackground});
            return;
        }
        track(logEvent, isInBackground, true);
    }

    public void track(String pageName, String adName, LogRecord logEvent, boolean forceInBackground) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68433")) {
            change.ipc$dispatch("68433", new Object[]{this, pageName, adName, logEvent, forceInBackground});
            return;
        }
        track(pageName, adName, logEvent, forceInBackground, true);
    }

    /**
     * Core of the plain track path: logEvent prints locally when forceInBackground is true, the
     * uninitialized check then stops forwarding, and an enabled tracker sends the event only if
     * isRecord() holds, using the event type's name as the event id and the info map as its data.
     */
    public void track(LogRecord logEvent, boolean forceInBackground, boolean isInBackground) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68441")) {
            change.ipc$dispatch("68441", new Object[]{this, logEvent, forceInBackground, isInBackground});
            return;
        }
        logEvent(logEvent, forceInBackground);
        if (!initialized) {
            LogFacade.log("ele_log", TRACKER_NAME, 6, "SlsTracker not inited, please call init first,track");
            return;
        }
        if (enabled) {
            if (logEvent.isRecord()) {
                APFAnswers.getInstance().recordEvent(logEvent.getSlsType().getName(), logEvent.getInfoMap());
            }
        }
    }

    /**
     * Same sequence as the three-argument core, but APFAnswers receives the page and ad names
     * through recordEventFor.
     */
    public void track(String pageName, String adName, LogRecord logEvent, boolean forceInBackground, boolean isInBackground) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68457")) {
            change.ipc$dispatch("68457", new Object[]{this, pageName, adName, logEvent, forceInBackground, isInBackground});
            return;
        }
        logEvent(logEvent, forceInBackground);
        if (!initialized) {
            LogFacade.log("ele_log", TRACKER_NAME, 6, "SlsTracker not inited, please call init first,track");
            return;
        }
        if (enabled) {
            if (logEvent.isRecord()) {
                APFAnswers.getInstance().recordEventFor(pageName, adName, logEvent.getSlsType().getName(), logEvent.getInfoMap());
            }
        }
    }

    /**
     * 本地打印埋点日志
     */
    private void logEvent(LogRecord logEvent, boolean forceInBackground) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68251")) {
            change.ipc$dispatch("68251", new Object[]{this, logEvent, forceInBackground});
            return;
        }
        // Builds a label from the event type name plus a subtype suffix and the "id" entry, e.g. a
        // MetricLog whose type name is "metric", biz type "order" and id 42 prints
        // ">>SLS>>metric,order_[42]" at level 4 with the info map.
        if (forceInBackground) {
            HashMap<String, Object> infoMap;
            String name;
            String id;
            if (logEvent != null) {
                name = logEvent.getSlsType().getName();
                infoMap = logEvent.getInfoMap();
                // A MetricLog's biz type is appended even when null, which string concatenation
                // renders as ",null"; an ErrorLog adds its suffix only when the biz type is
                // non-null.
                if (logEvent instanceof MetricLog) {
                    name = name + "," + ((MetricLog) logEvent).getBizType();
                } else if (logEvent instanceof ErrorLog) {
                    String bizType = ((ErrorLog) logEvent).getBizType();
                    if (bizType != null) {
                        name = name + "," + bizType;
                    }
                } else if (logEvent instanceof GenericLog) {
                    name = name + ",compatLog";
                }
                // A missing "id" entry becomes the text "null" in the label rather than an empty
                // id.
                Object idValue = infoMap.get("id");
                id = idValue != null ? idValue.toString() : "null";
            } else {
                // A null event still prints, as ">>SLS>>_[]" with a null map.
                name = "";
                infoMap = null;
                id = "";
            }
            LogFacade.logMap(TRACKER_NAME, ">>SLS>>" + name + "_[" + id + "]", 4, infoMap);
        }
    }

    /**
     * Defaulting chain: count(id) leads to count(id, null, null), then report = true, then module
     * "" and LogLevel2.Info in the six-argument overload that does the work.
     */
    public void count(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68268")) {
            change.ipc$dispatch("68268", new Object[]{this, id});
            return;
        }
        count(id, (HashMap) null, (HashMap) null);
    }

    /**
     * Defaulting chain: timing(id, value) adds null extra and tags, then report = true, then
     * module "" and LogLevel2.Info.
     */
    public void timing(String id, long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68353")) {
            change.ipc$dispatch("68353", new Object[]{this, id, value});
            return;
        }
        timing(id, value, null, null);
    }

    public void timing(String id, long value, HashMap<String, Object> extra, HashMap<String, String> tags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68359")) {
            change.ipc$dispatch("68359", new Object[]{this, id, value, extra, tags});
            return;
        }
        timing(id, value, extra, tags, true);
    }

    public void count(String id, HashMap<String, Object> extra, HashMap<String, String> tags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68276")) {
            change.ipc$dispatch("68276", new Object[]{this, id, extra, tags});
            return;
        }
        count(id, extra, tags, true);
    }

    /**
     * Defaulting chain: adds report = true, then module "" and LogLevel2.Info before reaching the
     * seven-argument overload.
     */
    public void custom(String metricName, HashMap<String, Number> metricValue, HashMap<String, String> tags, HashMap<String, Object> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68310")) {
            change.ipc$dispatch("68310", new Object[]{this, metricName, metricValue, tags, extra});
            return;
        }
        custom(metricName, metricValue, tags, extra, true);
    }

    public void timing(String id, long value, HashMap<String, Object> extra, HashMap<String, String> tags, boolean report) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68366")) {
            change.ipc$dispatch("68366", new Object[]{this, id, value, extra, tags, report});
            return;
        }
        timing(id, value, extra, tags, report, "", LogLevel2.Info);
    }

    public void timing(String id, long value, HashMap<String, Object> extra, HashMap<String, String> tags, boolean report, String module, LogLevel2 logLevel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68375")) {
            change.ipc$dispatch("68375", new Object[]{this, id, value, extra, tags, report, module, logLevel});
            return;
        }
        // report controls only the local print; whether APFAnswers is called depends solely on
        // initialized and enabled. The printed map holds "extra" and "tags" only when non-null,
        // plus "id" and "value".
        if (report) {
            Map<String, Object> message = new HashMap<>();
            if (extra != null) {
                message.put("extra", extra);
            }
            if (tags != null) {
                message.put("tags", tags);
            }
            message.put("id", id);
            message.put("value", Long.valueOf(value));
            LogFacade.log(TRACKER_NAME, "timing", 4, LogFacade.formatMap(message));
        }
        // Without init the timing is printed if report is set, then dropped with a level 6 warning
        // tagged "SlsTrackertiming".
        if (!initialized) {
            LogFacade.log("ele_log", TRACKER_NAME + "timing", 6, "SlsTracker not inited, please call init first");
            return;
        }
        if (enabled) {
            APFAnswers.getInstance().recordTimingWithModifier(id, value, extra, tags, module, logLevel);
        }
    }

    public void count(String id, HashMap<String, Object> extra, HashMap<String, String> tags, boolean report) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68284")) {
            change.ipc$dispatch("68284", new Object[]{this, id, extra, tags, report});
            return;
        }
        count(id, "", extra, tags, report);
    }

    /**
     * Note the argument order: module comes second here but after report in the six-argument
     * overload; both pass LogLevel2.Info unless the longer one is called directly.
     */
    public void count(String id, String module, HashMap<String, Object> extra, HashMap<String, String> tags, boolean report) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68292")) {
            change.ipc$dispatch("68292", new Object[]{this, id, module, extra, tags, report});
            return;
        }
        count(id, extra, tags, report, module, LogLevel2.Info);
    }

    public void count(String id, HashMap<String, Object> extra, HashMap<String, String> tags, boolean report, String module, LogLevel2 logLevel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68302")) {
            change.ipc$dispatch("68302", new Object[]{this, id, extra, tags, report, module, logLevel});
            return;
        }
        // The local count print carries only "id" and the optional "extra" and "tags" maps, as a
        // count has no value.
        if (report) {
            Map<String, Object> message = new HashMap<>();
            if (extra != null) {
                message.put("extra", extra);
            }
            if (tags != null) {
                message.put("tags", tags);
            }
            message.put("id", id);
            LogFacade.log(TRACKER_NAME, "count", 4, LogFacade.formatMap(message));
        }
        if (!initialized) {
            LogFacade.log("ele_log", TRACKER_NAME + "count", 6, "SlsTracker not inited, please call init first");
            return;
        }
        if (enabled) {
            APFAnswers.getInstance().recordSimpleWithModifier(id, extra, tags, module, logLevel);
        }
    }

    public void custom(String metricName, HashMap<String, Number> metricValue, HashMap<String, String> tags, HashMap<String, Object> extra, boolean report) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68317")) {
            change.ipc$dispatch("68317", new Object[]{this, metricName, metricValue, tags, extra, report});
            return;
        }
        custom(metricName, metricValue, tags, extra, report, "", LogLevel2.Info);
    }

    public void custom(String metricName, HashMap<String, Number> metricValue, HashMap<String, String> tags, HashMap<String, Object> extra, boolean report, String module, LogLevel2 logLevel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68324")) {
            change.ipc$dispatch("68324", new Object[]{this, metricName, metricValue, tags, extra, report, module, logLevel});
            return;
        }
        // The local print lists "metricName" with the optional maps; the metricValue map is not
        // printed but is still forwarded to recordMetricWithModifier.
        if (report) {
            Map<String, Object> message = new HashMap<>();
            if (extra != null) {
                message.put("extra", extra);
            }
            if (tags != null) {
                message.put("tags", tags);
            }
            message.put("metricName", metricName);
            LogFacade.log(TRACKER_NAME, "Custom", 4, LogFacade.formatMap(message));
        }
        if (!initialized) {
            LogFacade.log("ele_log", TRACKER_NAME + "Custom", 6, "SlsTracker not inited, please call init first");
            return;
        }
        if (enabled) {
            APFAnswers.getInstance().recordMetricWithModifier(metricName, metricValue, tags, extra, module, logLevel);
        }
    }

    /**
     * Wraps level and message in a map under "level" and "msg" and sends it as a business event of
     * the given type; this path checks only enabled and does no local print.
     */
    public void log(int level, String type, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68341")) {
            change.ipc$dispatch("68341", new Object[]{this, level, type, message});
            return;
        }
        if (enabled) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("level", Integer.valueOf(level));
            param.put("msg", message);
            APFAnswers.getInstance().recordBusinessEvent(type, param);
        }
    }

    /**
     * Defaults report to true, so the event is printed locally as well as forwarded.
     */
    public void record(String eventId, HashMap<String, Object> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68388")) {
            change.ipc$dispatch("68388", new Object[]{this, eventId, extra});
            return;
        }
        record(eventId, extra, true);
    }

    public void record(String eventId, HashMap<String, Object> extra, boolean report) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68394")) {
            change.ipc$dispatch("68394", new Object[]{this, eventId, extra, report});
            return;
        }
        // Prints the extra map with the event id as the message, at level 4.
        if (report) {
            LogFacade.logMap(TRACKER_NAME, eventId, 4, extra);
        }
        if (!initialized) {
            // The warning tag embeds the event id, e.g. "SlsTracker_record_network" for
            // trackNetwork.
            LogFacade.log("ele_log", TRACKER_NAME + "_record_" + eventId, 6, "record,SlsTracker not inited, please call init first");
            return;
        }
        if (enabled) {
            APFAnswers.getInstance().recordEvent(eventId, extra);
        }
    }

    /**
     * Records the network info map as an event with id "network", always printing it locally as
     * well.
     */
    public void trackNetwork(HashMap<String, Object> info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68473")) {
            change.ipc$dispatch("68473", new Object[]{this, info});
            return;
        }
        record(NETWORK_TYPE, info, true);
    }
}
