/*
 * Abstract FrameLayout base for an embedded web view bound to an Activity and a version tag;
 * subclasses supply loading, release and readiness. Shared helpers write cookies for a URL and
 * resume WebView timers. Each method first asks AndroidInstantRuntime.support whether the static
 * hook handles its id; if so, the call goes to ipc$dispatch and the body is skipped.
 */
package com.alipay.sdk.m.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class WebViewBase extends FrameLayout {
    private static transient IpChange $ipChange;

    public static final String VERSION_1 = "v1";
    public static final String VERSION_2 = "v2";

    public Activity activity;

    /**
     * Only an exact "v1" makes isVersion1 true; "v2", null or anything else counts as not version
     * 1.
     */
    public final String version;

    static {
        ReportUtil.addClassCallTime(1694542039);
    }

    public WebViewBase(Activity activity, String version) {
        super(activity);
        this.activity = activity;
        this.version = version;
    }

    public abstract void loadUrl(String url);

    public abstract void release();

    public abstract boolean isReady();

    @SuppressWarnings("deprecation")
    public void setCookie2(final String url, String cookies) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172733")) {
            change.ipc$dispatch("172733", new Object[]{this, url, cookies});
            return;
        }
        // Null or empty cookie strings return without touching the cookie store.
        if (TextUtils.isEmpty(cookies)) {
            return;
        }

        // createInstance must run before the getInstance call below, which fails if no instance
        // exists yet.
        CookieSyncManager.createInstance(activity.getApplicationContext()).sync();
        CookieManager.getInstance().setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }

    public boolean isVersion1() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172736")) {
            return (Boolean) change.ipc$dispatch("172736", new Object[]{this});
        }
        // Calling equals on the constant keeps a null version from throwing.
        return VERSION_1.equals(version);
    }

    public static void resumeWebViewTimers(WebView webView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172729")) {
            change.ipc$dispatch("172729", new Object[]{webView});
            return;
        }
        if (webView != null) {
            try {
                // resumeTimers acts on every WebView in the process, and any Throwable it raises
                // is swallowed.
                webView.resumeTimers();
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }
}
