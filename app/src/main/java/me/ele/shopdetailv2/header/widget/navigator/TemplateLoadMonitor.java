package me.ele.shopdetailv2.header.widget.navigator;

/**
 * Reports menu templates that could not be loaded, through the navigator monitor's log.
 */
public final class TemplateLoadMonitor {

    private static final String TAG = "TemplateLoadMonitor";

    private TemplateLoadMonitor() {
    }

    public static void reportFailure(String code, String message) {
        NavigatorMonitor.logError(TAG, code + ": " + message, null);
    }
}
