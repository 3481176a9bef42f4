/*
 * Shows a web page from the intent's url extra inside a WebView, keeping it to two whitelisted URL
 * prefixes and sending other addresses to an external browser. onCreate styles the status bar and
 * wires a progress bar controller and an error view. It then runs setupWebView, which strips some
 * JavaScript interfaces, applies settings, installs the Chrome and view clients and adds a
 * JavaScript bridge before the first load. Page progress drives the progress bar, and load errors
 * record the failing URL and show the error view. onPageFinished settles between content and error
 * once progress reaches 100, while a delayed handler message shows the loading state only for slow
 * retries.
 */
package me.ele.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.web.NativeJsBridge;
import me.ele.component.web.ProgressController;

public class NativeWebActivity extends AppCompatActivity {

    /**
     * Intent extra key; it matches the literal "url" that onCreate reads.
     */
    public static String EXTRA_URL = "url";

    private WebView webView;

    private ProgressController loadingController;

    private EleErrorView errorView;

    private View errorViewContainer;

    /**
     * Stays about:blank when the intent is null, and a non-whitelisted URL is replaced by it after
     * being handed to another app.
     */
    private String currentUrl = "about:blank";

    /**
     * URLs reported by the older onReceivedError callback; onPageFinished checks it to keep the
     * error view up, and the retry button clears it.
     */
    private List<String> failedUrls = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        setContentView(R.layout.activity_native_web);

        webView = (WebView) findViewById(R.id.web_view);

        loadingController = new ProgressController((ProgressBar) findViewById(R.id.ele_loading_view));
        // WebView reports progress from 0 to 100, so this max lets onProgressChanged pass its
        // values straight through.
        loadingController.setMax(100);
        loadingController.setDuration(500);

        errorView = (EleErrorView) findViewById(R.id.error_view);
        errorViewContainer = findViewById(R.id.error_view_container);
        errorView.setErrorType(102);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedUrls.clear();
                // The loading state appears only if the page has not finished within 200 ms,
                // because onPageFinished removes message 0 before it fires.
                loadingHandler.sendEmptyMessageDelayed(0, 200);
                webView.reload();
            }
        });

        // Settings, clients and the bridge are installed before loadUrl below, so the first page
        // already loads with them.
        setupWebView();
        Intent intent = this.getIntent();
        if (intent != null) {
            currentUrl = intent.getStringExtra("url");
        }

        if (TextUtils.isEmpty(currentUrl)) {
            Toast.makeText(this, "链接地址不合法", Toast.LENGTH_SHORT).show();
        } else if (!isWhitelistedUrl(currentUrl)) {
            // 非白名单地址交给外部浏览器打开
            try {
                // Failures to start a viewer, such as no app handling the URL, are caught, and the
                // activity still opens showing about:blank.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(viewIntent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            currentUrl = "about:blank";
        }

        webView.loadUrl(currentUrl);
    }

    private static boolean isWhitelistedUrl(String url) {
        // Plain prefix match on the whole string, so scheme and host must appear exactly as
        // written, including the trailing slash.
        return url != null && (url.startsWith("https://terms.cdn.example/") || url.startsWith("https://security-center.shop.example/"));
    }

    /**
     * 初始化webview
     */
    private void setupWebView() {
        webView.setContentDescription("");
        webView.setVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        try {
            //设置UserAgent, 末尾追加 Android 标识
            settings.setUserAgentString(settings.getUserAgentString() + " Android");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs before addJsBridge registers the interface this activity adds.
        removeUnsafeJsInterfaces(webView);
        configureSettings();
        setWebClients();
        addJsBridge();
    }

    /**
     * 添加jsBridge
     */
    private void addJsBridge() {
        webView.addJavascriptInterface(
                new NativeJsBridge(webView.getContext()),
                "native_web_jsbridge");
    }


    /**
     * 设置webChromeClient和webViewClient
     */
    private void setWebClients() {
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each progress report animates the bar toward newProgress instead of jumping to
                // it.
                loadingController.setProgressAnimated(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // 非白名单地址交给外部浏览器打开
                    if (!isWhitelistedUrl(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                        return true;
                    } else if (TextUtils.equals(Uri.parse(url).getQueryParameter("redirect"), "shopapp://dnt")) {
                        SchemeDispatcher.dispatchUrl(getApplicationContext(), "shopapp://dnt_bogus");
                        return true;
                    }
                } catch (Throwable e) {
                    // Any exception, for example from startActivity with no matching app, falls
                    // back to the default handling below.
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a finish at full progress settles the view: a URL found in failedUrls keeps
                // the error view showing, and any other URL hides it.
                if (view.getProgress() == 100) {
                    updateLoadingState(false, failedUrls.contains(url));
                }
               // Removed on every finish, whatever the progress, so a retry that completes in time
               // never shows the loading state.
               loadingHandler.removeMessages(0);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing URL is remembered so the later onPageFinished for it keeps the error
                // view visible instead of hiding it.
                failedUrls.add(failingUrl);
                updateLoadingState(false, true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    private void removeUnsafeJsInterfaces(WebView webView) {
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
    }

    private void configureSettings() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(false);
        // Every page is fetched from the network rather than the cache, so a retry gets fresh
        // content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Fixed at 100 percent so the system font size setting does not scale page text.
        settings.setTextZoom(100);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // Going back shows the loading state at once; onPageFinished at full progress hides it
            // again.
            updateLoadingState(true, false);
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 隐藏错误的view 或者loading的view
     */
    private void updateLoadingState(boolean isLoading, boolean isError) {
        // Loading always hides the error container; otherwise the progress bar hides and the
        // container shows only when isError is true.
        if (isLoading) {
            errorViewContainer.setVisibility(View.GONE);
            loadingController.show();
        } else {
            errorViewContainer.setVisibility(isError ? View.VISIBLE : View.GONE);
            loadingController.hide();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Created during activity construction on the main thread, so messages run there; it ignores
     * the message contents and always switches to the loading state.
     */
    Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            updateLoadingState(true, false);
        }
    };
}
