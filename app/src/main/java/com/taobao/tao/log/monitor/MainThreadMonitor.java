/*
 * Counts repeated hits per type-and-tag key within a two-second window measured from the window's
 * first hit. When more than 1000 hits fall in one window, it logs an error and sends a
 * "dp2_main_thread_unpark" event carrying the key and the elapsed time, then starts a new window.
 * Each key keeps its own Node in nodeMap, and hit() is the only code that reads or changes it.
 */
package com.taobao.tao.log.monitor;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.tao.log.statistics.TLogEventHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.base.log.LogUtil2;

public class MainThreadMonitor {

    private static final String TAG = "TLOG";

    private final Map<String, Node> nodeMap = new HashMap<>();

    private static final long TIME_INTERVAL_THRESHOLD =  TimeUnit.SECONDS.toMillis(2);
    private static final long LOG_COUNT_THRESHOLD = 1000;

    /**
     * Holds one key's window: startTs is the first hit, lastTs is the latest hit, and count is the
     * number of hits after the first.
     */
    public static class Node {
        long startTs = 0;
        long lastTs = 0;
        long count = 0;

        Node() {

        }

        void reset(final long ts) {
            startTs = ts;
            lastTs = ts;
            count = 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "Node{" +
                    "durationTs=" + (lastTs - startTs) +
                    ", count=" + count +
                    '}';
        }
    }

    public void hit(@NonNull String type, @NonNull String tag) {
        final String id = type + tag;
        final long ts = SystemClock.uptimeMillis();
        Node node = nodeMap.get(id);
        // The first hit only opens a window and is not counted, so a report needs the 1002nd hit
        // within one window (count 1001 > 1000).
        if (node == null) {
            node = new Node();
            nodeMap.put(id, node);
            node.reset(ts);
            return;
        }
        final long durationTs = ts - node.startTs;
        // Elapsed time is taken from startTs, not lastTs, so a hit 2001 ms after the window opened
        // starts a fresh window with count 0, however steady the hits were.
        if (durationTs > TIME_INTERVAL_THRESHOLD) {
            node.reset(ts);
            return;
        }
        node.lastTs = ts;
        node.count++;

        // Too many hits within the time interval
        if (node.count > LOG_COUNT_THRESHOLD) {
            LogUtil2.error(TAG, "MainThreadMonitor: " + id + " : " + node);

            {
                // report dp2_main_thread_unpark
                final HashMap<String, String> extras = new HashMap<>();
                extras.put("mtag", id);
                extras.put("duration", durationTs + "");
                TLogEventHelper.event("dp2_main_thread_unpark", extras);
            }

            // Restarting here means a further report needs another full burst of hits.
            node.reset(ts);
        }
    }
}
