/*
 * Tracks the lifecycle of an ad view per token through a FullScreenAdCache module, and keeps a
 * small per-token object store beside it. registerView attaches track params from the AdRequest,
 * plugins chosen by runtime switches, and a callback that fills the AdRequestContext, then emits
 * CREATED. The dispatch methods that carry extra data register one more context callback holding
 * that value just before emitting their state. dispatchEnd also fans out to PageLifecycle and
 * LoadTracker depending on its source, and releaseView cancels a scheduler held on the context.
 * The cache methods all lock on the same map.
 */
package com.lorradex.mediaplayer;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adloader.FullScreenAdCache;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.config.AdSwitch;
import com.lorradex.context.AdRequestContext;
import com.lorradex.context.Context2;
import com.lorradex.monitor.MonitorManager;
import com.lorradex.monitor.MonitorPlugin;
import com.lorradex.request.AdRequest;
import com.lorradex.router2.LifecycleDispatcher;
import com.lorradex.router2.SensorAdController;
import com.lorradex.router2.ViewPlugin;
import com.lorradex.scheduler.AdScheduler;
import com.lorradex.state.FullScreenAdRequest;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.ModuleFactory;
import com.lorradex.util.AdInfoParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@VersionInfo(version = {0, 1, 788, 57})
public class ViewTracker {
    // Hot-patch hook used by the instant-run runtime.
    private static transient IpChange $ipChange;
    // Per-token store of objects keyed by an integer slot.
    public static Map<String, SparseArray<Object>> cache = new ConcurrentHashMap<>();

