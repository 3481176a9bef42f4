/*
 * Shows the page named by the "url" extra in a WebView built in code. JavaScript, DOM storage and
 * database storage are enabled, and a pay token is appended to the user agent. Navigation is
 * handled by PayWebViewClient, and the Up button behaves like Back.
 */
package me.ele.pay.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewActivity extends AppCompatActivity {

    WebView webView;

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setElevation(0);

        url = getIntent().getStringExtra("url");
        webView = new WebView(this);

        // Keeps the default agent string and appends the pay component token to it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " ElemePay/0.4.23");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        /**
         * 设置数据库路径 api19 已经废弃,这里只针对 webkit 起作用
         */
        webView.getSettings().setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // The explicit path is set only before KitKat; the note above says it is ignored from
            // API 19 on.
            webView.getSettings().setDatabasePath(
                    "/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.loadUrl(url);
        setContentView(webView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes Up through onBackPressed so it follows the same path as the Back key.
                onBackPressed();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
