/*
 * Customizes PHA web views: it routes in-app scheme links to the native Router, builds the user
 * agent string, and applies UC core settings when a web view is attached. transformUA joins three
 * pieces: a token from TScheduleInitialize, the engine's default user agent, and a WindVane-style
 * suffix. While the checkWebviewUa switch is on, it fills empty pieces with local fallbacks, and
 * it raises a monitor alarm if any piece is still empty.
 */
package me.ele.pha.shell.handler;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.utils.LogUtils;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCSettings;

import me.ele.base.BaseApplication;
import me.ele.base.network.MtopInitializer;
import me.ele.base.utils.AppUtils2;
import me.ele.pha.bridge.WebViewHook;
import me.ele.pha.config.OrangeConfigProvider2;
import me.ele.pha.webview.PHAWVUCWebView;
import me.ele.router.Router;

public class WebViewDelegate implements WebViewHook {
    public static final String LOG_TAG = "h";

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        try {
            // Only urls starting with eleme that the Router can open are consumed with true.
            // Everything else, including exceptions, returns false so the web view loads the url
            // itself.
            if (!TextUtils.isEmpty(url) && url.startsWith("eleme")) {
                // intercept eleme scheme
                Context context = view.getContext();
                if (context != null) {
                    if (Router.canOpen(context, url)) {
                        Router.open(context, url);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String transformUA(String userAgent) {

        // When the allowCustomUserAgent config is 1, the method returns null and no custom user
        // agent is built.
        if ("1".equals(OrangeConfigProvider2.getInstance().getConfig("allowCustomUserAgent"))) {
            LogUtils.logd(LOG_TAG, "不允许pha自定义ua");
            return null;
        }

        String ua = TScheduleInitialize.getUA();
        // The switch defaults to true when the key is absent, which enables the fallbacks below.
        boolean checkUaEnable = "true".equals(OrangeConfig.getInstance().getConfig("android_pha_config", "checkWebviewUa", "true"));
        if (checkUaEnable && TextUtils.isEmpty(ua)) {
            ua = MtopInitializer.buildGatewayToken();
            LogUtils.logd(LOG_TAG, "instanceWebView ua为空，重新创建ua:" + ua);
        }
        String originalWua = TScheduleInitialize.getWUA();

        if (checkUaEnable && TextUtils.isEmpty(originalWua)) {
            // fall back to a locally built wua
            originalWua = " AliApp(ELMC/" + AppUtils2.getVersionName(BaseApplication.get()) + ")";
            if (!originalWua.contains("UCBS/")) {
                originalWua += " UCBS/2.11.1.1";
            }
            if (!originalWua.contains("TTID/")) {
                originalWua += " TTID/offical";
            }
            originalWua += " WindVane/8.5.0,UT4Aplus/0.2.30.8-ele";
            LogUtils.logd(LOG_TAG, "instanceWebView originalWua为空，重新创建originalWua:" + originalWua);
        }

        String wua = originalWua + " PHA/2.3.0.40-ele-SNAPSHOT";

        String UA = WebSettings.getDefaultUserAgent(TScheduleInitialize.getContext());
        if (checkUaEnable && TextUtils.isEmpty(UA)) {
            UA = "UA_null";
            LogUtils.logd(LOG_TAG, "instanceWebView UA，重新创建UA:" + UA);
        }

        // Missing pieces are only reported; the string is still assembled and returned.
        if (TextUtils.isEmpty(UA) || TextUtils.isEmpty(wua) || TextUtils.isEmpty(ua)) {
            String fail = "ua:" + ua + " ,UA=" + UA + " ,wua=" + wua;
            LogUtils.logd(LOG_TAG, "instanceWebView new " + fail);
            IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
            if (monitorHandler != null) {
                monitorHandler.reportAlarmFail("PHA", "fail", "", "0", LOG_TAG + ", EleWebViewDelegate设置ua失败 " + fail);
            }
        }

        String result = ua + " " + UA + wua;
        LogUtils.logd(LOG_TAG, "instanceWebView new ua:" + result);
        return result;
    }

    /**
     * The cast runs outside configureUCWebView's try, so a web view that is not a WVUCWebView
     * throws to the caller.
     */
    @Override
    public void attachWebView(PHAWVUCWebView webView) {
        // config UCWebView, open woodpecker
        configureUCWebView((WVUCWebView) webView);
    }

    private void configureUCWebView(@NonNull WVUCWebView webView) {
        try {
            // Settings are applied only when the UC extension is available; exceptions here are
            // printed and ignored.
            if (webView.getUCExtension() != null) {
                LogUtils.logd(LOG_TAG, "UCExtension is not null, addWoodpeckerWatcher");
                WebSettings settings = webView.getSettings();
                if (settings != null) {
                    settings.setLowPriWpkBid("YOUR_WPK_BID");
                }
                UCSettings.setGlobalBoolValue("SolidColorAsEmptyScreen", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
