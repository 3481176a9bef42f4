package com.taobao.android.weex_framework.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

/**
 * What the page engine asks of the host application: font scale, dark mode, the engine's log
 * output and the window's size. A host answers what it knows; the rest keeps the defaults.
 */
public interface IWeexApplicationAdapter {

    default float getFontScale() {
        return 1f;
    }

    default boolean isDarkMode(Context context) {
        return false;
    }

    default void registerEnginePrintCallback(Context context) {
    }

    /** The window's bounds; null when the host does not say. */
    default Rect computeCurrentWindowMetrics(Activity activity) {
        return null;
    }
}
