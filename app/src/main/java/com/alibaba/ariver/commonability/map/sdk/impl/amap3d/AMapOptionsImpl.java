/*
 * Adapts AMapOptions to the IAMapOptions interface; MapViewImpl takes such an options object when
 * it builds its view. Setters forward to the wrapped options and return this, so calls can be
 * chained. Getters read the values back from the same object. Every method first checks whether an
 * options object is wrapped. If none is, setters do nothing, the boolean getters return false,
 * getLogoPosition returns 0 and getCamera returns null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.model.CameraPosition;

/**
 * @Description: 高德3D地图参数封装
 */
public class AMapOptionsImpl extends AMap3DSDKNode<AMapOptions>  implements IAMapOptions<AMapOptions> {
    /**
     * Starts from a new AMapOptions that holds the SDK's default values.
     */
    public AMapOptionsImpl() {
        super(new AMapOptions());
    }

    public AMapOptionsImpl(AMapOptions options) {
        super(options);
    }

    /**
     * Exposes the SDK constant through the interface so callers can pass it to logoPosition
     * without importing AMap types.
     */
    @Override
    public int LOGO_POSITION_BOTTOM_RIGHT() {
        return AMapOptions.LOGO_POSITION_BOTTOM_RIGHT;
    }

    /**
     * The value is passed to the SDK unchecked, so it should be one of the SDK's logo position
     * constants, such as the one from LOGO_POSITION_BOTTOM_RIGHT.
     */
    @Override
    public IAMapOptions<AMapOptions> logoPosition(int logoPosition) {
        if (mSDKNode != null) {
            mSDKNode.logoPosition(logoPosition);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> camera(ICameraPosition position) {
        // The camera is applied only when the argument wraps an SDK CameraPosition. A null
        // argument or any other wrapped type is ignored silently, and this is still returned so a
        // chain of calls goes on.
        if (mSDKNode != null && position != null) {
            Object obj = position.getSDKNode();
            if (obj instanceof CameraPosition) {
                mSDKNode.camera((CameraPosition) obj);
            }
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> scaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scaleControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> compassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.compassEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> scrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scrollGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> tiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.tiltGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> rotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.rotateGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public int getLogoPosition() {
        if (mSDKNode != null) {
            return mSDKNode.getLogoPosition();
        }
        // Returns 0 when no options object is wrapped.
        return 0;
    }

    @Override
    public ICameraPosition getCamera() {
        if (mSDKNode != null) {
            CameraPosition position = mSDKNode.getCamera();
            if (position != null) {
                // Each call builds a new CameraPositionImpl around the SDK's camera, so two calls
                // return distinct wrapper objects.
                return new CameraPositionImpl(position);
            }
        }
        return null;
    }

    @Override
    public boolean getScaleControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScaleControlsEnabled();
        }
        // This getter and the boolean getters below all report false when no options object is
        // wrapped.
        return false;
    }

    @Override
    public boolean getZoomControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomControlsEnabled();
        }
        return false;
    }

    @Override
    public boolean getCompassEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getCompassEnabled();
        }
        return false;
    }

    @Override
    public boolean getScrollGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScrollGesturesEnabled();
        }
        return false;
    }

    @Override
    public boolean getZoomGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomGesturesEnabled();
        }
        return false;
    }

    @Override
    public boolean getTiltGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getTiltGesturesEnabled();
        }
        return false;
    }

    @Override
    public boolean getRotateGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getRotateGesturesEnabled();
        }
        return false;
    }
}
