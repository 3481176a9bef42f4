/*
 * Wraps the platform WebView so that almost every call, from any thread, is handed to
 * runOnMainThread and run inside a catch that drops any exception. The settings setters record
 * each new value in an inherited field and then apply it to WebSettings. URL loads first set
 * JavaScript by URL scheme and then report the URL to the ClientHolder. The few getters that must
 * answer at once call the platform directly when isAvailable() holds; otherwise they post a query
 * and block for up to 5000 ms. Script bridges added here are kept in javascriptInterfaces so that
 * resetState and destroy can remove them. Every method first asks AndroidInstantRuntime whether
 * the static $ipChange accepts its key, and if so passes the whole call to ipc$dispatch instead of
 * running its own body.
 */
package com.lorradex.webview2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.ohi.ClientHolder;
import com.lorradex.ohi.SSWebView;
import com.lorradex.handler.MainHandler2;
import com.lorradex.webview.BrowserHost;
import com.lorradex.webview.BrowserView;
import com.lorradex.webview.StickyEventBus;
import com.lorradex.webview.WebTouchEvents;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

/**
 * Implements BrowserView on top of BaseWebView. The BrowserHost given at construction is passed
 * into every JsBridge, so page scripts reach the host through the bridge. getView and getWebView
 * both return this same instance.
 */
@VersionInfo(versions = {0, 1, 323, 1743})
public class WebViewImpl extends BaseWebView implements BrowserView {
    // Static dispatch hook shared by all instances. When AndroidInstantRuntime.support accepts it
    // for a method's key, that method sends its arguments to ipc$dispatch, returns the result cast
    // to its own return type and skips its body. Each anonymous Runnable declares its own field
    // with the same name, which shadows this one inside run().
    private static transient IpChange $ipChange;

    // Bridges registered by addJavascriptInterface, keyed by interface name. It is null until the
    // first registration. resetState and destroy set it back to null after removing each name, so
    // code that reads it must allow for null.
    public Map<String, JsBridge2> javascriptInterfaces;
    // Host handed to each JsBridge; final and set before initWebView runs, so it is never null
    // while bridges are created unless the caller passed null.
    public final BrowserHost browserHost;
    // Becomes true only at the very end of the main-thread part of destroy, after super.destroy()
    // has returned. It is volatile because destroy reads it on the calling thread and again inside
    // the posted task, and removeJavascriptInterface reads it inside its own task.
    public volatile boolean destroyed = false;
    // Static, so it covers every instance at once. While it is true, setJavaScriptEnabled(String)
    // returns early and URL loads leave the JavaScript setting exactly as it was.
    public static boolean jsDisabled;

    // Each constructor passes a possibly replaced Context to the superclass but gives the caller's
    // own Context to initWebView. The accessibility lookup therefore uses the original.
    // browserHost is assigned before initWebView so that nothing started during set-up sees it
    // unset.
    public WebViewImpl(BrowserHost browserHost, Context context) {
        super(wrapContextForSdk(context));
        this.browserHost = browserHost;
        initWebView(context);
    }

    // Same three steps as the two-argument form: the wrapped Context goes to super, the host is
    // stored, then initWebView runs with the original Context.
    public WebViewImpl(BrowserHost browserHost, Context context, AttributeSet attrs) {
        super(wrapContextForSdk(context), attrs);
        this.browserHost = browserHost;
        initWebView(context);
    }

