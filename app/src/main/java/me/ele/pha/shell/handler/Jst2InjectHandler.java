/*
 * Feeds jst2 scripts from Jst2ScriptInjector into a WVUC web view at three points: a
 * start-parameters script injected early at page load, a head-node script built from the page
 * title, and a URL-based end script evaluated when an event is dispatched. Each step does nothing
 * when the injector returns an empty or null script. resolveTitle builds the same head-node script
 * as onTitleChanged but injects nothing.
 */
package me.ele.pha.shell.handler;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.taobao.pha.core.PHASDK;

import me.ele.component.webcontainer.logging.Jst2ScriptInjector;
import me.ele.pha.bridge.WebViewEventHandler;
import me.ele.pha.webview.PHAWVUCWebView;

/**
 * 通过Jst2ScriptInjector 在PHA容器内注入jst2相关JS
 */
public class Jst2InjectHandler implements WebViewEventHandler {
    public static final String TAG = "d";

    /**
     * 提前注入jst2启动参数JS
     */
    @Override
    public void onPageLoad(WVUCWebView wvWebView) {
        String jst2InjectScript = Jst2ScriptInjector.getInjectScript();
        if (!TextUtils.isEmpty(jst2InjectScript)) {
            wvWebView.injectJsEarly(jst2InjectScript);
            PHASDK.adapter().getLogHandler().logi(TAG, "jst2 injectJST2StartParams:" + jst2InjectScript);
        }
    }

    /**
     * 提前注入jst2头部节点JS
     */
    @Override
    public void onTitleChanged(WVUCWebView wvWebView, String originTitle) {
        String jst2PreloadScript = Jst2ScriptInjector.getPreloadScript(originTitle);
        if (!TextUtils.isEmpty(jst2PreloadScript)) {
            wvWebView.injectNodeJsEarly(jst2PreloadScript);
            // Only PHAWVUCWebView exposes its pre-hot and pre-render state, so any other web view
            // is logged as not prerendered.
            boolean prer = false;
            if (wvWebView instanceof PHAWVUCWebView) {
                PHAWVUCWebView phaWebView = (PHAWVUCWebView)wvWebView;
                prer = phaWebView.isPreHot() || phaWebView.isPreRender();
            }
            PHASDK.adapter().getLogHandler().logi(TAG, "jst2 injectNodeJsEarly JST2HeadNode，preRender=" + prer);
        }
    }

    /**
     * 获取jst2头部节点JS
     */
    @Override
    public String resolveTitle(String originTitle) {
        // Only computes the script; nothing is injected here.
        return Jst2ScriptInjector.getPreloadScript(originTitle);
    }

    /**
     * 执行jst2结束脚本JS
     */
    @Override
    public void onEventDispatched(WVUCWebView wvWebView, String url) {
        String jst2UrlsJs = Jst2ScriptInjector.getUrlsScript(url);
        if (!TextUtils.isEmpty(jst2UrlsJs)) {
            // The end script runs through evaluateJavascript, not through the early-injection
            // calls used for the other two scripts.
            wvWebView.evaluateJavascript(jst2UrlsJs);
            boolean prer = false;
            if (wvWebView instanceof PHAWVUCWebView) {
                PHAWVUCWebView phaWebView = (PHAWVUCWebView)wvWebView;
                prer = phaWebView.isPreHot() || phaWebView.isPreRender();
            }
            PHASDK.adapter().getLogHandler().logi(TAG, "jst2 evaluate JST2EndScript，preRender=" + prer);
        }
    }
}
