/*
 * Wraps a WebView, inflated from a layout, in a FrameLayout together with a progress bar
 * controller, a Chrome client, a download listener and a JS bridge. Construction runs initView,
 * which inflates the layout, strips system JavaScript interfaces, sets up progress, applies the
 * web settings and then wires the clients. URLs that do not start with "http" are parsed as intent
 * URIs and launched as browsable activities. Activity results reach the Chrome client and any
 * callback registered under their request code only when the host forwards them to
 * dispatchActivityResult.
 */
package me.ele.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Browser;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.net.URISyntaxException;
import java.util.Map;

import me.ele.JsBridge;

public class EWebView extends FrameLayout {

    /**
     * Handed to the progress controller as its maximum; 100 matches the 0–100 range WebView
     * reports for page progress.
     */
    private static final int PROGRESS_MAX = 100;

    ProgressController progressController;

    WebView webView;
    private WebChromeHandler chromeClient;
    WebClient webClient;

    SchemeLoadingListener schemeLoadingListener;

    private JsBridge jsBridge;

    /**
     * Keyed by request code; a second registration under the same code replaces the first, and
     * nothing here removes an entry after dispatch.
     */
    private SparseArray<ActivityResultCallback> activityResultCallbacks;

    public EWebView(Context context) {
        this(context, null);
    }

    public EWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once for every instance.
     */
    public EWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WebView getWebView() {
        return webView;
    }

    private void settingWebView(Context context) {
        WebSettings settings = webView.getSettings();
        // Context.getDir creates the app-private "databases" directory if it is absent; the same
        // path serves both the web database store and the geolocation database.
        String databasePath = context.getDir("databases", Context.MODE_PRIVATE).getPath();

        settings.setUseWideViewPort(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getCacheDir().getPath());
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(databasePath);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    public void reload() {
        webView.reload();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void initView(Context context) {
        // In the layout editor nothing is inflated or set up, so webView, the clients and the
        // callback map stay null.
        if (isInEditMode()) {
            return;
        }

        activityResultCallbacks = new SparseArray<>();

        LayoutInflater.from(context).inflate(Layouts.scheme_webview, this, true);
        webView = (WebView) findViewById(Ids.webview);
        // Done right after inflation, before any page can load, so scripts never see these
        // interfaces.
        removeJavascriptInterfaces(webView);

        // 进度配置
        progressController = new ProgressController((ProgressBar) findViewById(Ids.webview_progressbar));
        progressController.setMax(PROGRESS_MAX);
        progressController.setDuration(500);

        // Settings are applied before the clients and the JS bridge are attached to the WebView.
        settingWebView(context);
        setupClients();
    }

    // Remove the JavaScript interfaces the system registers on the WebView
    private void removeJavascriptInterfaces(WebView webView) {
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
    }

    public void setupClients() {
        chromeClient = new EWebChromeClient(this, getContext());
        webView.setWebChromeClient(chromeClient);

        webView.setDownloadListener(new DownloadListenerImpl(this));

        jsBridge = JsBridge.create(webView, new JsCallback(this));
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    private boolean shouldOverrideUrl(WebView webView, String url) {
        if (url.toLowerCase().startsWith("http")) {
            return false;
        }

        return launchIntentUrl(webView, url);
    }

    /**
     * Returns false when the URL cannot be parsed or no activity accepts it, and true only after
     * startActivity succeeds. Clearing the component and selector stops the URL from naming a
     * specific target class, so only activities whose filters accept the BROWSABLE category can
     * match. EXTRA_APPLICATION_ID tells the receiving app which package sent the intent.
     */
    final boolean launchIntentUrl(WebView webView, String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException tr) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, webView.getContext().getPackageName());
        try {
            webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException tr) {
            return false;
        }
        return true;
    }

    public void setSchemeLoadingListener(SchemeLoadingListener schemeLoadingListener) {
        this.schemeLoadingListener = schemeLoadingListener;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void setWebClient(WebClient webClient) {
        this.webClient = webClient;
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void destroyWebView() {
        // remove it from the parent view
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    /**
     * Returns false without starting anything or registering the callback unless the context is an
     * Activity. The callback is stored after the launch, which is fine because the result always
     * arrives later, through dispatchActivityResult.
     */
    public boolean startActivityWithCallback(Intent intent, int requestCode,
                                             ActivityResultCallback callback) {
        boolean result = false;
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            activity.startActivityForResult(intent, requestCode);
            activityResultCallbacks.put(requestCode, callback);

            result = true;
        }
        return result;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Chrome client first, whatever its request code; the registered
        // callback, if any, runs after it.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = activityResultCallbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

}
