/*
 * Implements the setOptionMenu bridge action, which updates the option-menu icon, and for the
 * newer theme also the title, on a page's title bar on the UI thread. Every local path returns
 * SUCCESS. The menu changes only when the page is not embedded, has an app for which
 * LRiverUIConfig.enableUse is true, and getTitleBar unwraps its bar to an LRiverPriTitleBar. The
 * bar's theme check on the page start params then picks setV2OptionMenu or setV1OptionMenu. The
 * first hands icon and title to the V2 menu action; the second shows the close-more action's
 * option ImageView and loads the icon into it asynchronously. Each method first lets the static
 * $ipChange hook take the call.
 */
package com.alibaba.lriver.extensions;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.lriver.config.LRiverUIConfig;
import com.alibaba.lriver.ui.titlebar.LRiverCloseMoreAction;
import com.alibaba.lriver.ui.titlebar.LRiverPriTitleBar;
import com.alibaba.lriver.ui.titlebar.v2.LRiverPriOPMenuV2Action;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TitleBarBridgeExtension implements BridgeExtension {
    private static transient IpChange $ipChange;

    /**
     * Only the icon is used here; the title is ignored for the older theme. Nothing happens if the
     * bar has no LRiverCloseMoreAction or that action has no optionMenu view.
     */
    private void setV1OptionMenu(LRiverPriTitleBar lRiverPriTitleBar, String icon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58594")) {
            ipChange.ipc$dispatch("58594", new Object[]{this, lRiverPriTitleBar, icon});
            return;
        }
        final LRiverCloseMoreAction lRiverCloseMoreAction = lRiverPriTitleBar.getAction(LRiverCloseMoreAction.class);
        if (lRiverCloseMoreAction != null) {
            final ImageView imageView = lRiverCloseMoreAction.optionMenu;
            if (imageView != null) {
                // Zero is View.VISIBLE. The view is shown before loading starts, so its current
                // drawable stays visible until the new one arrives.
                imageView.setVisibility(0);
                // The listener captures the final imageView, so the result is applied to the view
                // found at call time, even if the bar changes later.
                RVProxy.get(IImageProxy.class).loadImage(icon, null, new IImageProxy.ImageListener() {
                    private static transient IpChange $ipChange;

                    @Override // com.alibaba.triver.kit.api.proxy.IImageProxy.ImageListener
                    public void onImageFinish(Drawable drawable) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "58634")) {
                            ipChange2.ipc$dispatch("58634", new Object[]{this, drawable});
                        } else if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                });
            }
        }
    }

    /**
     * resetTitleWidth runs even when the bar has no V2 menu action, so the title width is
     * recomputed on every V2 call.
     */
    private void setV2OptionMenu(LRiverPriTitleBar lRiverPriTitleBar, String icon, String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58614")) {
            ipChange.ipc$dispatch("58614", new Object[]{this, lRiverPriTitleBar, icon, title});
            return;
        }
        LRiverPriOPMenuV2Action lRiverPriOPMenuV2Action = lRiverPriTitleBar.getAction(LRiverPriOPMenuV2Action.class);
        if (lRiverPriOPMenuV2Action != null) {
            // Both values are passed as received, including nulls.
            lRiverPriOPMenuV2Action.setContent(icon, title);
        }
        lRiverPriTitleBar.mTitleView.resetTitleWidth();
    }

    /**
     * The returned BridgeResponse is the reply; it is SUCCESS even when no menu was changed.
     */
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    @ActionFilter
    public BridgeResponse setOptionMenu(@BindingParam("title") String title, @BindingParam("icon") String icon, @BindingParam("redDot") String redDot, @BindingParam("reset") boolean reset, @BindingParam("color") String color, @BindingParam("override") boolean override, @BindingParam("menus") JSONArray menus, @BindingParam("preventDefault") boolean preventDefault, @BindingParam("icontype") String iconType, @BindingParam("contentDesc") String contentDesc, @BindingParam("bizType") String bizType, @BindingNode(Page.class) Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58566")) {
            return (BridgeResponse) ipChange.ipc$dispatch("58566", new Object[]{this, title, icon, redDot, Boolean.valueOf(reset), color, Boolean.valueOf(override), menus, Boolean.valueOf(preventDefault), iconType, contentDesc, bizType, page});
        } else if (page != null && page.isUseForEmbed()) {
            return BridgeResponse.SUCCESS;
        } else {
            // Requires a non-null page and app, and UI config enabled for that app id; otherwise
            // the call is a no-op that still reports success.
            if (!(page == null || page.getApp() == null || !LRiverUIConfig.enableUse(page.getApp().getAppId()))) {
                ITitleBar titleBar = getTitleBar(page);
                // The instanceof test also rejects null, so only LRiverPriTitleBar instances are
                // updated.
                if (titleBar != null && (titleBar instanceof LRiverPriTitleBar)) {
                    LRiverPriTitleBar lRiverPriTitleBar = (LRiverPriTitleBar) titleBar;
                    // The theme is decided from the page's start params for each call, not cached.
                    if (lRiverPriTitleBar.isV2TitleBarTheme(page.getStartParams())) {
                        setV2OptionMenu(lRiverPriTitleBar, icon, title);
                    } else {
                        setV1OptionMenu(lRiverPriTitleBar, icon);
                    }
                }
            }
            return BridgeResponse.SUCCESS;
        }
    }

    /**
     * Returns null for a null page, a null page context, or a title bar that is not a
     * TriverTitleBar; otherwise returns the inner ITitleBar it wraps.
     */
    private ITitleBar getTitleBar(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58488")) {
            return (ITitleBar) ipChange.ipc$dispatch("58488", new Object[]{this, page});
        }
        TitleBar titleBar = (page == null || page.getPageContext() == null) ? null : page.getPageContext().getTitleBar();
        return titleBar instanceof TriverTitleBar ? ((TriverTitleBar) titleBar).getTitleBar() : null;
    }

    /**
     * Apart from the hook, no cleanup is done here.
     */
    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58540")) {
            ipChange.ipc$dispatch("58540", new Object[]{this});
        }
    }

    /**
     * Apart from the hook, no setup is done here.
     */
    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58545")) {
            ipChange.ipc$dispatch("58545", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58550")) {
            return (Permission) ipChange.ipc$dispatch("58550", new Object[]{this});
        }
        return null;
    }
}
