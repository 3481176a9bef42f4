package com.taobao.monitor.terminator.ui.snapshot;

import android.view.View;

import java.util.Map;

/**
 * Captures the views under a dump view in takeSnapshot and hands the capture out in getSnapshot.
 */
public interface Snapshot {
    void takeSnapshot(View dumpView);

    Map<String, Object> getSnapshot();
}
