/*
 * Hosts one WVUCWebViewFragment in the container layout and passes the launching intent's extras
 * to it as arguments. onCreate builds and commits the fragment, prepares its web view and posts a
 * notification to the page. Back presses and activity results are routed to the fragment, and a
 * back press the fragment does not handle finishes the activity.
 */
package me.ele.webcontainer.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.util.EnvUtil;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class WebViewFragmentActivity extends FragmentActivity {
    private static transient IpChange $ipChange;
    /**
     * Null until onCreate assigns it; the null checks in onBackPressed and onActivityResult depend
     * on this.
     */
    private WVUCWebViewFragment fragment = null;
    private FragmentManager fragmentManager = null;
    private FragmentTransaction fragmentTransaction = null;

    /**
     * The fragment is added and committed, then executePendingTransactions forces the transaction
     * through before the JavaScript notification is posted. Extras are null when the intent
     * carries none, and the fragment then gets no arguments.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170983")){
            change.ipc$dispatch("170983", new Object[]{this, savedInstanceState});
        }else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.wvweb_fragment_container);
            final Bundle bundle = getIntent().getExtras();

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            // The cast requires any createFragment override to return a WVUCWebViewFragment, or
            // onCreate throws ClassCastException.
            fragment = (WVUCWebViewFragment) createFragment();

            if (EnvUtil.isDebug()) {
                // Remote inspection of WebView content is enabled only when EnvUtil reports debug.
                WebView.setWebContentsDebuggingEnabled(true);
            }

            //要将bundle 传给WebView
            fragment.setArguments(bundle);

            fragmentTransaction.add(R.id.browser_fragment_layout, fragment);
            fragmentTransaction.commit();

            WVUCWebView webView = fragment.getWebView();

            String ua = webView.getSettings().getUserAgentString();

            webView.getSettings().setUserAgentString(ua);

            //强制commit
            fragmentManager.executePendingTransactions();

            WVStandardEventCenter.postNotificationToJS(webView, "", "");
        }
    }

    /**
     * Factory method that subclasses may override to supply a different fragment, within the type
     * limit set by the cast in onCreate.
     */
    public Fragment createFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170953")){
            return (Fragment) change.ipc$dispatch("170953", new Object[]{this});
        }else {
            return new WVUCWebViewFragment(this);
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170993")){
            change.ipc$dispatch("170993", new Object[]{this});
        }else {
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170975")){
            change.ipc$dispatch("170975", new Object[]{this});
        }else {
            if (fragment != null) {
                if (!fragment.onBackPressed()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170959")){
            change.ipc$dispatch("170959", new Object[]{this, requestCode, resultCode, intent});
        }else {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