    // Both adInfo and adRequest must be non-null, or nothing is registered and no CREATED is sent.
    // Track info comes from adRequest.getTrackParams(), not from adInfo. ViewPlugin and
    // SensorAdController are always added; LifecycleDispatcher only while AdSwitch.isEnabled() is
    // true; MonitorPlugin only when MonitorManager reports monitoring enabled for this index.
    public static void registerView(AdInfo adInfo, AdRequest adRequest, int index, String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190080")) {
            ipChange.ipc$dispatch("190080", new Object[]{adInfo, adRequest, Integer.valueOf(index), token});
        } else if (adInfo != null && adRequest != null) {
            FullScreenAdCache tracker = getTracker();
            tracker.putTrackInfo(token, adRequest.getTrackParams());
            tracker.addPlugin(token, new ViewPlugin());
            tracker.addPlugin(token, new SensorAdController());
            if (AdSwitch.isEnabled()) {
                tracker.addPlugin(token, new LifecycleDispatcher());
            }
            if (MonitorManager.getInstance().isEnabled(index)) {
                tracker.addPlugin(token, new MonitorPlugin());
            }
            tracker.addContextCallback(token, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onContext(Context2 context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "190256")) {
                        ipChange.ipc$dispatch("190256", new Object[]{this, context});
                    } else if (context instanceof AdRequestContext) {
                        AdRequestContext requestContext = (AdRequestContext) context;
                        requestContext.adInfo = adInfo;
                        if (adRequest != null) {
                            requestContext.index = index;
                            requestContext.name = adRequest.getRequestName();
                            requestContext.info = AdInfoParser.parse(adInfo);
                        }
                    }
                }
            });
            dispatchCreated(token);
        }
    }

    // getTracker() is called twice, once for the null check and once for the dispatch.
    public static void dispatchCreated(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190091")) {
            ipChange.ipc$dispatch("190091", new Object[]{token});
        } else if (getTracker() != null) {
            getTracker().dispatch(token, FullScreenAdRequest.CREATED);
        }
    }

    public static void dispatchStarted(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190005")) {
            ipChange.ipc$dispatch("190005", new Object[]{token});
            return;
        }
        FullScreenAdCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, FullScreenAdRequest.STARTED);
        }
    }

    // Each call adds a new callback for the token before dispatching SHOWED; that callback writes
    // shown but leaves shownFlag as it is.
    public static void dispatchShown(String token, boolean shown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190125")) {
            ipChange.ipc$dispatch("190125", new Object[]{token, Boolean.valueOf(shown)});
            return;
        }
        FullScreenAdCache tracker = getTracker();
        if (tracker != null) {
            tracker.addContextCallback(token, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onContext(Context2 context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "190322")) {
                        ipChange.ipc$dispatch("190322", new Object[]{this, context});
                    } else if (context instanceof AdRequestContext) {
                        ((AdRequestContext) context).shown = shown;
                    }
                }
            });
            tracker.dispatch(token, FullScreenAdRequest.SHOWED);
        }
    }

    // Works like dispatchShown, but the callback also records flag on the context as shownFlag.
    public static void dispatchShownWithFlags(String token, boolean shown, boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190109")) {
            ipChange.ipc$dispatch("190109", new Object[]{token, Boolean.valueOf(shown), Boolean.valueOf(flag)});
            return;
        }
        FullScreenAdCache tracker = getTracker();
        if (tracker != null) {
            tracker.addContextCallback(token, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onContext(Context2 context) {
                    // i turns the boolean flag into an int for shownFlag: true gives 1, false
                    // leaves it at 0.
                    int i = 0;
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "190206")) {
                        ipChange.ipc$dispatch("190206", new Object[]{this, context});
                    } else if (context instanceof AdRequestContext) {
                        AdRequestContext requestContext = (AdRequestContext) context;
                        requestContext.shown = shown;
                        if (flag) {
                            i = 1;
                        }
                        requestContext.shownFlag = i;
                    }
                }
            });
            tracker.dispatch(token, FullScreenAdRequest.SHOWED);
        }
    }

    public static void dispatchClicked(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190058")) {
            ipChange.ipc$dispatch("190058", new Object[]{token});
            return;
        }
        FullScreenAdCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, FullScreenAdRequest.CLICKED);
        }
    }

    // Records source as visibilitySource through a new callback, then sends VISIBLED;
    // dispatchInvisible writes the same field before sending INVISIBLED.
    public static void dispatchVisible(String token, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190137")) {
            ipChange.ipc$dispatch("190137", new Object[]{token, Integer.valueOf(source)});
            return;
        }
        FullScreenAdCache tracker = getTracker();
        if (tracker != null) {
            tracker.addContextCallback(token, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onContext(Context2 context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "190279")) {
                        ipChange.ipc$dispatch("190279", new Object[]{this, context});
                    } else if (context instanceof AdRequestContext) {
                        ((AdRequestContext) context).visibilitySource = source;
                    }
                }
            });
            tracker.dispatch(token, FullScreenAdRequest.VISIBLED);
        }
    }

    public static void dispatchInvisible(String token, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190011")) {
            ipChange.ipc$dispatch("190011", new Object[]{token, Integer.valueOf(source)});
            return;
        }
        FullScreenAdCache tracker = getTracker();
        if (tracker != null) {
            tracker.addContextCallback(token, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onContext(Context2 context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "190232")) {
                        ipChange.ipc$dispatch("190232", new Object[]{this, context});
                    } else if (context instanceof AdRequestContext) {
                        ((AdRequestContext) context).visibilitySource = source;
                    }
                }
            });
            tracker.dispatch(token, FullScreenAdRequest.INVISIBLED);
        }
    }

    // The callback records source as endSource before END is sent. The forwarding below runs even
    // when the view tracker is null, because it sits outside the tracker check.
    public static void dispatchEnd(String token, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190066")) {
            ipChange.ipc$dispatch("190066", new Object[]{token, Integer.valueOf(source)});
            return;
        }
        FullScreenAdCache tracker = getTracker();
        if (tracker != null) {
            tracker.addContextCallback(token, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onContext(Context2 context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "190341")) {
                        ipChange.ipc$dispatch("190341", new Object[]{this, context});
                    } else if (context instanceof AdRequestContext) {
                        ((AdRequestContext) context).endSource = source;
                    }
                }
            });
            tracker.dispatch(token, FullScreenAdRequest.END);
        }
        // Example: source 2 sends view END, page END with source 2, and load END with source 3.
        // Source 1 sends view END and page END with source 1. Any other source sends only view
        // END.
        if (source == 1 || source == 2) {
            PageLifecycle.dispatchEnd(token, source);
        }
        if (source == 2) {
            LoadTracker.dispatchEnd(token, 3);
        }
    }

    // Fetches the module at fixed index 1 and casts it to FullScreenAdCache.
    public static FullScreenAdCache getTracker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190146")) {
            return (FullScreenAdCache) ipChange.ipc$dispatch("190146", new Object[0]);
        }
        return (FullScreenAdCache) ModuleFactory.getModule(1);
    }

    // Even a read creates an empty SparseArray for a non-empty token that had none, so the entry
    // stays until removeCache is called. A null or empty token returns null, and a missing key
    // returns null from SparseArray.get.
    public static Object getCachedObject(String token, int key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189965")) {
            return ipChange.ipc$dispatch("189965", new Object[]{token, Integer.valueOf(key)});
        }
        // ensureCache takes the same monitor again, which Java allows because synchronized locks
        // are reentrant.
        synchronized (cache) {
            ensureCache(token);
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            return cache.get(token).get(key);
        }
    }

    // A null or empty token is ignored; putting to an existing key replaces its value.
    public static void putCachedObject(String token, int key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190150")) {
            ipChange.ipc$dispatch("190150", new Object[]{token, Integer.valueOf(key), value});
            return;
        }
        synchronized (cache) {
            ensureCache(token);
            if (TextUtils.isEmpty(token)) {
                return;
            }
            cache.get(token).put(key, value);
        }
    }

    // The emptiness check runs first, so a null token never reaches ConcurrentHashMap.get, which
    // throws on null keys.
    private static void ensureCache(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189997")) {
            ipChange.ipc$dispatch("189997", new Object[]{token});
            return;
        }
        synchronized (cache) {
            if (TextUtils.isEmpty(token)) {
                return;
            }
            if (cache.get(token) == null) {
                cache.put(token, new SparseArray<>());
            }
        }
    }

    // Drops every slot stored for the token in one step; a null or empty token is ignored.
    public static void removeCache(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189987")) {
            ipChange.ipc$dispatch("189987", new Object[]{token});
            return;
        }
        synchronized (cache) {
            if (TextUtils.isEmpty(token)) {
                return;
            }
            cache.remove(token);
        }
    }

    // Only cancels a non-null scheduler on the token's AdRequestContext; this method does not
    // touch cached objects or tracker registrations.
    public static void releaseView(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190019")) {
            ipChange.ipc$dispatch("190019", new Object[]{token});
            return;
        }
        FullScreenAdCache tracker = getTracker();
        if (tracker != null) {
            Context2 context = tracker.getContext(token);
            if (context instanceof AdRequestContext) {
                AdScheduler adScheduler = ((AdRequestContext) context).scheduler;
                if (adScheduler != null) {
                    adScheduler.cancel();
                }
            }
        }
    }
}
