/*
 * Sliding-window limiter that accepts at most getMaxCount() events in any getWindowMillis() span,
 * with both numbers supplied by subclasses. tryAcquire passes each key to checkAndRecord, which
 * keeps a FIFO history of accepted events. When that history is full and its oldest entry is still
 * inside the window, the call is rejected and the time left is stored in blockMillis. A rejection
 * sets blocked and posts a main-looper Runnable that clears it after that delay, while an accepted
 * call clears it immediately. blocked and blockMillis are static, so every RateLimiter instance
 * reads and writes the same pair.
 */
package com.lorradex.throttle;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

@VersionInfo(value = {
        0,
        1,
        1392,
        57
})
public abstract class RateLimiter {
    private static transient IpChange $ipChange;
    // Written only on a rejection, with the time until the oldest recorded event leaves the
    // window.
    public static volatile long blockMillis;
    public static volatile boolean blocked;
    public Handler handler;
    // Holds only accepted events, oldest at the head; rejected calls are never added, so its size
    // stays at most getMaxCount() when that count is positive.
    public final Queue<Event> history = new LinkedList<>();

    public abstract int getMaxCount();

    public abstract long getWindowMillis();

    @VersionInfo(value = {
            0,
            1,
            1392,
            31
    })
    private static class Event {
        // Immutable pair of key and acceptance time; the static accessors let the outer class read
        // it.
        public final String key;
        public final long timestamp;

        private Event(long timestamp, String key) {
            this.timestamp = timestamp;
            this.key = key;
        }

        public static String getKey(RateLimiter.Event event) {
            return event.key;
        }

        public static long getTimestamp(RateLimiter.Event event) {
            return event.timestamp;
        }
    }

    // Blocks when the oldest of the last maxCount events lies within the window.
    private synchronized boolean checkAndRecord(String key) {
        long remainingMillis;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201512")) {
            return ((Boolean) change.ipc$dispatch("201512", new Object[]{this, key})).booleanValue();
        }
        long now = System.currentTimeMillis();
        int maxCount = getMaxCount();
        long windowMillis = getWindowMillis();
        // An empty history always accepts, even when getMaxCount() is zero or negative. Example:
        // with max 3 and a 1000 ms window, events at 0, 100 and 200 fill the queue; a call at 500
        // sees elapsed 500 <= 1000, so it is rejected with 500 ms left.
        if (this.history.size() <= 0 || this.history.size() < maxCount) {
            this.history.offer(new Event(now, key));
        } else {
            long elapsed = now - Event.getTimestamp(this.history.peek());
            // Math.abs treats a clock that moved backwards as elapsed time of the same size, so
            // such an event can still block.
            if (Math.abs(elapsed) <= windowMillis) {
                remainingMillis = windowMillis - Math.abs(elapsed);
                setBlockMillis(remainingMillis);
                return true;
            }
            // Example continued: a call at 1200 has elapsed 1200 > 1000, so the event at 0 is
            // dropped and 1200 is appended, leaving 100, 200 and 1200.
            this.history.poll();
            this.history.offer(new Event(now, key));
        }
        return false;
    }

    private synchronized void setBlockMillis(long millis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201519")) {
            change.ipc$dispatch("201519", new Object[]{this, Long.valueOf(millis)});
            return;
        }
        blockMillis = millis;
    }

    private synchronized void setBlocked(boolean value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201581")) {
            change.ipc$dispatch("201581", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        blocked = value;
    }

    // Static entry point used by the delayed Runnable to clear the flag on the main thread.
    public static void applyBlocked(RateLimiter rateLimiter, boolean value) {
        rateLimiter.setBlocked(value);
    }

    public boolean isBlocked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201504")) {
            return ((Boolean) change.ipc$dispatch("201504", new Object[]{this})).booleanValue();
        }
        return blocked;
    }

    private void scheduleUnblock(long delayMillis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201563")) {
            change.ipc$dispatch("201563", new Object[]{this, Long.valueOf(delayMillis)});
            return;
        }
        // The handler is created lazily on the main looper, so the unblock runs on the main thread
        // whichever thread called tryAcquire.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Each rejection posts its own Runnable and none is removed, so an earlier one may clear
        // blocked before a later delay has passed.
        this.handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "201638")) {
                    runChange.ipc$dispatch("201638", new Object[]{this});
                } else {
                    RateLimiter.applyBlocked(RateLimiter.this, false);
                }
            }
        }, delayMillis);
    }

    public synchronized String getMostFrequentKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201532")) {
            return (String) change.ipc$dispatch("201532", new Object[]{this});
        }
        HashMap map = new HashMap<>();
        for (Event event : this.history) {
            if (map.containsKey(Event.getKey(event))) {
                map.put(Event.getKey(event), Integer.valueOf(((Integer) map.get(Event.getKey(event))).intValue() + 1));
            } else {
                map.put(Event.getKey(event), 1);
            }
        }
        // Empty history returns an empty string. Ties go to the key met first in HashMap
        // iteration, whose order is unspecified.
        String mostFrequent = "";
        int maxCount = Integer.MIN_VALUE;
        for (String candidate : (Set<String>) map.keySet()) {
            int count = ((Integer) map.get(candidate)).intValue();
            if (maxCount < count) {
                mostFrequent = candidate;
                maxCount = count;
            }
        }
        return mostFrequent;
    }

    public synchronized boolean tryAcquire(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201544")) {
            return ((Boolean) change.ipc$dispatch("201544", new Object[]{this, key})).booleanValue();
        }
        // The return is the shared blocked flag, so true means this call was rejected.
        if (checkAndRecord(key)) {
            setBlocked(true);
            scheduleUnblock(blockMillis);
        } else {
            setBlocked(false);
        }
        return blocked;
    }
}
