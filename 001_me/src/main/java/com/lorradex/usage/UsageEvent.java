/*
 * Stores app usage events in an EventStore and turns them into foreground time, background time
 * and a count of distinct launch values. logEvent fills different fields for each event type and
 * inserts the event. refreshStats reads the current session's events and rebuilds the static
 * totals. getActiveTime and getBackgroundTime add a live interval, computed from SharedStore
 * timestamps, to those totals. The totals are shared static state, so they reflect only the most
 * recent refreshStats call.
 */
package com.lorradex.usage;

import com.lorradex.zs.VersionInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@VersionInfo(value = {0, 1, 88, 39})
public class UsageEvent implements Comparable {
    public static int TYPE_FOREGROUND = 2;

    public static int TYPE_BACKGROUND = 2;

    public static int MODE_SINGLE = 1;


    public static int TYPE_DURATION = 3;
    public static int TYPE_LAUNCH = 1;


    // Sum of the durations of type 3 records, rebuilt by refreshStats.
    public static long foregroundTotal = 0;

    // Sum of the windowed type 2 lengths, rebuilt by refreshStats.
    public static long backgroundTotal = 0;


    public long recordedAt;
    public long itemId;
    public long sessionId;
    public long beginTime;
    public long duration;
    public int type;
    public long endTime;

    public long startTime;

    // Distinct endTime values among type 1 records of the current session, or 1 in MODE_SINGLE.
    public static int uniqueCount = 0;

    public static int flushThreshold = 0;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    // Stored total plus the still-open foreground interval; refreshStats must run first for the
    // stored part to be current.
    public static long getActiveTime() {
        long foregroundCurrent = currentActiveTime();
        return foregroundTotal + foregroundCurrent;

    }

    public static long getBackgroundTime() {
        long backgroundCurrent = currentBackgroundTime();
        return backgroundTotal + backgroundCurrent;

    }

    public static void refreshStats(int mode) {

        EventStore store = new EventStore();
        long currentSessionId = SharedStore.getInstance().getCurrentSessionId();

        List<UsageEvent> events = store.query(currentSessionId);
        Collections.sort(events);
        Set<Long> uniques = new HashSet<>();
        // The totals are reset only when the query returns events; with none, the old totals stay,
        // but uniqueCount still drops to 0 below.
        if (events != null && !events.isEmpty()) {
            foregroundTotal = 0;
            backgroundTotal = 0;
            uniqueCount = 0;

            for (UsageEvent record : events) {
                // A record of type 2 is checked first and always counts as background.
                if (record.getType() == TYPE_BACKGROUND) {
                    backgroundTotal += windowedDuration(record, currentSessionId);
                } else if (record.getType() == TYPE_DURATION) {
                    foregroundTotal += record.getDuration();
                } else if (record.getType() == TYPE_LAUNCH) {
                    if (record.sessionId == currentSessionId) {
                        uniques.add(record.getEndTime());
                    }
                }
            }
        }
        // Duplicate launch values collapse in the set, so two launches sharing a launch time count
        // once.
        uniqueCount = uniques.size();

        if (mode == MODE_SINGLE) uniqueCount = 1;

        store.close();

    }

    /**
     * Part of the record's time that lies within the six days before {@code currentSessionId}.
     */
    private static long windowedDuration(UsageEvent record, long currentSessionId) {
        // Six days is 518,400,000 ms, measured back from the session id used as the current time.
        long sixDays = 6L * 24 * 60 * 60 * 1000;
        long now = currentSessionId;
        long windowStart = now - sixDays;

        long beginTime = record.getBeginTime();
        long duration = record.getStartTime();


        // Example: windowStart W, begin W+1000, stored length 500 gives W+500 ≥ W, so all 500
        // count. With begin W+200 it gives 200; with begin before W it gives 0.
        if (beginTime - duration >= windowStart) {
            return record.getStartTime();
        } else {
            long overlap = beginTime - windowStart;
            if (overlap < 0) {
                return 0;
            }
            return overlap;
        }
    }

    public static int getUniqueCount() {
        // Returns 1 in place of 0.
        return uniqueCount == 0 ? 1 : uniqueCount;
    }

    // Each event gets the current session id, the launch time as endTime and the current time as
    // beginTime. The remaining fields depend on the type, and any other type keeps their defaults.
    public static void logEvent(int eventType, long duration, long backgroundDuration) {
        UsageEvent event = new UsageEvent();

        long now = System.currentTimeMillis();
        long sessionId = SharedStore.getInstance().getLaunchTime();
        event.setSessionId(SharedStore.getInstance().getCurrentSessionId());
        event.setEndTime(sessionId);
        event.setType(eventType);
        event.setBeginTime(now);

        if (eventType == TYPE_LAUNCH) {
            event.setDuration(0);
            event.setStartTime(0);
            event.setItemId(0);
            event.setRecordedAt(0);
        } else if (eventType == TYPE_BACKGROUND) {
            event.setDuration(0);
            // The background length goes into startTime, which windowedDuration reads back as the
            // record's length.
            event.setStartTime(backgroundDuration);
            event.setItemId(0);
            event.setRecordedAt(now);
        } else if (eventType == TYPE_DURATION) {
            event.setDuration(duration);
            event.setStartTime(0);
            event.setItemId(now);
            event.setRecordedAt(0);
        }

        EventStore store = new EventStore();
        store.insert(event);

    }

    // Returns 0 once the app went to the background after its last foreground time. If it was
    // never in the foreground (0), it counts from launch instead.
    public static long currentActiveTime() {
        long launchedAt = SharedStore.getInstance().getForegroundAt();
        long foreground = System.currentTimeMillis() - launchedAt;


        // This check runs before the zero check, so a set background time with no foreground time
        // also yields 0.
        if (SharedStore.getInstance().getBackgroundAt() > launchedAt) return 0;
        if (launchedAt == 0) return System.currentTimeMillis() - SharedStore.getInstance().getLaunchTime();

        return foreground;

    }

    public static long currentBackgroundTime() {
        long backgroundAt = SharedStore.getInstance().getBackgroundAt();
        // A foreground time later than the background time means the background interval has
        // ended.
        if (SharedStore.getInstance().getForegroundAt() > backgroundAt) return 0;
        long background = System.currentTimeMillis() - backgroundAt;

        // A background time of 0 means the app was never in the background.
        if (backgroundAt == 0) return 0;

        return background;
    }

    /**
     * Time at which the event was logged.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRecordedAt() {
        return recordedAt;
    }

    public void setRecordedAt(long recordedAt) {
        this.recordedAt = recordedAt;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(Object obj) {
        // Returns 1 as soon as sessionId, recordedAt or itemId is greater, checked in that order;
        // otherwise it returns 0 and never a negative value.
        if (obj == null) return 1;
        UsageEvent other = (UsageEvent) obj;
        if (sessionId > other.sessionId) return 1;
        if (recordedAt > other.recordedAt) return 1;
        if (itemId > other.itemId) return 1;
        return 0;

    }
}
