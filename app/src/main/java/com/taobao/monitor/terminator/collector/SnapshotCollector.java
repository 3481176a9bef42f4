/*
 * Captures a UI snapshot of an activity's window for the collector chain. A strategy is picked
 * from a name-keyed map by the "Snapshot" switch value, falling back to the empty snapshot.
 * onPrepare stores the chosen strategy in a field after capturing the decor view, and onAction
 * reads that field, so preparation must come first.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;
import android.view.Window;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.ui.snapshot.EmptySnapshot;
import com.taobao.monitor.terminator.ui.snapshot.Snapshot;
import com.taobao.monitor.terminator.ui.snapshot.UiDescriptionSnapshot;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class SnapshotCollector extends AbsCollectorChain {
    private static final String DEFAULT_SNAPSHOT_NAME = "EmptySnapshot";

    /**
     * Strategies keyed by the names the "Snapshot" switch may return; the constructor registers
     * both.
     */
    private final Map<String, Snapshot> map = new HashMap<>();

    private Snapshot snapshot;

    public SnapshotCollector() {
        super("SnapshotCollector");
        map.put("UiDescriptionSnapshot", new UiDescriptionSnapshot());
        map.put(DEFAULT_SNAPSHOT_NAME, new EmptySnapshot());
    }

    @Override
    protected void onPrepare(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException();
        }
        Window window = activity.getWindow();
        // With no window the field keeps any earlier snapshot, or stays null.
        if (window == null) {
            return;
        }
        snapshot = snapshot();
        snapshot.takeSnapshot(window.getDecorView());
    }

    private Snapshot snapshot() {
        // For example, a switch value of "Other" has no entry, so the empty snapshot is used.
        Snapshot snapshot = map.get(Switcher.value("Snapshot", "UiDescriptionSnapshot"));
        if (snapshot == null) {
            snapshot = map.get(DEFAULT_SNAPSHOT_NAME);
            if (snapshot == null) {
                snapshot = new EmptySnapshot();
            }
        }
        return snapshot;
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        if (snapshot != null) {
            return snapshot.getSnapshot();
        }
        return null;
    }

    @Override
    protected Executor threadOn() {
        return Global.instance().executor();
    }

}
