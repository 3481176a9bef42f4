/*
 * Base for tile sources addressed by URL. Subclasses map x, y and zoom to a URL, and getTile
 * downloads it and wraps the bytes in a Tile of the provider's width and height.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

import java.net.URL;

/**
 * Url 瓦片
 *
 */
public abstract class BaseUrlTileProvider implements TileProvider {
    private final static String TAG = "BaseUrlTileProvider";

    @Override
    public Tile getTile(int x, int y, int zoom) {
        URL url = getTileUrl(x, y, zoom);
        // A null URL means no tile exists for this position, so nothing is fetched.
        if (url == null) {
            return TileProvider.NO_TILE;
        }

        Tile tile = TileProvider.NO_TILE;
        try {
            // The stream is opened and read fully on the calling thread; a connection or read
            // failure is logged and NO_TILE is returned.
            tile = Tile.obtain(getTileWidth(), getTileHeight(), IOUtils.readToByte(url.openStream()));
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return tile;
    }

    /**
     * 返回瓦片资源地址
     */
    public abstract URL getTileUrl(int x, int y, int zoom);
}
