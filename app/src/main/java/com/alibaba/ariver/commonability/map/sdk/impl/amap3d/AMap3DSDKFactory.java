/*
 * Builds the concrete map objects behind the SDK-neutral interfaces. Each new* method returns a
 * fresh implementation object built from its arguments, while each static* method hands back one
 * instance cached in a field of this factory. The cached instances are created lazily on first
 * request and then reused for every later call on the same factory, so callers share their state.
 * Custom map style options are the one product not built here: that request is forwarded to a V7
 * factory taken from MapSDKProxyPool, and yields null when the pool holds none. No method depends
 * on another having been called first.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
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
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation.AnimationSetImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation.ScaleAnimationImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation.TranslateAnimationImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.mapcore.MapProjectionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.BitmapDescriptorFactoryImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CircleOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.GroundOverlayOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngBoundsBuilderImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MarkerOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MyLocationStyleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolygonOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolylineOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.TileOverlayOptionsImpl;

/**
 * The androidx Keep annotation tells code shrinkers to keep this class rather than strip or rename
 * it.
 */
@Keep
public class AMap3DSDKFactory implements IAMap3DSDKFactory {
    /**
     * These fields cache the results of the static* accessors below, one field per accessor; each
     * starts null, is filled on the first call and is not reassigned afterwards.
     */
    private IAMap mGlobalAMap;
    private IAMapOptions mGlobalAMapOptions;
    private IAMapUtils mGlobalAMapUtils;
    private IBitmapDescriptorFactory mGlobalBitmapDescriptorFactory;
    private ICameraUpdateFactory mGlobalCameraUpdateFactory;
    private IMapProjection mGlobalMapProjection;
    private IMapsInitializer mGlobalMapsInitializer;
    private IMyLocationStyle mGlobalMyLocationStyle;

    @Override
    public IAnimationSet newAnimationSet(boolean isShareInterpolate) {
        return new AnimationSetImpl(isShareInterpolate);
    }

