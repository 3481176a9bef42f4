/*
 * Adapts a UC-core PHAWVUCWebView to PHA's IWebView interface, forwarding most calls straight to
 * the wrapped view. Construction lets the host's WebViewHook rewrite the user agent, appends a PHA
 * token and lets the hook attach to the view. Only the first loadUrl or loadDataWithBaseURL can
 * report page start to the host's WebViewEventHandler, and only when the view is neither
 * pre-rendered nor pre-heated; the shared initialized flag makes later loads skip it.
 * setWebViewClient wires callbacks through the UC extension and delegates, and schedules a one-off
 * white-screen probe.
 */
package me.ele.pha.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.ut.comm.JsBridge;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.taobao.pha.core.ui.view.OnScrollChangeListener;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;

import java.util.Map;
import java.util.regex.Matcher;

import me.ele.pha.adapter.PhaHost;
import me.ele.pha.bridge.WebViewEventHandler;
import me.ele.pha.bridge.WebViewHook;
import me.ele.pha.config.Jst2Switch;

/**
 * 使用 UC Webview Core 的实现
 */
public class AlscWebView implements IWebView {

    private static final String CLASS_TAG = AlscWebView.class.getName();

    /**
     * Delay of 2000 ms between setWebViewClient and the white-screen probe it posts to the view.
     */
    private static final long WHITE_SCREEN_CHECK_DELAY_MS = 2000;

    /**
     * The wrapped view: every IWebView call lands here, and getView returns it directly.
     */
    @NonNull protected final PHAWVUCWebView webView;

    // 防重逻辑，判断是否处理过
    private boolean initialized = false;

    /**
     * Creates its own view and registers a JsBridge under "UT4Aplus" before the user agent is set
     * up; the other constructor adds no such bridge.
     */
    public AlscWebView(@NonNull Context context) {
        webView = new PHAWVUCWebView(context);
        webView.addJavascriptInterface(new JsBridge(webView), "UT4Aplus");
        setupUserAgent();
    }

    /**
     * Wraps a view built elsewhere; only the user agent setup is applied to it.
     */
    public AlscWebView(@NonNull PHAWVUCWebView webView) {
        this.webView = webView;
        setupUserAgent();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Page start is reported before navigation begins, so the handler sees the load first;
        // after the first load this call does nothing.
        this.notifyPageStart(webView, url);
        webView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data,
                                    String mimeType, String encoding, String historyUrl) {
        // With the switch on, page start is reported inside injectHeadScript and the resolved
        // title is spliced into the HTML; otherwise the same path as loadUrl runs. Either way
        // initialized becomes true.
        if (Jst2Switch.isJst2InjectionEnabled()){
            // 开关打开时，把脚本注入到 <head> 中
            data = injectHeadScript(webView, baseUrl, data);
        } else {
            this.notifyPageStart(webView, baseUrl);
        }


        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return webView.getFavicon();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public void clearCache() {
        webView.clearCache();
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        // The delegate receives this adapter, so chrome callbacks can refer to the IWebView rather
        // than the raw view.
        webView.setWebChromeClient(new ChromeClientDelegate(client, this));
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void evaluateJavaScript(String script) {
        webView.evaluateJavascript(script);
    }

    @Override
    public void evaluateEventJavaScriptLegacyDeprecated(String eventName, String eventDataJson) {
        // The event goes through the WindVane standard event center rather than through a script
        // built here.
        WVStandardEventCenter.postNotificationToJS(webView, eventName, eventDataJson);
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    /**
     * Returns null when the UC extension is absent, the view is not laid out (zero width or
     * height), or capture fails. ARGB_4444 uses 2 bytes per pixel, so a 1080x1920 view needs about
     * 4 MB instead of 8 MB.
     */
    @Override
    public Bitmap getPageSnapshot() {
        UCExtension ucExtension = webView.getUCExtension();
        if (ucExtension != null) {
            int w = webView.getWidth();
            int h = webView.getHeight();
            if (w > 0 && h > 0) {
                Rect rect = new Rect(0, 0, w, h);
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                boolean success = ucExtension.getCurrentPageSnapshot(rect, rect, bitmap, false,
                    1);
                if (success) {
                    return bitmap;
                }
            }
        }

        return null;
    }

    @Override
    public void injectJsEarly(String js) {
        webView.injectJsEarly(js);
    }

    @Override
    public boolean isReady() {
        // Ready means the UC extension is available, which the snapshot and UC client setup also
        // require.
        return webView.getUCExtension() != null;
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    /**
     * Visibility changes are not forwarded to the view.
     */
    @Override
    public void onVisibilityChange(boolean isVisibleToUser) {
    }

    @Override
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        // Below API 23 nothing is installed, so the listener never receives callbacks. On newer
        // versions the same listener gets both the platform View callback and the view's own
        // scroll listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                                           int oldScrollY) {
                    listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });

            webView.setScrollListener(listener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChange(Configuration newConfig) {
        webView.onConfigurationChanged(newConfig);
    }

    @Override
    public int getScrollY() {
        // Scroll offset is read from the inner view that getView returns, with 0 when there is
        // none.
        View view = webView.getView();
        if (view != null) {
            return view.getScrollY();
        }
        return 0;
    }

    @Override
    public String getUserAgentString() {
        return webView.getUserAgentString();
    }

    @Override
    public void setUserAgentString(@NonNull String ua) {
        // A null agent is ignored and the current one is kept.
        if (ua != null) {
            webView.setUserAgentString(ua);
        }
    }

    @Override
    public void setAppController(AppController appController) {
        webView.setAppController(appController);
    }

    @Override
    public void setWebViewClient(IWebViewClient webViewClient) {
        // The UC client is installed only when the extension exists. Its events run through
        // WVUCClient's default handling first and then reach the PHA client with this adapter as
        // the source.
        UCExtension ucExtension = webView.getUCExtension();
        if (ucExtension != null) {
            ucExtension.setClient(new WVUCClient(webView) {
                @Override
                public void onWebViewEvent(WebView webView, int event, Object obj) {
                    super.onWebViewEvent(webView, event, obj);
                    if (webViewClient != null) {
                        webViewClient.onWebViewEvent(AlscWebView.this, event, obj);
                    }
                }
            });
        }

        // 主动检查白屏
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The probe's result is a JSON-quoted string, so only the literal "1" with quotes
                // triggers the callback. Each setWebViewClient call schedules its own probe, tied
                // to the client it was given.
                webView.isPageEmpty(new WVUCWebView.whiteScreenCallback() {
                    @Override
                    public void isPageEmpty(String val) {
                        if (TextUtils.equals("\"1\"", val) && webViewClient != null) {
                            webViewClient.whiteScreenCallback();
                        }
                    }
                });
            }
        }, WHITE_SCREEN_CHECK_DELAY_MS);

        // Installed after the UC client and the probe; the delegate receives the context, the PHA
        // client and this adapter.
        webView.setWebViewClient(
            new WebViewClientDelegate(getContext(), webViewClient, this)
        );
    }

