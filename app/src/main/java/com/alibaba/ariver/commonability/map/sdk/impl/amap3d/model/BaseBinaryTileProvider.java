/*
 * Base for tile sources that produce raw tile bytes. Subclasses implement getTileData, and getTile
 * wraps the bytes in an SDK Tile sized by getTileWidth and getTileHeight.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

/**
 * 二进制瓦片
 *
 */
public abstract class BaseBinaryTileProvider implements TileProvider {
    private final static String TAG = "BaseBinaryTileProvider";

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // Starting from NO_TILE means null data, or any exception from the subclass or
        // Tile.obtain, yields the empty-tile marker instead of propagating.
        Tile tile = TileProvider.NO_TILE;
        try {
            byte[] data = getTileData(x, y, zoom);
            if (data != null) {
                tile = Tile.obtain(getTileWidth(), getTileHeight(), data);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return tile;
    }

    /**
     * 返回二进制瓦片数据
     */
    public abstract byte[] getTileData(int x, int y, int zoom);
}
