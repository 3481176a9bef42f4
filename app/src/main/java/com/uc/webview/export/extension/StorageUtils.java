// A plain stand-in of the program's: the UC kernel that keeps its own HTTP cache is not had here.
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

public class StorageUtils {

    /** The UC kernel is not had here, so there is no HTTP cache of its own to clear. */
    public static void clearHttpCache(ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(Boolean.TRUE);
        }
    }
}