    protected void setupUserAgent() {
        String ua = webView.getSettings().getUserAgentString();
        WebViewHook hook = PhaHost.getInstance().getWebViewHook();
        if (hook != null) {
            // The hook's transformUrl is applied to the agent string; a null or empty result keeps
            // the original.
            String hookedUA = hook.transformUrl(ua);
            if (!TextUtils.isEmpty(hookedUA)) {
                ua = hookedUA;
            }
        }

        if (ua != null && !ua.contains("PHA/")) {
            ua += " PHA/2.3.0.40-ele-SNAPSHOT";
        }
        webView.setUserAgentString(ua);
        webView.setContentDescription("");
        if (PhaHost.getInstance().getWebViewHook() != null) {
            PhaHost.getInstance().getWebViewHook().attachWebView(webView);
        }
    }

    private void notifyPageStart(WVUCWebView webView, String url) {
        // initialized is set even when the guard skips a pre-rendered or pre-heated view, so such
        // a view never reports on a later load. Any Throwable is printed and swallowed, so loading
        // continues.
        try {
            // 防重逻辑，同一个webview多次调用的时候不用再处理了
            if (!initialized && !this.webView.isPreRender() && !this.webView.isPreHot()) {
                WebViewEventHandler eventHandler = PhaHost.getInstance()
                    .getWebViewEventHandler();
                if (eventHandler != null) {
                    eventHandler.onPageLoad(webView);
                    // The URL is passed as the title.
                    eventHandler.onTitleChanged(webView, url);
                }
            }
            initialized = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private String injectHeadScript(WVUCWebView webView, String baseUrl, String data) {
        try {
            // 防重逻辑，同一个webview多次调用的时候不用再处理了，同时避免preRender等webview复用
            if (!initialized && !this.webView.isPreRender() && !this.webView.isPreHot()) {
                WebViewEventHandler eventHandler = PhaHost.getInstance()
                    .getWebViewEventHandler();
                if (eventHandler != null) {
                    eventHandler.onPageLoad(webView);

                    // The resolved markup goes right after the first "<head>"; quoteReplacement
                    // stops "$" and "\" in it from being read as group references. For example,
                    // "<html><head></head>" with "<title>A$1</title>" becomes
                    // "<html><head><title>A$1</title></head>". "<HEAD>" or "<head lang=…>" does
                    // not match, so the data is left unchanged.
                    String title = eventHandler.resolveTitle(baseUrl);
                    if (!TextUtils.isEmpty(title) && data != null) {
                        data = data.replaceFirst("<head>", Matcher.quoteReplacement("<head>" + title));
                    }
                }
            }
            initialized = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The input is returned unchanged when the guard skips it, no title resolves, or an
        // exception is thrown before the replacement.
        return data;
    }
}
