/*
 * Hosts a full-screen WebView that loads the URL from the launching Intent's "url" extra and
 * closes itself when a navigation targets the CALLBACK address. onCreate inflates the layout,
 * initWebView wires the navigation and chrome clients and applies settings, and only then is the
 * page load started. The navigation client records load errors in mLoadUrlError and, each time a
 * page finishes, shows or hides the error TextView through runOnUiThread. Navigations are screened
 * by checkWebviewBridge, and a JavaScript prompt whose message matches "navi_close" is consumed
 * without showing a dialog. Every method first offers its call to $ipChange before running its own
 * body.
 */
package com.alipay.user.mobile.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.user.mobile.log.AliUserLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class SecurityH5Activity extends Activity {
    /**
     * Each method in this class and its inner classes asks AndroidInstantRuntime.support with a
     * string key, and when that returns true the call and its arguments go to ipc$dispatch on this
     * field, and the rest of the method body is skipped.
     */
    private static transient IpChange $ipChange;

    private WebView mWebView;

    /**
     * Set only by onReceivedError; onPageFinished reads it to choose between showing and hiding
     * the error view, and the shown code does not set it back to false.
     */
    private boolean mLoadUrlError;

    public static final String CALLBACK = "https://www.alipay.com/webviewbridge";
    private static final String TAG = "SecurityH5Activity";

    private String mErrorActionUrl;

    /**
     * Visibility is toggled only through showErrorPage and hideErrorPage.
     */
    TextView mErrorView;

    static {
        ReportUtil.addClassCallTime(1580320606);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "162394")){change.ipc$dispatch("162394", new Object[]{this, savedInstanceState});return;}
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题

        setContentView(R.layout.alipay_webview_security_login);
        mErrorView = findViewById(R.id.text_error);
        // The WebView and its clients must be set up before loadUrl so that the first page's
        // callbacks reach AliUserNavWebViewClient.
        initWebView();
        Intent intent = getIntent();
        // With no Intent nothing is loaded and the WebView stays blank; a missing "url" extra
        // passes null to loadUrl.
        if ((intent) != null) {
            String url = intent.getStringExtra("url");
            AliUserLog.d(TAG, "onCreate url:"+url);
            mWebView.loadUrl(url);
        }

    }

    private void initWebView() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "162391")){change.ipc$dispatch("162391", new Object[]{this});return;}

        mWebView = findViewById(R.id.inside_aliuser_webview);

        // Remove the JavaScript interfaces that older system WebViews expose
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.setWebViewClient(new AliUserNavWebViewClient());
        mWebView.setWebChromeClient(new AliUserNavWebChromeClient());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        setWebViewSettings();
    }

    private void setWebViewSettings() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "162396")){change.ipc$dispatch("162396", new Object[]{this});return;}
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript stays on because onJsPrompt relies on pages calling prompt() to ask for the
        // page to close.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Pages cannot read local files, and the WebView is told not to save entered passwords.
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);

        // setting android G chrome 界面默认会有放大缩小的button，此处设置成不显示，用户通过双指缩放来操作
        webSettings.setDisplayZoomControls(false);
    }

    public boolean checkWebviewBridge(String url) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "162385")){return (boolean)change.ipc$dispatch("162385", new Object[]{this, url});}

        Uri uri = Uri.parse(url);
        if (!CALLBACK.contains(uri.getAuthority()+uri.getPath())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Public with a View argument so that it can be bound as an onClick handler from the layout;
     * it just closes the screen.
     */
    public void onClickBack(View view) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "162393")){change.ipc$dispatch("162393", new Object[]{this, view});return;}
        finish();
    }


    private void showErrorPage() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "162402")){change.ipc$dispatch("162402", new Object[]{this});return;}
        // runOnUiThread runs the change at once when already on the UI thread and posts it
        // otherwise, so the view is only touched from that thread.
        runOnUiThread(new Runnable() {
            private transient static IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1730319253);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "162606")){change.ipc$dispatch("162606", new Object[]{this});return;}
                mErrorView.setVisibility(View.VISIBLE);
            }
        });

    }

    private void hideErrorPage() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "162390")){change.ipc$dispatch("162390", new Object[]{this});return;}
        runOnUiThread(new Runnable() {
            private transient static IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1730319252);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "162582")){change.ipc$dispatch("162582", new Object[]{this});return;}
                mErrorView.setVisibility(View.GONE);
            }
        });
    }


    public class AliUserNavWebViewClient extends WebViewClient {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(239401508);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "162449")){change.ipc$dispatch("162449", new Object[]{this, view, url, favicon});return;}
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "162440")){change.ipc$dispatch("162440", new Object[]{this, view, url});return;}
            super.onPageFinished(view, url);
            // An error reported earlier keeps the error view visible even though the page later
            // reports that it finished loading.
            if (!mLoadUrlError) {
                hideErrorPage();
            } else {
                showErrorPage();
            }


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "162454")){change.ipc$dispatch("162454", new Object[]{this, view, errorCode, description, failingUrl});return;}
            // The flag is raised before the view is shown so that the onPageFinished that follows
            // for the same load keeps the error visible.
            mLoadUrlError = true;
            mErrorActionUrl = failingUrl;
            showErrorPage();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "162471")){return (boolean)change.ipc$dispatch("162471", new Object[]{this, view, url});}
            AliUserLog.d(TAG, "shouldOverrideUrlLoading url:"+url);
            // Finishing the activity does not change the return value: the default result is still
            // returned, so the WebView may begin loading the callback URL while the screen closes.
            if (checkWebviewBridge(url)) {
                AliUserLog.d(TAG, "shouldOverrideUrlLoading finish:");

                SecurityH5Activity.this.finish();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "162461")){change.ipc$dispatch("162461", new Object[]{this, view, handler, error});return;}
            // Falls back to the default WebViewClient handling, which cancels the load on a
            // certificate error; it does not set mLoadUrlError.
            super.onReceivedSslError(view, handler, error);
        }
    }

    public class AliUserNavWebChromeClient extends WebChromeClient {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2019550919);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "162499")){change.ipc$dispatch("162499", new Object[]{this, view, newProgress});return;}
            super.onProgressChanged(view, newProgress);
        }

        @Override
        //注册js prompt方法回调
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "162493")){return (boolean)change.ipc$dispatch("162493", new Object[]{this, view, url, message, defaultValue, result});}
            // The test is reversed: it asks whether "navi_close" ends with the message, so
            // "navi_close" and any ending of it, such as "close", match. On a match the prompt is
            // cancelled and true tells the WebView the prompt was handled, so no dialog appears.
            if ("navi_close".endsWith(message)) {
                super.onJsPrompt(view, url, message, defaultValue, result);
                result.cancel();
                return true;
            }
            // Any other message gets the default prompt behaviour.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }
}
