/*
 * Wraps stats events as generic SLS log records and passes them to the shared SLS tracker through
 * a lazily created singleton. Callers get the instance, then call report; the one-argument form
 * passes true for networkTrigger.
 */
package me.ele.base.stats;

import me.ele.log.a.GenericLog;
import me.ele.log.sls.LogRecord;
import me.ele.log.tracking.SlsType;
import me.ele.log.a.SlsTracker;

@Deprecated
public class StatsReporter {

    private static StatsReporter instance;
    private boolean enabled= true;
    private boolean debug = false;

    private StatsReporter() {
    }

    public static StatsReporter getInstance() {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                // The second null check, inside the lock, stops two threads that both saw null
                // from each building an instance.
                if (instance == null) {
                    instance = new StatsReporter();
                }
            }
        }
        return instance;
    }

    public void report(SlsLoggable eventLog) {
        report(eventLog, true);
    }

    public void report(SlsLoggable eventLog, boolean networkTrigger) {
            LogRecord logEntry = toLogEntry(eventLog);
            if (logEntry == null) {
                return;
            }
            SlsTracker.getInstance().track(logEntry, networkTrigger);
    }

    private static LogRecord toLogEntry(SlsLoggable eventLog) {
        // Any SlsLoggable that is neither CountEvent nor TimingEvent keeps a null type, which goes
        // into GenericLog as is.
        SlsType slsType = null;
        if (eventLog instanceof CountEvent) {
            slsType = SlsType.COUNT;
        } else if (eventLog instanceof TimingEvent) {
            slsType = SlsType.TIMING;
        }
        return new GenericLog(slsType, eventLog.getTag(), eventLog.getInfoMap(), eventLog.getExtras());
    }

}
