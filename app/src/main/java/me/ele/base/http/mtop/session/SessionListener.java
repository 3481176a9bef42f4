/*
 * Receives session check results: whether the WebView and native sides were cleared, or an error.
 */
package me.ele.base.http.mtop.session;

import androidx.annotation.Nullable;

public interface SessionListener {
    void onStateChanged(boolean webViewCleared, boolean nativeCleared);

    void onSessionError(@Nullable String errorCode, @Nullable String errorMessage);
}
