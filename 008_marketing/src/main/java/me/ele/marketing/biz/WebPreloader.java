/*
 * Loads each popup's H5 URL in turn in one offscreen WebView and reports every outcome to the
 * injected popup manager before moving on. preload builds the view and stores the list.
 * loadCurrent installs a fresh WebViewClient for the entry at currentIndex and starts its load.
 * That client's finish or error callback calls advance, which loads the next entry or destroys the
 * view after the last one. Pages load one after another through the shared cursor currentIndex,
 * and exceptions thrown while creating or loading are logged to Crashlytics instead of
 * propagating.
 */
package me.ele.marketing.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.List;

import javax.inject.Inject;

import me.ele.muise.MuiseInit;
import me.ele.base.ViewInjector;
import me.ele.marketing.biz.api.PopupApi;

/**
 * Loads the H5 pages of popups one after another in an offscreen WebView.
 */
public class WebPreloader {

    private WebView webView;
    /**
     * Popups to load, as passed to preload; read by index in loadCurrent and by size in advance.
     */
    private List<PopupApi.Popup> ads;
    /**
     * Cursor into ads, starting at 0; only advance moves it, by one per finished or failed page.
     */
    private int currentIndex;

    private Activity activity;

    @Inject
    protected PopupManager popupManager;

    public WebPreloader(Activity activity) {
        this.activity = activity;
        // Fills popupManager, which every load callback uses to report its popup.
        ViewInjector.inject(this);
    }

    public void preload(List<PopupApi.Popup> popups) {
        try {
            // A new WebView is built on each preload call and assigned to the same field.
            webView = createWebView();
            this.ads = popups;
            loadCurrent();
        } catch (Throwable e) {
            // Any failure here, including one from createWebView, is wrapped and logged, so
            // preload never throws.
            Crashlytics.logException(new RuntimeException(e));
        }
    }

    private void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }

    private void loadCurrent() {
        // A null or empty list starts no load, so no callback runs and advance is never reached.
        if (ads != null && !ads.isEmpty()) {
            final PopupApi.Popup popup = ads.get(currentIndex);
            final String url = popup.getH5Url();

            try {
                // A new client per popup lets its callbacks capture this popup and url; installing
                // it before loadUrl makes it receive this page's events.
                webView.setWebViewClient(new WebViewClient() {
                    // set after a load error so that a later onPageFinished is ignored
                    private boolean done;

                    @Override
                    public void onPageFinished(WebView view, String s) {
                        if (!done) {
                            super.onPageFinished(view, s);
                            // On success the popup's prefetch flag is not touched here and is
                            // reported as it already stands.
                            popupManager.handlePrefetchedPopup(activity, popup);
                            Crashlytics.log(s + " preload success");
                            // advance installs the next client and starts the next load from
                            // inside this callback.
                            advance();
                        }
                    }

                    @Override
                    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                        handleError();
                    }

                    @Override
                    public void onReceivedError(WebView webView, int i, String s, String s1) {
                        super.onReceivedError(webView, i, s, s1);
                        handleError();
                    }

                    // Marks the popup as failed, reports and logs it, then moves on; done then
                    // keeps this client's onPageFinished from also reporting success.
                    private void handleError() {
                        popup.setPrefetchSuccess(false);
                        popupManager.handlePrefetchedPopup(activity, popup);
                        Crashlytics.log(url + " preload error");
                        advance();
                        done = true;
                    }
                });
                // The load runs asynchronously; its result arrives only through the client's
                // callbacks.
                webView.loadUrl(url);
            } catch (Throwable e) {
                // When setting the client or starting the load throws, advance is not called, so
                // loading goes no further than this entry.
                Crashlytics.logException(new RuntimeException("url: " + url + " meets exception when preloading", e));
            }
        }
    }

    private void advance() {
        // Example: with 3 popups, finishing index 2 makes currentIndex 3, which is not below 3, so
        // the view is destroyed.
        currentIndex++;

        if (currentIndex < ads.size()) {
            loadCurrent();
        } else {
            destroyWebView();
        }
    }

    private WebView createWebView() {
        // Built on the application context, so the view does not keep the Activity alive.
        WebView wv = new WebView(activity.getApplicationContext());
        WebSettings settings = wv.getSettings();
        // This one databases directory serves both the web database and the geolocation database.
        String databasePath = activity.getDir("databases", Context.MODE_PRIVATE).getPath();

        settings.setUseWideViewPort(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadWithOverviewMode(true);

        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(activity.getCacheDir().getPath());

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(databasePath);

        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mixed content compatibility mode
            settings.setMixedContentMode(2);
        }

        // Prepends the Muise user agent to the WebView's default agent, separated by a space.
        settings.setUserAgentString(MuiseInit.getUserAgent(activity) + " " + settings.getUserAgentString());
        return wv;

    }
}
