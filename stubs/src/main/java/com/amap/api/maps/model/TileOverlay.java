// Stand-in for the map SDK's overlay type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

/** A tile layer on the map, made from TileOverlayOptions by the map; drawn by nothing here. */
public class TileOverlay {
    private final TileProvider tileProvider;
    private boolean removed;

    public TileOverlay(TileOverlayOptions options) {
        tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() { return tileProvider; }
    public boolean isRemoved() { return removed; }
    public void remove() { removed = true; }
}
