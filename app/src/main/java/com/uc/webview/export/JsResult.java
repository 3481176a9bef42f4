package com.uc.webview.export;

/** The answer to a JavaScript alert, confirm or beforeunload dialog. */
public interface JsResult {
    void cancel();

    void confirm();
}
