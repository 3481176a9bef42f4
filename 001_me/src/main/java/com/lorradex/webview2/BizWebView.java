/*
 * Wraps a browser view that may not exist yet (currentWebView, held by the MultiWebview parent)
 * behind the BrowserView interface, so callers can configure and drive it before it is created.
 * Each method first asks AndroidInstantRuntime.support whether the static $ipChange handles its
 * string key. If it does, the receiver and arguments go to ipc$dispatch, and that result replaces
 * the method body. Otherwise the call goes to currentWebView when it is set. Setters called while
 * createState is below 3 are queued as Runnables that read currentWebView again later and apply
 * the captured arguments. Getters never queue: they return "", 0, false or null, and getWebView
 * may wait briefly off the main thread.
 */
package com.lorradex.webview2;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.handler.MainHandler2;
import com.lorradex.webview.BrowserView;
import com.lorradex.webview.WebTouchEvents;
import com.lorradex.zs.VersionInfo;

@VersionInfo(values = {0, 1, 323, 2321})
public class BizWebView extends MultiWebview implements BrowserView {

    // Checked at the top of every method and every queued Runnable below. When
    // AndroidInstantRuntime.support(this field, key) returns true, the method passes its receiver
    // and arguments to ipc$dispatch under that key. It then returns whatever comes back and skips
    // its own body entirely. Each method and each Runnable uses its own key string, so a key
    // identifies exactly one body.
    private static transient IpChange $ipChange;

    // No inner view is created here. Until currentWebView is set, the methods below either queue
    // their work or return neutral values.
    public BizWebView(Context context) {
        super(context);
    }

