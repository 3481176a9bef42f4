/*
 * Deprecated singleton that forwards StatEvent objects to SlsTracker. report turns each event into
 * a TaggedRecordMap, typed COUNT for a CountEvent and TIMING for a TimingEvent, and tracks it
 * synchronously unless told otherwise.
 */
package me.ele.base.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;
import me.ele.log.tracking.SlsType;
import me.ele.log.tracking.TaggedRecordMap;

@Deprecated
public class StatReporter {
    private static StatReporter instance = null;

    private boolean enabled = true;
    private boolean debugEnabled = false;

    static {
        ReportUtil.addClassCallTime(431017289);
    }

    private StatReporter() {
    }

    /**
     * Created lazily with double-checked locking on the class, so concurrent first calls share one
     * instance.
     */
    public static StatReporter getInstance() {
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null) {
                    instance = new StatReporter();
                }
            }
        }
        return instance;
    }

    public void report(StatEvent event) {
        report(event, true);
    }

    public void report(StatEvent event, boolean sync) {
        SlsRecord slsEvent = toLogEvent(event);
        if (slsEvent == null) {
            return;
        }
        SlsTracker.getInstance().track(slsEvent, sync);
    }

    private static SlsRecord toLogEvent(StatEvent event) {
        // Stays null for any other StatEvent subtype, and the record is still built with a null
        // type.
        SlsType type = null;
        if (event instanceof CountEvent) {
            type = SlsType.COUNT;
        } else if (event instanceof TimingEvent) {
            type = SlsType.TIMING;
        }
        return new TaggedRecordMap(type, event.getTag(), event.getInfoMap(), event.isEnabled());
    }
}
