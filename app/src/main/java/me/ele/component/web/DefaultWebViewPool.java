/*
 * Supplies ObservableWebView instances and takes them back, either by keeping at most one reusable
 * view or by creating and destroying a view each time. getInstance lazily creates one shared
 * factory and picks the variant from isEnabled. Every view is built around a
 * MutableContextWrapper, so obtainWebView can point a reused view at the caller's context and
 * recycle2 can point a parked view at the application context. Access to the parked list is
 * synchronized on that list. Recycling detaches a view from its parent before it is pooled or
 * destroyed.
 */
package me.ele.component.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.Log;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils;

public final class DefaultWebViewPool implements ComponentFactory2 {

    private static transient IpChange $ipChange;
    /**
     * Cap of one parked view; recycle2 enforces it with the literal 1.
     */
    private static final int MAX_POOL_SIZE = 1;
    /**
     * Loaded into a recycled view to unload its page; the history-clearing client waits for
     * exactly this URL.
     */
    private static final String BLANK_PAGE_URL = "about:blank";
    private static final String TAG;
    /**
     * Shared factory, created once under the class lock in getInstance.
     */
    private static ComponentFactory2<ObservableWebView> sInstance;
    /**
     * Parked views ready for reuse; read and changed only while synchronized on this list.
     */
    private final List<ObservableWebView> cachedViews = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(980717568);
        ReportUtil.addClassCallTime(1429799137);
        TAG = DefaultWebViewPool.class.getSimpleName();
    }

    @Override
    public Object create(Context context) {
        return obtainWebView(context);
    }

    @Override
    public void recycle(Object observableWebView) {
        recycle2((ObservableWebView) observableWebView);
    }

    static synchronized ComponentFactory2<ObservableWebView> getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54353")) {
            return (ComponentFactory2) change.ipc$dispatch("54353", new Object[0]);
        }
        // Only the first call builds the factory; later calls return that same instance.
        if (sInstance == null) {
            if (isEnabled()) {
                sInstance = new DefaultWebViewPool();
            } else {
                // Non-pooling factory: always creates a new view and destroys it on recycle
                sInstance = new ComponentFactory2() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1871746189);
                        ReportUtil.addClassCallTime(1429799137);
                    }

                    @Override
                    public Object create(Context context) {
                        return obtainWebView(context);
                    }

                    @Override
                    public void recycle(Object observableWebView) {
                        recycle2((ObservableWebView) observableWebView);
                    }

                    public ObservableWebView obtainWebView(Context context) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "54443")) {
                            return (ObservableWebView) change.ipc$dispatch("54443", new Object[]{this, context});
                        }
                        // Every call makes a fresh view, and nothing is kept between calls.
                        return DefaultWebViewPool.createWebView(context);
                    }

                    public void recycle2(ObservableWebView observableWebView) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "54467")) {
                            change.ipc$dispatch("54467", new Object[]{this, observableWebView});
                            return;
                        }
                        if (observableWebView == null) {
                            return;
                        }
                        // Detaching first takes the view out of its layout before it is destroyed.
                        DefaultWebViewPool.detachFromParent(observableWebView);
                        DefaultWebViewPool.destroyWebView(observableWebView);
                    }

                    @Override
                    public void setMode(int mode) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "54452")) {
                            change.ipc$dispatch("54452", new Object[]{this, mode});
                        }
                    }
                };
            }
        }
        return sInstance;
    }

    private DefaultWebViewPool() {
    }

    /**
     * Reuses the oldest parked view if one exists and otherwise builds a new one; the check and
     * the removal both happen under the list lock, so two callers cannot take the same view.
     */
    public ObservableWebView obtainWebView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54302")) {
            return (ObservableWebView) change.ipc$dispatch("54302", new Object[]{this, context});
        }
        ObservableWebView removeView = null;
        synchronized (this.cachedViews) {
            if (this.cachedViews.isEmpty()) {
                Log.d(TAG, "Create WebView");
                removeView = createWebView(context);
            } else {
                Log.d(TAG, "Reuse WebView");
                removeView = this.cachedViews.remove(0);
                // Marks the view as reused and rebinds its wrapper to the caller's context, so it
                // now resolves through that context.
                removeView.setReusedWebView(true);
                attachContext(removeView, context);
            }
        }
        return removeView;
    }

    public void recycle2(ObservableWebView webView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54323")) {
            change.ipc$dispatch("54323", new Object[]{this, webView});
            return;
        }
        if (webView == null) {
            return;
        }
        // Removal from the parent happens outside the lock; only the pooling decision and the list
        // change are locked.
        detachFromParent(webView);
        synchronized (this.cachedViews) {
            // The view is destroyed instead of parked when getUCExtension() is null, its URL is
            // empty, or the pool already holds one; for example, with one view parked, a second
            // recycle2 destroys its argument.
            if (webView.getUCExtension() == null || StringUtils.isEmpty(webView.getUrl()) || this.cachedViews.size() >= 1) {
                Log.d(TAG, "Abandon WebView");
                destroyWebView(webView);
            } else {
                Log.d(TAG, "Recycle WebView");
                webView.clearCache(false);
                // Clears the history once the blank page has been loaded
                webView.setWebViewClient(new WebViewClient() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1871746190);
                    }

                    @Override
                    public void doUpdateVisitedHistory(WebView webView2, String url, boolean isReload) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "54388")) {
                            change.ipc$dispatch("54388", new Object[]{this, webView2, url, isReload});
                            return;
                        }
                        super.doUpdateVisitedHistory(webView2, url, isReload);
                        // Only the blank page triggers the reset, and the client then removes
                        // itself so navigations after reuse are not affected.
                        if (DefaultWebViewPool.BLANK_PAGE_URL.equals(url)) {
                            webView2.clearHistory();
                            webView2.setWebViewClient(null);
                            Log.d(DefaultWebViewPool.TAG, "Clear History");
                        }
                    }
                });
                // The client is installed before this load so that the blank page's history update
                // reaches it.
                webView.loadUrl(BLANK_PAGE_URL);
                // Listeners from the last user are dropped and the wrapper is pointed at the
                // application context, so the parked view no longer refers to that Activity.
                webView.setWebChromeClient(null);
                webView.setDownloadListener(null);
                webView.setOnScrollChangedCallback(null);
                attachContext(webView, BaseApplication.get());
                this.cachedViews.add(webView);
            }
        }
    }

    @Override
    public void setMode(int mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54306")) {
            change.ipc$dispatch("54306", new Object[]{this, mode});
            return;
        }
        synchronized (this.cachedViews) {
            if (!this.cachedViews.isEmpty()) {
                Log.d(TAG, "Empty WebView");
                for (ObservableWebView webView : this.cachedViews) {
                    destroyWebView(webView);
                }
                this.cachedViews.clear();
            }
        }
    }

    private static ObservableWebView createWebView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54295")) {
            return (ObservableWebView) change.ipc$dispatch("54295", new Object[]{context});
        }
        // The wrapper is what lets attachContext swap contexts later; views have to come from here
        // for that cast to hold.
        return new ObservableWebView(new MutableContextWrapper(context));
    }

    /**
     * Precondition: the view's context is the MutableContextWrapper from createWebView, otherwise
     * the cast throws.
     */
    private static void attachContext(ObservableWebView webView, Context activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54368")) {
            change.ipc$dispatch("54368", new Object[]{webView, activity});
            return;
        }
        ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
    }

    private static void detachFromParent(ObservableWebView webView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54341")) {
            change.ipc$dispatch("54341", new Object[]{webView});
            return;
        }
        try {
            // A parent that is not a ViewGroup, or a failing removeView, is logged to Crashlytics
            // instead of being thrown.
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
        if (AndroidInstantRuntime.support(change, "54332")) {
            change.ipc$dispatch("54332", new Object[]{webView});
            return;
        }
        try {
            // Views already destroyed are skipped, so destroying twice does nothing; any Throwable
            // from destroy is logged.
            if (!webView.isDestroied()) {
                webView.destroy();
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    // Pooling is switched off, so getInstance() always uses the non-pooling factory
    private static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54349")) {
            return (Boolean) change.ipc$dispatch("54349", new Object[0]);
        }
        return false;
    }
}
