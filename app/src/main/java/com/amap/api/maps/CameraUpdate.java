/*
 * Keeps the fields a camera change sets in a Delegate that the factory fills in, and turns them
 * into a new CameraPosition in apply. Unset fields fall back to the current camera's values. A
 * bounds box instead works out both target and zoom from the view size and padding. The resulting
 * zoom is clamped to the map's limits every time.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** A change of the map's camera, made by CameraUpdateFactory and applied by AMap. */
public final class CameraUpdate {
    /**
     * One delegate per update; the factory writes into it after the update is made.
     */
    private final Delegate delegate = new Delegate();

    /** What the change sets; a NaN value and a null target or bounds leave the camera's own. */
    public static final class Delegate {
        public LatLng target;
        /**
         * NaN marks a value as unset, because any real float, 0 included, is a valid setting.
         */
        public float zoom = Float.NaN;
        public float tilt = Float.NaN;
        public float bearing = Float.NaN;
        public LatLngBounds bounds;
        public int paddingLeft;
        public int paddingRight;
        public int paddingTop;
        public int paddingBottom;
    }

    CameraUpdate() {
    }

    public Delegate getCameraUpdateFactoryDelegate() {
        return delegate;
    }

    /** The camera after this change, on a map of the given size in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height, float minZoom, float maxZoom) {
        Delegate d = delegate;
        LatLng newTarget = d.target != null ? d.target : current.target;
        float newZoom = !Float.isNaN(d.zoom) ? d.zoom : current.zoom;
        LatLngBounds bounds = d.bounds;
        int paddingLeft = d.paddingLeft;
        int paddingRight = d.paddingRight;
        int paddingTop = d.paddingTop;
        int paddingBottom = d.paddingBottom;
        // Bounds override target and zoom. The zoom fits the box into the view less its padding,
        // never smaller than 1 by 1 pixel.
        if (bounds != null) {
            int w = Math.max(1, width - paddingLeft - paddingRight);
            int h = Math.max(1, height - paddingTop - paddingBottom);
            newZoom = AMap.zoomToSpan(bounds, w, h, maxZoom);
            double size = Projection.worldSize(newZoom);
            // The box's midpoint in world pixels is shifted by half the padding difference, so the
            // box centres in the unpadded area. Example: left padding 100 and right 0 move the
            // target 50 world pixels left, which puts the box 50 pixels right of the view centre.
            double cx = (Projection.worldX(bounds.southwest.longitude, size) + Projection.worldX(bounds.northeast.longitude, size)) / 2
                    + (paddingRight - paddingLeft) / 2.0;
            double cy = (Projection.worldY(bounds.northeast.latitude, size) + Projection.worldY(bounds.southwest.latitude, size)) / 2
                    + (paddingBottom - paddingTop) / 2.0;
            newTarget = Projection.fromWorld(cx, cy, size);
        }
        // This clamp applies to every update, with or without bounds; tilt and bearing are not
        // limited.
        newZoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
        return new CameraPosition(newTarget, newZoom, !Float.isNaN(d.tilt) ? d.tilt : current.tilt,
                !Float.isNaN(d.bearing) ? d.bearing : current.bearing);
    }
}
