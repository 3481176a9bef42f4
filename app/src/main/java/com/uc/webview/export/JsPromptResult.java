package com.uc.webview.export;

/** The answer to a JavaScript prompt: confirm(String) gives the entered text. */
public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
