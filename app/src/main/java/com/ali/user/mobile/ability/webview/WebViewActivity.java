package com.ali.user.mobile.ability.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * Shows the page whose address comes in the "UrlKey" extra. Subclasses decide through
 * shouldOverrideUrlLoading which links leave the page.
 */
public class WebViewActivity extends AppCompatActivity {
    public static final String URL_KEY = "UrlKey";

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    /** Whether the page's title is shown in the action bar. */
    public boolean allowReadTitle = true;
    /** Whether the page handles the back key itself. */
    public boolean isHookNativeBack;
    /** Whether the page's script has taken the current back key press. */
    public boolean isHookNativeBackByJs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mWebView = new WebView(this);
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(this);
        root.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebViewActivity.this.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra(URL_KEY);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    /** Whether the link is handled here instead of being loaded in the page. */
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
