/*
 * Applies a custom AMap style to map views from a style data file kept in the app's internal files
 * directory, copying that file from a bundled asset when it is missing. applyStyle is the entry
 * point: until styleReady is set it stores the view weakly, runs the file check and copy on an IO
 * thread, then on the main thread sets styleReady and styles the stored view. After that,
 * applyStyle styles views directly. A single shared instance holds this state for all callers.
 */
package me.ele.orderdetail.ui.map;

import android.content.Context;
import android.content.res.AssetManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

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

public class MapStyleManager2 {
    private static transient IpChange $ipChange;
    /**
     * Asset copied into internal storage when the style file is missing.
     */
    private static final String DEFAULT_STYLE_ASSET = "map_order_style.data";
    /**
     * Name of the copy under the files directory; getStyleFilePath builds the path from it for
     * both the copy step and applyStyleToMap.
     */
    private static final String STYLE_DATA_FILE = "cp_map_order_style_2.data";
    /**
     * Holds only the view from the latest applyStyle call made before styleReady is set; the
     * success callback clears it after use.
     */
    private MapViewRef pendingView;
    /**
     * Set to true on the main thread once the copy step has run, whether or not the copy
     * succeeded, and never reset.
     */
    private boolean styleReady = false;

    public class MapViewRef {
        private static transient IpChange $ipChange;
        /**
         * Weak, so a map view destroyed while the copy runs can be collected; getView then returns
         * null, which applyStyleToMap ignores.
         */
        final WeakReference<TextureMapView> viewRef;

        MapViewRef(TextureMapView view) {
            this.viewRef = new WeakReference<>(view);
        }

        TextureMapView getView() {
            // When AndroidInstantRuntime reports a replacement for this method's id, the call goes
            // through ipc$dispatch and that result is returned instead of the body below; every
            // method in these files starts with the same check.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41372")) {
                return (TextureMapView) ipChange.ipc$dispatch("41372", new Object[]{this});
            }
            return this.viewRef.get();
        }
    }

    private static class SingletonHolder {
        /**
         * Built once, when getInstance first touches this holder class.
         */
        private static MapStyleManager2 INSTANCE = new MapStyleManager2();
    }

    private MapStyleManager2() {
    }

    public static MapStyleManager2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41445")) {
            return (MapStyleManager2) ipChange.ipc$dispatch("41445", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    public void applyStyle(TextureMapView view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41458")) {
            ipChange.ipc$dispatch("41458", new Object[]{this, view});
        } else if (this.styleReady) {
            applyStyleToMap(view);
        } else {
            // Remember the view until the style file has been copied off the main thread.
            this.pendingView = new MapViewRef(view);
            // Each call made before styleReady is set starts its own copy job; the first job to
            // finish styles whatever pendingView holds at that moment and clears it, so later jobs
            // find nothing to apply.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                private static transient IpChange $ipChange;

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscribe(subscriber);
                }

                public void subscribe(Subscriber<? super Boolean> sub) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41357")) {
                        ipChange.ipc$dispatch("41357", new Object[]{this, sub});
                        return;
                    }
                    // Uses the application context, so the IO work keeps no reference to the view.
                    Context context = Application.getApplicationContext();
                    String filePath = MapStyleManager2.this.getStyleFilePath(context);
                    // An existing file is kept as is, so once it exists later runs skip the copy.
                    if (!new File(filePath).exists()) {
                        try {
                            MapStyleManager2.this.copyAsset(context.getAssets(), MapStyleManager2.DEFAULT_STYLE_ASSET, filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sub.onNext(true);
                    sub.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                private static transient IpChange $ipChange;

                @Override
                public void call(Boolean result) {
                    onSuccess(result);
                }

                public void onSuccess(Boolean success) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41418")) {
                        ipChange.ipc$dispatch("41418", new Object[]{this, success});
                        return;
                    }
                    // Set before styling so later applyStyle calls skip the copy; if the file is
                    // still missing, applyStyleToMap does nothing and the copy is not tried again.
                    MapStyleManager2.this.styleReady = true;
                    if (MapStyleManager2.this.pendingView != null) {
                        TextureMapView aMapView = MapStyleManager2.this.pendingView.getView();
                        // Cleared before applying, so this callback styles the stored view once.
                        MapStyleManager2.this.pendingView = null;
                        MapStyleManager2.this.applyStyleToMap(aMapView);
                    }
                }
            }, new Action1<Throwable>() {
                private static transient IpChange $ipChange;

                @Override
                public void call(Throwable throwable) {
                    onError(throwable);
                }

                // Apart from the dispatch check the body is empty, so on an error styleReady stays
                // false and pendingView is kept until a later applyStyle call completes its copy
                // step.
                public void onError(Throwable e) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41519")) {
                        ipChange.ipc$dispatch("41519", new Object[]{this, e});
                    }
                }
            });
        }
    }

    private String getStyleFilePath(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41435")) {
            return (String) ipChange.ipc$dispatch("41435", new Object[]{this, context});
        }
        // With files directory F the result is F, a separator, then cp_map_order_style_2.data; the
        // IO job and applyStyleToMap both call this, so they read the same path.
        return context.getFilesDir().getAbsolutePath() + File.separator + STYLE_DATA_FILE;
    }

    private void copyAsset(AssetManager assetManager, String from, String to) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41464")) {
            ipChange.ipc$dispatch("41464", new Object[]{this, assetManager, from, to});
            return;
        }
        // Opened outside the try, so a missing asset throws IOException before any output file is
        // touched.
        InputStream is = assetManager.open(from);
        FileOutputStream fos = null;
        try {
            File file = new File(to);
            // An existing target is deleted and recreated, so the copy starts from an empty file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1: a 2500-byte asset is written as
            // 1024, 1024 and 452 bytes. The return inside the loop still runs the finally block
            // that closes both streams.
            while (true) {
                int byteCount = is.read(buffer);
                if (byteCount > 0) {
                    fos.write(buffer, 0, byteCount);
                } else {
                    return;
                }
            }
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * Styles only when the view is still alive, has a map and the style file exists; otherwise it
     * returns without change.
     */
    private void applyStyleToMap(TextureMapView aMapView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41449")) {
            ipChange.ipc$dispatch("41449", new Object[]{this, aMapView});
        } else if (aMapView != null) {
            Context context = aMapView.getContext();
            AMap aMap = aMapView.getMap();
            if (aMap != null) {
                File file = new File(getStyleFilePath(context));
                if (file.exists()) {
                    // Enables the custom style and points the map at the file by its absolute
                    // path.
                    aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true).setStyleDataPath(file.getAbsolutePath()));
                }
            }
        }
    }
}
