package com.taobao.monitor.terminator.ui;

import android.view.View;

/**
 * Walks a view tree from root, handing views to an analysis.
 */
public interface UiErgodic {
    void ergodic(View root);
}
