/*
 * Turns one map's on-screen controls and gestures on or off, reached through IAMap.getUiSettings.
 * Four controls can be read back, while the gesture and logo settings are write-only here.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IUiSettings<T> extends IMapSDKNode<T>, MapSDKContext {
    boolean isCompassEnabled();
    boolean isMyLocationButtonEnabled();
    boolean isScaleControlsEnabled();
    boolean isZoomControlsEnabled();
    /**
     * One flag for every gesture, beside the per-gesture setters below.
     */
    void setAllGesturesEnabled(boolean b);
    void setCompassEnabled(boolean b);
    void setGestureScaleByMapCenter(boolean b);
    void setLogoCenter(int x, int y);
    void setLogoPosition(int i);
    void setMyLocationButtonEnabled(boolean b);
    void setRotateGesturesEnabled(boolean b);
    void setScaleControlsEnabled(boolean b);
    void setScrollGesturesEnabled(boolean b);
    void setTiltGesturesEnabled(boolean b);
    void setZoomControlsEnabled(boolean b);
    void setZoomGesturesEnabled(boolean b);
    void setZoomInByScreenCenter(boolean b);
}
