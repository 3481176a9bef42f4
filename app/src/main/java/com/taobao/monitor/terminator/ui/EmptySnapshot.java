/*
 * A Snapshot that captures nothing: takeSnapshot ignores the view, and sendSnapshot returns null
 * instead of a map.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;

import java.util.Map;

public class EmptySnapshot implements Snapshot{

    private static final String TAG = "EmptySnapshot";

    @Override
    public void takeSnapshot(View root) {
    }

    @Override
    public Map<String, Object> sendSnapshot() {
        return null;
    }
}
