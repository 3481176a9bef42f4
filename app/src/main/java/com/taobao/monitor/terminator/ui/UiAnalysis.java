package com.taobao.monitor.terminator.ui;

import android.view.View;

/**
 * Looks at each view that an ergodic visits.
 */
public interface UiAnalysis {
    void analysis(View view);
}
