package com.taobao.monitor.terminator.ui.h5;

import android.view.View;

/**
 * Captures the page content of a web view; getSnapshot stays null until it has arrived.
 */
public interface WebSnapshot {
    void takeSnapshot(View view);

    WebDescription getSnapshot();
}
