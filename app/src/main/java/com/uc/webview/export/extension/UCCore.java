package com.uc.webview.export.extension;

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
}
