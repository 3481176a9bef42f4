/*
 * Lends and takes back ObservableWebView instances through one shared ComplianceInfoImpl, chosen
 * on the first getInstance call. The pooling variant keeps at most one idle WebView. obtain reuses
 * that view or creates one. recycle detaches a returned view, destroys it when it is unusable or
 * the pool is full, and otherwise blanks it and parks it under the application context. trim
 * destroys every idle view. Each WebView wraps its context in a MutableContextWrapper, so its base
 * context can switch between the application and the caller's context.
 */
package me.ele.component.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.StringUtils2;

public final class WebViewPool implements ComplianceInfoImpl<ObservableWebView> {
    /**
     * Same per-method dispatch hook: when it supports a key, its result replaces that method's
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Once one view is idle, any further recycled view is destroyed rather than kept.
     */
    private static final int MAX_POOL_SIZE = 1;

    private static final String BLANK_URL = "about:blank";

    private static final String logTag = "bb";

    /**
     * Created once under the class lock and never replaced. The variant picked at that moment
     * serves the whole process.
     */
    private static ComplianceInfoImpl<ObservableWebView> sInstance;

    private final List<ObservableWebView> pool;

    static synchronized ComplianceInfoImpl<ObservableWebView> getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67033")) {
            return (ComplianceInfoImpl<ObservableWebView>) change.ipc$dispatch("67033", new Object[0]);
        }
        if (sInstance == null) {
            // isPoolEnabled returns false unless the hook answers it, so without the hook the
            // non-pooling variant is built.
            if (isPoolEnabled()) {
                sInstance = new WebViewPool();
            } else {
                // Without pooling every WebView is created fresh and destroyed on recycle
                sInstance = new ComplianceInfoImpl<ObservableWebView>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public ObservableWebView obtain(Context context) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "67208")) {
                            return (ObservableWebView) change.ipc$dispatch("67208", new Object[]{this, context});
                        }
                        return createWebView(context);
                    }

                    @Override
                    public void recycle(ObservableWebView webView) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "67225")) {
                            change.ipc$dispatch("67225", new Object[]{this, webView});
                            return;
                        }
                        if (webView == null) {
                            return;
                        }
                        detachFromParent(webView);
                        destroyWebView(webView);
                    }

                    // Nothing is kept, so there is nothing to release.
                    @Override
                    public void trim(int level) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "67216")) {
                            change.ipc$dispatch("67216", new Object[]{this, Integer.valueOf(level)});
                        }
                    }
                };
            }
        }
        return sInstance;
    }

    private WebViewPool() {
        pool = new ArrayList<>();
    }

    @Override
    public ObservableWebView obtain(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67006")) {
            return (ObservableWebView) change.ipc$dispatch("67006", new Object[]{this, context});
        }
        // Every pool access locks the list, so obtain, recycle and trim do not interleave.
        synchronized (pool) {
            if (pool.isEmpty()) {
                LogUtil2.debug(logTag, "Create WebView");
                return createWebView(context);
            } else {
                LogUtil2.debug(logTag, "Reuse WebView");
                // A reused view is flagged and rebound to the caller's context before it is
                // returned. A new view is built on the caller's context directly and is not
                // flagged here.
                ObservableWebView reusedWeb = pool.remove(0);
                reusedWeb.setReusedWebView(true);
                rebindContext(reusedWeb, context);
                return reusedWeb;
            }
        }
    }

    @Override
    public void recycle(ObservableWebView webView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67017")) {
            change.ipc$dispatch("67017", new Object[]{this, webView});
            return;
        }
        if (webView == null) {
            return;
        }
        // Detaching comes before the dirty check, so even a view about to be destroyed leaves its
        // parent layout.
        detachFromParent(webView);
        synchronized (pool) {
            // A view with no extension or with an empty URL counts as unusable.
            boolean isWebViewDirty = webView.getUCExtension() == null || StringUtils2.isEmpty(webView.getUrl());
            if (isWebViewDirty || pool.size() >= MAX_POOL_SIZE) {
                LogUtil2.debug(logTag, "Abandon WebView");
                destroyWebView(webView);
            } else {
                LogUtil2.debug(logTag, "Recycle WebView");
                // Clears the cache but keeps disk files, since the argument is false.
                webView.clearCache(false);
                // Once the blank page is in the history, drop the previous pages and this client
                webView.setWebViewClient(new WebViewClient() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "67063")) {
                            change.ipc$dispatch("67063", new Object[]{this, view, url, Boolean.valueOf(isReload)});
                            return;
                        }
                        super.doUpdateVisitedHistory(view, url, isReload);
                        if (!BLANK_URL.equals(url)) {
                            return;
                        }
                        view.clearHistory();
                        view.setWebViewClient(null);
                        LogUtil2.debug(logTag, "Clear History");
                    }
                });
                // Loading the blank page fires the history client set above. Clearing the chrome
                // client, download listener and scroll callback drops the previous screen's
                // handlers from the idle view.
                webView.loadUrl(BLANK_URL);
                webView.setWebChromeClient(null);
                webView.setDownloadListener(null);
                webView.setOnScrollChangedCallback(null);
                // Moving to the application context keeps the parked view from holding the old
                // activity; obtain rebinds it.
                rebindContext(webView, BaseApplication.get());
                pool.add(webView);
            }
        }
    }

    @Override
    public void trim(int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67010")) {
            change.ipc$dispatch("67010", new Object[]{this, Integer.valueOf(level)});
            return;
        }
        synchronized (pool) {
            if (pool.isEmpty()) {
                return;
            }
            LogUtil2.debug(logTag, "Empty WebView");
            // Destroys each idle view, then empties the list.
            for (ObservableWebView webView : pool) {
                destroyWebView(webView);
            }
            pool.clear();
        }
    }

    private static ObservableWebView createWebView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66999")) {
            return (ObservableWebView) change.ipc$dispatch("66999", new Object[]{context});
        }
        // rebindContext casts getContext() to this wrapper type, so a WebView built any other way
        // would fail that cast.
        MutableContextWrapper contextWrapper = new MutableContextWrapper(context);
        return new ObservableWebView(contextWrapper);
    }

    /**
     * Switches the base context under the wrapper without recreating the WebView.
     */
    private static void rebindContext(ObservableWebView webView, Context newContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67035")) {
            change.ipc$dispatch("67035", new Object[]{webView, newContext});
        } else {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(newContext);
        }
    }

    private static void detachFromParent(ObservableWebView webView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67026")) {
            change.ipc$dispatch("67026", new Object[]{webView});
            return;
        }
        try {
            // A failure while detaching is logged to Crashlytics and otherwise ignored.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private static void destroyWebView(ObservableWebView webView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67022")) {
            change.ipc$dispatch("67022", new Object[]{webView});
            return;
        }
        try {
            // Views that are already destroyed are skipped, so a second destroy call does nothing.
            if (!webView.isDestroied()) {
                webView.destroy();
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    private static boolean isPoolEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "67029") ? ((Boolean) change.ipc$dispatch("67029", new Object[0])).booleanValue() : false;
    }
}
