/*
 * Wraps an AMap TextureMapView built from a context plus either options or layout attributes, and
 * forwards lifecycle callbacks and child-view operations straight to it. The owner is expected to
 * relay onCreate, onResume, onPause, onSaveInstanceState and onDestroy in the usual Android order;
 * this class adds no checks of its own. getMap caches an AMapImpl wrapper, and loadWorldVectorMap
 * is routed to an optional MapBox invoker.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxTextureMapViewInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;

/**
 * Adapter implements ITextureMapView.
 */
public class TextureMapViewImpl extends AMap3DSDKNode<TextureMapView> implements ITextureMapView<TextureMapView> {

    protected IAMap mMap;

    public TextureMapViewImpl(Context context, IAMapOptions<AMapOptions> aMapOptions) {
        // The options adapter is unwrapped to the AMapOptions that the view constructor takes.
        super(new TextureMapView(context, aMapOptions.getSDKNode()));
    }

    public TextureMapViewImpl(Context context){
        super(new TextureMapView(context));
    }

    public TextureMapViewImpl(Context context, AttributeSet attrs){
        super(new TextureMapView(context, attrs));
    }

    public TextureMapViewImpl(Context context, AttributeSet attrs, int defStyle){
        super(new TextureMapView(context, attrs, defStyle));
    }

    @Override
    public IAMap getMap() {
        // Lazy and cached: the first call wraps the view's map, and every later call returns that
        // same AMapImpl.
        if(mMap == null){
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mSDKNode.onCreate(savedInstanceState);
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
    public void onSaveInstanceState(Bundle outState) {
        mSDKNode.onSaveInstanceState(outState);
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
    public void removeView(View view) {
        mSDKNode.removeView(view);
    }

    @Override
    public View getMapView() {
        // Returns the wrapped TextureMapView itself, so it can be inserted into a view hierarchy.
        return mSDKNode;
    }

    @Override
    public void loadWorldVectorMap(boolean b) {
        // Does nothing when the MapBox factory or its texture-view invoker is missing. Unlike the
        // initializer's version there is no catch, so an exception from the invoker reaches the
        // caller.
        IMapBoxSDKFactory mapBoxSDKFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (mapBoxSDKFactory != null) {
            IMapBoxTextureMapViewInvoker textureMapViewInvoker = mapBoxSDKFactory.getTextureMapViewInvoker();
            if (textureMapViewInvoker != null) {
                textureMapViewInvoker.loadWorldVectorMap(this, b);
            }
        }
    }

}
