/*
 * Wraps an SDK my-location style object made by the context's factory, with void setters that pass
 * a value on only when that object exists. The static LOCATION_TYPE_* methods find the factory for
 * a context and ask for its shared static style object, which supplies the SDK's own number for
 * each location display mode. When there is no factory or no static style, each method falls back
 * to a fixed number from 0 to 7. myLocationType passes its int on unchanged, so its argument is
 * meant to be one of the values these static methods return for the same context.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVMyLocationStyle extends RVMapSDKNode<IMyLocationStyle> {
    private static final String TAG = "RVMyLocationStyle";

    /**
     * Same creation path as the other option wrappers: a null context logs and returns, and a
     * missing factory leaves mSDKNode null.
     */
    public RVMyLocationStyle(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        mSDKNode = factory != null ? factory.newMyLocationStyle() : null;
    }

    /**
     * Ignored when either the style or the descriptor has no SDK node; otherwise the descriptor's
     * node is cast to IBitmapDescriptor.
     */
    public void myLocationIcon(RVBitmapDescriptor bitmapDescriptor) {

        if (mSDKNode != null && bitmapDescriptor != null) {
            mSDKNode.myLocationIcon((IBitmapDescriptor) bitmapDescriptor.getSDKNode());
        }
    }

    public void strokeColor(int color) {

        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }
    }

    public void strokeWidth(float width) {

        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }
    }

    public void radiusFillColor(int color) {

        if (mSDKNode != null) {
            mSDKNode.radiusFillColor(color);
        }
    }

    /**
     * There is no range check here; the int reaches the SDK as given.
     */
    public void myLocationType(int type) {

        if (mSDKNode != null) {
            mSDKNode.myLocationType(type);
        }
    }

    /**
     * Resolves the factory on every call instead of caching it, so each context gets the value
     * from its own factory. For example, if no factory is registered for the context, the result
     * is 0; if one exists whose staticMyLocationStyle() is non-null, that style's value is
     * returned instead.
     */
    public static int LOCATION_TYPE_SHOW(MapSDKContext mapSDKContext) {

        int locationTypeShow = 0;
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (factory != null) {
            IMyLocationStyle staticStyle = factory.staticMyLocationStyle();
            if (staticStyle != null) {
                locationTypeShow = staticStyle.LOCATION_TYPE_SHOW();
            }
        }
        return locationTypeShow;
    }

    /**
     * Same lookup as LOCATION_TYPE_SHOW; the fallback is 1 when no factory or static style is
     * available.
     */
    public static int LOCATION_TYPE_LOCATE(MapSDKContext mapSDKContext) {

        int locationTypeLocate = 1;
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (factory != null) {
            IMyLocationStyle staticStyle = factory.staticMyLocationStyle();
            if (staticStyle != null) {
                locationTypeLocate = staticStyle.LOCATION_TYPE_LOCATE();
            }
        }
        return locationTypeLocate;
    }

    /**
     * Falls back to 2.
     */
    public static int LOCATION_TYPE_FOLLOW(MapSDKContext mapSDKContext) {

        int locationTypeFollow = 2;
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (factory != null) {
            IMyLocationStyle staticStyle = factory.staticMyLocationStyle();
            if (staticStyle != null) {
                locationTypeFollow = staticStyle.LOCATION_TYPE_FOLLOW();
            }
        }
        return locationTypeFollow;
    }

    /**
     * Falls back to 3.
     */
    public static int LOCATION_TYPE_MAP_ROTATE(MapSDKContext mapSDKContext) {

        int locationTypeMapRotate = 3;
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (factory != null) {
            IMyLocationStyle staticStyle = factory.staticMyLocationStyle();
            if (staticStyle != null) {
                locationTypeMapRotate = staticStyle.LOCATION_TYPE_MAP_ROTATE();
            }
        }
        return locationTypeMapRotate;
    }

    /**
     * Falls back to 4.
     */
    public static int LOCATION_TYPE_LOCATION_ROTATE(MapSDKContext mapSDKContext) {

        int locationTypeLocationRotate = 4;
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (factory != null) {
            IMyLocationStyle staticStyle = factory.staticMyLocationStyle();
            if (staticStyle != null) {
                locationTypeLocationRotate = staticStyle.LOCATION_TYPE_LOCATION_ROTATE();
            }
        }
        return locationTypeLocationRotate;
    }

    /**
     * Falls back to 5.
     */
    public static int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER(MapSDKContext mapSDKContext) {

        int locationTypeLocationRotateNoCenter = 5;
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (factory != null) {
            IMyLocationStyle staticStyle = factory.staticMyLocationStyle();
            if (staticStyle != null) {
                locationTypeLocationRotateNoCenter = staticStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER();
            }
        }
        return locationTypeLocationRotateNoCenter;
    }

    /**
     * Falls back to 6 when the factory or its static style is missing.
     */
    public static int LOCATION_TYPE_FOLLOW_NO_CENTER(MapSDKContext mapSDKContext) {

        int type = 6;
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (factory != null) {
            IMyLocationStyle staticStyle = factory.staticMyLocationStyle();
            if (staticStyle != null) {
                type = staticStyle.LOCATION_TYPE_FOLLOW_NO_CENTER();
            }
        }
        return type;
    }

    /**
     * Falls back to 7, the highest of the fallback numbers.
     */
    public static int LOCATION_TYPE_MAP_ROTATE_NO_CENTER(MapSDKContext mapSDKContext) {

        int type = 7;
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (factory != null) {
            IMyLocationStyle staticStyle = factory.staticMyLocationStyle();
            if (staticStyle != null) {
                type = staticStyle.LOCATION_TYPE_MAP_ROTATE_NO_CENTER();
            }
        }
        return type;
    }
}
