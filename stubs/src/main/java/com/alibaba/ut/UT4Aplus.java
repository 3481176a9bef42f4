/* Stand-in for the UT4Aplus web tracking SDK: lets web pages in a web view report page views through a
 * "UT4Aplus" JavaScript object, kept by UTAdpater; no tracking server here. */
package com.alibaba.ut;

import android.webkit.JavascriptInterface;

import com.alibaba.ut.biz.UTAdpater;
import com.alibaba.ut.utils.ReflectWebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class UT4Aplus {
    public static final String NAME = "UT4Aplus";
    private static final String USER_AGENT = "UT4Aplus/0.2.29";

    /** The mark that the app adds to a web view's user agent so pages know the bridge is there. */
    public static String getUserAgent() {
        return USER_AGENT;
    }

    /** An IWebView over the given web view, or null when it is no web view. */
    public static IWebView getAplusWebView(Object webView) {
        return ReflectWebView.isWebView(webView) ? new ReflectWebView((android.view.View) webView) : null;
    }

    /** Adds the "UT4Aplus" object to the web view's pages. */
    public static void addJavascriptInterface(Object webView) {
        IWebView w = getAplusWebView(webView);
        if (w != null) {
            w.addJavascriptInterface(new Receiver(w.getContext()), NAME);
        }
    }

    /** Appends the bridge's mark to the web view's user agent, once. */
    public static void setWebviewUserAgent(Object webView) {
        try {
            Object settings = webView.getClass().getMethod("getSettings").invoke(webView);
            Method get = settings.getClass().getMethod("getUserAgentString");
            String ua = (String) get.invoke(settings);
            if (ua == null || !ua.contains(USER_AGENT)) {
                settings.getClass().getMethod("setUserAgentString", String.class)
                        .invoke(settings, (ua == null ? "" : ua + " ") + USER_AGENT);
            }
        } catch (Exception ignored) {
            // no settings on this view: the user agent stays
        }
    }

    /** The page-side object: CALL takes {className, methodName, params}. */
    public static class Receiver {
        private final Object pageContext;

        public Receiver(Object pageContext) {
            this.pageContext = pageContext;
        }

        @JavascriptInterface
        public String CALL(String json) {
            try {
                JSONObject o = new JSONObject(json);
                String method = o.optString("methodName");
                JSONObject params = o.optJSONObject("params");
                String p = params == null ? null : params.toString();
                if ("pageAppear".equals(method)) {
                    UTAdpater.pageAppear(pageContext, p);
                } else if ("pageDisappear".equals(method)) {
                    UTAdpater.pageDisappear(pageContext);
                } else if ("updatePageProperties".equals(method)) {
                    UTAdpater.updatePageProperties(pageContext, p);
                } else {
                    return "{\"success\":false}";
                }
                return "{\"success\":true}";
            } catch (Exception e) {
                return "{\"success\":false}";
            }
        }
    }
}
