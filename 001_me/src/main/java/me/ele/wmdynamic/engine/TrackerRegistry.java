/*
 * Builds one process-wide set of tracking hooks the first time getInstance is called, through the
 * holder class. Setup starts a UefObserver, registers a TrackerListenerDispatcher with the UT
 * listener manager when the CepConfig switch is off, and, when PreloadConfig enables preloading,
 * registers a StreamDataProvider with the LTracker manager and links it to the dispatcher if one
 * exists. The getters return what setup produced, so the dispatcher or the provider may be null.
 */
package me.ele.wmdynamic.engine;

import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import me.ele.wmdynamic.monitor.PreloadConfig;
import me.ele.wmdynamic.observer.UefObserver;
import me.ele.wmdynamic.tracking.StreamDataProvider;

public class TrackerRegistry {
    private static transient IpChange $ipChange;

    private UefObserver runtimeHelper;
    private TrackerListenerDispatcher trackerListener;
    private StreamDataProvider ltrackerListener;

    private TrackerRegistry() {
        setup();
    }

    /**
     * Runs from the private constructor; the null checks on the two listeners keep a repeated call
     * from registering them twice.
     */
    private void setup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115026")) {
            change.ipc$dispatch("115026", new Object[]{this});
            return;
        }
        runtimeHelper = new UefObserver();
        runtimeHelper.startObserving();

        // Both switches are read only here, so later changes to either have no effect on this
        // singleton.
        boolean isPreloadEnabled = PreloadConfig.isPreloadEnabled();
        if (!CepConfig.isUniUtListenerEnabled() && trackerListener == null) {
            trackerListener = new TrackerListenerDispatcher();
            UTTrackerListenerMgr.getInstance().registerListener(trackerListener);
        }
        if (isPreloadEnabled && ltrackerListener == null) {
            ltrackerListener = new StreamDataProvider();
            LTrackerListenerMgr.instance.registerLTrackerListener(ltrackerListener);
            // The link is made only when the dispatcher exists; with the CepConfig switch on, the
            // provider is registered without one.
            if (trackerListener != null) {
                ltrackerListener.setListener(trackerListener);
            }
        }
    }

    public UefObserver getRuntimeHelper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115022")) {
            return (UefObserver) change.ipc$dispatch("115022", new Object[]{this});
        }
        return runtimeHelper;
    }

    public StreamDataProvider getLTrackerListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115013")) {
            return (StreamDataProvider) change.ipc$dispatch("115013", new Object[]{this});
        }
        return ltrackerListener;
    }

    public TrackerListenerDispatcher getTrackerListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115006")) {
            return (TrackerListenerDispatcher) change.ipc$dispatch("115006", new Object[]{this});
        }
        return trackerListener;
    }

    public static TrackerRegistry getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115008")) {
            return (TrackerRegistry) change.ipc$dispatch("115008", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * Class initialization of this holder runs the constructor once, on first access to instance,
     * with no explicit locking.
     */
    private static class SingletonHolder {
        private static final TrackerRegistry instance = new TrackerRegistry();
    }

}
