/*
 * Wraps the platform cookie manager in a lazily created process-wide singleton that extends the
 * platform class, so it can stand wherever the platform type is expected, while its instance
 * methods forward to the held platform instance. The two file-scheme hooks instead call the
 * platform's static methods, so they act on the process-wide setting rather than through the held
 * instance.
 */
package com.uc.webview.export;

import android.webkit.ValueCallback;

/** The engine's cookie store: the platform's CookieManager, to which each call goes. */
public class CookieManager extends android.webkit.CookieManager {
    /**
     * Created on the first getInstance call; that method is synchronized, so concurrent first
     * calls still build only one wrapper, and nothing here clears it afterwards.
     */
    private static CookieManager instance;
    private final android.webkit.CookieManager platform;

    private CookieManager(android.webkit.CookieManager platform) {
        this.platform = platform;
    }

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager(android.webkit.CookieManager.getInstance());
        }
        return instance;
    }

    /** The cookie store that the given view uses: one store serves every view. */
    public static CookieManager getInstance(WebView webView) {
        // The view argument is never read, so a null view is accepted and returns the same
        // wrapper.
        return getInstance();
    }

    @Override public void setAcceptCookie(boolean accept) { platform.setAcceptCookie(accept); }
    @Override public boolean acceptCookie() { return platform.acceptCookie(); }
    @Override public void setAcceptThirdPartyCookies(android.webkit.WebView webview, boolean accept) { platform.setAcceptThirdPartyCookies(webview, accept); }
    @Override public boolean acceptThirdPartyCookies(android.webkit.WebView webview) { return platform.acceptThirdPartyCookies(webview); }
    @Override public void setCookie(String url, String value) { platform.setCookie(url, value); }
    /**
     * Only this overload reports the outcome, through the callback; the two-argument setCookie
     * above returns nothing to the caller.
     */
    @Override public void setCookie(String url, String value, ValueCallback<Boolean> callback) { platform.setCookie(url, value, callback); }
    @Override public String getCookie(String url) { return platform.getCookie(url); }
    @Override public String getCookie(String url, boolean privateBrowsing) { return platform.getCookie(url, privateBrowsing); }
    @Override public void removeSessionCookie() { platform.removeSessionCookie(); }
    @Override public void removeSessionCookies(ValueCallback<Boolean> callback) { platform.removeSessionCookies(callback); }
    @Override public void removeAllCookie() { platform.removeAllCookie(); }
    @Override public void removeAllCookies(ValueCallback<Boolean> callback) { platform.removeAllCookies(callback); }
    @Override public boolean hasCookies() { return platform.hasCookies(); }
    @Override public boolean hasCookies(boolean privateBrowsing) { return platform.hasCookies(privateBrowsing); }
    @Override public void removeExpiredCookie() { platform.removeExpiredCookie(); }
    @Override public void flush() { platform.flush(); }
    @Override protected boolean allowFileSchemeCookiesImpl() { return android.webkit.CookieManager.allowFileSchemeCookies(); }
    @Override protected void setAcceptFileSchemeCookiesImpl(boolean accept) { android.webkit.CookieManager.setAcceptFileSchemeCookies(accept); }
}
