/*
 * Is the entry point through which callers get the other wrappers of one SDK. The new methods
 * build the objects a caller fills in or shows: options, points, views, fragments and animations.
 * The static methods take no arguments and give SDK-wide wrappers such as IAMapUtils,
 * ICameraUpdateFactory and IMapsInitializer. Options built here are filled by chained setters and
 * then passed back in, as in addMarker with a filled newMarkerOptions on the IAMap that a view's
 * getMap returns.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IMapSDKFactory {
    IAMapOptions newAMapOptions();
    /**
     * An IAnimationSet gathers animations through addAnimation; the set, like any IAnimation, is
     * attached with IMarker.setAnimation and run with startAnimation.
     */
    IAnimationSet newAnimationSet(boolean isShareInterpolate);
    ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing);
    ICircleOptions newCircleOptions();
    ICustomMapStyleOptions newCustomMapStyleOptions();
    IGroundOverlayOptions newGroundOverlayOptions();
    ILatLng newLatLng(double latitude, double longitude);
    /**
     * Points are added with include and the bounds come from build, ready for newLatLngBounds or
     * IAMap.setMapStatusLimits.
     */
    ILatLngBounds.IBuilder newLatLngBoundsBuilder();
    /**
     * The first three overloads follow the Android View constructors (Context, then AttributeSet,
     * then a default style); the fourth takes options from newAMapOptions. newTextureMapView
     * mirrors all four.
     */
    IMapView newMapView(Context context);
    IMapView newMapView(Context context, AttributeSet attrs);
    IMapView newMapView(Context context, AttributeSet attrs, int defStyle);
    IMapView newMapView(Context context, IAMapOptions mapOptions);
    IMarkerOptions newMarkerOptions();
    IMyLocationStyle newMyLocationStyle();
    IPolygonOptions newPolygonOptions();
    IPolylineOptions newPolylineOptions();
    IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY);
    ISupportMapFragment newSupportMapFragment();
    ISupportMapFragment newSupportMapFragment(IAMapOptions aMapOptions);
    ITextureMapView newTextureMapView(Context context);
    ITextureMapView newTextureMapView(Context context, AttributeSet attrs);
    ITextureMapView newTextureMapView(Context context, AttributeSet attrs, int defStyle);
    ITextureMapView newTextureMapView(Context context, IAMapOptions aMapOptions);
    ITileOverlayOptions newTileOverlayOptions();
    ITranslateAnimation newTranslateAnimation(ILatLng latng);
    IAMap staticAMap();
    IAMapOptions staticAMapOptions();
    IAMapUtils staticAMapUtils();
    IBitmapDescriptorFactory staticBitmapDescriptorFactory();
    ICameraUpdateFactory staticCameraUpdateFactory();
    IMapProjection staticMapProjection();
    IMapsInitializer staticMapsInitializer();
    IMyLocationStyle staticMyLocationStyle();
}
