/*
 * Keeps two bounded lists of reusable SSWebView instances, a main pool and a temp pool, and tracks
 * JavaScript bindings per view in weak maps so that entries lapse with their views. Callers take a
 * view with acquireMainView or acquireTempView and hand it back through recycleToMainPool or
 * recycleToTempPool. Those reset the view and detach its global binding before releaseToMainPool
 * or releaseToTempPool keeps it, or destroy it when the pool is full. addJsInterface and
 * removeJsInterface reuse one WeakJsBridge per BrowserView and make the WebView registration call
 * on the main thread. The single instance is created lazily and reads its pool limits from the
 * host.
 */
package com.sdk.webpool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.sdk.bridge.JsMethodHandler;
import com.lorradex.er.Host;
import com.lorradex.er.RuntimeHub;
import com.lorradex.handler.MainHandler2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.webview.BrowserView;
import com.lorradex.ohi.SSWebView;
import com.bytedance.component.sdk.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0, 1, 638, 21})
public class WebViewPool {
    // When AndroidInstantRuntime.support reports a handler for a method's key, that method passes
    // its arguments to the handler and skips its own body. Every method below follows this
    // pattern.
    private static transient IpChange $ipChange;
    public static final byte[] LOCK = new byte[0];
    // These defaults hold only until the first getInstance, because the private constructor
    // overwrites both statics from the Host when one is available.
    public static int mainPoolLimit = 10;
    public static int tempPoolLimit = 10;

    // Marked volatile so that the double-checked locking in getInstance hands other threads a
    // fully constructed pool.
    public static volatile WebViewPool instance = null;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    // Views are removed from index 0 and appended at the end, so the view released earliest is the
    // first to be handed out again.
    public final List<SSWebView> mainPool = new ArrayList<>();
    public final List<SSWebView> tempPool = new ArrayList<>();

    // Weak keys let an entry disappear once its view is no longer referenced elsewhere.
    // bridgeByView holds the global-injection holder, and invokerByView holds the named-interface
    // bridge, guarded by its own monitor.
    public final WeakHashMap<BrowserView, JsBindingHolder> bridgeByView = new WeakHashMap<>();
    public final WeakHashMap<BrowserView, WeakJsBridge> invokerByView = new WeakHashMap<>();

    private WebViewPool() {
        Host host = RuntimeHub.getInstance().getHost();
        if (host != null) {
            mainPoolLimit = host.getMainPoolLimit();
            tempPoolLimit = host.getTempPoolLimit();
        }
    }

