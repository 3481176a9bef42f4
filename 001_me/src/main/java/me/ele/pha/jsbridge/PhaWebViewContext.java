/*
 * Supplies the JS bridge with an IWVWebView implementation that has no view, plus a plugin entry
 * manager bound to it. The constructor builds a PhaWebView for the AppController and a
 * WVPluginEntryManager on the controller's context. onDestroy releases the manager and drops both
 * references, after which the getters return null. PhaWebView answers most IWVWebView calls with
 * no-ops or null, false or 0, and takes its URL and context from the AppController. Its user agent
 * is fixed at construction, and fireEvent calls become call messages sent to the app worker.
 */
package me.ele.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IJSWebViewContext;

import me.ele.pha.bridge.SecurityConfig;
import me.ele.pha.config.PhaAdapter;

public class PhaWebViewContext implements IJSWebViewContext {

    private IWVWebView webView;

    private WVPluginEntryManager pluginEntryManager;

    public PhaWebViewContext(@NonNull AppController appController) {
        this.webView = new PhaWebView(appController);
        this.pluginEntryManager = new WVPluginEntryManager(appController.getContext(), webView);
    }

    @Override
    public void onDestroy() {
        if (pluginEntryManager != null) {
            pluginEntryManager.onDestroy();
            pluginEntryManager = null;
        }
        webView = null;
    }

    @NonNull
    public WVPluginEntryManager getPluginEntryManager() {
        return pluginEntryManager;
    }

    @NonNull
    public IWVWebView getWebView() {
        return webView;
    }

    // Stand-in WebView that forwards events to the app worker
    public static class PhaWebView implements IWVWebView {

        @NonNull
        private AppController appController;
        /**
         * Stored and returned only by setDataOnActive and getDataOnActive; nothing else in the
         * class reads it.
         */
        private String dataOnActive = null;

        private String userAgent = "";

        public PhaWebView(@NonNull AppController appController) {
            this.appController = appController;
            this.userAgent = "";


            // The security config is asked for a user agent with an empty base. A non-empty answer
            // is kept, with a PHA version token appended unless it already contains "PHA/". A null
            // config or an empty answer leaves the user agent empty, and setUserAgentString never
            // changes it later.
            SecurityConfig securityConfig = PhaAdapter.getConfig().getSecurityConfig();
            if (securityConfig != null) {

                String uaString = securityConfig.getUserAgent(userAgent);

                if (!TextUtils.isEmpty(uaString)) {
                    this.userAgent = uaString;
                    if (this.userAgent != null && !this.userAgent.contains("PHA/")) {
                        this.userAgent = this.userAgent + " PHA/2.3.0.40-ele-SNAPSHOT";
                    }
                }
            }
        }

        @Override
        public Context _getContext() {
            // Returns null, unlike getContext, which returns the AppController's context.
            return null;
        }

        @Override
        public boolean _post(Runnable runnable) {
            return false;
        }

        @Override
        public void addJsObject(String s, Object o) {

        }

        @Override
        public boolean allowAllOpen() {
            return false;
        }

        @Override
        public boolean back() {
            return false;
        }

        @Override
        public boolean canUseGlobalUrlConfig() {
            return false;
        }

        @Override
        public boolean canUseUrlConfig() {
            return false;
        }

        @Override
        public void clearCache() {

        }

        @Override
        public void evaluateJavascript(String js) {

        }

        @Override
        public void evaluateJavascript(String js, ValueCallback<String> valueCallback) {

        }

        @Override
        public void fireEvent(String func, String param) {

            // Wraps the event as {msgType: "call", func, param}, with param parsed from its JSON
            // text into an object rather than kept as a string. If the app worker is not
            // available, the event is dropped.
            JSONObject message = new JSONObject();
            message.put("msgType", "call");
            message.put("func", func);
            message.put("param", JSONObject.parse(param));

            if (this.appController.getAppWorker() != null) {
                this.appController.getAppWorker().callJS(message);
            }
        }

        @Override
        public Object getJsObject(String s) {
            return null;
        }

        @Override
        public String getUrl() {
            // Reports the app's manifest URI as the page URL.
            return this.appController.getManifestUri().toString();
        }

        @Override
        public String getDataOnActive() {
            return this.dataOnActive;
        }

        @Override
        public void setDataOnActive(String s) {
            this.dataOnActive = s;
        }

        @Override
        public Context getContext() {
            return this.appController.getContext();
        }

        @Override
        public String getUserAgentString() {
            return this.userAgent;
        }

        @Override
        public int getPageLoadedCount() {
            return 0;
        }

        @Override
        public View getView() {
            // No Android view backs this object, so callers get null here, as they do from
            // _getContext and getJsObject.
            return null;
        }

        @Override
        public void hideLoadingView() {

        }

        @Override
        public void loadUrl(String s) {

        }

        @Override
        public void refresh() {

        }

        @Override
        public void setAllowAllOpen(boolean b) {

        }

        @Override
        public void setGlobalUrlConfigSwitch(boolean b) {

        }

        @Override
        public void setUrlConfigSwitch(boolean b) {

        }

        @Override
        public void setUserAgentString(String s) {

        }

        @Override
        public void showLoadingView() {

        }

        public AppController getAppController() {
            return this.appController;
        }
    }
}
