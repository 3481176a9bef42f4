/*
 * Provides one process-wide entry point that routes ad requests from UI hosts to an AdBridge and
 * keeps one session object per host. The first getInstance call builds an AdConfigImpl and an
 * AdBridge that share a MainScheduler bound to the main looper, and starts a 500 ms maintenance
 * loop on that scheduler. request maps each host to a HostGuard in an identity map. It forwards
 * init, preload and show to AdBridge.requestAd with a sink that relays events and results to the
 * caller's Callback2, and sends any other action to reportUnsupported. HostGuard holds its host
 * weakly, answers liveness, visibility and activity queries, and can show a blocking loading
 * dialog whose dismissal is returned as a Cancelable.
 */
package me.ele.ads;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public final class AdManager {
    private static transient IpChange $ipChange;
    /**
     * volatile makes the fully built instance visible to threads that pass the unsynchronized null
     * check in getInstance.
     */
    private static volatile AdManager instance;
    private final AdBridge loader;
    private final Personalization config;
    /**
     * Keys are compared by reference, so two hosts that are equal() still get separate sessions.
     * Every access synchronizes on this map because request and the maintenance loop can both
     * touch it.
     */
    private final Map<Host, AdsCallbacks.Session2> holders = new IdentityHashMap<>();

    private AdManager(Application application) {
        // The config, the bridge and the maintenance loop share this one scheduler, so their
        // callbacks all run on the main thread.
        MainScheduler scheduler = new MainScheduler();
        this.config = new AdConfigImpl(application, scheduler);
        this.loader = new AdBridge(scheduler, new RewardVideoAdapter(application), config);
        // Periodic maintenance: prunes hosts that are no longer alive and reschedules itself.
        scheduler.schedule(500L, new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "139616")) {
                                ipChange.ipc$dispatch("139616", new Object[]{this});
                                return;
                        }
                        loader.maintenance();
                        // Removal goes through the iterator, the only safe way to drop entries
                        // while iterating. Hosts whose alive() is false lose their HostGuard, and
                        // their next request gets a fresh one.
                        synchronized (holders) {
                                Iterator<Host> it = holders.keySet().iterator();
                                while (it.hasNext()) {
                                        if (!it.next().alive()) {
                                                it.remove();
                                        }
                                }
                        }
                        // The same Runnable re-posts itself after every run, and no Cancelable is
                        // kept, so the loop repeats about every 500 ms for as long as the process
                        // lives.
                        scheduler.schedule(500L, this);
                }
        });
    }

    /**
     * Runs all work on the main looper. It supplies posting, delayed scheduling with cancellation,
     * and two clocks.
     */
    public static final class MainScheduler implements AdsCallbacks.Scheduler2 {
        private static transient IpChange $ipChange;
        private final Handler handler;

        private MainScheduler() {
                this.handler = new Handler(Looper.getMainLooper());
        }

        @Override // me.ele.ads.AdsCallbacks.Scheduler2
        public void post(Runnable runnable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "139508")) {
                        ipChange.ipc$dispatch("139508", new Object[]{this, runnable});
                } else {
                        this.handler.post(runnable);
                }
        }

        @Override // me.ele.ads.AdsCallbacks.Scheduler2
        public AdsCallbacks.Cancelable schedule(long period, Runnable runnable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "139501")) {
                        return (AdsCallbacks.Cancelable) ipChange.ipc$dispatch("139501", new Object[]{this, Long.valueOf(period), runnable});
                }
                this.handler.postDelayed(runnable, period);
                return () -> {
                        cancelScheduled(runnable);
                };
        }

        private void cancelScheduled(Runnable runnable) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "139513")) {
                        // removeCallbacks removes every pending post of this Runnable instance,
                        // not only the one this Cancelable was made for.
                        this.handler.removeCallbacks(runnable);
                } else {
                        ipChange.ipc$dispatch("139513", new Object[]{this, runnable});
                }
        }

        @Override // me.ele.ads.AdsCallbacks.Scheduler2
        public long currentTime() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "139523")) {
                        // Wall-clock time, which can jump when the user changes the device clock.
                        return System.currentTimeMillis();
                }
                return ((Long) ipChange.ipc$dispatch("139523", new Object[]{this})).longValue();
        }

        @Override // me.ele.ads.AdsCallbacks.Scheduler2
        public long getInterval() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "139516")) {
                        // Returns milliseconds since boot, which only moves forward and suits
                        // measuring intervals.
                        return SystemClock.elapsedRealtime();
                }
                return ((Long) ipChange.ipc$dispatch("139516", new Object[]{this})).longValue();
        }
    }

    /**
     * Double-checked locking builds the manager once. The Application given on the first call is
     * kept, and later arguments are ignored.
     */
    public static AdManager getInstance(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139595")) {
            return (AdManager) ipChange.ipc$dispatch("139595", new Object[]{application});
        } else if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * The host argument is not used; every call runs the bridge's maintenance for all sessions.
     */
    public void flush(Host host) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139609")) {
            this.loader.maintenance();
        } else {
            ipChange.ipc$dispatch("139609", new Object[]{this, host});
        }
    }

    public void request(String action, Map<String, Object> map, Host host, Callback2 callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "139602")) {
            // A null callback fails fast before a session is created, so holders never gain an
            // entry for a request that could not report back.
            if (callback == null) {
                throw new IllegalArgumentException("Callback required");
            } else if ("init".equals(action) || "preload".equals(action) || "show".equals(action)) {
                AdsCallbacks.Session2 session;
                synchronized (this.holders) {
                    session = this.holders.get(host);
                    // Lookup and insertion happen under one lock, so concurrent requests for the
                    // same host share one HostGuard.
                    if (session == null) {
                        session = new HostGuard(host);
                        this.holders.put(host, session);
                    }
                }
                this.loader.requestAd(action, map, session, new AdsCallbacks.EventSink() {
                        private static transient IpChange $ipChange;

                    @Override // me.ele.ads.AdsCallbacks.EventSink
                    public Object unwrap() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "139472")) {
                                    return ipChange.ipc$dispatch("139472", new Object[]{this});
                            }
                            // The bridge can read the caller's identity through this sink. By
                            // default it is the Callback2 object itself.
                            return callback.identity();
                    }

                    @Override // me.ele.ads.AdsCallbacks.EventSink
                    public void onEvent(Map<String, Object> map) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "139478")) {
                                    ipChange.ipc$dispatch("139478", new Object[]{this, map});
                                    return;
                            }
                            callback.onEvent(map);
                    }

                    @Override // me.ele.ads.AdsCallbacks.EventSink
                    public void push(Map<String, Object> map) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "139486")) {
                                    ipChange.ipc$dispatch("139486", new Object[]{this, map});
                                    return;
                            }
                            // push delivers final results through onResult, while onEvent above
                            // forwards intermediate events.
                            callback.onResult(map);
                    }
                });
            } else {
                // For unsupported actions the slot id is read from the map, or is empty when the
                // map is null, and only pushed results reach the caller.
                loader.reportUnsupported(action, map == null ? "" : MapUtils2.getString(map, "slotId"), new AdsCallbacks.EventSink() {
                        private static transient IpChange $ipChange;

                    @Override // me.ele.ads.AdsCallbacks.EventSink
                    public void onEvent(Map<String, Object> map) {
                            IpChange ipChange = $ipChange;
                            // Events for unsupported actions are dropped without reaching the
                            // callback.
                            if (!AndroidInstantRuntime.support(ipChange, "139537")) {
                                    return;
                            }
                            ipChange.ipc$dispatch("139537", new Object[]{this, map});
                    }

                    @Override // me.ele.ads.AdsCallbacks.EventSink
                    public void push(Map<String, Object> map) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "139542")) {
                                    ipChange.ipc$dispatch("139542", new Object[]{this, map});
                                    return;
                            }
                            callback.onResult(map);
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("139602", new Object[]{this, action, map, host, callback});
        }
    }

    /**
     * Wraps a Host for the bridge without keeping it alive: the host is held weakly, and its
     * identity is captured once at construction.
     */
    public static final class HostGuard implements AdsCallbacks.Session2 {
        private static transient IpChange $ipChange;
        private final WeakReference<Host> hostRef;
        private final Object fallbackIdentity;

        HostGuard(Host host) {
            this.hostRef = new WeakReference<>(host);
            // The identity is taken now so getValue still answers after the host is collected. A
            // null host gets a fresh Object, unique to this guard.
            this.fallbackIdentity = (host == null) ? new Object() : host.identity();
        }

        @Override // me.ele.ads.AdsCallbacks.Session2
        public Object getValue() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "139558")) {
                return this.fallbackIdentity;
            }
            return ipChange.ipc$dispatch("139558", new Object[]{this});
        }

        @Override // me.ele.ads.AdsCallbacks.Session2
        public boolean isActive() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139554")) {
                return ((Boolean) ipChange.ipc$dispatch("139554", new Object[]{this})).booleanValue();
            }
            // False once the host has been garbage-collected or reports that it is no longer
            // alive.
            Host host = this.hostRef.get();
            return host != null && host.alive();
        }

        @Override // me.ele.ads.AdsCallbacks.Session2
        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139576")) {
                return ((Boolean) ipChange.ipc$dispatch("139576", new Object[]{this})).booleanValue();
            }
            Host host = this.hostRef.get();
            Activity activity = null;
            if (host != null) {
                activity = host.activity();
            }
            // When host is null, isActive() is false and evaluation stops before host.visible().
            // The activity must also exist and be neither finishing nor destroyed before the
            // session counts as usable for UI.
            return isActive() && host.visible() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }

        @Override // me.ele.ads.AdsCallbacks.Session2
        public AdsCallbacks.Cancelable cancelHandle() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "139571")) {
                return (AdsCallbacks.Cancelable) ipChange.ipc$dispatch("139571", new Object[]{this});
            }
            // The activity is read before the validity check, and null is returned when the host
            // is not valid, so no dialog is ever attached to a dead activity.
            Activity activity = (Activity) getResult();
            if (!isValid() || activity == null) {
                return null;
            }
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("广告加载中…");
            dialog.setIndeterminate(true);
            // The dialog cannot be dismissed by back press or outside touch, so only the returned
            // Cancelable closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.show();
            } catch (RuntimeException th) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException runtimeException) {
                    // ignored: the original failure is rethrown below
                }
                throw th;
            }
            // If show() returned but the dialog is not showing, the failure is raised here rather
            // than returning a Cancelable for nothing.
            if (!dialog.isShowing()) {
                throw new IllegalStateException("Loading was not displayed");
            }
            return () -> {
                dismissLoading(dialog);
            };
        }

        /**
         * Dismisses only a dialog that is showing. If it is still showing afterwards, the call
         * throws instead of failing silently.
         */
        private static void dismissLoading(ProgressDialog dialog) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "139561")) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (dialog.isShowing()) {
                    throw new IllegalStateException("Loading was not dismissed");
                }
                return;
            }
            ipChange.ipc$dispatch("139561", new Object[]{dialog});
        }

        @Override // me.ele.ads.AdsCallbacks.Session2
        public Object getResult() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "139566")) {
                Host host = this.hostRef.get();
                if (host == null) {
                    return null;
                }
                return host.activity();
            }
            return ipChange.ipc$dispatch("139566", new Object[]{this});
        }
    }

    /**
     * Implemented by UI owners. alive decides whether the maintenance loop prunes the host, and
     * visible plus activity decide whether a loading dialog may be shown.
     */
    public interface Host {
        Activity activity();

        boolean alive();

        Object identity();

        boolean visible();
    }

    public interface Callback2 {
        /**
         * By default the callback is its own identity, which EventSink.unwrap passes to the
         * bridge. Implementations can return a stable key instead.
         */
        default Object identity() {
            return this;
        }

        void onEvent(Map<String, Object> map);

        void onResult(Map<String, Object> map);
    }
}
