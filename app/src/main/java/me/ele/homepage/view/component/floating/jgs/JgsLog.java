package me.ele.homepage.view.component.floating.jgs;

import me.ele.base.AppLogger;

/**
 * The log of the home page's floating JGS entry: each message goes to the app log at info level
 * under the HomePage log tag.
 */
public final class JgsLog {
    private static final String TAG = "FloatingJgs";

    private JgsLog() {
    }

    public static void log(String msg) {
        AppLogger.logInfo("HomePage", TAG, msg);
    }
}
