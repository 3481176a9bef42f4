// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine): the kernel is not had here.
package com.alibaba.ariver.engine;

import com.alibaba.ariver.engine.api.common.CommonBackPerform;

import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;

public class BaseRenderImpl {

    public RenderBridge getRenderBridge() { return null; }

    public void load(LoadParams loadParams) { }

    public void showErrorView(View providedErrorView) { }

    public void onDestroy() { }

    public void init() { }

    public View getView() { return null; }

    public int getPageId() { return 0; }

    public void onResume() { }

    public void onPause() { }

    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) { }

    public int getScrollY() { return 0; }

    public Bitmap getCapture(int threshold) { return null; }

    public String getRenderId() { return null; }

    /**
     * Gives null here, where the kernel's version hands out a new render id.
     */
    public static String getNextRenderId() { return null; }

    public CommonBackPerform getBackPerform() { return null; }
}
