/*
 * Hosts an SNS authorization page in the inherited web view and turns the navigation back to a
 * bridge address into an "snsH5" event on the default EventBus. Before the page loads, loadUrl
 * reads redirectUri and snsType from the launching intent. overrideUrlLoading then uses
 * checkWebviewBridge to compare each navigated URL's authority with that of redirectUri. On a
 * match it parses the query, posts a result for the "jiuyou" type, and closes; cancelling posts
 * "cancel" instead.
 */
package com.taobao.android.sns4android.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ali.user.mobile.ability.webview.WebViewActivity;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.eventbus.EventBus;
import com.ali.user.mobile.utils.BundleUtil;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * sns认证页面
 */
public class SnsAuthWebViewActivity extends WebViewActivity {

    public static final String TAG = "SnsAuthWebViewActivity";
    /**
     * Default bridge address. loadUrl replaces it with the intent's "redirectUri" extra, which is
     * null when that extra is absent; checkWebviewBridge then never matches.
     */
    protected String redirectUri = "https://www.alipay.com/webviewbridge";
    private String snsType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screenshots are blocked only in non-debug builds.
        if (!Debuggable.isDebug()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//设置线上环境关闭截屏。
        }
    }

    @Override
    protected void loadUrl(String url) {
        if (getIntent() != null) {
            this.redirectUri = getIntent().getStringExtra("redirectUri");
            this.snsType = getIntent().getStringExtra("snsType");
        }
        super.loadUrl(url);
    }

    @Override
    protected boolean needToolbar() {
        // The toolbar shows only when nothing hides it: the intent's "hideToolBar" extra, a
        // translucent activity, or an appearance extension that declines it.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("hideToolBar", false)) {
                return false;
            }
        }
        if (activityIsTranslucent) {
            return false;
        }

        if (AliUserLogin.mAppreanceExtentions != null && !AliUserLogin.mAppreanceExtentions.isNeedToolbar()) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {
        if (checkWebviewBridge(url)) {
            // The query string becomes a Bundle. A null result is replaced by an empty one so the
            // lookups below need no null checks.
            Bundle snsSignInData = BundleUtil.serialBundle(Uri.parse(url).getQuery());
            if (snsSignInData == null) {
                snsSignInData = new Bundle();
            }
            String serviceTicket = "";
            // Only the "jiuyou" type posts an event; any other type just closes. Example: query
            // "service_ticket=abc" posts result "success" with token "abc", while a missing or
            // empty ticket posts "fail" with errorCode 0.
            if (TextUtils.equals("jiuyou", snsType)) {
                serviceTicket = snsSignInData.getString("service_ticket");
                if (!TextUtils.isEmpty(serviceTicket)) {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("result", "success");
                    maps.put("token", serviceTicket);
                    EventBus.getDefault().sendEvent("snsH5", maps);
                } else {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("result", "fail");
                    maps.put("errorCode", 0);
                    maps.put("errorMessage", "");
                    EventBus.getDefault().sendEvent("snsH5", maps);
                }
            }
            // Returning true keeps the web view from loading the bridge URL itself.
            finish();
            return true;
        }
        return false;
    }

    public boolean checkWebviewBridge(String url) {
        if (TextUtils.isEmpty(redirectUri))
            return false;
        Uri uriReportUrl = Uri.parse(url);
        String host = uriReportUrl.getAuthority();
        String bridgeHost = Uri.parse(redirectUri).getAuthority();
        if (bridgeHost == null) {
            bridgeHost = redirectUri;
        }
        // URLs without an authority (e.g. "tel:" or "about:blank") are never the bridge
        return host != null && host.equalsIgnoreCase(bridgeHost);
    }

    @Override
    public void cancleOperation() {
        // Posts "cancel" so a listener waiting on "snsH5" still receives an answer, then closes.
        Map<String, Object> maps = new HashMap<>();
        maps.put("result", "cancel");
        EventBus.getDefault().sendEvent("snsH5", maps);
        finish();
    }
}
