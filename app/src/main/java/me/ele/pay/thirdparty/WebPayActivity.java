package me.ele.pay.thirdparty;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import me.ele.pay.PayManager;
import me.ele.pay.api2.SdkVersion;
import me.ele.pay.model.PayMethod;

public class WebPayActivity extends AppCompatActivity {
    WebView webView;
    String url, postData;
    PayMethod payMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        // The intent must carry a "payMethod" extra naming a PayMethod constant; a missing or
        // unknown name makes valueOf throw and the activity fails to start.
        payMethod = PayMethod.valueOf(getIntent().getStringExtra("payMethod"));
        url = getIntent().getStringExtra("url");
        postData = getIntent().getStringExtra("postData");

        webView = new WebView(this);
        // Appends the SDK version to the default user agent, so the payment server receives it
        // with each request.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " ElemePay/" + SdkVersion.getVersion());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Before API 19 a database path must be set for HTML5 database storage to work; it points
        // into the app's private databases directory.
        if (Build.VERSION.SDK_INT < 19)
            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // URL of the blank placeholder page; null until that page has finished loading.
            String lastUrl;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On success the per-method handler takes priority over the global PayManager. The
                // result is then reported with the original payment URL, and the activity closes
                // without going through onBackPressed, so no cancel is reported.
                if (url.startsWith("http://pay_success/")) {
                    PayResultHandler resultHandler = payMethod.getResultHandler();
                    if (resultHandler != null) {
                        resultHandler.onResult(true, payMethod);
                    } else {
                        PayManager.succeedPayment(payMethod);
                    }
                    ThirdPartyTracker.reportSuccess(payMethod.name(), WebPayActivity.this.url);
                    finish();
                    return true;
                } else if (url.startsWith("http://pay_cancel/")) {
                    onBackPressed();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The first finished page is the blank placeholder from loadData. Its URL is
                // remembered, and only then is the real page requested: by POST with the postData
                // bytes when present, otherwise by GET.
                if (lastUrl == null) {
                    lastUrl = url;
                    if (WebPayActivity.this.postData == null) {
                        webView.loadUrl(WebPayActivity.this.url);
                    } else {
                        webView.postUrl(WebPayActivity.this.url, WebPayActivity.this.postData.getBytes());
                    }
                } else {
                    // Coming back to the placeholder URL means the user navigated back past the
                    // payment page, so it is handled like a cancel.
                    if (lastUrl.equals(url)) {
                        onBackPressed();
                    } else {
                        getSupportActionBar().setTitle(view.getTitle());
                    }
                }
            }
        });
        // Loads an empty page whose completion triggers the real request in onPageFinished.
        webView.loadData("", "text/plain", "utf-8");

        LinearLayout root = new LinearLayout(this);
        root.addView(webView);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(root);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports cancellation before closing. super is not called, so finish is what ends the
     * activity.
     */
    @Override
    public void onBackPressed() {
        PayResultHandler resultHandler = payMethod.getResultHandler();
        if (resultHandler != null) {
            resultHandler.onResult(false, payMethod);
        } else {
            PayManager.cancelPayment();
        }
        finish();
    }
}
