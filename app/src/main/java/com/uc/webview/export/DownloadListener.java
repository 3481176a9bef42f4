package com.uc.webview.export;

/** Told when the page starts a download that the view does not show itself; the platform's listener. */
public interface DownloadListener extends android.webkit.DownloadListener {
}
