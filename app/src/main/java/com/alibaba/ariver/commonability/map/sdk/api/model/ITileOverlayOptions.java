package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

import java.net.URL;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface ITileOverlayOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    interface IBinaryTileProvider {
        int getTileWidth();

        int getTileHeight();

        byte[] getTileData(int x, int y, int zoom);
    }

    interface IUrlTileProvider {
        int getTileWidth();

        int getTileHeight();

        URL getTileUrl(int x, int y, int zoom);
    }

    ITileOverlayOptions<T> diskCacheDir(String dir);
    ITileOverlayOptions<T> diskCacheEnabled(boolean enabled);
    ITileOverlayOptions<T> diskCacheSize(int size);
    ITileOverlayOptions<T> memCacheSize(int size);
    ITileOverlayOptions<T> memoryCacheEnabled(boolean enabled);
    ITileOverlayOptions<T> tileProvider(final ITileOverlayOptions.IBinaryTileProvider tileProvider);
    ITileOverlayOptions<T> tileProvider(final ITileOverlayOptions.IUrlTileProvider tileProvider);
    ITileOverlayOptions<T> zIndex(float zIndex);
}
