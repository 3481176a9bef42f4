/*
 * Manages one tile overlay on a map. setTileOverlay swaps any current overlay for one built from
 * the given data, clear removes it, and createProvider chooses how tiles are fetched. The
 * controller keeps the live overlay element and the data it was built from, so a repeated call
 * with equal data can be skipped when fast rendering is configured. In worker mode, tile bytes
 * come from an in-memory binary cache, then a per-app file cache, then the network, and new
 * downloads are written back to both caches. Otherwise the map SDK is given tile URLs and fetches
 * the tiles itself.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.file.FileCache;
import com.alibaba.ariver.commonability.file.io.H5IOUtils;
import com.alibaba.ariver.commonability.map.app.core.BinaryCache;
import com.alibaba.ariver.commonability.map.app.data.TileOverlay;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBinaryTileProvider;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileProvider;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVUrlTileProvider;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class TileOverlayController extends H5MapController {
  /**
   * Overlay currently on the map; null before the first successful add and after clear.
   */
  private RVTileOverlay mTileOverlayElement;

  /**
   * Data the current overlay was built from, compared with new input to skip rebuilding an
   * identical overlay.
   */
  private TileOverlay mTileOverlayData;

  public TileOverlayController(H5MapContainer mapView) {
    super(mapView);
  }

  /**
   * 清除图块层
   */
  public void clear() {
    if (null == mTileOverlayElement) {
      return;
    }
    mTileOverlayElement.remove();
    // Both fields are reset together so a later equality check cannot match an overlay that was
    // removed.
    mTileOverlayElement = null;
    mTileOverlayData = null;
  }

  /**
   * 设置图块层
   */
  public void setTileOverlay(RVAMap map, TileOverlay tileOverlay) {
    // Nothing is shown and nothing is requested, so there is no work to do.
    if (null == mTileOverlayElement && null == tileOverlay) {
      return;
    }
    if (mMapContainer.configController.isRenderTileOverlayFast() &&
            H5MapUtils.equals(mTileOverlayData, tileOverlay)) {
      return;
    }
    // Clearing first keeps at most one overlay on the map; a null tileOverlay therefore acts as a
    // removal.
    clear();
    if (null == tileOverlay) {
      return;
    }
    try {
      // SDK disk caching is turned off; in worker mode this class writes tiles to its own file
      // cache instead.
      RVTileOverlayOptions options = new RVTileOverlayOptions(map)
              .tileProvider(createProvider(map, tileOverlay))
              .diskCacheEnabled(false)
              .memoryCacheEnabled(true)
              .zIndex(tileOverlay.zIndex);
      if (mMapContainer.configController.isCustomTileOverlayCacheSize()) {
        options.memCacheSize(1024);
      }
      mTileOverlayElement = map.addTileOverlay(options);
      // The data is stored only after addTileOverlay succeeds; on failure both fields stay null
      // from the earlier clear.
      mTileOverlayData = tileOverlay;
    } catch (Throwable e) {
      RVLogger.e("RVEmbedMapView", e);
      mMapContainer.reportController.reportException("TileOverlayController#setTileOverlay", e.getMessage());
    }
  }

  /**
   * 创建图块提供者
   */
  public RVTileProvider createProvider(RVAMap map, final TileOverlay tileOverlay) {
    // Worker mode needs the config flag and a non-web map SDK; otherwise URL mode is used.
    boolean workerMode = mMapContainer.configController.isCustomTileOverlayDataLoader() && !map.isWebMapSdk();
    return workerMode ? new RVBinaryTileProvider(tileOverlay.tileWidth, tileOverlay.tileHeight) {
      @Override
      public byte[] getTileData(int x, int y, int zoom) {
        byte[] data = null;
        FileCache tileFileCache = null;
        try {
          final String urlTile = tileOverlay.getTileUrl(x, y, zoom);
          if (TextUtils.isEmpty(urlTile)) {
            return null;
          }
          final Context context = mMapContainer.getContext();
          if (mMapContainer.configController.isMapWebCacheEnabled()) {
            data = BinaryCache.INSTANCE.getCacheOfWeb(urlTile);
            // A non-empty cached array is returned at once. An empty but non-null array skips the
            // file lookup and the network, and it is returned as is.
            if (data != null && data.length > 0) {
              return data;
            } else if (null == data) {
              tileFileCache = new FileCache(context, mMapContainer.getAppId(), "");
              File tileFile = new File(tileFileCache.getCachePath(context, urlTile));
              // A length of zero covers both a missing file and an empty one, so either case falls
              // through to the network.
              if (tileFile.length() > 0) {
                data = H5IOUtils.fileToByte(tileFile);
                RVLogger.d("RVEmbedMapView", "TileOverlay load file : " + (data != null ? data.length : 0) + " " + urlTile);
                if (data != null && data.length > 0) {
                  BinaryCache.INSTANCE.putCacheOfWeb(urlTile, data);
                  return data;
                }
              }
            }
          }
          if (data == null) {
            InputStream is = new URL(urlTile).openStream();
            data = H5MapUtils.readToByte(is);
            RVLogger.d("RVEmbedMapView", "TileOverlay load web : " + (data != null ? data.length : 0) + " " + urlTile);
          }
          // Only non-empty data is cached, and only when web caching is on.
          if (data != null && mMapContainer.configController.isMapWebCacheEnabled() && data.length > 0) {
            BinaryCache.INSTANCE.putCacheOfWeb(urlTile, data);
            final byte[] tileData = data;
            final FileCache fileCache = tileFileCache;
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
              @Override
              public void run() {
                try {
                  // Decoding checks that the bytes form an image before they go to disk. Bytes
                  // that do not decode are only logged, although they were already put in the
                  // memory cache.
                  Bitmap bitmap = BitmapFactory.decodeByteArray(tileData, 0, tileData.length);
                  if (bitmap != null) {
                    FileCache tmpFileCache = fileCache;
                    // tileFileCache is null here when the file lookup was never reached, so the
                    // task builds its own.
                    if (null == tmpFileCache) {
                      tmpFileCache = new FileCache(context, mMapContainer.getAppId(), "");
                    }
                    File tileFile = new File(tmpFileCache.getCachePath(context, urlTile));
                    if (H5MapUtils.writeStreamToFile(new ByteArrayInputStream(tileData), tileFile)) {
                      RVLogger.w("RVEmbedMapView", "TileOverlay write success: " + urlTile);
                    }
                  } else {
                    RVLogger.w("RVEmbedMapView", "TileOverlay write error: " + urlTile);
                  }
                } catch (Throwable e) {
                  RVLogger.e("RVEmbedMapView", e);
                }
              }
            });
          }
        } catch (Exception e) {
          RVLogger.e("RVEmbedMapView", e);
          mMapContainer.reportController.reportParamError(5);
          mMapContainer.reportController.reportException("TileOverlayController#getTileUrlAdapter"
                  , e.getMessage());
        }
        return data;
      }
    } : new RVUrlTileProvider(tileOverlay.tileWidth, tileOverlay.tileHeight) {
      @Override
      public URL getTileUrl(int x, int y, int zoom) {
        try {
          // A null or malformed URL throws here, is reported, and gives null for that tile.
          return new URL(tileOverlay.getTileUrl(x, y, zoom));
        } catch (Exception e) {
          RVLogger.e("RVEmbedMapView", e);
          mMapContainer.reportController.reportParamError(5);
          mMapContainer.reportController.reportException("TileOverlayController#getTileUrlAdapter"
                  , e.getMessage());
        }
        return null;
      }
    };
  }
}
