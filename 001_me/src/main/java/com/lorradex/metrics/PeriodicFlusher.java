/*
 * Periodically turns the store's contents into a snapshot, clears the store and hands the snapshot
 * to a listener, scheduling flushTask on the handler from MainHandler2.get(). The running flag and
 * config are read and written without synchronization here. start and stop keep at most one
 * pending flushTask by checking running. A flush does nothing while the config is disabled or the
 * store is empty.
 */
package com.lorradex.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.MainHandler2;

import org.json.JSONObject;

@VersionInfo({0, 1, 1107, 23})
public class PeriodicFlusher {
    private static transient IpChange $ipChange;
    public final HealthScorer scorer;
    public final MetricsStore store;
    public final SnapshotListener listener;
    public MetricsConfig config = MetricsConfig.defaults();
    public boolean running;
    // Flushes, then reposts itself only if it is still running and enabled and the store gained
    // entries again after the flush cleared it. Otherwise running goes false and ensureRunning or
    // start must schedule the task anew.
    public final Runnable flushTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "196811")) {
                ipChange.ipc$dispatch("196811", new Object[]{this});
                return;
            }
            PeriodicFlusher.this.flush("interval");
            if (PeriodicFlusher.this.running && PeriodicFlusher.this.config.enabled && PeriodicFlusher.this.store.hasEntries()) {
                MainHandler2.get().postDelayed(this, PeriodicFlusher.this.config.flushIntervalMs);
            } else {
                PeriodicFlusher.this.running = false;
            }
        }
    };

    public interface SnapshotListener {
        void onSnapshot(JSONObject snapshot);
    }

    public PeriodicFlusher(MetricsStore store, HealthScorer scorer, SnapshotListener listener) {
        this.store = store;
        this.scorer = scorer;
        this.listener = listener;
    }

    public void setConfig(MetricsConfig config) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196837")) {
            ipChange.ipc$dispatch("196837", new Object[]{this, config});
            return;
        }
        // Pending data is flushed under the old config before it is replaced. The timer is then
        // restarted so the new flushIntervalMs takes effect.
        flush("config_update");
        this.config = config == null ? MetricsConfig.defaults() : config;
        stop();
        if (this.config.enabled && this.store.hasEntries()) {
            start();
        }
    }

    public void start() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196839")) {
            ipChange.ipc$dispatch("196839", new Object[]{this});
        } else if (this.running) {
        } else {
            // Setting running before posting makes a second start a no-op until stop runs or the
            // task ends the cycle.
            this.running = true;
            MainHandler2.get().postDelayed(this.flushTask, this.config.flushIntervalMs);
        }
    }

    public void stop() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196832")) {
            ipChange.ipc$dispatch("196832", new Object[]{this});
        } else if (!this.running) {
        } else {
            this.running = false;
            MainHandler2.get().removeCallbacks(this.flushTask);
        }
    }

    // Starts the timer only when metrics are enabled and there is data to flush; start itself
    // ignores the call if already running.
    public void ensureRunning() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196835")) {
            ipChange.ipc$dispatch("196835", new Object[]{this});
        } else if (!this.config.enabled || !this.store.hasEntries()) {
        } else {
            start();
        }
    }

    public void flushNow(String reason) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196840")) {
            ipChange.ipc$dispatch("196840", new Object[]{this, reason});
        } else {
            flush(reason);
        }
    }

    // Snapshot comes first, then clear. The store is emptied even when no listener is set, so that
    // data is discarded rather than kept for a later flush.
    public void flush(String reason) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196833")) {
            ipChange.ipc$dispatch("196833", new Object[]{this, reason});
        } else if (!this.config.enabled || !this.store.hasEntries()) {
        } else {
            JSONObject snapshot = this.store.snapshot(this.scorer, reason);
            this.store.clear();
            SnapshotListener snapshotListener = this.listener;
            if (snapshotListener == null) {
                return;
            }
            snapshotListener.onSnapshot(snapshot);
        }
    }
}
