/*
 * Hands out and takes back ObservableWebView instances through one static WebViewPool. getInstance
 * picks the implementation once. Because isReuseEnabled returns false, it builds an inline pool
 * that creates a fresh view on every acquire and destroys each view on recycle. The recycling
 * variant keeps at most one idle view. On recycle it resets that view to a blank page and the
 * application context, and on the next acquire it hands the view back with the caller's context.
 * Every view is wrapped in a MutableContextWrapper when it is created, so its context can be
 * swapped later.
 */
package me.ele.component.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.utils.StringUtils2;

public final class RecyclingWebViewPool implements WebViewPool<ObservableWebView> {

    private static final String TAG = "bb";

    private static final String BLANK_URL = "about:blank";

    private static final int MAX_POOL_SIZE = 1;

    private static WebViewPool<ObservableWebView> instance;

    private final List<ObservableWebView> pool = new ArrayList<>();

    /**
     * Synchronized on the class, so concurrent first calls create only one instance, and the
     * choice made then lasts for the process.
     */
    static synchronized WebViewPool<ObservableWebView> getInstance() {
        if (instance == null) {
            if (isReuseEnabled()) {
                instance = new RecyclingWebViewPool();
            } else {
                instance = new WebViewPool<ObservableWebView>() {
                    @Override
                    public ObservableWebView acquire(Context context) {
                        return createWebView(context);
                    }

                    @Override
                    public void recycle(ObservableWebView webView) {
                        if (webView == null) {
                            return;
                        }

                        detachFromParent(webView);
                        destroyWebView(webView);
                    }

                    // Nothing is pooled here, so there is nothing to clear.
                    @Override
                    public void clear(int now) {

                    }
                };
            }
        }

        return instance;
    }

    private RecyclingWebViewPool() {
    }

    @Override
    public ObservableWebView acquire(Context context) {
        // Both branches run under the pool lock, so two callers never receive the same pooled
        // view.
        synchronized (pool) {
            if (pool.isEmpty()) {
                Logger2.debug(TAG, "Create WebView");

                return createWebView(context);
            }

            Logger2.debug(TAG, "Reuse WebView");

            ObservableWebView webView = pool.remove(0);
            webView.setReusedWebView(true);
            // The pooled view holds the application context, and switching to the caller's context
            // lets it serve that screen.
            attachContext(webView, context);
            return webView;
        }
    }

    @Override
    public void recycle(ObservableWebView view) {
        if (view == null) {
            return;
        }

        // Detaching happens outside the lock, and a view still inside a layout could not be added
        // to another parent.
        detachFromParent(view);

        synchronized (pool) {
            // don't cache the webView whose UCExtension is null.
            if (view.getUCExtension() == null || StringUtils2.isEmpty(view.getUrl()) || pool.size() >= MAX_POOL_SIZE) {
                // A view is also dropped when it never loaded a URL or when the one slot allowed
                // by MAX_POOL_SIZE is already filled.
                Logger2.debug(TAG, "Abandon WebView");

                destroyWebView(view);
            } else {
                Logger2.debug(TAG, "Recycle WebView");

                view.clearCache(false);
                // This client waits until about:blank appears in history, then clears history so
                // the reused view cannot go back to the earlier page, and removes itself.
                view.setWebViewClient(new WebViewClient() {

                    @Override
                    public void doUpdateVisitedHistory(WebView webView, String url, boolean reload) {
                        super.doUpdateVisitedHistory(webView, url, reload);

                        if (!BLANK_URL.equals(url)) {
                            return;
                        }

                        webView.clearHistory();
                        webView.setWebViewClient(null);

                        Logger2.debug(TAG, "Clear History");
                    }
                });
                view.loadUrl(BLANK_URL);
                view.setWebChromeClient(null);
                view.setDownloadListener(null);
                view.setOnScrollChangedCallback(null);
                // Swapping to the application context keeps the idle view from referencing the
                // screen that released it.
                attachContext(view, BaseApplication.get());

                pool.add(view);
            }
        }
    }

    /**
     * Destroys every idle view and empties the list, and the now argument is not read.
     */
    @Override
    public void clear(int now) {
        synchronized (pool) {
            if (pool.isEmpty()) {
                return;
            }

            Logger2.debug(TAG, "Empty WebView");

            for (ObservableWebView webView : pool) {
                destroyWebView(webView);
            }
            pool.clear();
        }
    }

    private static ObservableWebView createWebView(Context context) {
        MutableContextWrapper wrapper = new MutableContextWrapper(context);
        return new ObservableWebView(wrapper);
    }

    /**
     * The view must have been built by createWebView, otherwise the cast throws
     * ClassCastException.
     */
    private static void attachContext(ObservableWebView webView, Context context) {
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
    }

    private static void detachFromParent(ObservableWebView webView) {
        // Any failure while removing the view from its parent is logged and swallowed, so
        // recycling continues.
        try {
            ViewGroup webViewParent = (ViewGroup) webView.getParent();
            if (webViewParent != null) {
                webViewParent.removeView(webView);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private static void destroyWebView(ObservableWebView webView) {
        // Skips views that are already destroyed, and catches Throwable so a failing destroy is
        // only logged.
        try {
            if (!webView.isDestroied()) {
                webView.destroy();
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    private static boolean isReuseEnabled() {
        return false;
    }
}
