/*
 * Handles the NBComponent.render and NBComponent.remove bridge calls for native views embedded in
 * a page. The native path applies when the config allows it and the page renders in a
 * WMLAndroidWebView whose core type is 2. In that case render gets the element's position and size
 * from the web view, converts them from dip to pixels, and creates or reuses the element's
 * IEmbedView through the page's IEmbedViewManager. It then places the view with addEmbedView
 * before handing over to the parent render. On the same path, remove detaches the view directly
 * and reports success. In every other case both calls go straight to the parent
 * EmbedViewBridgeExtension.
 */
package com.alibaba.triver.triver_render.embedview;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.jsapi.EmbedViewBridgeExtension;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.render.WMLWebView;
import com.alibaba.triver.triver_render.render.WVRenderImpl;
import com.alibaba.triver.triver_render.utils.H5DimensionUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;

@Keep
public class TriverEmbedViewBridgeExtension extends EmbedViewBridgeExtension {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its
     * receiver and arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = ":NXEmbedViewBridgeExtension";
    /**
     * Fixed for the life of the instance; when false, render and remove always defer to the
     * parent.
     */
    private final boolean mCanUseSysEmbedView;

    /**
     * The comparison ignores case, so "no" also disables the feature; a missing key gives the
     * empty default and leaves it on.
     */
    public TriverEmbedViewBridgeExtension() {
        boolean canUse;
        // Embed views on the system WebView are on unless the config says "NO"
        if (!"NO".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("nebulax_canUseSysEmbedView", ""))) {
            canUse = true;
        } else {
            canUse = false;
        }
        this.mCanUseSysEmbedView = canUse;
    }

    /**
     * Runs on the UI thread. On the native path, the bridge gets an answer only through the
     * callback below: an error directly, or otherwise through the parent render, which receives
     * the same bridgeCallback.
     */
    @Override
    @ActionFilter("NBComponent.render")
    @ThreadType(ExecutorType.UI)
    public void render(@BindingParam("element") final String element, @BindingParam("props") final JSONObject props, @BindingParam("data") final JSONObject data, @BindingParam("version") final String version, @BindingCallback final BridgeCallback bridgeCallback, @BindingNode(Page.class) final Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255523")) {
            ipChange.ipc$dispatch("255523", new Object[]{this, element, props, data, version, bridgeCallback, page});
        } else if (!this.mCanUseSysEmbedView) {
            super.render(element, props, data, version, bridgeCallback, page);
        } else {
            Render render = page.getRender();
            // Only a WVRenderImpl backed by WMLAndroidWebView can host the native views; any other
            // render falls back to the parent.
            if ((render instanceof WVRenderImpl) && (((WVRenderImpl) render).getWebView() instanceof WMLAndroidWebView)) {
                final WMLAndroidWebView androidWebView = (WMLAndroidWebView) ((WVRenderImpl) render).getWebView();
                // Only core type 2 takes the native path; any other core type uses the parent
                // render.
                if (androidWebView.getWebView().getCurrentViewCoreType() == 2) {
                    RVLogger.d(TAG, "NBComponent.render with android webview!");
                    // The result arrives through this callback, so the method returns without
                    // answering the bridge itself.
                    androidWebView.tryRenderEmbedView(element, new EmbedViewRenderCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onError(String message) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "255546")) {
                                ipChange.ipc$dispatch("255546", new Object[]{this, message});
                                return;
                            }
                            // Reports error code 5 with the message supplied by the web view.
                            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, message));
                        }

                        @Override
                        public void onRender(String viewId, String viewType, int x, int y, int width, int height) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "255550")) {
                                ipChange.ipc$dispatch("255550", new Object[]{this, viewId, viewType, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)});
                                return;
                            }
                            RVLogger.d(TriverEmbedViewBridgeExtension.TAG, "onRender " + viewId + " " + viewType + " x: " + x + ", y: " + y + ", w: " + width + ", h: " + height);
                            // The page may have closed before the callback ran. Without a live
                            // page context there is no activity or embed view manager, so the
                            // bridge gets UNKNOWN_ERROR.
                            if (page.isExited() || page.isDestroyed() || page.getPageContext() == null) {
                                RVLogger.d(TriverEmbedViewBridgeExtension.TAG, "onRender but exited!");
                                bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                                return;
                            }
                            Activity activity = page.getPageContext().getActivity();
                            // Position and size arrive in dip and are scaled with the page
                            // activity's display metrics; at a density of 3, for example, 10 dip
                            // becomes 30 px.
                            int left = H5DimensionUtil.dip2px(activity, x);
                            int top = H5DimensionUtil.dip2px(activity, y);
                            int pxWidth = H5DimensionUtil.dip2px(activity, width);
                            int pxHeight = H5DimensionUtil.dip2px(activity, height);
                            IEmbedViewManager embedViewManager = page.getPageContext().getEmbedViewManager();
                            // The manager looks the view up by the element id, while the web view
                            // host stores the native view under viewId.
                            IEmbedView embedView = embedViewManager.findViewById(element);
                            if (embedView == null) {
                                RVLogger.d(TriverEmbedViewBridgeExtension.TAG, "render in fist time, createView!");
                                // First render of this element: the view type reported by the web
                                // view decides which embed view is created.
                                embedView = embedViewManager.createView(element, viewType);
                                if (embedView == null) {
                                    RVLogger.d(TriverEmbedViewBridgeExtension.TAG, "onRender createEmbedView null!");
                                    bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                                    return;
                                }
                                // The view is requested at its final pixel size with an empty
                                // parameter map, then added to the host at the computed margins.
                                View view = embedView.getView(pxWidth, pxHeight, viewId, viewType, Collections.EMPTY_MAP);
                                androidWebView.addEmbedView(viewId, view, pxWidth, pxHeight, top, left);
                            } else {
                                // Passing a null view makes addEmbedView only update the layout of
                                // the view it already holds under viewId. If that view was
                                // collected, the call only logs a warning.
                                androidWebView.addEmbedView(viewId, null, pxWidth, pxHeight, top, left);
                            }
                            // The parent render runs only after the view has been placed, and it
                            // answers the bridge with the same callback.
                            TriverEmbedViewBridgeExtension.super.render(element, props, data, version, bridgeCallback, page);
                        }
                    });
                } else {
                    super.render(element, props, data, version, bridgeCallback, page);
                }
            } else {
                super.render(element, props, data, version, bridgeCallback, page);
            }
        }
    }

    /**
     * On the native path the view is removed from the web view by element id and SUCCESS is
     * returned without calling the parent; otherwise the parent's response is returned.
     */
    @Override
    @ActionFilter("NBComponent.remove")
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse remove(@BindingParam("element") String element, @BindingParam("version") String version, @BindingCallback BridgeCallback bridgeCallback, @BindingNode(Page.class) Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255517")) {
            return (BridgeResponse) ipChange.ipc$dispatch("255517", new Object[]{this, element, version, bridgeCallback, page});
        } else if (!this.mCanUseSysEmbedView) {
            return super.remove(element, version, bridgeCallback, page);
        } else {
            Render render = page.getRender();
            if ((render instanceof WVRenderImpl) && (((WVRenderImpl) render).getWebView() instanceof WMLAndroidWebView)) {
                WMLAndroidWebView androidWebView = (WMLAndroidWebView) ((WVRenderImpl) render).getWebView();
                if (androidWebView.getWebView().getCurrentViewCoreType() == 2) {
                    RVLogger.d(TAG, "NBComponent.remove with android webview!");
                    androidWebView.removeEmbedView(element);
                    return BridgeResponse.SUCCESS;
                }
            }
            return super.remove(element, version, bridgeCallback, page);
        }
    }
}
