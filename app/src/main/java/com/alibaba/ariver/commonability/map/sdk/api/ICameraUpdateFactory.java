/*
 * Builds the ICameraUpdate values that IAMap.moveCamera and animateCamera take; each method
 * describes one kind of camera change, from a single bearing, tilt or zoom up to a whole
 * ICameraPosition.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface ICameraUpdateFactory<T> extends IMapSDKNode<T>, MapSDKContext {
    ICameraUpdate changeBearing(float bearing);
    ICameraUpdate changeLatLng(ILatLng latLng);
    ICameraUpdate changeTilt(float tilt);
    ICameraUpdate newCameraPosition(ICameraPosition position);
    ICameraUpdate newLatLng(ILatLng latLng);
    /**
     * One padding for all four sides here; newLatLngBoundsRect takes each side on its own.
     */
    ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding);
    ICameraUpdate newLatLngBoundsRect(ILatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom);
    ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom);
    ICameraUpdate zoomTo(float zoom);
}
