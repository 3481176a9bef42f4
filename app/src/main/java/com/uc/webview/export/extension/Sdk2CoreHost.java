package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

/**
 * The host side of the web core: where the core reports a stalled render thread (a map with
 * "state", "type", "pid" …). The system kernel used here reports none, so the callback is kept
 * but never called.
 */
public class Sdk2CoreHost {

    private static final Sdk2CoreHost INSTANCE = new Sdk2CoreHost();

    private volatile ValueCallback<Object> mThreadNotRespondingCallback;

    public static Sdk2CoreHost instance() {
        return INSTANCE;
    }

    public void setThreadNotRespondingCallback(ValueCallback callback) {
        mThreadNotRespondingCallback = callback;
    }
}
