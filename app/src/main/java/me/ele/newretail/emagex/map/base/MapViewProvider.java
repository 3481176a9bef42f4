/*
 * Keeps one reusable TextureMapView so that screens can skip building a map each time. The
 * isAvailable flag guards it: getMapView hands out the pooled view while the flag is true and
 * clears the flag, and otherwise builds a throwaway view. recycle detaches the pooled view, and a
 * background task sets the flag back afterwards. warmup builds the pooled view ahead of time on
 * the same single worker thread, and clear destroys it only while nobody holds it.
 */
package me.ele.newretail.emagex.map.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.foundation.Application;
import me.ele.service.address.AddressService;

public class MapViewProvider {

    public static final String TAG = "MapViewProvider";

    @SuppressLint("StaticFieldLeak")
    private static MapViewProvider sInstance;

    /**
     * Captured when the class loads. recycle rebinds pooled views to it so they stop referring to
     * the context of the screen that used them.
     */
    private static final Context APPLICATION_CONTEXT = Application.getApplicationContext();

    private TextureMapView mapView;
    /**
     * True when the pooled view may be handed out. It is false while the view is lent out, being
     * warmed up or waiting for its recycle task.
     */
    private AtomicBoolean isAvailable = new AtomicBoolean(true);

    private ThreadPoolExecutor executor;

    protected AddressService addressService = MapHelper.getAddressService();

    private MapViewProvider() {
        // One worker thread with an unbounded queue, so warmup and recycle tasks run one at a time
        // in submission order.
        executor = new ThreadPoolExecutor(
                1,
                1,
                0, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(),
                new MapThreadFactory()
        );
        executor.allowsCoreThreadTimeOut();
    }

    public static MapViewProvider getInstance() {
        if (sInstance == null) {
            sInstance = new MapViewProvider();
        }
        return sInstance;
    }

    @SuppressLint("LogConditional")
    public TextureMapView getMapView(Context context) {
        if (isAvailable.get()) {
            isAvailable.set(false);
            // Created lazily when warmup has not produced a view. It is wrapped in a
            // MutableContextWrapper so its context can be swapped later.
            if (mapView == null) {
                mapView = generateMapView(new MutableContextWrapper(context));
            }
            if (mapView.getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) mapView.getContext()).setBaseContext(context);
            }
            mapView.getMap();
            return mapView;
        } else {
            // The pooled view is taken, so the caller gets a fresh view built on its own context.
            // recycle acts only on views whose context is a MutableContextWrapper.
            return generateMapView(context);
        }
    }

    public void recycle(TextureMapView targetView) {
        // Nothing to do while the pool is already free.
        if (isAvailable.get()) {
            return;
        }
        // The flag is set back only after RecycleTask runs on the worker thread, so a getMapView
        // call in between still builds a fresh view.
        if (targetView != null && targetView.getContext() != null && (targetView.getContext() instanceof MutableContextWrapper)) {
            ((MutableContextWrapper) targetView.getContext()).setBaseContext(APPLICATION_CONTEXT);

            ViewGroup parent = (ViewGroup) targetView.getParent();
            if (parent != null) {
                parent.removeView(targetView);
            }
            executor.submit(new RecycleTask(targetView));
        }
    }

    public void warmup() {
        // Marks the pool busy at once so getMapView does not hand out a view while the background
        // build runs; WarmupTask frees it afterwards.
        isAvailable.set(false);
        executor.submit(new WarmupTask());
    }

    public void clear() {
        // The pooled view is destroyed only while it is neither lent out nor being built.
        if (mapView != null && isAvailable.get()) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    public TextureMapView generateMapView(Context context) {
        long start = SystemClock.currentThreadTimeMillis();
        //高德3D地图使用
        AMapOptions options = new AMapOptions();
        options.tiltGesturesEnabled(false);
        // The initial camera targets the LatLng that MapHelper.newLatLng derives from the address
        // service's city id, at tilt 45.
        options.camera(CameraPosition.builder()
                .target(MapHelper.newLatLng(addressService.getCityId()))
                .tilt(45)
                .build());
        TextureMapView mapView = new TextureMapView(context, options);
        mapView.getMap();
        long end = SystemClock.currentThreadTimeMillis();
        return mapView;
    }

    public class RecycleTask implements Runnable {
        private TextureMapView mapView;

        RecycleTask(TextureMapView mapView) {
            this.mapView = mapView;
        }

        public void run() {
            mapView.getMap();
            isAvailable.set(true);
        }
    }

    public class MapThreadFactory implements ThreadFactory {

        MapThreadFactory() {

        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "NewRetailMapThread");
        }
    }

    public class WarmupTask implements Runnable {
        private WarmupTask() {

        }

        @Override
        public void run() {
            // If building fails, mapView keeps its previous value and finally still frees the
            // pool, so getMapView builds a view lazily if none exists.
            try {
                mapView = generateMapView(new MutableContextWrapper(APPLICATION_CONTEXT));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isAvailable.set(true);
            }
        }
    }
}
