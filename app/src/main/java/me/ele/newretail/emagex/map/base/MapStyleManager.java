/*
 * Applies a custom AMap style file to TextureMapViews. The style data ships as an asset and must
 * first be copied into the app's files directory. The first renderStyle call does that copy on an
 * IO thread, then on the main thread it sets isStyleReady and styles the view that was waiting.
 * Once the flag is set, later calls style the given view straight away from the copied file. The
 * single instance holds the flag and the one pending view, and it keeps that view only through a
 * weak reference.
 */
package me.ele.newretail.emagex.map.base;

import android.content.Context;
import android.content.res.AssetManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CustomMapStyleOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import me.ele.foundation.Application;
import me.ele.util.IOUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MapStyleManager {

    /**
     * Asset name of the bundled style data, which is the source of the copy.
     */
    private static final String MAP_ORDER_STYLE_FILE = "map_order_style.data";
    /**
     * File name of the copy inside the app's files directory; renderMapStyle reads the style from
     * this file.
     */
    private static final String CP_MAP_ORDER_STYLE_FILE = "cp_map_order_style_2.data";

    /**
     * The one view waiting for the first copy to finish. A later renderStyle call made before then
     * replaces it, so only the last such view is styled by the completion handler.
     */
    private MapViewContent mMapViewContent;
    /**
     * Set only on the main thread, after the copy step has run. It stays true even if the copy
     * failed, and renderMapStyle then finds no file and does nothing.
     */
    private boolean isStyleReady = false;

    private MapStyleManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static MapStyleManager instance = new MapStyleManager();
    }

    public static MapStyleManager getInstance() {
        return SingletonHolder.instance;
    }

    public void renderStyle(TextureMapView textureMapView) {
        if (isStyleReady)
            renderMapStyle(textureMapView);
        else {
            mMapViewContent = new MapViewContent(textureMapView);
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    Context context = Application.getApplicationContext();
                    String filePath = getCopyFilePath(context);
                    File copyFile = new File(filePath);
                    // An existing copy is reused, so the asset is copied only when no copy exists
                    // yet.
                    if (!copyFile.exists()) {
                        try {
                            transferToSDCard(context.getAssets(), MAP_ORDER_STYLE_FILE, filePath);
                        } catch (Exception e) {
                            // Copy failures are only printed, and the stream still emits true
                            // below.
                            e.printStackTrace();
                        }
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            isStyleReady = true;
                            if (mMapViewContent != null) {
                                // The pending view is cleared before rendering so it is styled
                                // only once. The weak reference may already be empty, and
                                // renderMapStyle ignores null.
                                TextureMapView tempMapViews = mMapViewContent.getMapView();
                                mMapViewContent = null;
                                renderMapStyle(tempMapViews);
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Errors are swallowed and isStyleReady stays false, so the next
                        // renderStyle call runs the copy step again.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    private String getCopyFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + CP_MAP_ORDER_STYLE_FILE;
    }

    /**
     * Replaces any file at the destination with a byte-for-byte copy of the asset, read in
     * 1024-byte chunks. The loop ends when read returns -1 at the end of the stream. Both streams
     * are closed in finally whether or not the copy succeeds, and failures propagate as
     * IOException.
     */
    private void transferToSDCard(AssetManager assetManager, String sourcePathName, String destinationPathName) throws IOException {
        InputStream inputStream = assetManager.open(sourcePathName);
        FileOutputStream fileOutputStream = null;
        try {
            File dstFile = new File(destinationPathName);
            if (dstFile.exists()) {
                dstFile.delete();
            }
            dstFile.createNewFile();
            fileOutputStream = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Returns without change when the view is gone, has no map or the copied file is missing.
     * Otherwise it points the map's custom style at the copied file.
     */
    private void renderMapStyle(TextureMapView mapView) {
        if (mapView == null) {
            return;
        }
        Context context = mapView.getContext();
        AMap aMap = mapView.getMap();
        if (aMap == null) {
            return;
        }
        String filePath = getCopyFilePath(context);
        File copyFile = new File(filePath);
        if (!copyFile.exists()) {
            return;
        }

        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleDataPath(copyFile.getAbsolutePath()));

    }

    /**
     * Weak wrapper, so a view destroyed before the copy finishes can still be garbage collected;
     * getMapView then returns null.
     */
    public class MapViewContent {
        final WeakReference<TextureMapView> mTextureMapView;

        MapViewContent(TextureMapView textureMapView) {
            mTextureMapView = new WeakReference<TextureMapView>(textureMapView);
        }

        TextureMapView getMapView() {
            return mTextureMapView.get();
        }
    }
}