    public static WebViewPool getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195582")) {
            return (WebViewPool) change.ipc$dispatch("195582", new Object[0]);
        }
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building a pool.
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public SSWebView acquireTempView(Context context, String entryUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195590")) {
            return (SSWebView) change.ipc$dispatch("195590", new Object[]{this, context, entryUrl});
        }
        // Returns null when the temp pool is empty. Otherwise it removes and returns the view at
        // the front.
        if (tempPoolSize() <= 0) return null;
        SSWebView view = this.tempPool.remove(0);
        if (view == null) return null;
        this.tempPool.size();
        return view;
    }

    public void releaseToTempPool(SSWebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195597")) {
            change.ipc$dispatch("195597", new Object[]{this, view});
            return;
        }
        if (view == null) return;
        // A full pool destroys the incoming view instead of keeping it. With a limit of 10 and 10
        // views already held, an eleventh release ends in destroy().
        if (this.tempPool.size() >= tempPoolLimit) {
            view.destroy();
            return;
        }
        // The contains check keeps a view that is released twice from appearing twice in the list.
        if (!this.tempPool.contains(view)) {
            this.tempPool.add(view);
            this.tempPool.size();
        }
    }

    @UiThread
    public void recycleToTempPool(SSWebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195530")) {
            change.ipc$dispatch("195530", new Object[]{this, view});
            return;
        }
        // The order matters: resetState and unbindView clear the page state and the global JS spec
        // before the view can be handed to the next acquire.
        if (view == null) return;
        view.resetState();
        unbindView(view);
        releaseToTempPool(view);
    }

    public SSWebView acquireMainView(Context context, String entryUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195538")) {
            return (SSWebView) change.ipc$dispatch("195538", new Object[]{this, context, entryUrl});
        }
        // Uses the same front-of-list rule as acquireTempView, and returns null when the main pool
        // is empty.
        if (mainPoolSize() <= 0) return null;
        SSWebView view = this.mainPool.remove(0);
        if (view == null) return null;
        mainPoolSize();
        return view;
    }

    @UiThread
    public void recycleToMainPool(SSWebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195566")) {
            change.ipc$dispatch("195566", new Object[]{this, view});
            return;
        }
        if (view == null) return;
        view.resetState();
        unbindView(view);
        releaseToMainPool(view);
    }

    public void releaseToMainPool(SSWebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195506")) {
            change.ipc$dispatch("195506", new Object[]{this, view});
            return;
        }
        if (view == null) return;
        // Uses the same capacity rule as the temp pool, checked against mainPoolLimit.
        if (this.mainPool.size() >= mainPoolLimit) {
            view.destroy();
            return;
        }
        if (!this.mainPool.contains(view)) {
            this.mainPool.add(view);
            mainPoolSize();
        }
    }

    public boolean destroyView(SSWebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195552")) {
            return (Boolean) change.ipc$dispatch("195552", new Object[]{this, view});
        }
        // Returns false only for a null view. A non-null view is destroyed but not removed from
        // either pool list.
        if (view == null) return false;
        view.destroy();
        return true;
    }

    public void clearPools() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195543")) {
            change.ipc$dispatch("195543", new Object[]{this});
            return;
        }
        // Destroys each non-null view in both pools and then empties the lists. The bridge map is
        // cleared under the same lock that addJsInterface and removeJsInterface use.
        for (SSWebView v : this.mainPool) {
            if (v != null) v.destroy();
        }
        this.mainPool.clear();

        for (SSWebView v : this.tempPool) {
            if (v != null) v.destroy();
        }
        this.tempPool.clear();
        synchronized (this.invokerByView) {
            this.invokerByView.clear();
        }
    }

    public int mainPoolSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195570")) {
            return (Integer) change.ipc$dispatch("195570", new Object[]{this});
        }
        return mainPool.size();
    }

    public int tempPoolSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195514")) {
            return (Integer) change.ipc$dispatch("195514", new Object[]{this});
        }
        return tempPool.size();
    }

    public int totalPoolSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195563")) {
            return (Integer) change.ipc$dispatch("195563", new Object[]{this});
        }
        // The sum of both lists. For example, 3 main views and 2 temp views give 5.
        return mainPool.size() + tempPoolSize();
    }

    @SuppressLint({"JavascriptInterface"})
    public void injectGlobalInterface(SSWebView view, JsInterfaceSpec spec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195603")) {
            change.ipc$dispatch("195603", new Object[]{this, view, spec});
            return;
        }
        if (view == null || spec == null) return;

        // Each view has one JsBindingHolder, which is reused. A later call only swaps its spec, so
        // the object registered under SDK_INJECT_GLOBAL stays the same.
        JsBindingHolder holder = this.bridgeByView.get(view);
        if (holder != null) {
            holder.setSpec(spec);
        } else {
            holder = new JsBindingHolder(spec);
            this.bridgeByView.put(view, holder);
        }
        // The registration is repeated on every call, even when the holder already existed.
        view.addJavascriptInterface(holder, "SDK_INJECT_GLOBAL");
    }

    public void unbindView(SSWebView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195523")) {
            change.ipc$dispatch("195523", new Object[]{this, view});
            return;
        }
        if (view == null) return;
        JsBindingHolder holder = this.bridgeByView.get(view);
        // Setting the spec to null detaches the holder from its previous spec while keeping it in
        // the map, so injectGlobalInterface can reuse it.
        if (holder != null) {
            holder.setSpec(null);
        }
    }

    private static void runOnMainThread(Runnable task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195609")) {
            change.ipc$dispatch("195609", new Object[]{task});
            return;
        }
        // Runs inline when already on the main looper, so a caller on the UI thread sees the work
        // done before returning. From any other thread the task is posted and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            MainHandler2.getHandler().post(task);
        }
    }

    @SuppressLint({"JavascriptInterface"})
    public void addJsInterface(final BrowserView browserView, final JsMethodHandler adapter, final String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195613")) {
            change.ipc$dispatch("195613", new Object[]{this, browserView, adapter, name});
            return;
        }
        // A null view, a null adapter or an empty name is ignored without error.
        if (browserView == null || adapter == null || TextUtils.isEmpty(name)) return;

        WeakJsBridge bridge;
        // The map is locked only for the lookup and update. The WebView call happens afterwards,
        // outside the lock and on the main thread.
        synchronized (this.invokerByView) {
            bridge = this.invokerByView.get(browserView);
            if (bridge != null) {
                // Reusing the bridge means a view keeps one bridge object across adapters, and
                // only its weak target changes.
                bridge.setTarget(adapter);
            } else {
                bridge = new WeakJsBridge(adapter);
                this.invokerByView.put(browserView, bridge);
            }
        }

        // The anonymous Runnable can capture only effectively final locals, so the bridge is
        // copied here.
        final WeakJsBridge finalBridge = bridge;
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "195683")) {
                    change1.ipc$dispatch("195683", new Object[]{this});
                    return;
                }
                browserView.addJavascriptInterface(finalBridge, name);
            }
        });
    }

    public void removeJsInterface(final BrowserView browserView, final String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195637")) {
            change.ipc$dispatch("195637", new Object[]{this, browserView, name});
            return;
        }
        if (browserView == null || TextUtils.isEmpty(name)) return;
        synchronized (this.invokerByView) {
            WeakJsBridge invoker = this.invokerByView.get(browserView);
            // Clearing the target first makes calls that still arrive from the page no-ops, even
            // before removeJavascriptInterface runs on the main thread.
            if (invoker != null) invoker.setTarget(null);
        }
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "195463")) {
                    change1.ipc$dispatch("195463", new Object[]{this});
                    return;
                }
                browserView.removeJavascriptInterface(name);
            }
        });
    }

}
