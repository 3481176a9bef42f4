/*
 * Collects named timing points per monitoring scene and sends them as one tracking log. getScene
 * hands out a shared Scene per name from a static map, creating it on first use. Record stores
 * times as strings under a key, Commit sends the current records with a serial number, and Reset
 * empties them.
 */
package com.o2o.ad.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PerformMonitor {

    private PerformMonitor() {
    }

    private static Map<String, Scene> sScenes = new ConcurrentHashMap<String, Scene>();

    public static Scene getScene(String scene) {
        Scene s = sScenes.get(scene);
        if (s == null) {
            s = new Scene(scene);
            sScenes.put(scene, s);
        }
        return s;
    }


    public static class Scene {
        private String mName;
        private Map<String, String> mRecords;
        private AtomicInteger mSerial;

        private Scene(String name) {
            mName = name;
            mRecords = new ConcurrentHashMap<String, String>();
            mSerial = new AtomicInteger(0);
        }

        /**
         * Uses uptimeMillis, which does not advance during deep sleep, and returns the stored
         * value; a repeated key overwrites the earlier time.
         */
        public Long Record(String key) {
            Long now = SystemClock.uptimeMillis();
            mRecords.put(key, String.valueOf(now));
            return now;
        }

        public Scene Record(String key, Long time) {
            mRecords.put(key, String.valueOf(time));
            return this;
        }

        public void Reset() {
            mRecords.clear();
        }

        public void Commit() {
            // The serial counts commits for this scene starting at 1. Records stay in place after
            // a commit until Reset is called.
            int serial = mSerial.incrementAndGet();
            UserTrackLogs.trackAdLog("perform_monitor", new String[]{"scene=" + mName, "serial=" + serial, SdkUtil.buildUTKvs(mRecords)});
        }
    }


}
