/*
 * Shows a web page in a WebView built in code, with the address taken from the launching intent's
 * "url" extra and page loading handed to a PayWebViewClient bound to this activity. JavaScript,
 * DOM storage and database storage are turned on, and the action bar's up arrow acts like the back
 * key.
 */
package me.ele.pay.ui.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.ele.pay.view.PayWebViewClient;

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private String url;
    /**
     * Built when the activity is constructed, so it already holds this activity before onCreate
     * attaches it to the WebView.
     */
    private WebViewClient webViewClient = new PayWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 显示返回箭头
        getSupportActionBar().setElevation(0);// 投影高度

        url = getIntent().getStringExtra("url");
        webView = new WebView(this);
        // 在用户代理后追加支付SDK标识
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + " ElemePay/0.6.5");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Only below API 19 is an explicit database folder under the app's data directory set.
        if (Build.VERSION.SDK_INT < 19) {//SDK 4.4api 19
            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        // The WebView fills the whole screen; loading starts before it is attached.
        setContentView(webView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Any other item returns false so the framework can still handle it.
                returnValue = false;
                break;
        }
        return returnValue;
    }
}
