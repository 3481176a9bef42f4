/*
 * Adapts an H5 map container to the embed-view lifecycle of the hosting web view, logging each
 * callback and passing it to one H5MapContainer built when this object is constructed. onCreate
 * gives the container the outer page, this view's id and the activity. getView builds the map on
 * its first call and restores it on later calls. Messages and render requests from the page pass
 * through with their bridge callbacks wrapped in RVContextCallback, and the performance reporter
 * goes to the container's render controller.
 */
package com.alibaba.ariver.commonability.map.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.app.bridge.RVContextCallback;
import com.alibaba.ariver.commonability.map.app.bridge.RVPageCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformance;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformanceReporter;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * RVEmbedMapView 用于在 H5 下展示 Embed 地图组件
 */
public class RVEmbedMapView extends BaseEmbedView implements IEmbedPerformance {

    private static final String TAG = "RVEmbedMapView";

    private static final String TYPE_MAP = "map";

    /**
     * Set by the first getView call, so later calls restore the existing map view instead of
     * building a second one.
     */
    private boolean mGetViewInvoked;

    /**
     * The field initializer below calls this, so an override runs while the object is still being
     * constructed and cannot rely on its own subclass fields being set yet.
     */
    protected H5MapContainer createMapContainer() {
        return new H5MapContainer();
    }

    /**
     * One container per embed view; every lifecycle and bridge method below forwards to this same
     * instance.
     */
    protected H5MapContainer mMapContainer = createMapContainer();

    @Override
    public void onCreate(Map<String, String> initParams) {
        super.onCreate(initParams);
        if (null != this.mOuterPage) {
            RVLogger.d(TAG, this.mOuterPage.getRender().getUserAgent());
        }
        // With no outer page, both the activity and the page reach the container as null.
        Activity activity = this.mOuterPage != null ? this.mOuterPage.getRender().getActivity() : null;

        //set page
        this.mMapContainer.setExtraJsCallback(new RVPageCallback(this.mOuterPage));
        // The page callback and the element id are set before the container's own onCreate runs.
        this.mMapContainer.setElementId(this.mViewId);
        this.mMapContainer.onCreate(activity, this.mOuterPage);
    }

    @Override
    public View getView(int width, int height, String viewId, String params, Map<String, String> initParams) {
        RVLogger.d(TAG, "getView width " + width + " height " + height + " viewId " + viewId);
        // Example: the first call builds the map at the given width and height; a second call,
        // perhaps after a re-layout at a new size, reuses that map through restoreView.
        if (mGetViewInvoked) {
            return mMapContainer.restoreView(width, height, initParams);
        } else {
            mGetViewInvoked = true;
            return mMapContainer.getView(width, height, initParams);
        }
    }

    /**
     * attach mapview
     */
    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView");
        mMapContainer.onAttached();
    }

    @Override
    public void onDetachedToWebView() {
        RVLogger.d(TAG, "onDetachedToWebView");
        mMapContainer.onDetached();
    }

    /**
     * release map
     */
    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "onDestroy");
        // The map is released before the base class runs its own teardown.
        mMapContainer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d(TAG, "onEmbedViewVisibilityChanged: " + visibility);
    }

    @Override
    public String getType() {
        return TYPE_MAP;
    }

    /**
     * resume map
     */
    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG, "onWebViewResume");
        mMapContainer.onResume();
    }

    /**
     * pause map
     */
    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG, "onWebViewPause");
        mMapContainer.onPause();
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResult) {

    }

    @Override
    public Bitmap getSnapshot() {
        // Returns the bitmap that the container prepared when triggerPreSnapshot was called.
        return this.mMapContainer.getPreSnapshot();
    }

    /**
     * pre get snapshot bitmap
     */
    @Override
    public void triggerPreSnapshot() {
        mMapContainer.triggerPreSnapshot();
    }

    @Override
    public void onReceivedMessage(String data, JSONObject embedParams, BridgeCallback callback) {
        // The bridge callback is wrapped in RVContextCallback because the container answers
        // through that callback type rather than through BridgeCallback.
        this.mMapContainer.onReceivedMessage(data, embedParams, new RVContextCallback(callback));
    }

    @Override
    public void onReceivedRender(JSONObject embedParams, BridgeCallback callback) {
        this.mMapContainer.onReceivedRender(embedParams, new RVContextCallback(callback));
    }

    @Override
    public void setPerformanceReporter(IEmbedPerformanceReporter reporter) {
        // The reporter goes straight to the container's renderController field.
        this.mMapContainer.renderController.setPerformanceReporter(reporter);
    }
}
