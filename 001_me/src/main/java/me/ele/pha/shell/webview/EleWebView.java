/*
 * Wraps the PHA web view and, during user-agent setup, attaches two tags to the inner web view.
 * The first is a ToolbarChannel that passes toolbar binding and the immersive flag to the host
 * bridge handler, but only when that handler is a NavigationBarHandler. The second is a
 * JsEventDispatcher that remembers the last hybrid extension event name. ElePhaActivity reads that
 * dispatcher tag on exit and calls fireLastEvent, which sends the stored event back into the page
 * as a DOM event.
 */
package me.ele.pha.shell.webview;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.GsonProvider;
import me.ele.component.web.api.extension.HybridExtension;
import me.ele.globalnavibar.adapter.ToolbarChannel;
import me.ele.globalnavibar.adapter.web.ELMGlobalNavigation;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.pha.adapter.PhaHost;
import me.ele.pha.bridge.BridgeApiHandler;
import me.ele.pha.shell.handler.NavigationBarHandler;
import me.ele.pha.webview.AlscWebView;
import me.ele.pha.webview.PHAWVUCWebView;

public class EleWebView extends AlscWebView {
    /**
     * When AndroidInstantRuntime.support accepts a method id, the call is passed to ipc$dispatch
     * and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    public EleWebView(@NonNull Context context) {
        super(context);
    }

    public EleWebView(@NonNull PHAWVUCWebView phawvucWebView) {
        super(phawvucWebView);
    }

    @Override
    protected void setupUserAgent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149069")) {
            ipChange.ipc$dispatch("149069", new Object[]{this});
            return;
        }
        // The base setup runs first, and then the two tags are added to the same inner web view.
        super.setupUserAgent();
        webView.setTag(ELMGlobalNavigation.GNB_TOOLBAR_CHANNEL_TAG_ID, new ToolbarChannel() {
            private static transient IpChange $ipChange;

            @Override // me.ele.globalnavibar.adapter.ToolbarChannel
            public void bindToolbarManager(@NonNull GNBToolbarManager gnbToolbarManager) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "149026")) {
                    ipChange.ipc$dispatch("149026", new Object[]{this, gnbToolbarManager});
                    return;
                }
                // The handler is fetched on each call rather than cached; if it is not a
                // NavigationBarHandler, the call does nothing.
                BridgeApiHandler bridgeHandler = PhaHost.getAdapter().getBridgeHandler();
                if (bridgeHandler instanceof NavigationBarHandler) {
                    ((NavigationBarHandler) bridgeHandler).onGNBToolbarManagerCreated(gnbToolbarManager, PHAWVUCWebView.getAppController(webView), webView);
                }
            }

            @Override // me.ele.globalnavibar.adapter.ToolbarChannel
            public void setImmersive(boolean immersive) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "149039")) {
                    ipChange.ipc$dispatch("149039", new Object[]{this, Boolean.valueOf(immersive)});
                    return;
                }
                BridgeApiHandler bridgeHandler = PhaHost.getAdapter().getBridgeHandler();
                if (bridgeHandler instanceof NavigationBarHandler) {
                    ((NavigationBarHandler) bridgeHandler).setImmersive(PHAWVUCWebView.getAppController(webView), immersive);
                }
            }
        });
        // ElePhaActivity.isExitIntercepted reads this tag id to decide whether to cancel an exit.
        webView.setTag(HybridExtension.hybridExtensionTagId, new JsEventDispatcher(webView));
    }

    public static class JsEventDispatcher extends HybridExtension {
        @NonNull
        protected final PHAWVUCWebView webView;
        private static transient IpChange $ipChange;
        /**
         * Null until the first hybrid extension event arrives; each new event overwrites it and
         * nothing clears it, so the same event can be fired again on every exit attempt.
         */
        private String lastEventName;

        public JsEventDispatcher(@NonNull PHAWVUCWebView phawvucWebView) {
            this.webView = phawvucWebView;
        }

        @Override // me.ele.component.web.api.extension.HybridExtension
        public void onHybridExtension(String eventName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "148845")) {
                ipChange.ipc$dispatch("148845", new Object[]{this, eventName});
                return;
            }
            super.onHybridExtension(eventName);
            this.lastEventName = eventName;
        }

        public boolean fireLastEvent() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "148855")) {
                return ((Boolean) ipChange.ipc$dispatch("148855", new Object[]{this})).booleanValue();
            } else if (TextUtils.isEmpty(this.lastEventName)) {
                return false;
            } else {
                // The script creates a generic event named after the stored name, with bubbles
                // true and cancelable false, sets detail to the JSON of an empty map, which is {},
                // and dispatches it on document. The name is inserted as is into a single-quoted
                // script string.
                webView.loadUrl(String.format("javascript:var _ev_=document.createEvent('Events');_ev_.initEvent('%s', true, false);_ev_.detail=%s;document.dispatchEvent(_ev_)", this.lastEventName, GsonProvider.getGson().toJson(new HashMap())));
                // Returns true once loadUrl is called, without waiting for the script to run or
                // for any page response.
                return true;
            }
        }
    }
}
