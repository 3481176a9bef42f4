/*
 * Adapts an engine-side embed view to the UC webview embed-view interface: the view supplied at
 * construction is handed back as is, and snapshot requests are forwarded to the engine embed view.
 */
package com.alibaba.triver.triver_render.view;

import android.graphics.Bitmap;
import android.view.View;

import com.uc.webview.export.extension.IEmbedView;

public class UCEmbedViewWrapper implements IEmbedView {
    private View mRealView;
    private com.alibaba.ariver.engine.api.embedview.IEmbedView mIEmbedView;
    /**
     * Both references are stored as given and read on every later call, without checks.
     */
    public UCEmbedViewWrapper(View realView, com.alibaba.ariver.engine.api.embedview.IEmbedView embedView) {
        mRealView = realView;
        mIEmbedView = embedView;
    }

    @Override
    public View getView() {
        return mRealView;
    }

    @Override
    public Bitmap getSnapShot() {
        return mIEmbedView.getSnapshot();
    }
}
