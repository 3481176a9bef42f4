/*
 * Hooks tracker stub events for app and page nodes, then hands every event to the inherited stub.
 * For AppInit and LoadUrl it resolves the App from either a PageNode or an AppNode. With a switch
 * on, it stamps the event time into the app's scene params. On LoadUrl it also writes the
 * embed-surface enable list into the web view GlobalSettings. For BackBtn on a page, with its
 * switch on, it walks the page's embed views and steps a webview embed back when that view's
 * history index is at most one.
 */
package com.alibaba.lriver.extensions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.triver.inside.impl.TriverEventTrackerProxy;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.extension.GlobalSettings;
import com.uc.webview.export.extension.SettingKeys;

import java.util.List;

public class LRiverEventTrackerProxy extends TriverEventTrackerProxy {
    /**
     * Keys are built as this prefix plus the event name, e.g. L_RIVER_AppInit or L_RIVER_LoadUrl.
     */
    public static final String L_RIVER = "L_RIVER_";       //L路由节点的trace
    private static transient IpChange $ipChange;


    @Override
    public Event stub(Node node, String eventName) {
        // When AndroidInstantRuntime reports support for this key, the call goes to $ipChange and
        // none of the body below runs, including the super call.
        if (AndroidInstantRuntime.support($ipChange, "58570")) {
            return (Event) $ipChange.ipc$dispatch("58570", new Object[]{this, node, eventName});
        }
        RVLogger.d("LRiver_", "LRiverEventTrackerProxy:" + eventName);

        if ("AppInit".equals(eventName) || "LoadUrl".equals(eventName)) {

            App app = null;
            // A PageNode yields its owning App and an AppNode is cast directly. Any other node
            // type leaves app null, so the whole block is skipped.
            if (node instanceof PageNode) {
                app = ((PageNode) node).getApp();
            } else if (node instanceof AppNode) {
                app = (App) node;
            }

            if (app != null) {
                Bundle sceneParams = app.getSceneParams();
                if (sceneParams != null) {
                    //L路由节点trace
                    if (LRiverUtil.enable("enableTraceId")) {
                        // The value is the wall-clock milliseconds as a string. A repeated event
                        // for the same app overwrites the earlier stamp under the same key.
                        sceneParams.putString(L_RIVER + eventName, "" + System.currentTimeMillis());
                    }
                    if ("LoadUrl".equals(eventName) && LRiverUtil.enable("enable_embedSurfaceEnableList")) {
                        String embedViewEnableConfig = LRiverUtil.getLRiverConfig("h5_ucEmbedSurfaceEnableList");
                        // A null or empty config falls back to the default list "*,map,web-view".
                        String embedViewEmbedEnable = TextUtils.isEmpty(embedViewEnableConfig) ? "*,map,web-view" : embedViewEnableConfig;
                        GlobalSettings.set(SettingKeys.EmbedViewEmbedSurfaceEnableList, embedViewEmbedEnable);
                    }
                }
            }
        }

        if ("BackBtn".equals(eventName)) {
            if (node instanceof PageNode) {
                if (LRiverUtil.enable("hookBackBtn")) {
                    PageContext pageContext = ((PageNode) node).getPageContext();
                    if (pageContext != null && pageContext.getEmbedViewManager() != null) {
                        List<IEmbedView> embedViewList = pageContext.getEmbedViewManager().findAllEmbedView();
                        if (embedViewList != null) {
                            for (IEmbedView iEmbedView : embedViewList) {
                                if ("webview".equals(iEmbedView.getType())) {
                                    // Only the runtime type of the returned View matters here.
                                    // Embeds whose view is not a WMLTRWebView are passed over.
                                    View view = iEmbedView.getView(0, 0, "", null, null);
                                    if (view instanceof WMLTRWebView) {
                                        WMLTRWebView _webView = (WMLTRWebView) view;
                                        WebBackForwardList backForwardList = _webView.copyBackForwardList();
                                        if (backForwardList != null) {
                                            int currentIndex = backForwardList.getCurrentIndex();
                                            RVLogger.d("LRiver_", "BackBtn getCurrentIndex " + currentIndex);
                                            // goBack is tried only when the current index is 0 or
                                            // 1, and only if canGoBack allows it. Deeper histories
                                            // are left untouched by this loop.
                                            if (currentIndex <= 1) {
                                                if (_webView.canGoBack()) {
                                                    _webView.goBack();
                                                    RVLogger.d("LRiver_", "BackBtn go back");
                                                    continue;
                                                } else {
                                                    RVLogger.d("LRiver_", "BackBtn not go back");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached after the BackBtn handling too, so the inherited tracking still runs after any
        // goBack.
        return super.stub(node, eventName);
    }


}
