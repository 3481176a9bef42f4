package me.ele.altriax.launcher.real.time.data.report;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import me.ele.altriax.launcher.real.time.data.RealTimeReporter;

/**
 * The real time data of a cold launch, one per process.
 */
public class LaunchDataStore extends RealTimeData {
    private static final LaunchDataStore INSTANCE = new LaunchDataStore();

    public static LaunchDataStore getInstance() {
        return INSTANCE;
    }

    /**
     * The store when this launch is reported as a cold launch, else null (a link launch reports
     * through its own data).
     */
    @Nullable
    public static LaunchDataStore getCurrent() {
        RealTimeData current = RealTimeReporter.getInstance().currentRecorder();
        return current instanceof LaunchDataStore ? (LaunchDataStore) current : null;
    }

    /**
     * The latest state of a stage; a later state replaces the earlier one.
     */
    public void putState(@Nullable String stage, @Nullable String state) {
        putString(stage, state);
    }

    /**
     * Adds a value to the event's trail, e.g. "0,1,-1" after three records.
     */
    public synchronized void record(@Nullable String event, @Nullable String value) {
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(value)) {
            return;
        }
        String trail = getStringData().get(event);
        putString(event, TextUtils.isEmpty(trail) ? value : trail + "," + value);
    }
}
