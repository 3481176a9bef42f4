/*
 * Abstracts a web view behind load, reload, pause, resume, destroy and callback-registration
 * operations.
 */
package me.ele.component.web.wrapper;

import me.ele.component.web.WebViewCallback;

public interface WebController {

    void loadUrl(String url);

    void destroy();

    void onResume();

    void onPause();

    void setWebClient(WebViewCallback webViewCallback);

    void reload();

}
