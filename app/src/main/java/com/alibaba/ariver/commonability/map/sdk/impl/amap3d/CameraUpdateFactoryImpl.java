/*
 * Builds camera moves for the AMap SDK behind the ICameraUpdateFactory interface. Each method
 * unwraps its interface arguments to SDK types with getSDKNode and calls the matching static
 * CameraUpdateFactory method. It then wraps the result in a CameraUpdateImpl. Methods that take a
 * point, bounds or camera position return null when that argument is null or wraps some other
 * type. Every method also returns null if the SDK call itself returns null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * @Description: {@link CameraUpdateFactory}封装
 */
public class CameraUpdateFactoryImpl extends AMap3DSDKNode<CameraUpdateFactory> implements ICameraUpdateFactory<CameraUpdateFactory> {
    /**
     * The instance is passed to the superclass, but the methods below call the static SDK methods.
     */
    public CameraUpdateFactoryImpl(CameraUpdateFactory cameraUpdateFactory) {
        super(cameraUpdateFactory);
    }

    /**
     * 返回一个CameraUpdate对象，该对象定义了地图的新中心点和缩放级别。
     */
    @Override
    public ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom) {
        // For example, a null latLng, or one whose SDK node is not an SDK LatLng, skips directly
        // to the null return.
        if (latLng != null) {
            Object object = latLng.getSDKNode();
            if (object instanceof LatLng) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom((LatLng) object, zoom);
                if (cameraUpdate != null) {
                    CameraUpdateImpl impl = new CameraUpdateImpl(cameraUpdate);
                    return impl;
                }
            }
        }
        return null;
    }

    /**
     * 返回一个CameraUpdate对象，它定义了一个新的相机和指定填充的边界框。
     */
    @Override
    public ICameraUpdate newLatLngBoundsRect(ILatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        if (bounds != null) {
            Object object = bounds.getSDKNode();
            if (object instanceof LatLngBounds) {
                // The padding values go to the SDK in the order left, right, top, bottom, the same
                // order as this method's parameters. Swapping two of them shifts where the bounds
                // are fitted.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect((LatLngBounds) object, paddingLeft,paddingRight,paddingTop,paddingBottom);
                if (cameraUpdate != null) {
                    CameraUpdateImpl impl = new CameraUpdateImpl(cameraUpdate);
                    return impl;
                }
            }
        }
        return null;
    }

    /**
     * 返回一个CameraUpdate对象，该对象定义了地图中要改变的缩放级别。
     */
    @Override
    public ICameraUpdate zoomTo(float zoom) {
        // With no argument to unwrap, only a null SDK result leads to a null return.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        if (cameraUpdate != null) {
            CameraUpdateImpl impl = new CameraUpdateImpl(cameraUpdate);
            return impl;
        }
        return null;
    }

    /**
     * 返回一个CameraUpdate对象，该对象定义了一个新的相机和指定填充的边界框。
     */
    @Override
    public ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding) {
        if (bounds != null) {
            Object object = bounds.getSDKNode();
            if (object instanceof LatLngBounds) {
                // The single padding value is used on all four sides, whereas newLatLngBoundsRect
                // takes a separate value for each side.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds((LatLngBounds) object ,padding);
                if (cameraUpdate != null) {
                    CameraUpdateImpl impl = new CameraUpdateImpl(cameraUpdate);
                    return impl;
                }
            }
        }
        return null;
    }

    /**
     * 返回一个CameraUpdate对象，该对象定义了地图的新中心点，使用当前的缩放级别。
     */
    @Override
    public ICameraUpdate changeLatLng(ILatLng latLng) {
        if (latLng != null) {
            Object object = latLng.getSDKNode();
            if (object instanceof LatLng) {
                // changeLatLng and newLatLng take the same argument and differ only in which SDK
                // method they call.
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng((LatLng)object);
                if (cameraUpdate != null) {
                    CameraUpdateImpl impl = new CameraUpdateImpl(cameraUpdate);
                    return impl;
                }
            }
        }
        return null;
    }

    /**
     * 返回一个CameraUpdate对象，该对象定义了地图的新中心点，使用当前的缩放级别。
     */
    @Override
    public ICameraUpdate newLatLng(ILatLng latLng) {
        if (latLng != null) {
            Object object = latLng.getSDKNode();
            if (object instanceof LatLng) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng((LatLng)object);
                if (cameraUpdate != null) {
                    CameraUpdateImpl impl = new CameraUpdateImpl(cameraUpdate);
                    return impl;
                }
            }
        }
        return null;
    }

    /**
     * 返回一个CameraUpdate对象，它定义地图中要改变的相机的倾斜度。
     */
    @Override
    public ICameraUpdate changeTilt(float tilt) {
        // The tilt is passed to the SDK unchecked, so any range limit is applied by the SDK, if at
        // all.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeTilt(tilt);
        if (cameraUpdate != null) {
            CameraUpdateImpl impl = new CameraUpdateImpl(cameraUpdate);
            return impl;
        }
        return null;
    }

    /**
     * 返回一个CameraUpdate对象，它定义地图中的相机方位角要改变。
     */
    @Override
    public ICameraUpdate changeBearing(float bearing) {
        // The bearing is forwarded as given, with no normalising here.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeBearing(bearing);
        if (cameraUpdate != null) {
            CameraUpdateImpl impl = new CameraUpdateImpl(cameraUpdate);
            return impl;
        }
        return null;
    }

    /**
     * 返回一个CameraUpdate对象，该对象定义了新的相机位置
     */
    @Override
    public ICameraUpdate newCameraPosition(ICameraPosition position) {
        if (position != null) {
            Object object = position.getSDKNode();
            if (object instanceof CameraPosition) {
                // A camera position carries all camera values at once, so this update replaces the
                // whole camera state, not just the center or zoom.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition((CameraPosition)object);
                if (cameraUpdate != null) {
                    CameraUpdateImpl impl = new CameraUpdateImpl(cameraUpdate);
                    return impl;
                }
            }
        }
        return null;
    }
}