    @Override
    public IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY) {
        return new ScaleAnimationImpl(fromX, toX, fromY, toY);
    }

    /**
     * The translate animation is built from a target coordinate only; no duration or start point
     * is taken here.
     */
    @Override
    public ITranslateAnimation newTranslateAnimation(ILatLng latng) {
        return new TranslateAnimationImpl(latng);
    }

    /**
     * A new LatLngImpl is made per call, so two calls with equal coordinates give two distinct
     * objects.
     */
    @Override
    public ILatLng newLatLng(double latitude, double longitude) {
        return new LatLngImpl(latitude, longitude);
    }

    @Override
    public IMapsInitializer staticMapsInitializer() {
        // The first call builds the initializer and later calls return the same object; unlike the
        // other cached objects it uses the no-argument constructor.
        if (mGlobalMapsInitializer == null) {
            mGlobalMapsInitializer = new MapsInitializerImpl();
        }
        return mGlobalMapsInitializer;
    }

    /**
     * The four newMapView overloads mirror the constructors of MapViewImpl one to one and add no
     * defaults of their own; a new view is created on every call.
     */
    @Override
    public IMapView newMapView(Context context, IAMapOptions mapOptions) {
        return new MapViewImpl(context, mapOptions);
    }

    @Override
    public IMapView newMapView(Context context) {
        return new MapViewImpl(context);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attrs) {
        return new MapViewImpl(context, attrs);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attrs, int defStyle) {
        return new MapViewImpl(context, attrs, defStyle);
    }

    /**
     * This is the texture-backed counterpart of newMapView, with the same four constructor shapes.
     */
    @Override
    public ITextureMapView newTextureMapView(Context context) {
        return new TextureMapViewImpl(context);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attrs) {
        return new TextureMapViewImpl(context, attrs);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attrs, int defStyle) {
        return new TextureMapViewImpl(context, attrs, defStyle);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, IAMapOptions aMapOptions) {
        return new TextureMapViewImpl(context, aMapOptions);
    }

    /**
     * newMyLocationStyle gives a fresh style to each caller, whereas staticMyLocationStyle below
     * returns the one shared instance built with a null constructor argument; changes made to the
     * shared one are seen by all its callers.
     */
    @Override
    public IMyLocationStyle newMyLocationStyle() {
        return new MyLocationStyleImpl();
    }

    @Override
    public IMyLocationStyle staticMyLocationStyle() {
        if (mGlobalMyLocationStyle == null) {
            mGlobalMyLocationStyle = new MyLocationStyleImpl(null);
        }
        return mGlobalMyLocationStyle;
    }

    @Override
    public IAMap staticAMap() {
        // The map is built with a null argument on first request and reused afterwards, so all
        // callers of staticAMap on this factory get the same object.
        if (mGlobalAMap == null) {
            mGlobalAMap = new AMapImpl(null);
        }
        return mGlobalAMap;
    }

    /**
     * newAMapOptions uses the no-argument constructor, whereas staticAMapOptions passes null, so
     * the two objects come from different constructors of AMapOptionsImpl.
     */
    @Override
    public IAMapOptions newAMapOptions() {
        return new AMapOptionsImpl();
    }

    @Override
    public IAMapOptions staticAMapOptions() {
        if (mGlobalAMapOptions == null) {
            mGlobalAMapOptions = new AMapOptionsImpl(null);
        }
        return mGlobalAMapOptions;
    }

    @Override
    public IAMapUtils staticAMapUtils() {
        if (mGlobalAMapUtils == null) {
            mGlobalAMapUtils = new AMapUtilsImpl(null);
        }
        return mGlobalAMapUtils;
    }

    @Override
    public ICameraUpdateFactory staticCameraUpdateFactory() {
        if (mGlobalCameraUpdateFactory == null) {
            mGlobalCameraUpdateFactory = new CameraUpdateFactoryImpl(null);
        }
        return mGlobalCameraUpdateFactory;
    }

    @Override
    public ISupportMapFragment newSupportMapFragment() {
        return new SupportMapFragmentImpl();
    }

    @Override
    public ISupportMapFragment newSupportMapFragment(IAMapOptions aMapOptions) {
        // A null options argument falls back to the no-argument fragment instead of passing null
        // to SupportMapFragmentImpl; for example, newSupportMapFragment(null) gives the same kind
        // of fragment as newSupportMapFragment().
        if (aMapOptions != null) {
            return new SupportMapFragmentImpl(aMapOptions);
        }
        return newSupportMapFragment();
    }

    @Override
    public ILatLngBounds.IBuilder newLatLngBoundsBuilder() {
        return new LatLngBoundsBuilderImpl();
    }

    @Override
    public IMapProjection staticMapProjection() {
        // This follows the same lazy pattern as the other static accessors: check the field for
        // null, build once with a null argument, then return the field.
        if (mGlobalMapProjection == null) {
            mGlobalMapProjection = new MapProjectionImpl(null);
        }
        return mGlobalMapProjection;
    }

    @Override
    public IBitmapDescriptorFactory staticBitmapDescriptorFactory() {
        if (mGlobalBitmapDescriptorFactory == null) {
            mGlobalBitmapDescriptorFactory = new BitmapDescriptorFactoryImpl(null);
        }
        return mGlobalBitmapDescriptorFactory;
    }

    /**
     * The camera position values are forwarded as given; zoom, tilt and bearing are not checked or
     * clamped here.
     */
    @Override
    public ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing) {
        return new CameraPositionImpl(target, zoom, tilt, bearing);
    }

    @Override
    public ICircleOptions newCircleOptions() {
        return new CircleOptionsImpl();
    }

    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        // The V7 factory is read from the proxy pool's aMap3DSDKFactoryV7 holder at call time, so
        // the result depends on whether that holder currently holds a factory.
        IAMap3DSDKFactoryV7 factoryV7 = MapSDKProxyPool.INSTANCE.aMap3DSDKFactoryV7.get();
        if (factoryV7 != null) {
            return factoryV7.newCustomMapStyleOptions();
        }
        // Callers must handle null here, which is returned when the pool holds no V7 factory.
        return null;
    }

    @Override
    public IGroundOverlayOptions newGroundOverlayOptions() {
        // Each of the remaining options methods returns a new, independent options object from its
        // no-argument constructor, ready for the caller to fill in.
        return new GroundOverlayOptionsImpl();
    }

    @Override
    public IMarkerOptions newMarkerOptions() {
        return new MarkerOptionsImpl();
    }

    @Override
    public IPolygonOptions newPolygonOptions() {
        return new PolygonOptionsImpl();
    }

    @Override
    public IPolylineOptions newPolylineOptions() {
        return new PolylineOptionsImpl();
    }

    @Override
    public ITileOverlayOptions newTileOverlayOptions() {
        return new TileOverlayOptionsImpl();
    }

}
