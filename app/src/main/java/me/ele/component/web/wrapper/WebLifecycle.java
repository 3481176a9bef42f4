package me.ele.component.web.wrapper;

import me.ele.component.web.WebViewListener;

/** A web view that pages drive: loading, reloading, the host's resume and pause, and release. */
public interface WebLifecycle {

    void loadUrl(String url);

    void reload();

    void onResume();

    void onPause();

    void destroy();

    void setWebClient(WebViewListener webViewListener);
}
