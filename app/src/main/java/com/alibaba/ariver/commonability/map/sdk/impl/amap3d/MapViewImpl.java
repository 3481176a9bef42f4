/*
 * Wraps an AMap 3D MapView behind the IMapView interface, forwarding lifecycle callbacks and
 * child-view operations straight to the wrapped native view. Each constructor builds the native
 * MapView from a context plus optional map options, XML attributes or a default style. getMap
 * wraps the native map lazily and caches the wrapper. loadWorldVectorMap passes this wrapper to a
 * MapBox invoker taken from the shared proxy pool.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;

/**
 * @Description: 高德地图MapView封装
 */
public class MapViewImpl extends AMap3DSDKNode<MapView> implements IMapView<MapView> {
    /**
     * Cached by getMap: null until the first call, then the same wrapper is returned to every
     * caller.
     */
    protected IAMap mMap;

    public MapViewImpl(Context context) {
        super(new MapView(context));
    }

    public MapViewImpl(Context context, IAMapOptions<AMapOptions> options) {
        // The native options come from options.getSDKNode(), so options must not be null.
        super(new MapView(context, options.getSDKNode()));
    }

    public MapViewImpl(Context context, AttributeSet attrs) {
        super(new MapView(context, attrs));
    }

    public MapViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(new MapView(context, attrs, defStyle));
    }

    @Override
    public IAMap getMap() {
        if (mMap == null) {
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The host should forward its own lifecycle calls here, since the native MapView relies on
        // them for rendering and cleanup.
        mSDKNode.onCreate(bundle);
    }

    @Override
    public void onResume() {
        mSDKNode.onResume();
    }

    @Override
    public void onPause() {
        mSDKNode.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mSDKNode.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        mSDKNode.onDestroy();
    }

    @Override
    public int getChildCount() {
        return mSDKNode.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return mSDKNode.getChildAt(index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        mSDKNode.addView(child, params);
    }

    @Override
    public void removeView(View child) {
        mSDKNode.removeView(child);
    }

    @Override
    public View getMapView() {
        // Returns the native MapView itself, so it can be placed directly into a layout.
        return mSDKNode;
    }

    @Override
    public void loadWorldVectorMap(boolean showFullMap) {
        // If no factory or invoker has been registered, the call silently does nothing.
        IMapBoxSDKFactory factory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (factory != null) {
            IMapBoxMapViewInvoker mapViewInvoker = factory.getMapViewInvoker();
            if (mapViewInvoker != null) {
                mapViewInvoker.loadWorldVectorMap(this, showFullMap);
            }
        }
    }
}
