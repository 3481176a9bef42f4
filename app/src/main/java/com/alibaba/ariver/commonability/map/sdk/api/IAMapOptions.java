/*
 * Holds the start settings for a new map: camera, gesture flags, control flags and logo position.
 * Each setter returns IAMapOptions<T> so calls chain, and each has a getter that reads the value
 * back. The filled object goes to IMapSDKFactory's newMapView, newTextureMapView or
 * newSupportMapFragment.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IAMapOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    /**
     * The logo position is a method, not a constant, so each SDK supplies its own int for
     * logoPosition.
     */
    int LOGO_POSITION_BOTTOM_RIGHT();
    IAMapOptions<T> camera(ICameraPosition position);
    IAMapOptions<T> compassEnabled(boolean enabled);
    ICameraPosition getCamera();
    boolean getCompassEnabled();
    int getLogoPosition();
    boolean getRotateGesturesEnabled();
    boolean getScaleControlsEnabled();
    boolean getScrollGesturesEnabled();
    boolean getTiltGesturesEnabled();
    boolean getZoomControlsEnabled();
    boolean getZoomGesturesEnabled();
    IAMapOptions<T> logoPosition(int logoPosition);
    IAMapOptions<T> rotateGesturesEnabled(boolean enabled);
    IAMapOptions<T> scaleControlsEnabled(boolean enabled);
    IAMapOptions<T> scrollGesturesEnabled(boolean enabled);
    IAMapOptions<T> tiltGesturesEnabled(boolean enabled);
    IAMapOptions<T> zoomControlsEnabled(boolean enabled);
    IAMapOptions<T> zoomGesturesEnabled(boolean enabled);
}
