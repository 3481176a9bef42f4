// Stand-in for the map SDK's value type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

/** What a tile layer is made from: its provider, its caches and its place in the stack. */
public final class TileOverlayOptions {
    private TileProvider tileProvider;
    private String diskCacheDir;
    private boolean diskCacheEnabled = true, memoryCacheEnabled = true;
    private int diskCacheSize = 20 * 1024 * 1024, memCacheSize = 5 * 1024 * 1024;
    private float zIndex;

    public TileOverlayOptions tileProvider(TileProvider provider) { tileProvider = provider; return this; }
    public TileOverlayOptions diskCacheDir(String dir) { diskCacheDir = dir; return this; }
    public TileOverlayOptions diskCacheEnabled(boolean enabled) { diskCacheEnabled = enabled; return this; }
    public TileOverlayOptions diskCacheSize(int size) { diskCacheSize = size; return this; }
    public TileOverlayOptions memoryCacheEnabled(boolean enabled) { memoryCacheEnabled = enabled; return this; }
    public TileOverlayOptions memCacheSize(int size) { memCacheSize = size; return this; }
    public TileOverlayOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public TileProvider getTileProvider() { return tileProvider; }
}
