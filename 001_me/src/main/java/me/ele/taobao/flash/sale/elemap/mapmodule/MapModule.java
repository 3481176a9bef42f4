/*
 * Lets a Weex page get the map's center location, move the map, and check whether a map is
 * available, with map work run on the main thread. Each incoming callback is wrapped in a
 * PendingCallback and kept in the shared pending set, so releaseAll can release any callback still
 * outstanding when the module is re-initialized or destroyed. Results reach the page through
 * invokeCallback, which releases the callback instead of invoking it once the module is closed or
 * the page is gone, destroyed or invalid. After a destroy, closed stays true until the next onInit
 * reopens the module.
 */
package me.ele.taobao.flash.sale.elemap.mapmodule;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexCallback;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceStatus;
import com.taobao.android.weex.WeexMethod;
import com.taobao.android.weex.WeexModule;
import com.taobao.android.weex.WeexModuleInterface;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import me.ele.taobao.flash.sale.elemap.MapComponent;
import me.ele.taobao.flash.sale.elemap.map.MapUtils2;

public class MapModule implements WeexModule {
    private static final String TAG = "MapModule";
    /**
     * Written under the pending lock but read without it in runOnMainThread and invokeCallback, so
     * volatile makes those reads see the latest value.
     */
    private volatile boolean closed;
    /**
     * Held weakly so the module does not keep the page instance alive; it starts empty, so
     * page.get() returns null until onInit runs.
     */
    private volatile WeakReference<WeexInstance> page = new WeakReference<>(null);
    /**
     * Holds tracked callbacks not yet invoked or released, and also serves as the lock for closed
     * and for each PendingCallback's field.
     */
    private final Set<PendingCallback> pending = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public void onInit(String key, WeexModuleInterface weexModuleInterface) {
        // Releases callbacks left from a previous binding first; because releaseAll sets closed,
        // the next line must reopen the module.
        releaseAll();
        closed = false;
        page = new WeakReference<>(weexModuleInterface == null ? null : weexModuleInterface.getInstance());
    }
    @Override
    public void onJSThreadDestroy() { releaseAll(); }
    @Override
    public void onMainThreadDestroy() { releaseAll(); }
    private void releaseAll() {
        PendingCallback[] callbacks;
        synchronized (pending) {
            closed = true;
            page.clear();
            // Copies and clears the set under the lock, then releases outside it, so callback code
            // never runs while the lock is held.
            callbacks = pending.toArray(new PendingCallback[0]);
            pending.clear();
        }
        for (PendingCallback callback : callbacks) {
            // A failing release is logged and the loop goes on to the remaining callbacks.
            try { callback.release(); } catch (Exception e) { Log.w(TAG, "Map Module release failed", e); }
        }
    }
    @WeexMethod(uiThread = true)
    public void getCenterLocation(WeexCallback callback) {
        // Tracking happens before posting, so a shutdown before the posted task runs still
        // releases the callback.
        WeexCallback tracked = trackCallback(callback);
        runOnMainThread(() -> getCenterLocationNow(tracked));
    }
    private void getCenterLocationNow(WeexCallback callback) {
        MapComponent component = MapComponent.forPage(page.get());
        if (component == null) {
            // An empty string tells the page that no map component is bound to it.
            invokeCallback(callback, "");
            return;
        }
        component.getCenterLocation(wrapCallback(callback));
    }
    @WeexMethod(uiThread = true)
    public void moveToLocation(String paramsJson, WeexCallback callback) {
        WeexCallback tracked = trackCallback(callback);
        runOnMainThread(() -> doMoveToLocation(paramsJson, tracked));
    }
    private void doMoveToLocation(String paramsJson, WeexCallback callback) {
        MapComponent component = MapComponent.forPage(page.get());
        if (component == null) {
            // The request id is pulled out on a best-effort basis so the error reply can echo it;
            // any parse failure leaves it null.
            String requestId = null;
            try {
                JSONObject root = JSON.parseObject(paramsJson);
                if (root != null && root.get("requestId") instanceof String) {
                    requestId = (String) root.get("requestId");
                }
            } catch (Exception ignored) {}
            invokeCallback(callback, JSON.toJSONString(MapUtils2.buildResultMap("error", "MAP_NOT_READY", "MapView not available", requestId, null)));
            return;
        }
        JSONObject params;
        try { params = JSON.parseObject(paramsJson); }
        catch (Exception e) { invokeCallback(callback, JSON.toJSONString(MapUtils2.buildStatusResult(false, "Invalid params"))); return; }
        // A null parse result gets the same failure reply as unparseable input.
        if (params == null) { invokeCallback(callback, JSON.toJSONString(MapUtils2.buildStatusResult(false, "Invalid params"))); return; }
        // Defaults to a jump without animation; an explicit value, including true, is kept.
        if (!params.containsKey("animated")) { params.put("animated", false); }
        component.moveToLocation(params, wrapCallback(callback));
    }
    // Forwards only the first result, serialized as JSON; later calls are ignored.
    private WeexCallback wrapCallback(WeexCallback callback) {
        return new WeexCallback() {
            private boolean invoked;
            @Override public void invoke(Object... args) {
                if (invoked) return;
                invoked = true;
                // With no arguments the page receives the JSON text "null".
                invokeCallback(callback, JSON.toJSONString(args.length == 0 ? null : args[0]));
            }
            @Override public void invokeAndKeepAlive(Object... args) { invoke(args); }
            @Override public void release() {
                // Once invoked, release does nothing, so the wrapped callback is either invoked
                // once or released once, never both.
                if (invoked) return;
                invoked = true;
                WeexCallback c = callback;
                if (c != null) c.release();
            }
        };
    }
    // Registers the callback so it can be released when the module shuts down.
    private WeexCallback trackCallback(WeexCallback callback) {
        if (callback == null) return null;
        PendingCallback cb = new PendingCallback(callback);
        boolean isClosed;
        synchronized (pending) {
            isClosed = closed;
            if (!isClosed) pending.add(cb);
        }
        // Too late to track: the callback is released now, and the null returned makes later
        // invokeCallback calls do nothing.
        if (isClosed) { cb.release(); return null; }
        return cb;
    }
    private void runOnMainThread(Runnable action) {
        if (closed) return;
        // On the main thread already, the action runs at once instead of being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            // closed is checked again when the post runs, because a shutdown may happen in
            // between.
            mainHandler.post(() -> runIfOpen(action));
        }
    }
    private void runIfOpen(Runnable action) { if (!closed) action.run(); }
    private void invokeCallback(WeexCallback callback, Object result) {
        if (callback == null) return;
        try {
            WeexInstance p = page.get();
            WeexInstanceStatus status = p == null ? null : p.getInstanceStatus();
            // The callback is released rather than invoked when the module is closed, there is no
            // page, or the page is destroyed or invalid.
            if (closed || status == null || status == WeexInstanceStatus.DESTROYED || status == WeexInstanceStatus.INVALID) {
                callback.release();
            } else {
                callback.invoke(result);
            }
        } catch (Exception e) {
            Log.w(TAG, "Map Module callback failed", e);
        }
    }

    /**
     * Runs on the calling thread and replies at once with a boolean from the static map check, not
     * tied to this page.
     */
    @WeexMethod(uiThread = false)
    public void getMapState(String paramsJson, WeexCallback cb) {
        WeexCallback tracked = trackCallback(cb);
        invokeCallback(tracked, isMapAvailable());
    }

    private boolean isMapAvailable() {
        return MapComponent.isMapAvailable();
    }

    /**
     * One-shot holder: takeCallback clears the field and leaves the set under one lock, so
     * whichever of invoke or release comes first gets the callback and the other finds null.
     */
    public final class PendingCallback implements WeexCallback {
        private WeexCallback callback;

        PendingCallback(WeexCallback callback) { this.callback = callback; }

        private WeexCallback takeCallback() {
            synchronized (pending) {
                WeexCallback cb = callback;
                callback = null;
                pending.remove(this);
                return cb;
            }
        }
        @Override public void invoke(Object... args) {
            WeexCallback cb = takeCallback();
            if (cb != null) MapModule.this.invokeCallback(cb, args.length == 0 ? null : args[0]);
        }
        /**
         * Keep-alive is treated as a plain invoke, so a tracked callback delivers at most one
         * result.
         */
        @Override public void invokeAndKeepAlive(Object... args) { invoke(args); }
        @Override public void release() {
            WeexCallback cb = takeCallback();
            if (cb != null) cb.release();
        }
    }
}