    // Style variant with the same order of steps. A change to construction has to be made in all
    // three constructors, since none of them delegates to another.
    public WebViewImpl(BrowserHost browserHost, Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContextForSdk(context), attrs, defStyleAttr);
        this.browserHost = browserHost;
        initWebView(context);
    }

    // Static because it is evaluated inside the super(...) argument list, before any instance
    // field exists. It returns either the given Context or one built from an empty Configuration.
    private static Context wrapContextForSdk(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221159")) {
            return (Context) change.ipc$dispatch("221159", new Object[]{context});
        }
        // Only API levels 21 and 22 fall past this test. Example: SDK_INT 19 meets the first
        // condition and SDK_INT 23 meets the second, so both get the original Context back.
        // SDK_INT 22 meets neither and receives a new Context made by createConfigurationContext.
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT >= 23) {
            return context;
        }
        return context.createConfigurationContext(new Configuration());
    }

    // Runs three set-up steps in order on the calling thread: the API 17 accessibility call,
    // switching off password saving, and removing three fixed interface names. The last step goes
    // through this class's removeJavascriptInterface override, so its removals are handed to
    // runOnMainThread rather than done inline.
    private void initWebView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221106")) {
            change.ipc$dispatch("221106", new Object[]{this, context});
            return;
        }
        resetAccessibilityState(context);
        disableSavePassword();
        removeDefaultJsInterfaces();
    }

    @Override
    public Map<String, JsBridge2> getJavascriptInterfaces() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221091")) {
            return (Map) change.ipc$dispatch("221091", new Object[]{this});
        }
        return this.javascriptInterfaces;
    }

    @Override
    public ClientHolder getClient() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221089")) {
            return (ClientHolder) change.ipc$dispatch("221089", new Object[]{this});
        }
        return this.webClient;
    }

    @Override
    public WebChromeClient getChromeClient() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221088")) {
            return (WebChromeClient) change.ipc$dispatch("221088", new Object[]{this});
        }
        return this.chromeClient;
    }

    @Override
    public void resetState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221108")) {
            change.ipc$dispatch("221108", new Object[]{this});
            return;
        }
        super.resetState();
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            @SuppressLint({"[ByDesign3.3]AvoidContentOrFileExecuteJS", "SetJavaScriptEnabled"})
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "220826")) {
                    change1.ipc$dispatch("220826", new Object[]{this});
                    return;
                }
                try {
                    // The values below are written straight into WebSettings, not through this
                    // class's setters. The inherited fields those setters keep, such as
                    // javaScriptEnabled or cacheMode, are therefore left as they were and can
                    // differ from the real settings after a reset.
                    WebSettings settings = WebViewImpl.this.getSettings();
                    // Each of these five calls hits this class's own override, so each hands its
                    // work to runOnMainThread again instead of acting directly on the platform
                    // view.
                    WebViewImpl.this.removeAllViews();
                    WebViewImpl.this.stopLoading();
                    WebViewImpl.this.setWebChromeClient(null);
                    // Null does not leave the view without a client: the setWebViewClient override
                    // swaps null for SSWebView.DefaultWebViewClient wrapped in a new ClientHolder.
                    WebViewImpl.this.setWebViewClient(null);
                    WebViewImpl.this.setDownloadListener(null);
                    // Baseline: JavaScript on, app cache off, zoom and built-in zoom controls off,
                    // wide viewport on, scripts allowed to open windows, DOM storage on, NORMAL
                    // layout, overview mode off, UTF-8 text and a default font size of 16.
                    settings.setJavaScriptEnabled(true);
                    settings.setAppCacheEnabled(false);
                    settings.setSupportZoom(false);
                    settings.setUseWideViewPort(true);
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                    settings.setDomStorageEnabled(true);
                    settings.setBuiltInZoomControls(false);
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                    settings.setLoadWithOverviewMode(false);
                    settings.setDefaultTextEncodingName("UTF-8");
                    settings.setDefaultFontSize(16);
                    // Names are removed through the overridden removeJavascriptInterface, which
                    // hands each removal off again and skips it once destroyed is true. The map is
                    // then dropped, so the next addJavascriptInterface starts a fresh one.
                    if (WebViewImpl.this.javascriptInterfaces != null) {
                        for (String str : WebViewImpl.this.javascriptInterfaces.keySet()) {
                            WebViewImpl.this.removeJavascriptInterface(str);
                        }
                        WebViewImpl.this.javascriptInterfaces = null;
                    }
                } catch (Throwable th) {
                }
            }
        });
    }

    @Override
    public void setNetworkAvailable(final boolean available) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221145")) {
            change.ipc$dispatch("221145", new Object[]{this, Boolean.valueOf(available)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220928")) {
                        change1.ipc$dispatch("220928", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.networkAvailable = available;
                        WebViewImpl.super.setNetworkAvailable(available);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    @TargetApi(19)
    public void loadUrl(final String url, final Map<String, String> headers) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221104")) {
            change.ipc$dispatch("221104", new Object[]{this, url, headers});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221056")) {
                        change1.ipc$dispatch("221056", new Object[]{this});
                        return;
                    }
                    try {
                        // Must come before the superclass load so the script setting already
                        // matches this URL when the page starts loading.
                        WebViewImpl.this.setJavaScriptEnabled(url);
                        WebViewImpl.super.loadUrl(url, headers);
                        if (WebViewImpl.this.webClient != null) {
                            WebViewImpl.this.webClient.trackUrl(url);
                        }
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void loadUrl(final String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221105")) {
            change.ipc$dispatch("221105", new Object[]{this, url});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221047")) {
                        change1.ipc$dispatch("221047", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.setJavaScriptEnabled(url);
                        WebViewImpl.super.loadUrl(url);
                        if (WebViewImpl.this.webClient != null) {
                            WebViewImpl.this.webClient.trackUrl(url);
                        }
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void postUrl(final String url, final byte[] postData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221117")) {
            change.ipc$dispatch("221117", new Object[]{this, url, postData});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220865")) {
                        change1.ipc$dispatch("220865", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.setJavaScriptEnabled(url);
                        WebViewImpl.super.postUrl(url, postData);
                        if (WebViewImpl.this.webClient != null) {
                            WebViewImpl.this.webClient.trackUrl(url);
                        }
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void loadData(final String data, final String mimeType, final String encoding) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221102")) {
            change.ipc$dispatch("221102", new Object[]{this, data, mimeType, encoding});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220785")) {
                        change1.ipc$dispatch("220785", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.loadData(data, mimeType, encoding);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void loadDataWithBaseURL(final String baseUrl, final String data, final String mimeType, final String encoding, final String historyUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221103")) {
            change.ipc$dispatch("221103", new Object[]{this, baseUrl, data, mimeType, encoding, historyUrl});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220795")) {
                        change1.ipc$dispatch("220795", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.setJavaScriptEnabled(baseUrl);
                        WebViewImpl.super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void stopLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221156")) {
            change.ipc$dispatch("221156", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220590")) {
                        change1.ipc$dispatch("220590", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.stopLoading();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void reload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221118")) {
            change.ipc$dispatch("221118", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220886")) {
                        change1.ipc$dispatch("220886", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.reload();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public boolean canGoBack() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "221078")) {
            if (isAvailable()) {
                try {
                    return super.canGoBack();
                } catch (Throwable th) {
                    return false;
                }
            }
            return false;
        }
        return ((Boolean) change.ipc$dispatch("221078", new Object[]{this})).booleanValue();
    }

    @Override
    public void goBack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221097")) {
            change.ipc$dispatch("221097", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221272")) {
                        change1.ipc$dispatch("221272", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.goBack();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public boolean canGoForward() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "221080")) {
            try {
                return super.canGoForward();
            } catch (Throwable th) {
                return false;
            }
        }
        return ((Boolean) change.ipc$dispatch("221080", new Object[]{this})).booleanValue();
    }

    @Override
    public void goForward() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221099")) {
            change.ipc$dispatch("221099", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220938")) {
                        change1.ipc$dispatch("220938", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.goForward();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221111")) {
            change.ipc$dispatch("221111", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221165")) {
                        change1.ipc$dispatch("221165", new Object[]{this});
                    } else {
                        WebViewImpl.super.onResume();
                    }
                }
            });
        }
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "221079")) {
            try {
                return super.canGoBackOrForward(steps);
            } catch (Throwable th) {
                return false;
            }
        }
        return ((Boolean) change.ipc$dispatch("221079", new Object[]{this, Integer.valueOf(steps)})).booleanValue();
    }

    @Override
    public void goBackOrForward(final int steps) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221098")) {
            change.ipc$dispatch("221098", new Object[]{this, Integer.valueOf(steps)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221076")) {
                        change1.ipc$dispatch("221076", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.goBackOrForward(steps);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221093")) {
            return (String) change.ipc$dispatch("221093", new Object[]{this});
        }
        if (isAvailable()) {
            try {
                return super.getUrl();
            } catch (Throwable th) {
            }
        }
        if (this.webClient != null) {
            return this.webClient.getCurrentUrl();
        }
        return null;
    }

    @Override
    public int getProgress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221092")) {
            return ((Integer) change.ipc$dispatch("221092", new Object[]{this})).intValue();
        }
        if (isAvailable()) {
            try {
                return super.getProgress();
            } catch (Throwable th) {
                return 100;
            }
        }
        final Object lock = new Object();
        // A one-element array lets the anonymous task write its answer back, since a captured
        // local must be final. Starting at -1 marks "no answer yet", so a caller that times out
        // gets -1.
        final int[] result = {-1};
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "220610")) {
                    change1.ipc$dispatch("220610", new Object[]{this});
                    return;
                }
                // There is no try in this task, so an exception from the platform call leaves -1
                // in place and also skips the notify.
                result[0] = WebViewImpl.super.getProgress();
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });
        try {
            // The wait is skipped when the task has already stored a value of 0 or more. Example:
            // if the task stored 40 before this check, 40 is returned at once. An interrupt ends
            // the wait early and returns whatever the array holds, which may still be -1.
            if (result[0] < 0) {
                synchronized (lock) {
                    lock.wait(5000L);
                }
            }
        } catch (InterruptedException e) {
        }
        return result[0];
    }

    @Override
    public int getContentHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221090")) {
            return ((Integer) change.ipc$dispatch("221090", new Object[]{this})).intValue();
        }
        if (isAvailable()) {
            try {
                return super.getContentHeight();
            } catch (Throwable th) {
                return 1;
            }
        }
        final Object lock = new Object();
        final int[] result = {-1};
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "220836")) {
                    change1.ipc$dispatch("220836", new Object[]{this});
                    return;
                }
                result[0] = WebViewImpl.super.getContentHeight();
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });
        try {
            if (result[0] < 0) {
                synchronized (lock) {
                    lock.wait(5000L);
                }
            }
        } catch (InterruptedException e) {
        }
        return result[0];
    }

    @Override
    public void clearCache(final boolean includeDiskFiles) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221081")) {
            change.ipc$dispatch("221081", new Object[]{this, Boolean.valueOf(includeDiskFiles)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220900")) {
                        change1.ipc$dispatch("220900", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.clearCache(includeDiskFiles);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void clearFormData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221082")) {
            change.ipc$dispatch("221082", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221199")) {
                        change1.ipc$dispatch("221199", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.clearFormData();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void clearHistory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221083")) {
            change.ipc$dispatch("221083", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221179")) {
                        change1.ipc$dispatch("221179", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.clearHistory();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221155")) {
            change.ipc$dispatch("221155", new Object[]{this, client});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221037")) {
                        change1.ipc$dispatch("221037", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewClient client2 = client;
                        if (client2 == null) {
                            client2 = new SSWebView.DefaultWebViewClient();
                        } else if (client2 instanceof ClientHolder) {
                            // A ClientHolder passed in is unwrapped first, so it is not wrapped
                            // directly inside another. Example: passing getClient() back in gives
                            // a new holder around that holder's inner client.
                            client2 = ((ClientHolder) client2).unwrap();
                        }
                        // The holder, not the raw client, is what the platform calls. That holder
                        // is the object later used by trackUrl and getCurrentUrl in the load
                        // methods and getUrl.
                        WebViewImpl.this.webClient = new ClientHolder(client2);
                        WebViewImpl.super.setWebViewClient(WebViewImpl.this.webClient);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setDownloadListener(final DownloadListener downloadListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221136")) {
            change.ipc$dispatch("221136", new Object[]{this, downloadListener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220884")) {
                        change1.ipc$dispatch("220884", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.downloadListener = downloadListener;
                        WebViewImpl.super.setDownloadListener(downloadListener);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221154")) {
            change.ipc$dispatch("221154", new Object[]{this, client});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220599")) {
                        change1.ipc$dispatch("220599", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.chromeClient = client;
                        WebViewImpl.super.setWebChromeClient(client);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setBackgroundColor(final int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221127")) {
            change.ipc$dispatch("221127", new Object[]{this, Integer.valueOf(color)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220619")) {
                        change1.ipc$dispatch("220619", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.backgroundColor = color;
                        WebViewImpl.super.setBackgroundColor(color);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void computeScroll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221085")) {
            change.ipc$dispatch("221085", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221360")) {
                        change1.ipc$dispatch("221360", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.computeScroll();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setLayerType(final int layerType, final Paint paint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221140")) {
            change.ipc$dispatch("221140", new Object[]{this, Integer.valueOf(layerType), paint});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221293")) {
                        change1.ipc$dispatch("221293", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.setLayerType(layerType, paint);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setOverScrollMode(final int mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221147")) {
            change.ipc$dispatch("221147", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        // The direct call has no try around it, so an exception here reaches the caller and the
        // post below is never made.
        super.setOverScrollMode(mode);
        MainHandler2.getInstance().post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "220614")) {
                    change1.ipc$dispatch("220614", new Object[]{this});
                    return;
                }
                try {
                    WebViewImpl.super.setOverScrollMode(mode);
                } catch (Throwable th) {
                }
            }
        });
    }

    // Acts only on API 17 with a non-null context. On any other level, or if a step throws,
    // nothing changes.
    private void resetAccessibilityState(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221157")) {
            change.ipc$dispatch("221157", new Object[]{this, context});
            return;
        }
        if (Build.VERSION.SDK_INT == 17 && context != null) {
            try {
                // The string is the value of Context.ACCESSIBILITY_SERVICE, so this fetches the
                // system AccessibilityManager.
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
                if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                    // setState(int) is found among the manager's declared methods by reflection
                    // and made accessible. It is then called with 0 through PrivacyApi.invoke, but
                    // only while the manager reports itself enabled.
                    Method declaredMethod = accessibilityManager.getClass().getDeclaredMethod("setState", int.class);
                    declaredMethod.setAccessible(true);
                    PrivacyApi.invoke(declaredMethod, accessibilityManager, 0);
                }
            } catch (Throwable th) {
            }
        }
    }

    // Removes three fixed interface names. Each removal goes through this class's
    // removeJavascriptInterface, so it is handed to runOnMainThread, and a name that was never
    // registered changes nothing in javascriptInterfaces.
    private void removeDefaultJsInterfaces() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221158")) {
            change.ipc$dispatch("221158", new Object[]{this});
            return;
        }
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable th) {
        }
    }

    @Override
    @SuppressLint({"JavascriptInterface"})
    public void addJavascriptInterface(final Object object, final String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221077")) {
            change.ipc$dispatch("221077", new Object[]{this, object, name});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221329")) {
                        change1.ipc$dispatch("221329", new Object[]{this});
                        return;
                    }
                    try {
                        // The map is created lazily on the first registration and again after
                        // resetState or destroy has dropped it.
                        if (WebViewImpl.this.javascriptInterfaces == null) {
                            WebViewImpl.this.javascriptInterfaces = new HashMap();
                        }
                        JsBridge bridge = new JsBridge(object, name, WebViewImpl.this.browserHost, WebViewImpl.this);
                        WebViewImpl.this.hashCode();
                        WebViewImpl.super.addJavascriptInterface(bridge, name);
                        // put runs after the platform registration, so a registration that throws
                        // is not recorded. A second bridge under the same name replaces the
                        // earlier map entry.
                        WebViewImpl.this.javascriptInterfaces.put(name, bridge);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setJavaScriptEnabled(final boolean javaScriptEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221138")) {
            change.ipc$dispatch("221138", new Object[]{this, Boolean.valueOf(javaScriptEnabled)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220890")) {
                        change1.ipc$dispatch("220890", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.javaScriptEnabled = javaScriptEnabled;
                        WebViewImpl.this.getSettings().setJavaScriptEnabled(javaScriptEnabled);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setDisplayZoomControls(final boolean displayZoomControls) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221134")) {
            change.ipc$dispatch("221134", new Object[]{this, Boolean.valueOf(displayZoomControls)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220621")) {
                        change1.ipc$dispatch("220621", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.displayZoomControls = displayZoomControls;
                        WebViewImpl.this.getSettings().setDisplayZoomControls(displayZoomControls);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setCacheMode(final int cacheMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221130")) {
            change.ipc$dispatch("221130", new Object[]{this, Integer.valueOf(cacheMode)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220723")) {
                        change1.ipc$dispatch("220723", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.cacheMode = cacheMode;
                        WebViewImpl.this.getSettings().setCacheMode(cacheMode);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    // Called from the constructor and run directly, not handed off. Password saving stays off
    // until setSavePassword(true) is called; a null settings object or an exception leaves it as
    // it was.
    private void disableSavePassword() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221101")) {
            change.ipc$dispatch("221101", new Object[]{this});
            return;
        }
        try {
            WebSettings settings = getSettings();
            if (settings != null) {
                settings.setSavePassword(false);
            }
        } catch (Throwable th) {
        }
    }

    // JavaScript stays off for file: URLs unless jsDisabled is set
    private void setJavaScriptEnabled(String url) {
        // Returns without change for a null or empty url, for null settings, or whenever
        // jsDisabled is true. Otherwise it turns JavaScript off when the scheme is file and on for
        // any other scheme. Example: a file URL to a local page gives off, and an https URL gives
        // on.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221139")) {
            change.ipc$dispatch("221139", new Object[]{this, url});
            return;
        }
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            WebSettings settings = getSettings();
            if (settings == null || jsDisabled) {
                return;
            }
            String scheme = Uri.parse(url).getScheme();
            // getScheme() keeps the URL's own case, and the comparison is exact. For a string with
            // no scheme, getScheme() returns null; the exception from equals is caught and the
            // setting is left as it was.
            if (scheme.equals("file")) {
                settings.setJavaScriptEnabled(false);
            } else {
                settings.setJavaScriptEnabled(true);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221109")) {
            change.ipc$dispatch("221109", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220902")) {
                        change1.ipc$dispatch("220902", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.onPause();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public String getUserAgentString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221094")) {
            return (String) change.ipc$dispatch("221094", new Object[]{this});
        }
        if (isAvailable()) {
            try {
                return getSettings().getUserAgentString();
            } catch (Throwable th) {
                return "";
            }
        }
        final Object lock = new Object();
        final String[] result = {""};
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "220654")) {
                    change1.ipc$dispatch("220654", new Object[]{this});
                    return;
                }
                // No try in this task, so an exception from getSettings() or the read leaves "" in
                // the array and skips the notify.
                result[0] = WebViewImpl.this.getSettings().getUserAgentString();
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });
        try {
            // The wait is skipped once the task has stored a non-empty string. A null result also
            // counts as not yet answered.
            if (result[0] == null || result[0].length() == 0) {
                synchronized (lock) {
                    lock.wait(5000L);
                }
            }
        } catch (InterruptedException e) {
        }
        return result[0];
    }

    @Override
    public void evaluateJavascript(final String script, final ValueCallback<String> resultCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221087")) {
            change.ipc$dispatch("221087", new Object[]{this, script, resultCallback});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220553")) {
                        change1.ipc$dispatch("220553", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.evaluateJavascript(script, resultCallback);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221086")) {
            change.ipc$dispatch("221086", new Object[]{this});
            return;
        }
        if (this.destroyed) {
            return;
        }
        // Runs on the calling thread each time destroy is called while destroyed is still false,
        // including repeated calls made before the first task has run.
        StickyEventBus.unregister(this);
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "220657")) {
                    change1.ipc$dispatch("220657", new Object[]{this});
                    return;
                }
                try {
                    if (WebViewImpl.this.destroyed) {
                        return;
                    }
                    // resetState runs its superclass part here and hands its own cleanup to a
                    // separate task, apart from the removal loop below.
                    WebViewImpl.this.resetState();
                    if (WebViewImpl.this.javascriptInterfaces != null) {
                        for (String str : WebViewImpl.this.javascriptInterfaces.keySet()) {
                            // Names are removed with the superclass method directly, bypassing
                            // this class's override and its destroyed check, before the platform
                            // view is destroyed.
                            WebViewImpl.super.removeJavascriptInterface(str);
                        }
                        WebViewImpl.this.javascriptInterfaces = null;
                    }
                    WebViewImpl.super.destroy();
                    WebViewImpl.this.hashCode();
                    WebViewImpl.this.browserHost.hashCode();
                    // From here on, removeJavascriptInterface tasks return early and a repeated
                    // destroy does nothing.
                    WebViewImpl.this.destroyed = true;
                } catch (Throwable th) {
                }
            }
        });
    }

    @Override
    public void removeJavascriptInterface(final String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221120")) {
            change.ipc$dispatch("221120", new Object[]{this, name});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220863")) {
                        change1.ipc$dispatch("220863", new Object[]{this});
                        return;
                    }
                    try {
                        if (WebViewImpl.this.destroyed) {
                            return;
                        }
                        WebViewImpl.this.hashCode();
                        WebViewImpl.super.removeJavascriptInterface(name);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setAppCacheEnabled(final boolean appCacheEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221126")) {
            change.ipc$dispatch("221126", new Object[]{this, Boolean.valueOf(appCacheEnabled)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220798")) {
                        change1.ipc$dispatch("220798", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.appCacheEnabled = appCacheEnabled;
                        WebViewImpl.this.getSettings().setAppCacheEnabled(appCacheEnabled);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setSupportZoom(final boolean supportZoom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221149")) {
            change.ipc$dispatch("221149", new Object[]{this, Boolean.valueOf(supportZoom)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220882")) {
                        change1.ipc$dispatch("220882", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.supportZoom = supportZoom;
                        WebViewImpl.this.getSettings().setSupportZoom(supportZoom);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setUseWideViewPort(final boolean useWideViewPort) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221151")) {
            change.ipc$dispatch("221151", new Object[]{this, Boolean.valueOf(useWideViewPort)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220583")) {
                        change1.ipc$dispatch("220583", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.useWideViewPort = useWideViewPort;
                        WebViewImpl.this.getSettings().setUseWideViewPort(useWideViewPort);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(final boolean javaScriptCanOpenWindowsAutomatically) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221137")) {
            change.ipc$dispatch("221137", new Object[]{this, Boolean.valueOf(javaScriptCanOpenWindowsAutomatically)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220800")) {
                        change1.ipc$dispatch("220800", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.javaScriptCanOpenWindows = javaScriptCanOpenWindowsAutomatically;
                        WebViewImpl.this.getSettings().setJavaScriptCanOpenWindowsAutomatically(javaScriptCanOpenWindowsAutomatically);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setDomStorageEnabled(final boolean domStorageEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221135")) {
            change.ipc$dispatch("221135", new Object[]{this, Boolean.valueOf(domStorageEnabled)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220921")) {
                        change1.ipc$dispatch("220921", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.domStorageEnabled = domStorageEnabled;
                        WebViewImpl.this.getSettings().setDomStorageEnabled(domStorageEnabled);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setBuiltInZoomControls(final boolean builtInZoomControls) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221129")) {
            change.ipc$dispatch("221129", new Object[]{this, Boolean.valueOf(builtInZoomControls)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220868")) {
                        change1.ipc$dispatch("220868", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.builtInZoomControls = builtInZoomControls;
                        WebViewImpl.this.getSettings().setBuiltInZoomControls(builtInZoomControls);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setLayoutAlgorithm(final WebSettings.LayoutAlgorithm layoutAlgorithm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221141")) {
            change.ipc$dispatch("221141", new Object[]{this, layoutAlgorithm});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220877")) {
                        change1.ipc$dispatch("220877", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.layoutAlgorithm = layoutAlgorithm;
                        WebViewImpl.this.getSettings().setLayoutAlgorithm(layoutAlgorithm);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setLoadWithOverviewMode(final boolean loadWithOverviewMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221142")) {
            change.ipc$dispatch("221142", new Object[]{this, Boolean.valueOf(loadWithOverviewMode)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220803")) {
                        change1.ipc$dispatch("220803", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.loadWithOverviewMode = loadWithOverviewMode;
                        WebViewImpl.this.getSettings().setLoadWithOverviewMode(loadWithOverviewMode);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setUserAgentString(final String userAgentString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221152")) {
            change.ipc$dispatch("221152", new Object[]{this, userAgentString});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220992")) {
                        change1.ipc$dispatch("220992", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.getSettings().setUserAgentString(userAgentString);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setDefaultTextEncodingName(final String defaultTextEncodingName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221133")) {
            change.ipc$dispatch("221133", new Object[]{this, defaultTextEncodingName});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220908")) {
                        change1.ipc$dispatch("220908", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.defaultTextEncoding = defaultTextEncodingName;
                        WebViewImpl.this.getSettings().setDefaultTextEncodingName(defaultTextEncodingName);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setDefaultFontSize(final int defaultFontSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221132")) {
            change.ipc$dispatch("221132", new Object[]{this, Integer.valueOf(defaultFontSize)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221314")) {
                        change1.ipc$dispatch("221314", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.defaultFontSize = defaultFontSize;
                        WebViewImpl.this.getSettings().setDefaultFontSize(defaultFontSize);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setMixedContentMode(final int mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221144")) {
            change.ipc$dispatch("221144", new Object[]{this, Integer.valueOf(mode)});
        } else if (Build.VERSION.SDK_INT >= 21) {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220881")) {
                        change1.ipc$dispatch("220881", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.mixedContentMode = mode;
                        WebViewImpl.this.getSettings().setMixedContentMode(mode);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setDatabaseEnabled(final boolean databaseEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221131")) {
            change.ipc$dispatch("221131", new Object[]{this, Boolean.valueOf(databaseEnabled)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220873")) {
                        change1.ipc$dispatch("220873", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.databaseEnabled = databaseEnabled;
                        WebViewImpl.this.getSettings().setDatabaseEnabled(databaseEnabled);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setVisibility(final int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221153")) {
            change.ipc$dispatch("221153", new Object[]{this, Integer.valueOf(visibility)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220875")) {
                        change1.ipc$dispatch("220875", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.setVisibility(visibility);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setAlpha(final float alpha) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221125")) {
            change.ipc$dispatch("221125", new Object[]{this, Float.valueOf(alpha)});
        } else {
            super.setAlpha(alpha);
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220627")) {
                        change1.ipc$dispatch("220627", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.setAlpha(alpha);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setAllowFileAccess(final boolean allowFileAccess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221122")) {
            change.ipc$dispatch("221122", new Object[]{this, Boolean.valueOf(allowFileAccess)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220879")) {
                        change1.ipc$dispatch("220879", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.allowFileAccess = allowFileAccess;
                        WebViewImpl.this.getSettings().setAllowFileAccess(allowFileAccess);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void clearView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221084")) {
            change.ipc$dispatch("221084", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220978")) {
                        change1.ipc$dispatch("220978", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.clearView();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void pauseTimers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221116")) {
            change.ipc$dispatch("221116", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220888")) {
                        change1.ipc$dispatch("220888", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.pauseTimers();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void resumeTimers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221121")) {
            change.ipc$dispatch("221121", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221018")) {
                        change1.ipc$dispatch("221018", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.resumeTimers();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void removeAllViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221119")) {
            change.ipc$dispatch("221119", new Object[]{this});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220689")) {
                        change1.ipc$dispatch("220689", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.super.removeAllViews();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setBlockNetworkImage(final boolean blockNetworkImage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221128")) {
            change.ipc$dispatch("221128", new Object[]{this, Boolean.valueOf(blockNetworkImage)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221071")) {
                        change1.ipc$dispatch("221071", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.blockNetworkImage = blockNetworkImage;
                        WebViewImpl.this.getSettings().setBlockNetworkImage(blockNetworkImage);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setAllowFileAccessFromFileURLs(final boolean allowFileAccessFromFileUrls) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221123")) {
            change.ipc$dispatch("221123", new Object[]{this, Boolean.valueOf(allowFileAccessFromFileUrls)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220870")) {
                        change1.ipc$dispatch("220870", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.allowFileAccessFromFileUrls = allowFileAccessFromFileUrls;
                        WebViewImpl.this.getSettings().setAllowFileAccessFromFileURLs(allowFileAccessFromFileUrls);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(final boolean allowUniversalFileAccess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221124")) {
            change.ipc$dispatch("221124", new Object[]{this, Boolean.valueOf(allowUniversalFileAccess)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "221051")) {
                        change1.ipc$dispatch("221051", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.allowUniversalFileAccess = allowUniversalFileAccess;
                        WebViewImpl.this.getSettings().setAllowUniversalAccessFromFileURLs(allowUniversalFileAccess);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setSavePassword(final boolean savePassword) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221148")) {
            change.ipc$dispatch("221148", new Object[]{this, Boolean.valueOf(savePassword)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220624")) {
                        change1.ipc$dispatch("220624", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.savePassword = savePassword;
                        WebViewImpl.this.getSettings().setSavePassword(savePassword);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(final boolean mediaPlaybackRequiresUserGesture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221143")) {
            change.ipc$dispatch("221143", new Object[]{this, Boolean.valueOf(mediaPlaybackRequiresUserGesture)});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220570")) {
                        change1.ipc$dispatch("220570", new Object[]{this});
                        return;
                    }
                    try {
                        WebViewImpl.this.mediaPlaybackRequiresGesture = mediaPlaybackRequiresUserGesture;
                        WebViewImpl.this.getSettings().setMediaPlaybackRequiresUserGesture(mediaPlaybackRequiresUserGesture);
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void setOnScrollChangeListener(final View.OnScrollChangeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221146")) {
            change.ipc$dispatch("221146", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "220984")) {
                        change1.ipc$dispatch("220984", new Object[]{this});
                        return;
                    }
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            WebViewImpl.this.scrollChangeListener = listener;
                            WebViewImpl.super.setOnScrollChangeListener(listener);
                        }
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    @Override
    public void sendJsEvent(final String url, final String event, final Object params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221160")) {
            change.ipc$dispatch("221160", new Object[]{this, url, event, params});
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // putOpt skips null values, so a null params produces an object with only the event
            // key. A JSONException, for example from a non-finite number, drops the whole event.
            object.putOpt("event", event);
            object.putOpt("param", params);
            dispatchToJs(url, "csjEventListener", object);
        } catch (JSONException e) {
        }
    }

    @Override
    public void setTouchEventListener(WebTouchEvents.TouchEventListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221150")) {
            change.ipc$dispatch("221150", new Object[]{this, listener});
        } else {
            this.touchListener = listener;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221112")) {
            return ((Boolean) change.ipc$dispatch("221112", new Object[]{this, event})).booleanValue();
        }
        if (this.touchListener != null) {
            Pair<Boolean, Boolean> result = this.touchListener.handleTouch(this, event);
            if (result != null && ((Boolean) result.first).booleanValue()) {
                return ((Boolean) result.second).booleanValue();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221095")) {
            return (View) change.ipc$dispatch("221095", new Object[]{this});
        }
        return this;
    }

    @Override
    public WebView getWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221096")) {
            return (WebView) change.ipc$dispatch("221096", new Object[]{this});
        }
        return this;
    }

    @Override
    public boolean hasOverlappingRendering() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221100")) {
            return ((Boolean) change.ipc$dispatch("221100", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
