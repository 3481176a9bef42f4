/*
 * Keeps one reusable TextureMapView for the process and builds throwaway ones while it is busy.
 * The AtomicBoolean reusable is the gate: true means the cached view is idle and obtain may lend
 * it. obtain and warmUp set it false, and WarmUpTask or ViewRecycler set it back to true on the
 * one-thread executor. The pooled view's MutableContextWrapper is pointed at the caller's context
 * on obtain and at the application context on recycle.
 */
package me.ele.order.ui.detail.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.foundation.Application;
import me.ele.service.address.AddressManager;

public class MapViewPool {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(164991123);
    }

    @SuppressLint("StaticFieldLeak")
    private static MapViewPool instance;

    private TextureMapView mapView;
    /**
     * Starts true with no view, so the first obtain builds the pooled view on the calling thread.
     */
    private AtomicBoolean reusable = new AtomicBoolean(true);

    public static final String TAG = MapViewPool.class.getSimpleName();

    /**
     * One worker and an unbounded queue, so warm-up and recycle tasks run one at a time in the
     * order they were submitted.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());

    private static final Context appContext = Application.getApplicationContext();

    /**
     * Set by MapViewMembersInjector; createMapView reads it, so injection must happen before any
     * view is built.
     */
    @Inject
    protected AddressManager service;

    private MapViewPool() {
        ObjectWatcherUtils.watchObject(this);

        executor.allowsCoreThreadTimeOut();
    }

    public static MapViewPool getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40798")) {
            return (MapViewPool) change.ipc$dispatch("40798", new Object[0]);
        }
        if (instance == null) {
            instance = new MapViewPool();
        }
        return instance;
    }

    @SuppressLint("LogConditional")
    public TextureMapView obtain(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40803")) {
            return (TextureMapView) change.ipc$dispatch("40803", new Object[]{this, context});
        }
        // currentThreadTimeMillis counts this thread's CPU time, not wall-clock time.
        final long start = SystemClock.currentThreadTimeMillis();

        // Flipping to false before lending means a second obtain made before recycle builds its
        // own view instead of sharing this one.
        if (reusable.get()) {
            reusable.set(false);

            if (mapView == null) {
                Log.i(TAG, "Create reusable MapView");
                mapView = createMapView(new MutableContextWrapper(context));
            }

            Log.i(TAG, "Attach reusable MapView");
            Log.i(TAG, "getMapView spent " + String.valueOf(SystemClock.currentThreadTimeMillis() - start) + "ms");

            // Repoints the pooled view from its previous base context to the caller's context.
            if (mapView.getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) mapView.getContext()).setBaseContext(context);
            }
            mapView.getMap();
            return mapView;
        } else {
            // Busy branch, for example during warm-up or while another screen holds the pooled
            // view; this plain view is never stored in mapView.
            Log.i(TAG, "Create & attach normal MapView");
            final TextureMapView mapView = createMapView(context);
            Log.i(TAG, "getMapView spent " + String.valueOf(SystemClock.currentThreadTimeMillis() - start) + "ms");
            return mapView;
        }
    }

    public void recycle(TextureMapView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40809")) {
            change.ipc$dispatch("40809", new Object[]{this, view});
            return;
        }
        // True means the pooled view is not on loan, so there is nothing to take back.
        if (reusable.get()) {
            return;
        }

        // Views whose context is not a MutableContextWrapper are left to their owner.
        if (view != null && view.getContext() != null && view.getContext() instanceof MutableContextWrapper) {
            // 把TextureMapView的引用移除，以免内存泄露。
            ((MutableContextWrapper) view.getContext()).setBaseContext(appContext);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // reusable stays false until ViewRecycler runs, so the view cannot be lent again
            // before that task finishes.
            executor.submit(new ViewRecycler(view));
        }
    }


    public void warmUp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40821")) {
            change.ipc$dispatch("40821", new Object[]{this});
            return;
        }
        Log.i(TAG, "warm up");

        // Closing the gate first makes obtain build plain views while WarmUpTask builds the pooled
        // one.
        reusable.set(false);
        executor.submit(new WarmUpTask());
    }

    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40789")) {
            change.ipc$dispatch("40789", new Object[]{this});
            return;
        }
        // A pooled view that is on loan is neither destroyed nor cleared.
        if (mapView != null && reusable.get()) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    public TextureMapView createMapView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40794")) {
            return (TextureMapView) change.ipc$dispatch("40794", new Object[]{this, context});
        }
        final long start = SystemClock.currentThreadTimeMillis();

        // Tilt gestures are turned off, yet the starting camera is tilted 45 degrees over the
        // point that MapCameraHelper.parseLatLng reads from the address text.
        AMapOptions aMapOptions = new AMapOptions();
        aMapOptions.tiltGesturesEnabled(false);
        aMapOptions.camera(CameraPosition.builder().target(MapCameraHelper.parseLatLng(service.getAddressText())).tilt(45).build());
        TextureMapView mapView = new TextureMapView(context, aMapOptions);
        // try to call getMap in advance to make the map load earlier
        mapView.getMap();
        final long duration = SystemClock.currentThreadTimeMillis() - start;

        Log.i(TAG, String.format("Creating MapView spent %sms.", String.valueOf(duration)));

        return mapView;
    }


    /**
     * Builds the pooled view on the executor thread, wrapped around the application context.
     */
    public class WarmUpTask implements Runnable {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(6632022);
            ReportUtil.addClassCallTime(-1390502639);
        }

        private WarmUpTask() {
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40773")) {
                change.ipc$dispatch("40773", new Object[]{this});
                return;
            }
            try {
                mapView = createMapView(new MutableContextWrapper(appContext));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            } finally {
                // Reopens the gate even when creation threw; mapView then keeps its previous
                // value, possibly null, and obtain builds a view on demand.
                reusable.set(true);
            }
        }

    }

    /**
     * Completes a recycle on the executor: calls getMap on the returned view, then marks the
     * pooled view idle.
     */
    public class ViewRecycler implements Runnable {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1700843527);
            ReportUtil.addClassCallTime(-1390502639);
        }

        private TextureMapView view;

        ViewRecycler(TextureMapView view) {
            this.view = view;
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40747")) {
                change.ipc$dispatch("40747", new Object[]{this});
                return;
            }
            view.getMap();
            reusable.set(true);

            Log.i(TAG, "Reusable MapView recycled");
        }
    }

}
