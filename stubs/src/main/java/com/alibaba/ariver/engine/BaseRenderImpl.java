// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine): the kernel is not had here.
package com.alibaba.ariver.engine;

import com.alibaba.ariver.engine.api.common.CommonBackPerform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.node.DataNode;

public class BaseRenderImpl {

    /** The engine, activity, page node and create params the render was made with. */
    protected RVEngine mEngine;
    protected Activity mActivity;
    protected DataNode mNode;
    protected CreateParams mCreateParams;

    public BaseRenderImpl() { }

    public BaseRenderImpl(RVEngine engine, Activity activity, DataNode node, CreateParams createParams) {
        mEngine = engine;
        mActivity = activity;
        mNode = node;
        mCreateParams = createParams;
    }

    /** The page node this render shows. */
    public DataNode getPage() { return mNode; }

    public Activity getActivity() { return mActivity; }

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

    public static String getNextRenderId() { return null; }

    public CommonBackPerform getBackPerform() { return null; }
}
