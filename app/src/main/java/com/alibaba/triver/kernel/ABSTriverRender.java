/*
 * Base renderer that gives each render a DefaultRenderBridge for the same node and rewrites load
 * URLs before passing them to BaseRenderImpl. With a page attached, the URL is resolved against
 * its app by TriverKernel. Without one, it is prefixed with a fixed host.
 */
package com.alibaba.triver.kernel;

import android.app.Activity;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public abstract class ABSTriverRender extends BaseRenderImpl {

    private DefaultRenderBridge mRenderBridge;

    public ABSTriverRender(RVEngine engine, Activity activity, DataNode node, CreateParams createParams) {
        super(engine, activity, node, createParams);
        mRenderBridge = new DefaultRenderBridge(node);
    }

    /**
     * Casts getPage() to Page, so a page of any other type throws ClassCastException.
     */
    protected Page getCurrentPage() {
        return (Page) getPage();
    }

    @Override
    public RenderBridge getRenderBridge() {
        return mRenderBridge;
    }

    @Override
    public void load(LoadParams loadParams) {
        // A null argument is only logged, so nothing loads and the screen stays blank.
        if (loadParams == null) {
            RVLogger.e("ABSTriverRender", "load params is null, white screen!");
            return;
        }
        // The incoming value is saved first because loadParams.url is overwritten in place below.
        String url = loadParams.url;
        if (getCurrentPage() == null) {
            loadParams.url = "https://miniapp-host.example/" + url;
        } else {
            // The rewritten URL replaces the original in the same LoadParams object that
            // super.load receives.
            loadParams.url = TriverKernel.pathToResourceUrl(getCurrentPage().getApp(), url);
        }
        super.load(loadParams);
    }

    @Override
    public void showErrorView(View providedErrorView) {

    }
}
