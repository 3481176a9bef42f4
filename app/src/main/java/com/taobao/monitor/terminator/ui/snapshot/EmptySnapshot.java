/*
 * A Snapshot that records nothing: takeSnapshot ignores its view and getSnapshot returns null
 * rather than a map.
 */
package com.taobao.monitor.terminator.ui.snapshot;

import android.view.View;

import java.util.Map;

public class EmptySnapshot implements Snapshot {

    private static final String TAG = "EmptySnapshot";

    @Override
    public void takeSnapshot(View dumpView) {

    }

    @Override
    public Map<String, Object> getSnapshot() {
        return null;
    }
}
