/*
 * A handle to one marker already on a map, as returned by IAMap.addMarker; it reads and changes
 * that marker's position, look, info window and animation in place. setObject and getObject carry
 * a caller's own value along with the marker.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import java.util.List;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IMarker<T> extends IMapSDKNode<T>, MapSDKContext {
    void destroy();
    List<IBitmapDescriptor> getIcons();
    String getId();
    Object getObject();
    ILatLng getPosition();
    float getRotateAngle();
    String getSnippet();
    String getTitle();
    float getZIndex();
    void hideInfoWindow();
    boolean isInfoWindowShown();
    boolean isVisible();
    void remove();
    /**
     * setAnimation takes the IAnimation, and startAnimation, a separate call, runs it.
     */
    void setAnimation(IAnimation iAnimation);
    void setFlat(boolean isFlat);
    void setIcon(IBitmapDescriptor iBitmapDescriptor);
    void setObject(Object object);
    void setPosition(ILatLng iLatLng);
    /**
     * Places the marker by screen pixel x and y instead of by an ILatLng as setPosition does.
     */
    void setPositionByPixels(int x, int y);
    void setRotateAngle(float angle);
    void setSnippet(String s);
    void setTitle(String s);
    void setVisible(boolean visible);
    void setZIndex(float zIndex);
    void showInfoWindow();
    void startAnimation();
}
