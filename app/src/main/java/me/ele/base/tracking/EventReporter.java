package me.ele.base.tracking;

import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsRecord;
import me.ele.log.sls.SlsTracker;
import me.ele.log.tracking.SlsType;

@Deprecated
public class EventReporter {

    private static EventReporter instance;
    private boolean enabled = true;
    private boolean debug = false;

    // Use getInstance instead.
    private EventReporter() {

    }

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults to real-time tracking.
     */
    public void report(TrackEvent trackEvent) {
        report(trackEvent, true);
    }

    public void report(TrackEvent trackEvent, boolean isRealTime) {
        LogRecord event = toLogEvent(trackEvent);
        if (event == null) {
            return;
        }
        SlsTracker.getInstance().track(event, isRealTime);
    }

    /**
     * SlsType here is the me.ele.log.tracking one, not this package's enum. The type comes from the
     * concrete class, not getSlsType(), so any other TrackEvent gets a null type. A null event
     * throws NullPointerException at getTag.
     */
    private static LogRecord toLogEvent(TrackEvent e) {
        SlsType type = null;
        if (e instanceof CountEvent) {
            type = SlsType.COUNT;
        } else if (e instanceof TimingEvent) {
            type = SlsType.TIMING;
        }
        return new SlsRecord(type, e.getTag(), e.getInfoMap(), e.shouldReport());
    }
}
