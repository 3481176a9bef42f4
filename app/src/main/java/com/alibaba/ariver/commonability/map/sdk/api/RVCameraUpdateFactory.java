/*
 * Turns coordinates, bounds, zoom, tilt, bearing and full camera positions into SDK-neutral camera
 * updates for whichever map SDK the given context belongs to. Each public method resolves that
 * SDK's camera-update factory through the private lookup, unwraps the model's SDK node, asks the
 * factory for an update and wraps a non-null result in an RVCameraUpdate. If no factory is found,
 * or the factory returns null, the method returns null. Tilt and bearing changes on a Google map
 * context take a different route: they rebuild the full camera position from the map's current
 * one.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVCameraUpdateFactory {
    private static final String TAG = "RVCameraUpdateFactory";
    private static transient IpChange $ipChange;

    /**
     * Finds the factory registered in MapSDKManager for the SDK of the given context and takes its
     * static camera-update factory. Returns null when no SDK factory matches, and every public
     * method then returns null too.
     */
    private static ICameraUpdateFactory getCameraUpdateFactory(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        // When the instant runtime holds a replacement for this method id, the arguments are sent
        // to it and the body below is skipped. The same guard opens every method in these files.
        if (AndroidInstantRuntime.support(ipChange, "253369")) {
            return (ICameraUpdateFactory) ipChange.ipc$dispatch("253369", new Object[]{context});
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            return factory.staticCameraUpdateFactory();
        }
        return null;
    }

    /**
     * The lat/lng model is itself the context that selects the SDK. Once a factory is found,
     * latLng is read for its SDK node, so it has to be non-null on that path.
     */
    public static RVCameraUpdate newLatLngZoom(RVLatLng latLng, float zoom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253374")) {
            return (RVCameraUpdate) ipChange.ipc$dispatch("253374", new Object[]{latLng, zoom});
        }
        ICameraUpdateFactory factory = getCameraUpdateFactory(latLng);
        if (factory != null) {
            ICameraUpdate cameraUpdate = factory.newLatLngZoom((ILatLng) latLng.getSDKNode(), zoom);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * The four paddings are passed on unchanged in the order left, right, top, bottom. That order
     * differs from the usual left, top, right, bottom, so callers must match it.
     */
    public static RVCameraUpdate newLatLngBoundsRect(RVLatLngBounds bounds, int left, int right, int top, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253373")) {
            return (RVCameraUpdate) ipChange.ipc$dispatch("253373", new Object[]{bounds, left, right, top, bottom});
        }
        ICameraUpdateFactory factory = getCameraUpdateFactory(bounds);
        if (factory != null) {
            ICameraUpdate cameraUpdate = factory.newLatLngBoundsRect((ILatLngBounds) bounds.getSDKNode(), left, right, top, bottom);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * Takes an explicit context because a bare zoom level carries no model to pick the SDK from.
     */
    public static RVCameraUpdate zoomTo(MapSDKContext context, float zoom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253375")) {
            return (RVCameraUpdate) ipChange.ipc$dispatch("253375", new Object[]{context, zoom});
        }
        ICameraUpdateFactory factory = getCameraUpdateFactory(context);
        if (factory != null) {
            ICameraUpdate cameraUpdate = factory.zoomTo(zoom);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * Same as the rect variant, but with a single padding value that the SDK factory applies to
     * every side.
     */
    public static RVCameraUpdate newLatLngBounds(RVLatLngBounds bounds, int padding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253372")) {
            return (RVCameraUpdate) ipChange.ipc$dispatch("253372", new Object[]{bounds, padding});
        }
        ICameraUpdateFactory factory = getCameraUpdateFactory(bounds);
        if (factory != null) {
            ICameraUpdate cameraUpdate = factory.newLatLngBounds((ILatLngBounds) bounds.getSDKNode(), padding);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * Only forwards to the factory's changeLatLng. Any difference from newLatLng lies in the SDK
     * factory, not here.
     */
    public static RVCameraUpdate changeLatLng(RVLatLng latLng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253367")) {
            return (RVCameraUpdate) ipChange.ipc$dispatch("253367", new Object[]{latLng});
        }
        ICameraUpdateFactory factory = getCameraUpdateFactory(latLng);
        if (factory != null) {
            ICameraUpdate cameraUpdate = factory.changeLatLng((ILatLng) latLng.getSDKNode());
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    public static RVCameraUpdate newLatLng(RVLatLng latLng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253371")) {
            return (RVCameraUpdate) ipChange.ipc$dispatch("253371", new Object[]{latLng});
        }
        ICameraUpdateFactory factory = getCameraUpdateFactory(latLng);
        if (factory != null) {
            ICameraUpdate cameraUpdate = factory.newLatLng((ILatLng) latLng.getSDKNode());
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * On a Google map context that is an RVAMap, returns a full camera position update. On any
     * other context, or if that route fails or yields null, returns the factory's plain tilt
     * change.
     */
    public static RVCameraUpdate changeTilt(MapSDKContext context, float tilt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253368")) {
            return (RVCameraUpdate) ipChange.ipc$dispatch("253368", new Object[]{context, tilt});
        }
        ICameraUpdateFactory factory = getCameraUpdateFactory(context);
        if (factory != null) {
            // Google map: rebuild the full camera position with the new tilt
            if (context.isGoogleMapSdk() && (context instanceof RVAMap)) {
                // Any throwable while reading the current position or building the update, such as
                // a null current position, is logged and control falls through to changeTilt
                // below.
                try {
                    RVCameraPosition cameraPosition = ((RVAMap) context).getCameraPosition();
                    // Keeps the current target, zoom and bearing and replaces only the tilt.
                    // Example: current zoom 15, tilt 0 and bearing 90 with tilt 45 gives a new
                    // position of zoom 15, tilt 45 and bearing 90.
                    ICameraUpdate newCameraPosition = factory.newCameraPosition((ICameraPosition) new RVCameraPosition(cameraPosition.target, cameraPosition.zoom, tilt, cameraPosition.bearing).getSDKNode());
                    if (newCameraPosition != null) {
                        return new RVCameraUpdate(newCameraPosition);
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
            // Reached for non-Google contexts, for contexts that are not an RVAMap, and after the
            // rebuild above fails or returns null.
            ICameraUpdate cameraUpdate = factory.changeTilt(tilt);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * Mirrors changeTilt, swapping bearing for tilt in both the rebuild route and the fallback.
     */
    public static RVCameraUpdate changeBearing(MapSDKContext context, float bearing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253366")) {
            return (RVCameraUpdate) ipChange.ipc$dispatch("253366", new Object[]{context, bearing});
        }
        ICameraUpdateFactory factory = getCameraUpdateFactory(context);
        if (factory != null) {
            // Google map: rebuild the full camera position with the new bearing
            if (context.isGoogleMapSdk() && (context instanceof RVAMap)) {
                try {
                    RVCameraPosition cameraPosition = ((RVAMap) context).getCameraPosition();
                    // Keeps the current target, zoom and tilt and replaces only the bearing.
                    // Example: zoom 12, tilt 30 and bearing 0 with bearing 180 gives zoom 12, tilt
                    // 30 and bearing 180.
                    ICameraUpdate newCameraPosition = factory.newCameraPosition((ICameraPosition) new RVCameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, bearing).getSDKNode());
                    if (newCameraPosition != null) {
                        return new RVCameraUpdate(newCameraPosition);
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
            ICameraUpdate cameraUpdate = factory.changeBearing(bearing);
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * The position model serves both as the context that selects the SDK and as the source of the
     * SDK node passed to the factory.
     */
    public static RVCameraUpdate newCameraPosition(RVCameraPosition cameraPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253370")) {
            return (RVCameraUpdate) ipChange.ipc$dispatch("253370", new Object[]{cameraPosition});
        }
        ICameraUpdateFactory factory = getCameraUpdateFactory(cameraPosition);
        if (factory != null) {
            ICameraUpdate cameraUpdate = factory.newCameraPosition((ICameraPosition) cameraPosition.getSDKNode());
            if (cameraUpdate != null) {
                return new RVCameraUpdate(cameraUpdate);
            }
        }
        return null;
    }
}
