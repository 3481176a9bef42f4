/*
 * Contract for capturing a view tree and then returning the captured data as a map.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;

import java.util.Map;

public interface Snapshot{

    void takeSnapshot(View root);
    Map<String, Object> sendSnapshot();
}
