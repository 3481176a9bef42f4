package com.taobao.alilive.interactive.adapter;

import android.content.Context;

import com.taobao.alilive.interactive.TBDWInteractiveCenter;
import com.taobao.alilive.interactive.component.DWComponent;

/**
 * The H5 render adapter used when the host sets none. A url goes to the host's nav adapter (and is
 * dropped while none is set). It shows no web view layer of its own: a host that shows layers
 * sets its own adapter.
 */
public class DefaultH5RenderAdapter implements IH5RenderAdapter {

    @Override
    public void openUrl(String url) {
        INavAdapter navAdapter = TBDWInteractiveCenter.getNavAdapter();
        if (navAdapter != null) {
            navAdapter.navToUrl(url);
        }
    }

    @Override
    public void openWebViewLayer(Context context, String params, DWComponent component) {
    }
}
