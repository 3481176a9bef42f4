package com.uc.webview.export.extension;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.cyclone.Log;

/**
 * The web kernel's global switches. The UC kernel itself is not had here: pages draw with the
 * platform WebView, so of its switches only the log one has an effect.
 */
public class UCCore {
    private UCCore() {
    }

    /** Turns the kernel's log (cyclone Log) on or off. */
    public static void setPrintLog(boolean print) {
        Log.setEnabled(print);
    }

    /** Tells the callback the folder of the kernel's native libraries: null, as no kernel is loaded. */
    public static void getUsingSoDirPath(ValueCallback<String> callback) {
        callback.onReceiveValue(null);
    }

    /** The folder the kernel's packed library is unpacked to: null, as no kernel is unpacked. */
    public static String getExtractDirPath(Context context, String packedFilePath) {
        return null;
    }
}
