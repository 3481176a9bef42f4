/*
 * Holds the launch kind in one process-wide volatile string that starts at COLD. When the class
 * loads, its static block registers on the shared background-change dispatcher, which switches the
 * kind to HOT once the app returns to the foreground. Nothing here sets it back to COLD.
 */
package com.taobao.monitor.impl.processor.launcher;

import com.taobao.monitor.impl.trace.ApplicationBackgroundChangedDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;

/**
 * The kind of the app's current launch: "COLD" for the process start, "HOT" once the app comes
 * back from the background.
 */
public class LauncherProcessor {
    public static final String COLD = "COLD";
    public static final String HOT = "HOT";

    public static volatile String launcherType = COLD;

    static {
        IDispatcher dispatcher = DispatcherManager.getDispatcher(
                DispatcherManager.APPLICATION_BACKGROUND_CHANGED_DISPATCHER);
        // If that name maps to a missing or different dispatcher, no listener is added and the
        // kind stays COLD.
        if (dispatcher instanceof ApplicationBackgroundChangedDispatcher) {
            ((ApplicationBackgroundChangedDispatcher) dispatcher).addListener(
                    new ApplicationBackgroundChangedDispatcher.BackgroundChangedListener() {
                        @Override
                        public void onChanged(int background, long time) {
                            // 0 is the foreground signal; 1 (background) leaves the kind as it is.
                            if (background == 0) {
                                launcherType = HOT;
                            }
                        }
                    });
        }
    }
}