    // Adds nothing beyond the dispatch check; all reset work is done by MultiWebview.reset.
    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220692")) {
            ipChange.ipc$dispatch("220692", new Object[]{this});
            return;
        }

        super.reset();
    }

    // There are three outcomes. With an inner view, the flag is applied at once. With no inner
    // view and createState below 3, the call is posted to the main handler. With no inner view and
    // createState null or at 3 or more, the call is dropped and has no later effect.
    @Override
    public void setNetworkAvailable(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220773")) {
            ipChange.ipc$dispatch("220773", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        if (currentWebView != null) {
            currentWebView.setNetworkAvailable(value);
        } else if (createState != null && createState.get() < 3) {
            // The Runnable captures the final argument. A call made with false before creation
            // therefore still applies false when it runs, whatever other calls happen in between.
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220885")) {
                        ipChange.ipc$dispatch("220885", new Object[]{this});
                        return;
                    }

                    // Checked again because posting only defers the call. If the inner view still
                    // does not exist when this runs, the setting is lost and is not queued a
                    // second time.
                    if (currentWebView != null) {
                        currentWebView.setNetworkAvailable(value);
                    }
                }
            });
        }
    }

    // Forwards at once when the inner view exists. A deferred load joins the same MainHandler2
    // queue as the other deferred setters, and the tasks run in the order they were posted. For
    // example, setJavaScriptEnabled(true) followed by loadUrl(u) before creation enables
    // JavaScript before the load is issued.
    @Override
    public void loadUrl(final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220716")) {
            ipChange.ipc$dispatch("220716", new Object[]{this, url});
            return;
        }

        if (currentWebView != null) {
            currentWebView.loadUrl(url);
        } else if (createState.get() < 3) {
            // Goes through postToMainThread, so the task lands on the MainHandler2 handler rather
            // than on this view's own queue.
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220575")) {
                        ipChange.ipc$dispatch("220575", new Object[]{this});
                        return;
                    }

                    // If the inner view still does not exist when this task runs, the URL is
                    // discarded. The caller then needs to call loadUrl again.
                    if (currentWebView != null) {
                        currentWebView.loadUrl(url);
                    }
                }
            });
        }
    }

    // Returns true in two cases: the inner view has history of its own, or more than one web view
    // is held and findLastWebView returns one to fall back to. For example, one inner view on its
    // first page gives false. Two held views with a non-null findLastWebView give true even with
    // empty history. With no inner view the result is false.
    @Override
    public boolean canGoBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220695")) {
            return ((Boolean) ipChange.ipc$dispatch("220695", new Object[]{this})).booleanValue();
        }
        if (currentWebView != null) {
            if (currentWebView.canGoBack()) return true;
            if (getWebViewCount() > 1 && findLastWebView() != null) return true;
            return false;
        }
        return false;
    }

    // Forwards only to the inner view's own goBack. With no inner view it returns without doing
    // anything and queues nothing.
    @Override
    public void goBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220714")) {
            ipChange.ipc$dispatch("220714", new Object[]{this});
            return;
        }
        if (currentWebView != null) {
            currentWebView.goBack();
        }
    }

    // Returns the empty string, not null, while no inner view exists, so callers can compare the
    // result without a null check. Like every getter here, it neither waits nor queues.
    @Override
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220707")) {
            return (String) ipChange.ipc$dispatch("220707", new Object[]{this});
        }
        if (currentWebView != null) {
            return currentWebView.getUrl();
        }
        return "";
    }

    // Reports 0 while no inner view exists. A progress indicator driven by this value therefore
    // reads as not started.
    @Override
    public int getProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220706")) {
            return ((Integer) ipChange.ipc$dispatch("220706", new Object[]{this})).intValue();
        }
        if (currentWebView != null) {
            return currentWebView.getProgress();
        }
        return 0;
    }

    // Returns 0 when there is no inner view. The value is read once and never deferred.
    @Override
    public int getContentHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220704")) {
            return ((Integer) ipChange.ipc$dispatch("220704", new Object[]{this})).intValue();
        }
        if (currentWebView != null) {
            return currentWebView.getContentHeight();
        }
        return 0;
    }

    // Returns "" before the inner view exists. A user agent passed to setUserAgentString before
    // creation only shows up here after its queued task has run against a non-null inner view.
    @Override
    public String getUserAgentString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220709")) {
            return (String) ipChange.ipc$dispatch("220709", new Object[]{this});
        }
        if (currentWebView != null) {
            return currentWebView.getUserAgentString();
        }
        return "";
    }

    // The string is captured as given, including null, and applied either now or when the queued
    // task finds an inner view. Calling this before loadUrl keeps a deferred load behind the user
    // agent change in the shared queue.
    @Override
    public void setUserAgentString(final String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220780")) {
            ipChange.ipc$dispatch("220780", new Object[]{this, value});
            return;
        }
        if (currentWebView != null) {
            currentWebView.setUserAgentString(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220916")) {
                        ipChange.ipc$dispatch("220916", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setUserAgentString(value);
                    }
                }
            });
        }
    }

    // A lifecycle call that is forwarded only when the inner view exists. It is never queued, so a
    // resume issued before creation has no later effect.
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220720")) {
            ipChange.ipc$dispatch("220720", new Object[]{this});
            return;
        }
        if (currentWebView != null) {
            currentWebView.onResume();
        }
    }

    // includeDiskFiles passes straight through. With no inner view nothing is cleared and nothing
    // is deferred.
    @Override
    public void clearCache(boolean includeDiskFiles) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220696")) {
            ipChange.ipc$dispatch("220696", new Object[]{this, Boolean.valueOf(includeDiskFiles)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.clearCache(includeDiskFiles);
        }
    }

    // Because deferred loadUrl calls share this queue, setting the client before calling loadUrl
    // means the client is installed before the deferred load runs. If the inner view is missing at
    // run time, the client is never set.
    @Override
    public void setWebViewClient(final WebViewClient value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220783")) {
            ipChange.ipc$dispatch("220783", new Object[]{this, value});
            return;
        }
        if (currentWebView != null) {
            currentWebView.setWebViewClient(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220891")) {
                        ipChange.ipc$dispatch("220891", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setWebViewClient(value);
                    }
                }
            });
        }
    }

    // Follows the same defer-or-forward rule as the other setters. A listener set before creation
    // is only attached once the queued task sees a non-null inner view.
    @Override
    public void setDownloadListener(final DownloadListener value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220762")) {
            ipChange.ipc$dispatch("220762", new Object[]{this, value});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setDownloadListener(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220626")) {
                        ipChange.ipc$dispatch("220626", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setDownloadListener(value);
                    }
                }
            });
        }
    }

    // Same deferral as setWebViewClient. Because tasks run in the order they were posted, calling
    // both before loadUrl installs both clients ahead of a deferred load.
    @Override
    public void setWebChromeClient(final WebChromeClient value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220782")) {
            ipChange.ipc$dispatch("220782", new Object[]{this, value});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setWebChromeClient(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220904")) {
                        ipChange.ipc$dispatch("220904", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setWebChromeClient(value);
                    }
                }
            });
        }
    }

    // The Runnable captures both the object and its name and keeps a reference to the object until
    // it runs. Pages that use the interface while loading need it registered first. Calling this
    // before loadUrl does that, because both tasks go through postToMainThread and run in call
    // order.
    @Override
    public void addJavascriptInterface(final Object object, final String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220693")) {
            ipChange.ipc$dispatch("220693", new Object[]{this, object, name});
            return;
        }
        if (currentWebView != null) {
            currentWebView.addJavascriptInterface(object, name);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220557")) {
                        ipChange.ipc$dispatch("220557", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.addJavascriptInterface(object, name);
                    }
                }
            });
        }
    }

    // The boolean is captured and applied now or later. Put it ahead of loadUrl when a deferred
    // page needs scripts enabled from its first load.
    @Override
    public void setJavaScriptEnabled(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220766")) {
            ipChange.ipc$dispatch("220766", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setJavaScriptEnabled(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220613")) {
                        ipChange.ipc$dispatch("220613", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setJavaScriptEnabled(value);
                    }
                }
            });
        }
    }

    // Forwarded or deferred like the other settings. The flag only matters to the inner view, so
    // nothing is stored on this container.
    @Override
    public void setDisplayZoomControls(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220758")) {
            ipChange.ipc$dispatch("220758", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setDisplayZoomControls(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220889")) {
                        ipChange.ipc$dispatch("220889", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setDisplayZoomControls(value);
                    }
                }
            });
        }
    }

    // Each call made before creation posts its own task, and the tasks run in posting order. For
    // example, setCacheMode(a) followed by setCacheMode(b) leaves b in effect once the inner view
    // exists.
    @Override
    public void setCacheMode(final int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220748")) {
            ipChange.ipc$dispatch("220748", new Object[]{this, Integer.valueOf(value)});
            return;
        }
        if (currentWebView != null) {
            currentWebView.setCacheMode(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220594")) {
                        ipChange.ipc$dispatch("220594", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setCacheMode(value);
                    }
                }
            });
        }
    }

    // Forwarded only when an inner view exists. It is not queued, so a pause issued before
    // creation is not replayed later.
    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220719")) {
            ipChange.ipc$dispatch("220719", new Object[]{this});
            return;
        }
        if (currentWebView != null) {
            currentWebView.onPause();
        }
    }

    // When deferred, the script and callback are held by the task. If the inner view is still
    // missing at run time, the script is never evaluated and callback is never invoked, so callers
    // must not wait on it indefinitely.
    @Override
    public void evaluateJavascript(final String script, final ValueCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220702")) {
            ipChange.ipc$dispatch("220702", new Object[]{this, script, callback});
            return;
        }

        if (currentWebView != null) {
            currentWebView.evaluateJavascript(script, callback);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220609")) {
                        ipChange.ipc$dispatch("220609", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.evaluateJavascript(script, callback);
                    }
                }
            });
        }
    }

    // Returns the platform WebView behind the inner view. Off the main thread it polls createState
    // until it reaches 3 or about 500 ms have passed, then reads currentWebView again. The result
    // can be null in any path.
    @Override
    public WebView getWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220712")) {
            return (WebView) ipChange.ipc$dispatch("220712", new Object[]{this});
        }
        if (currentWebView != null) {
            return currentWebView.getWebView();
        }

        // On the main thread it returns null at once instead of waiting, because sleeping there
        // would block that thread for up to half a second.
        if (isOnMainThread()) {
            return null;
        }

        // Wait up to 500 ms for the inner web view to be created
        long outTime = 500;
        // For example, each pass sleeps 10 ms and subtracts 10 from 500, allowing at most 50
        // completed passes. The loop also ends as soon as createState reaches 3.
        while (createState.get() < 3 && outTime > 0) {
            try {
                // Any exception from sleep is caught and ignored, and the loop condition is then
                // tested again.
                Thread.sleep(10);
                outTime -= 10;
            } catch (Exception er) {

            }
        }

        // Checked again after the wait, whether it ended by timeout or by createState reaching 3.
        // Null is returned if currentWebView is still unset.
        if (currentWebView != null) {
            return currentWebView.getWebView();
        }

        return null;
    }

    // All teardown is done by MultiWebview.destroy; nothing is forwarded to the inner view here.
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220701")) {
            ipChange.ipc$dispatch("220701", new Object[]{this});
            return;
        }

        super.destroy();
    }

    // Never queued. With no inner view the removal is simply skipped, so an interface added before
    // creation and removed before creation is still added later by its queued task.
    @Override
    public void removeJavascriptInterface(final String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220725")) {
            ipChange.ipc$dispatch("220725", new Object[]{this, name});
            return;
        }

        // Copying the field into a local means the null check and the call use the same reference,
        // even if currentWebView is replaced in between.
        BrowserView webView = this.currentWebView;
        if (webView == null) return;
        webView.removeJavascriptInterface(name);
    }

    // Forwarded or deferred under the same createState rule. A value set before creation takes
    // effect only when the queued task runs.
    @Override
    public void setAppCacheEnabled(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220737")) {
            ipChange.ipc$dispatch("220737", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setAppCacheEnabled(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220655")) {
                        ipChange.ipc$dispatch("220655", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setAppCacheEnabled(value);
                    }
                }
            });
        }
    }

    // Deferred like the other settings. To get zoom behaviour from the first deferred load, call
    // it together with setBuiltInZoomControls before loadUrl.
    @Override
    public void setSupportZoom(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220777")) {
            ipChange.ipc$dispatch("220777", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setSupportZoom(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220880")) {
                        ipChange.ipc$dispatch("220880", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setSupportZoom(value);
                    }
                }
            });
        }
    }

    // The captured flag reaches the inner view either now or when the posted task runs. Nothing is
    // kept on this container if the task finds no inner view.
    @Override
    public void setUseWideViewPort(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220779")) {
            ipChange.ipc$dispatch("220779", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setUseWideViewPort(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220691")) {
                        ipChange.ipc$dispatch("220691", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setUseWideViewPort(value);
                    }
                }
            });
        }
    }

    // Deferred or forwarded under the same createState rule. The inner view only sees the value
    // once the task runs with currentWebView set.
    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220764")) {
            ipChange.ipc$dispatch("220764", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setJavaScriptCanOpenWindowsAutomatically(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220835")) {
                        ipChange.ipc$dispatch("220835", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setJavaScriptCanOpenWindowsAutomatically(value);
                    }
                }
            });
        }
    }

    // Call this before a deferred loadUrl so that the storage setting is already applied when the
    // queued load runs.
    @Override
    public void setDomStorageEnabled(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220760")) {
            ipChange.ipc$dispatch("220760", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setDomStorageEnabled(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220589")) {
                        ipChange.ipc$dispatch("220589", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setDomStorageEnabled(value);
                    }
                }
            });
        }
    }

    // Forwarded now or replayed from the queue. If createState is already 3 or more with no inner
    // view, the call has no effect.
    @Override
    public void setBuiltInZoomControls(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220745")) {
            ipChange.ipc$dispatch("220745", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setBuiltInZoomControls(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220796")) {
                        ipChange.ipc$dispatch("220796", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setBuiltInZoomControls(value);
                    }
                }
            });
        }
    }

    // The enum value is captured as passed, including null, and handed unchanged to the inner
    // view.
    @Override
    public void setLayoutAlgorithm(final WebSettings.LayoutAlgorithm value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220769")) {
            ipChange.ipc$dispatch("220769", new Object[]{this, value});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setLayoutAlgorithm(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220887")) {
                        ipChange.ipc$dispatch("220887", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setLayoutAlgorithm(value);
                    }
                }
            });
        }
    }

    // Deferred or forwarded like the other settings. It is usually paired with setUseWideViewPort,
    // and both should be queued before loadUrl to affect the first page.
    @Override
    public void setLoadWithOverviewMode(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220770")) {
            ipChange.ipc$dispatch("220770", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setLoadWithOverviewMode(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220825")) {
                        ipChange.ipc$dispatch("220825", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setLoadWithOverviewMode(value);
                    }
                }
            });
        }
    }

    // The encoding name string is captured and forwarded unchanged. An empty or unknown name is
    // not checked here.
    @Override
    public void setDefaultTextEncodingName(final String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220756")) {
            ipChange.ipc$dispatch("220756", new Object[]{this, value});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setDefaultTextEncodingName(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220869")) {
                        ipChange.ipc$dispatch("220869", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setDefaultTextEncodingName(value);
                    }
                }
            });
        }
    }

    // The integer is forwarded as is; no range check is done at this level.
    @Override
    public void setDefaultFontSize(final int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220753")) {
            ipChange.ipc$dispatch("220753", new Object[]{this, Integer.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setDefaultFontSize(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220862")) {
                        ipChange.ipc$dispatch("220862", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setDefaultFontSize(value);
                    }
                }
            });
        }
    }

    // The integer mode is captured and passed through unchanged, now or when the queued task runs.
    @Override
    public void setMixedContentMode(final int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220772")) {
            ipChange.ipc$dispatch("220772", new Object[]{this, Integer.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setMixedContentMode(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220864")) {
                        ipChange.ipc$dispatch("220864", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setMixedContentMode(value);
                    }
                }
            });
        }
    }

    // Same deferral rule as the other storage settings. Apply it before a deferred load so the
    // page starts with the chosen setting.
    @Override
    public void setDatabaseEnabled(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220751")) {
            ipChange.ipc$dispatch("220751", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setDatabaseEnabled(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220659")) {
                        ipChange.ipc$dispatch("220659", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setDatabaseEnabled(value);
                    }
                }
            });
        }
    }

    // Deferred or forwarded like the other settings. A call made while createState is 3 or more
    // and no inner view exists is dropped.
    @Override
    public void setAllowFileAccess(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220728")) {
            ipChange.ipc$dispatch("220728", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        if (currentWebView != null) {
            currentWebView.setAllowFileAccess(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220872")) {
                        ipChange.ipc$dispatch("220872", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setAllowFileAccess(value);
                    }
                }
            });
        }
    }

    // Forwarded only when the inner view exists; it is never queued.
    @Override
    public void clearView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220698")) {
            ipChange.ipc$dispatch("220698", new Object[]{this});
            return;
        }
        if (currentWebView != null) {
            currentWebView.clearView();
        }
    }

    // Not deferred. With no inner view, the call does nothing and is not replayed later.
    @Override
    public void pauseTimers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220722")) {
            ipChange.ipc$dispatch("220722", new Object[]{this});
            return;
        }
        if (currentWebView != null) {
            currentWebView.pauseTimers();
        }
    }

    // Not deferred either. A resume issued before creation does not reach the inner view once it
    // appears.
    @Override
    public void resumeTimers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220726")) {
            ipChange.ipc$dispatch("220726", new Object[]{this});
            return;
        }
        if (currentWebView != null) {
            currentWebView.resumeTimers();
        }
    }

    // The captured flag is applied now or by the posted task. A task that still finds no inner
    // view drops it.
    @Override
    public void setBlockNetworkImage(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220742")) {
            ipChange.ipc$dispatch("220742", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setBlockNetworkImage(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220883")) {
                        ipChange.ipc$dispatch("220883", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setBlockNetworkImage(value);
                    }
                }
            });
        }
    }

    // Forwarded or queued like the other settings, so its position relative to loadUrl in the
    // shared queue decides whether the first deferred page sees it.
    @Override
    public void setAllowFileAccessFromFileURLs(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220730")) {
            ipChange.ipc$dispatch("220730", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setAllowFileAccessFromFileURLs(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220867")) {
                        ipChange.ipc$dispatch("220867", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setAllowFileAccessFromFileURLs(value);
                    }
                }
            });
        }
    }

    // Same rule as setAllowFileAccessFromFileURLs: applied immediately, replayed from the
    // MainHandler2 queue, or dropped once createState is 3 or more with no inner view.
    @Override
    public void setAllowUniversalAccessFromFileURLs(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220732")) {
            ipChange.ipc$dispatch("220732", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setAllowUniversalAccessFromFileURLs(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220876")) {
                        ipChange.ipc$dispatch("220876", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setAllowUniversalAccessFromFileURLs(value);
                    }
                }
            });
        }
    }

    // Deferred or forwarded under the same createState rule as the other settings.
    @Override
    public void setSavePassword(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220776")) {
            ipChange.ipc$dispatch("220776", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setSavePassword(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220801")) {
                        ipChange.ipc$dispatch("220801", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setSavePassword(value);
                    }
                }
            });
        }
    }

    // The flag is captured and applied by the queued task if the inner view is still missing now.
    @Override
    public void setMediaPlaybackRequiresUserGesture(final boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220771")) {
            ipChange.ipc$dispatch("220771", new Object[]{this, Boolean.valueOf(value)});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setMediaPlaybackRequiresUserGesture(value);
        } else if (createState.get() < 3) {
            postToMainThread(new Runnable() {
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220874")) {
                        ipChange.ipc$dispatch("220874", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setMediaPlaybackRequiresUserGesture(value);
                    }
                }
            });
        }
    }

    // Unlike the settings methods, this applies the color to the container itself first through
    // super, so the area shows it even before the inner view exists. The deferred copy uses
    // View.post and so runs on this view's UI queue, not on MainHandler2.
    @Override
    public void setBackgroundColor(final int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220740")) {
            ipChange.ipc$dispatch("220740", new Object[]{this, Integer.valueOf(value)});
            return;
        }

        super.setBackgroundColor(value);

        if (currentWebView != null) {
            currentWebView.setBackgroundColor(value);
        } else if (createState != null && createState.get() < 3) {
            post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220618")) {
                        ipChange.ipc$dispatch("220618", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setBackgroundColor(value);
                    }
                }
            });
        }
    }

    // The view system calls this during drawing. The container computes no scroll of its own and
    // hands the work to the inner view, posting one retry through View.post while creation is
    // still pending.
    @Override
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220699")) {
            ipChange.ipc$dispatch("220699", new Object[]{this});
            return;
        }

        if (currentWebView != null) {
            currentWebView.computeScroll();
        } else if (createState != null && createState.get() < 3) {
            post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220690")) {
                        ipChange.ipc$dispatch("220690", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.computeScroll();
                    }
                }
            });
        }
    }

    // Nothing is applied to the container itself. Only the inner view receives the layer type and
    // paint, and the posted task holds the paint until it runs.
    @Override
    public void setLayerType(final int value, final Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220768")) {
            ipChange.ipc$dispatch("220768", new Object[]{this, Integer.valueOf(value), paint});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setLayerType(value, paint);
        } else if (createState != null && createState.get() < 3) {
            post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220652")) {
                        ipChange.ipc$dispatch("220652", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setLayerType(value, paint);
                    }
                }
            });
        }
    }

    // The container's own mode is set through super first, then the same value goes to the inner
    // view now or via View.post.
    @Override
    public void setOverScrollMode(final int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220775")) {
            ipChange.ipc$dispatch("220775", new Object[]{this, Integer.valueOf(value)});
            return;
        }

        super.setOverScrollMode(value);

        if (currentWebView != null) {
            currentWebView.setOverScrollMode(value);
        } else if (createState != null && createState.get() < 3) {
            post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220871")) {
                        ipChange.ipc$dispatch("220871", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setOverScrollMode(value);
                    }
                }
            });
        }
    }

    // Sets the container's visibility first, so hiding takes effect at once even with no inner
    // view. The inner view receives the same value now or when the posted task runs.
    @Override
    public void setVisibility(final int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220781")) {
            ipChange.ipc$dispatch("220781", new Object[]{this, Integer.valueOf(value)});
            return;
        }

        super.setVisibility(value);
        if (currentWebView != null) {
            currentWebView.setVisibility(value);
        } else if (createState != null && createState.get() < 3) {
            post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220623")) {
                        ipChange.ipc$dispatch("220623", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setVisibility(value);
                    }
                }
            });
        }
    }

    // As with setVisibility, the container's alpha changes immediately through super. The inner
    // view receives the same float either directly or from the posted task.
    @Override
    public void setAlpha(final float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220735")) {
            ipChange.ipc$dispatch("220735", new Object[]{this, Float.valueOf(value)});
            return;
        }

        super.setAlpha(value);
        if (currentWebView != null) {
            currentWebView.setAlpha(value);
        } else if (createState != null && createState.get() < 3) {
            post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220901")) {
                        ipChange.ipc$dispatch("220901", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setAlpha(value);
                    }
                }
            });
        }
    }

    // Only the inner view gets the listener, so scroll changes of the container itself are not
    // reported to it.
    @Override
    public void setOnScrollChangeListener(final View.OnScrollChangeListener value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220774")) {
            ipChange.ipc$dispatch("220774", new Object[]{this, value});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setOnScrollChangeListener(value);
        } else if (createState != null && createState.get() < 3) {
            post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220878")) {
                        ipChange.ipc$dispatch("220878", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setOnScrollChangeListener(value);
                    }
                }
            });
        }
    }

    // The listener is held by the posted task until the inner view exists. It is then installed on
    // the inner view, never on the container.
    @Override
    public void setTouchEventListener(final WebTouchEvents.TouchEventListener value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220778")) {
            ipChange.ipc$dispatch("220778", new Object[]{this, value});
            return;
        }

        if (currentWebView != null) {
            currentWebView.setTouchEventListener(value);
        } else if (createState != null && createState.get() < 3) {
            post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "220620")) {
                        ipChange.ipc$dispatch("220620", new Object[]{this});
                        return;
                    }

                    if (currentWebView != null) {
                        currentWebView.setTouchEventListener(value);
                    }
                }
            });
        }
    }

    // The three values are passed through unchanged. With no inner view the message is dropped and
    // never queued.
    @Override
    public void dispatchMessage(String messageType, String data, Object msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220784")) {
            ipChange.ipc$dispatch("220784", new Object[]{this, messageType, data, msg});
            return;
        }

        if (currentWebView != null) {
            currentWebView.dispatchMessage(messageType, data, msg);
        }
    }

    // Runs the task on the handler returned by MainHandler2.getHandler(). The settings and loading
    // methods use this, while the View-level overrides use View.post instead, so the two groups of
    // deferred tasks are not ordered against each other.
    private void postToMainThread(Runnable run) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220717")) {
            ipChange.ipc$dispatch("220717", new Object[]{this, run});
            return;
        }
        MainHandler2.getHandler().post(run);
    }

    // Returns this container rather than the inner view. A caller that adds it to a layout gets
    // the wrapper, which forwards visibility, alpha and background.
    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220710")) {
            return (View) ipChange.ipc$dispatch("220710", new Object[]{this});
        }
        return this;
    }
}
