/*
 * Builds the map view for this container through the SDK factory looked up from this view, then
 * adds the view that the factory node returns as a child. onCreateMapView picks the factory call
 * from what was supplied, in this order: options, then attributes with a style, then attributes
 * alone, then just the context.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;

public class RVTextureMapView extends BaseMapView {

    public RVTextureMapView(Context context) {
        super(context);
    }

    public RVTextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVTextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RVTextureMapView(Context context, RVAMapOptions options) {
        super(context, options);
    }

    @Override
    protected void onCreateMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(this);
        if (factory != null) {
            // Options take precedence over attrs; they also set mMapSDK, and their own SDK node is
            // passed to the factory.
            if (mMapOptions != null) {
                mMapSDK = mMapOptions.getMapSDK();
                mSDKNode = factory.newTextureMapView(context, (IAMapOptions)mMapOptions.getSDKNode());
            } else if (attrs != null && defStyleAttr != 0){
                mSDKNode = factory.newTextureMapView(context, attrs, defStyleAttr);
            } else if (attrs != null) {
                mSDKNode = factory.newTextureMapView(context, attrs);
            } else {
                mSDKNode = factory.newTextureMapView(context);
            }
        }
        View mapView = mSDKNode != null ? mSDKNode.getMapView() : null;
        if (mapView != null) {
            addView(mapView);
        } else {
            // With no factory or no view, construction fails with this exception rather than
            // leaving an empty container.
            throw new NullPointerException("map view is null");
        }
    }

}
