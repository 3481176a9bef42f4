package com.uc.webview.export.internal.update;

import android.webkit.ValueCallback;

import java.util.Map;

/**
 * Helpers of the kernel update.
 */
final class UpdateUtils {
    private UpdateUtils() {
    }

    /**
     * Tells the outcome of an update: the callback that the update's arguments hold under the
     * result's name ("switch", "failed" …) receives the error, or null on success.
     */
    static void notifyResult(Map params, String result, Throwable error) {
        if (params == null) {
            return;
        }
        Object callback = params.get(result);
        if (callback instanceof ValueCallback) {
            ((ValueCallback) callback).onReceiveValue(error);
        }
    }
}
