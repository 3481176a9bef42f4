/*
 * Activity that shows the URL from its intent in an AppWebView, exposes itself to page scripts as
 * JsBridge, and offers a share menu item once a share action is supplied. Back presses walk the
 * web history using getBackStep, and the activity finishes when no such step is possible.
 * Login-state and favourite-change events reload the URL from the intent. Loading, titles and
 * activity results are routed between the activity and the web view.
 */
package me.ele.base.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.Analytics;
import me.ele.FavorChangedEvent;
import me.ele.JsBridge;
import me.ele.LoginStateEvent;
import me.ele.R;
import me.ele.ShareMenuAnnotation;
import me.ele.StringUtils;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.LoadingDialog;
import me.ele.marketing.ui.ShareProxy;
import me.ele.webview.SchemeLoadingListener;

public class AppWebActivity extends BaseActivity implements SchemeLoadingListener {

    public static final String URL_KEY = "url";
    AppWebView webView;
    @Inject
    protected JsBridgeInjector jsInjector;
    String url;
    String initialUrl;
    View customView;
    private ShareAction shareAction;

    private LoadingDialog loadingDialog;

    /**
     * An empty URL starts nothing, and the caller gets no error.
     */
    public static void open(Activity activity, String url) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, AppWebActivity.class);
            intent.putExtra(URL_KEY, url);
            activity.startActivity(intent);
        }
    }

    public static void open(Fragment fragment, String url) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(fragment.getActivity(), AppWebActivity.class);
            intent.putExtra(URL_KEY, url);
            fragment.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        webView = new AppWebView(this);
        setContentView(webView);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_clear_mtrl_alpha);
        loadingDialog = new LoadingDialog(this);
        webView.setSchemeLoadingListener(this);
        webView.setWebClient(new WebClient(this));
        url = getIntent().getStringExtra(URL_KEY);
        // The injector and the JsBridge interface are added before loadUrl, so the first page load
        // already has them.
        webView.getJsBridge().addInjector(jsInjector);
        webView.getJsBridge().addJavascriptInterface(this, "JsBridge");
        webView.loadUrl(url);
    }

    @ShareMenuAnnotation
    public void showShareButton(ShareAction shareAction) {
        this.shareAction = shareAction;
        // Invalidating the menu makes the system call onPrepareOptionsMenu again, which adds or
        // removes the share item.
        invalidateOptionsMenu();
    }

    public JsBridge getJsBridge() {
        return webView.getJsBridge();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (shareAction == null || shareAction.isHidden()) {
            menu.removeItem(R.id.share_menu_item);
        } else {
            // The item is added only when absent, because onPrepareOptionsMenu runs on every menu
            // invalidation and would otherwise stack duplicates.
            if (menu.findItem(R.id.share_menu_item) == null) {
                menu.add(0, R.id.share_menu_item, 0, R.string.share);
                MenuItemCompat.setShowAsAction(menu.findItem(R.id.share_menu_item), MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share_menu_item) {
            // With no share action, the click falls through to the superclass.
            if (shareAction != null) {
                new ShareProxy(getActivity(), shareAction.buildShareContent(this)).show();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void trackPage() {
        Map<String, String> arg = new HashMap<>();
        arg.put(URL_KEY, getIntent().getStringExtra(URL_KEY));
        Analytics.track(this, arg);
    }

    public void setPageTitle(String title) {
        // Title changes are dropped once the activity is finishing.
        if (!isFinishing()) {
            setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down after the superclass has run its own destroy steps.
        webView.destroyWebView();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // getBackStep gives a negative offset. When the web view cannot move by that offset the
        // activity finishes; otherwise any custom view is removed before navigating.
        int backStep = getBackStep();
        if (!webView.getWebView().canGoBackOrForward(backStep)) {
            finish();
        } else {
            removeCustomView();
            webView.getWebView().goBackOrForward(backStep);
        }
    }

    public void removeCustomView() {
        if (customView != null) {
            webView.removeView(customView);
        }
    }

    /**
     * Scans from the last history entry backwards and stops at the first one whose URL is empty or
     * differs from initialUrl, returning its distance from the list end. Example: with size 3 and
     * entry 2 differing, the result is 2 - 3 = -1. If entry 2 is equal and entry 1 differs, the
     * result is -2. If every entry equals initialUrl, the result is -1.
     */
    public int getBackStep() {
        WebBackForwardList webBackForwardList = webView.getWebView().copyBackForwardList();
        int backStep;
        for (backStep = webBackForwardList.getSize() - 1; backStep >= 0; backStep--) {
            WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(backStep);
            String url = webHistoryItem.getUrl();
            if (!StringUtils.isNotEmpty(url) || !url.equals(initialUrl)) {
                return backStep - webBackForwardList.getSize();
            }
        }
        return -1;
    }

    /**
     * Both events reload the URL from the intent, so the page reflects the new favourite or login
     * state.
     */
    public void onEvent(FavorChangedEvent event) {
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    public void onEvent(LoginStateEvent event) {
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.dispatchActivityResult(requestCode, resultCode, data);
    }
}
