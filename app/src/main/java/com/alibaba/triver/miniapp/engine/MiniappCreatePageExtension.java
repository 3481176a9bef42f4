/*
 * When a mini-app page is created, attaches a render preload made earlier so the page can reuse
 * its WebView. It only acts for the mini-app engine on hosts that allow render preload. It chooses
 * the result class by app kind (shop, native shop, appx2 or basic) and removes that result from
 * the scheduler by start token. A result found gives the page the preloaded page id, is stored on
 * the page under its class, and RenderPreloadPoint is notified for the app.
 */
package com.alibaba.triver.miniapp.engine;

import android.os.Bundle;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.page.PageInitPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.miniapp.preload.render.BasicNGRenderPreloadResource;
import com.alibaba.triver.miniapp.preload.render.RenderPreloadResource;
import com.alibaba.triver.point.RenderPreloadPoint;
import com.alibaba.triver.point.TriverCreatePagePoint;
import com.alibaba.triver.utils.CommonUtils;

public class MiniappCreatePageExtension implements TriverCreatePagePoint {
    public MiniappCreatePageExtension() {
    }

    @Override
    public void onCreatePage(App app, PageNode page, String appId, Bundle sceneParams, Bundle startParams) {
        // Pages of other engines are left untouched.
        if (EngineType.getEngineType(startParams) == EngineType.MINIAPP) {
            String vhost = CommonUtils.getVhost(app);
            if (!CommonUtils.isRrenderPreloadVHost(vhost)) {
                return;
            }

            RenderPreloadResource renderPreloadResource = null;
            // Results are keyed by class, so asking for the wrong class returns null and the page
            // renders without a preload.
            if (TRiverUrlUtils.isShop(app)) {
                if (TRiverUrlUtils.isNativeShop(app) && TROrangeController.enableNativeShopUseCommonRenderPreload()) {
                    // A native shop with the common-preload switch on reuses results from
                    // BasicMiniAppRenderPreloadJob; other shops use the plain class.
                    renderPreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(app.getStartToken(), BasicMiniAppRenderPreloadResource.class);
                } else {
                    renderPreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(app.getStartToken(), RenderPreloadResource.class);
                }
            } else {
                if (TRiverUtils.isAppx2(app)) {
                    renderPreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(app.getStartToken(), BasicNGRenderPreloadResource.class);
                } else {
                    renderPreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(app.getStartToken(), BasicMiniAppRenderPreloadResource.class);
                }
            }

            if (renderPreloadResource != null) {
                // Cached PageInitPoint extensions for this page are dropped before the page takes
                // the preloaded identity.
                ExtensionPoint.invalidateExtensionCache(page, PageInitPoint.class);
                // The node id must equal the preloaded WebView's page id so the two stay matched.
                page.setNodeId(renderPreloadResource.getPageId());

                // Both subtypes are checked before the base class so each result is stored under
                // its own class, which later readers query.
                if (renderPreloadResource instanceof BasicMiniAppRenderPreloadResource) {
                    page.setData(BasicMiniAppRenderPreloadResource.class, (BasicMiniAppRenderPreloadResource) renderPreloadResource);
                } else if (renderPreloadResource instanceof BasicNGRenderPreloadResource) {
                    page.setData(BasicNGRenderPreloadResource.class, (BasicNGRenderPreloadResource) renderPreloadResource);
                } else {
                    page.setData(RenderPreloadResource.class, renderPreloadResource);
                }
                ((RenderPreloadPoint)ExtensionPoint.as(RenderPreloadPoint.class).node(app).create()).onPreloadRender(app);
            }
        }
    }

    /**
     * Neither lifecycle callback holds any state.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
