package com.uc.webview.export.internal.update;

import java.util.Map;

/**
 * Records the outcome of a kernel update.
 */
final class LogRecorder {
    private LogRecorder() {
    }

    /** Tells the outcome of an update to the callback held for it, as UpdateUtils.notifyResult. */
    static void access$6500(Map params, String result, Throwable error) {
        UpdateUtils.notifyResult(params, result, error);
    }

    /** The base of the update tasks' launch configuration. */
    static class BaseLaunchConfig {
    }
}
