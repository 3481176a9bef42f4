/*
 * Exposes an AMap MyLocationStyle through the SDK-neutral IMyLocationStyle interface. The style
 * either comes fresh from the no-argument constructor or is supplied by the caller. Setters
 * forward to the wrapped style and return void, so unlike MarkerOptionsImpl they cannot be
 * chained. The LOCATION_TYPE_ methods hand out the SDK's own integer constants, so callers can
 * pick a value for myLocationType without depending on AMap classes. The color and width setters
 * skip the call when no style is held.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MyLocationStyle;

public class MyLocationStyleImpl extends AMap3DSDKNode<MyLocationStyle> implements IMyLocationStyle<MyLocationStyle> {
    public MyLocationStyleImpl() {
        // A default SDK style is created, so every setter here starts from the SDK's defaults.
        super(new MyLocationStyle());
    }

    public MyLocationStyleImpl(MyLocationStyle myLocationStyle) {
        // Wraps an existing style, so changes made through this object act on that same instance.
        super(myLocationStyle);
    }

    @Override
    public void myLocationIcon(IBitmapDescriptor iBitmapDescriptor) {
        if (iBitmapDescriptor != null) {
            Object sdkNode = iBitmapDescriptor.getSDKNode();
            // A descriptor whose node is not an AMap BitmapDescriptor is ignored, and the current
            // location icon stays.
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.myLocationIcon((BitmapDescriptor) sdkNode);
            }
        }
    }

    @Override
    public void strokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }
    }

    @Override
    public void strokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }
    }

    @Override
    public void radiusFillColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.radiusFillColor(color);
        }
    }

    /**
     * The int is forwarded unchecked, so it should come from one of the LOCATION_TYPE_ methods
     * below.
     */
    @Override
    public void myLocationType(int type) {
        if (mSDKNode != null) {
            mSDKNode.myLocationType(type);
        }
    }

    /**
     * Each of these methods only returns the SDK constant. None reads or changes the wrapped
     * style.
     */
    @Override
    public int LOCATION_TYPE_FOLLOW() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW;
    }

    @Override
    public int LOCATION_TYPE_FOLLOW_NO_CENTER() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER;
    }

    @Override
    public int LOCATION_TYPE_LOCATE() {
        return MyLocationStyle.LOCATION_TYPE_LOCATE;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE() {
        return MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER() {
        return MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE() {
        return MyLocationStyle.LOCATION_TYPE_MAP_ROTATE;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE_NO_CENTER() {
        return MyLocationStyle.LOCATION_TYPE_MAP_ROTATE_NO_CENTER;
    }

    @Override
    public int LOCATION_TYPE_SHOW() {
        return MyLocationStyle.LOCATION_TYPE_SHOW;
    }
}
