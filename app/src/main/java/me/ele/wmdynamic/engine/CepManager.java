/*
 * Builds one shared manager on first use and wires tracker listeners from config. The constructor
 * reads the "android_cep_uef_cache" JSON config and may create a CepEngineObserver. It registers a
 * TrackerListenerHub with the UT listener manager when the unified UT listener switch is off. It
 * registers a TrackerListenerRegistry with the LTracker manager when the preload switch is on. Any
 * of the getters can return null when its switch kept the object from being built.
 */
package me.ele.wmdynamic.engine;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import me.ele.wmdynamic.stream.TrackerListenerRegistry;
import me.ele.wmdynamic.util.PreloadSwitch;
import me.ele.wmdynamic.uef.CepEngineObserver;

public class CepManager {

    private TrackerListenerHub trackerListener;
    private CepEngineObserver uefCache;
    private TrackerListenerRegistry ltrackerListener;
    private JSONObject configJson;

    private CepManager() {
        loadConfig();
    }

    private void loadConfig() {
        configJson = EConfig.instance().getJSONConfig("android_cep_uef_cache");
        // The observer is created only when "enable" is not "1"; otherwise getUefCache returns
        // null.
        if (!isUefEnabled()) {
            uefCache = new CepEngineObserver();
        }
        boolean isLTrackListenerEnabled = PreloadSwitch.isCepPreloadEnabled();
        // The null checks keep registration to a single listener per manager.
        if (!CepConfig.isUniUtListenerEnabled() && trackerListener == null) {
            trackerListener = new TrackerListenerHub();
            UTTrackerListenerMgr.getInstance().registerListener(trackerListener);
        }
        if (isLTrackListenerEnabled && ltrackerListener == null) {
            ltrackerListener = new TrackerListenerRegistry();
            LTrackerListenerMgr.instance.registerLTrackerListener(ltrackerListener);
            // When both listeners exist, the registry gets the hub as its scroll listener, which
            // is how scroll data reaches the hub's onScrollBegin and onScrollEnd.
            if (trackerListener != null) {
                ltrackerListener.setScrollListener(trackerListener);
            }
        }
    }

    public boolean isUefEnabled() {
        // Only the exact string "1" counts; a missing key gives null and so false.
        return "1".equals(configJson.getString("enable"));
    }

    public CepEngineObserver getUefCache() {
        return uefCache;
    }

    public TrackerListenerRegistry getLtrackerListener() {
        return ltrackerListener;
    }

    public TrackerListenerHub getTrackerListener() {
        return trackerListener;
    }

    /**
     * The nested holder class creates the instance lazily on first getInstance, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final CepManager instance = new CepManager();
    }

    public static CepManager getInstance() {
        return CepManager.InstanceHolder.instance;
    }
}
