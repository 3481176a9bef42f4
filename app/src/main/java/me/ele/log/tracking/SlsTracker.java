/*
 * Sends tracking records, timings, counts, custom metrics and tagged maps to APFAnswers, and can
 * first echo each one to the local log through LogFacade. Callers share one instance that is
 * created on first use. init must run once before anything is forwarded: every sender except
 * log(int, String, String) checks the inited flag and, when it is false, logs an error and
 * returns. The short overloads fill in defaults (log true, empty module, LogLevel2.Info) and end
 * in one full method per kind. The slsEnabled flag gates each forward to APFAnswers, but it does
 * not gate the local echo.
 */
package me.ele.log.tracking;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SlsTracker {

    public static final String TAG = "SlsTracker";
    public static final String NETWORK = "network";

    /**
     * Stays null until the first getInstance call creates the shared tracker.
     */
    private static SlsTracker instance = null;

    /**
     * Starts true and is changed only by setEnabled; while it is false, nothing reaches
     * APFAnswers.
     */
    private boolean slsEnabled = true;
    private boolean realTimeLogEnabled = true;

    /**
     * Set once by init and never cleared; while it is false, the senders drop their data after the
     * local echo has already run.
     */
    private boolean inited = false;

    private SlsTracker() {

    }

    public static SlsTracker getInstance() {
        if (instance == null) {
            synchronized (SlsTracker.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // replacing an instance another thread has just built.
                if (instance == null) {
                    instance = new SlsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Initializes only once; later calls are ignored.
     */
    public void init(String reportURL) {
        if (inited) {
            return;
        }
        inited = true;

        // The argument goes unchanged to initLibrary, which passes it to APFAnswers.setUserId.
        initLibrary(reportURL);
    }

    public void initLibrary(String userId) {
        APFAnswers.setUserId(userId);
    }

    public void setEnabled(boolean enabled) {
        slsEnabled = enabled;
        // The change is logged on every call, even when the value is the same as before.
        LogFacade.logLong("ele_log", TAG, Log.INFO, "config change, set sls enable=" + enabled);
    }

    public void setRealTimeLogEnabled(boolean allowRealTimeLog) {
        realTimeLogEnabled = allowRealTimeLog;
        LogFacade.logLong("ele_log", TAG, Log.INFO, "config change, set sls allowRealTimeLog=" + allowRealTimeLog);
    }

    public void track(SlsRecord record) {
        track(record, true);
    }

    public void track(String module, String pageName, SlsRecord record) {
        track(module, pageName, record, true);
    }

    public void track(SlsRecord record, boolean log) {
        track(record, log, true);
    }

    public void track(String module, String pageName, SlsRecord record, boolean log) {
        track(module, pageName, record, log, true);
    }


    public void track(SlsRecord record, boolean log, boolean report) {
        // The echo runs before the inited check, so a record is logged locally even when it is
        // never forwarded.
        logTrack(record, log);

        if (!inited) {
            LogFacade.logLong("ele_log", TAG, Log.ERROR, "SlsTracker not inited, please call init first,track");
            return;
        }

        if (slsEnabled) {
            // Only records that report isRecord() as true are sent, named by their SlsType and
            // carrying their info map.
            if (record.isRecord()) {
                APFAnswers.getInstance().trackEvent(record.getSlsType().getName(), record.getInfoMap());
            }
        }
    }

    public void track(String module, String pageName, SlsRecord record, boolean log, boolean report) {

        logTrack(record, log);

        if (!inited) {
            LogFacade.logLong("ele_log", TAG, Log.ERROR, "SlsTracker not inited, please call init first,track");
            return;
        }
        if (slsEnabled) {
            if (record.isRecord()) {
                // Works like the record-only track, but also passes module and pageName to
                // APFAnswers with the event.
                APFAnswers
                        .getInstance()
                        .trackEventWithIds(module, pageName, record.getSlsType().getName(), record.getInfoMap());
            }

        }
    }

    /**
     * Builds a label from the type name, a suffix for some subclasses and the map's id entry. For
     * example, a MetricRecord with type name perf, biz type load and id 7 logs as
     * >>SLS>>perf,load_[7]. A missing id shows as null, and a null record gives >>SLS>>_[] with a
     * null map.
     */
    private void logTrack(SlsRecord record, boolean log) {
        if (log) {
            String logName = "";
            String idStr = "";
            HashMap<String, Object> map = null;
            if (record != null) {
                logName = record.getSlsType().getName();
                map = record.getInfoMap();

                if (record instanceof MetricRecord) {
                    String metricType = ((MetricRecord) record).getBizType();
                    logName += "," + metricType;
                } else if (record instanceof BizLogRecord) {
                    String metricType = ((BizLogRecord) record).getBizType();
                    // A MetricRecord appends its biz type even when it is null, which shows as
                    // ,null; here a null biz type is left out.
                    if (metricType != null) {
                        logName += "," + metricType;
                    }
                } else if (record instanceof TaggedRecordMap) {
                    logName += ",compatLog";
                }

                Object o = map.get("id");
                idStr = o != null ? o.toString() : "null";
            }
            LogFacade.logMapAsText(TAG, ">>SLS>>" + logName + "_[" + idStr + "]", Log.INFO, map);
        }
    }

    public void trackPage(String pageName) {
        // A page visit is recorded as a count keyed by the page name, with no extra and no tags.
        count(pageName, (HashMap<String, Object>)null, (HashMap<String, String>)null);
    }

    public void timing(String id, long value) {
        timing(id, value, null, null);
    }

    public void timing(String id, long value, HashMap<String, Object> extra, HashMap<String, String> tags) {
        timing(id, value, extra, tags, true);
    }

    public void count(String id, HashMap<String, Object> extra, HashMap<String, String> tags) {
        count(id, extra, tags, true);
    }

    public void custom(String metricName, HashMap<String, Number> metrics, HashMap<String, String> dimensions, HashMap<String, Object> extra) {
        custom(metricName, metrics, dimensions, extra, true);
    }

    public void timing(String id, long value, HashMap<String, Object> extra, HashMap<String, String> tags, boolean log) {
        // Defaults to an empty module and LogLevel2.Info.
        timing(id, value, extra, tags, log, "", LogLevel2.Info);
    }

    public void timing(String id, long value, HashMap<String, Object> extra, HashMap<String, String> tags, boolean log,
                       String module, LogLevel2 level) {
        if (log) {
            // The echo map holds extra, tags, id and value; extra and tags are left out when null
            // instead of being stored as null entries.
            Map<String, Object> logData = new HashMap<>();
            if (extra != null) {
                logData.put("extra", extra);
            }
            if (tags != null) {
                logData.put("tags", tags);
            }
            logData.put("id", id);
            logData.put("value", value);

            LogFacade.logLong(TAG, "timing", Log.INFO, LogFacade.formatMap(logData));
        }

        if (!inited) {
            LogFacade.logLong("ele_log", "SlsTrackertiming", Log.ERROR, "SlsTracker not inited, please call init first");
            return;
        }

        if (slsEnabled) {
            // The shorter overloads reach this call with an empty module and LogLevel2.Info.
            APFAnswers.getInstance().trackTimingWithType(id, value, extra, tags, module, level);
        }
    }

    public void count(String id, HashMap<String, Object> extra, HashMap<String, String> tags, boolean log) {
        count(id, extra, tags, log, "", LogLevel2.Info);
    }

    public void count(String id, HashMap<String, Object> extra, HashMap<String, String> tags, boolean log, String module,
                      LogLevel2 level) {
        if (log) {
            Map<String, Object> logData = new HashMap<>();
            if (extra != null) {
                logData.put("extra", extra);
            }
            if (tags != null) {
                logData.put("tags", tags);
            }
            logData.put("id", id);
            // Echoes only extra, tags and id, since counts carry no value.
            LogFacade.logLong(TAG, "count", Log.INFO, LogFacade.formatMap(logData));
        }

        if (!inited) {
            LogFacade.logLong("ele_log", "SlsTrackercount", Log.ERROR, "SlsTracker not inited, please call init first");
            return;
        }

        if (slsEnabled) {
            // Counts are forwarded to APFAnswers as page views.
            APFAnswers.getInstance().trackPageViewWithType(id, extra, tags, module, level);
        }
    }

    public void custom(String metricName, HashMap<String, Number> metrics, HashMap<String, String> dimensions, HashMap<String, Object> extra, boolean log) {
        custom(metricName, metrics, dimensions, extra, log, "", LogLevel2.Info);
    }

    public void custom(String metricName, HashMap<String, Number> metrics, HashMap<String, String> dimensions, HashMap<String, Object> extra, boolean log, String module,
                       LogLevel2 level) {
        if (log) {
            Map<String, Object> logData = new HashMap<>();
            if (extra != null) {
                logData.put("extra", extra);
            }
            if (dimensions != null) {
                // Dimensions are echoed under the key tags, the same key the timing and count
                // echoes use; the metrics map itself is not echoed.
                logData.put("tags", dimensions);
            }
            logData.put("metricName", metricName);
            LogFacade.logLong(TAG, "Custom", Log.INFO, LogFacade.formatMap(logData));
        }

        if (!inited) {
            LogFacade.logLong("ele_log", "SlsTrackerCustom", Log.ERROR, "SlsTracker not inited, please call init first");
            return;
        }

        if (slsEnabled) {
            APFAnswers.getInstance().trackMetricWithType(metricName, metrics, dimensions, extra, module, level);
        }
    }

    /**
     * Unlike the other senders, this one has no local echo and no inited check. Level and message
     * are wrapped in a map under level and msg and sent as a count under the given tag.
     */
    public void log(int logLevel, String tag, String message) {
        if (slsEnabled) {
            HashMap<String, Object> record = new HashMap<>();
            record.put("level", logLevel);
            record.put("msg", message);
            APFAnswers.getInstance().trackCount(tag, record);
        }
    }

    public void record(String tag, HashMap<String, Object> meta) {
        record(tag, meta, true);
    }

    public void record(String tag, HashMap<String, Object> meta, boolean isToLogcat) {
        if (isToLogcat) {
            // The meta map is echoed with the tag as its label, then sent as an event named by
            // that tag.
            LogFacade.logMapAsText(TAG, tag, Log.INFO, meta);
        }

        if (!inited) {
            LogFacade.logLong("ele_log", "SlsTracker_record_" + tag, Log.ERROR, "record,SlsTracker not inited, please call init first");
            return;
        }

        if (slsEnabled) {
            APFAnswers.getInstance().trackEvent(tag, meta);
        }
    }

    public void trackNetwork(HashMap<String, Object> meta) {
        // Network data is a plain record under the fixed tag network and is always echoed locally.
        record(NETWORK, meta, true);
    }

}
