/*
 * Starts the dynamic engine when either of two config switches is on, and tears it down again.
 * init blocks re-entry with a static flag, sets up WMDynamicManager, then initInner checks each
 * switch on its own. The Muise path hands a fresh CepConfig to EngineInstanceManager, and the Lcep
 * path initializes ResourceManager once per process. stop releases both engines, and one shared
 * instance comes from getInstance.
 */
package me.ele.wmdynamic.engine;

import android.app.Application;

import me.ele.wmdynamic.WMDynamicManager;
import me.ele.wmdynamic.engine2.LcepEngineConfig;
import me.ele.wmdynamic.engine2.ResourceManager;
import me.ele.wmdynamic.util.LcepMonitor;

public class CepEngine {
    private String tag = "WMCEPEngine";

    /**
     * True when at least one engine switch is on; init does not consult this, because initInner
     * checks each switch separately.
     */
    public boolean isEnabled() {
        return CepConfig.isMuiseEnabled() || LcepEngineConfig.isEnabled();
    }

    public void init(Application application) {
        // Drops a call made while another init is still in progress, for example a nested call
        // reached from WMDynamicManager.init.
        if (initializing) {
            return;
        }
        try {
            initializing = true;
            WMDynamicManager.init(application);
            initInner(application);
            initializing = false;
        } catch (Throwable e) {
            e.printStackTrace();
            LcepMonitor.logError(tag, "init Exception!", e);
            // Cleared on failure too, so a later init call can try again.
            initializing = false;
        }
    }

    private static volatile boolean initializing = false;
    /**
     * Unlike initializing, this is never reset, so ResourceManager.init runs at most once even
     * across repeated init and stop calls.
     */
    private static volatile boolean initialized = false;

    private void initInner(Application app) {
        try {
            if (app == null) {
                return;
            }
            if (CepConfig.isMuiseEnabled()) {
                // A new CepConfig on each call; EngineInstanceManager reloads it and only
                // recreates the engine when its data changed.
                EngineInstanceManager.getInstance().update(app, new CepConfig());
            }
            if (LcepEngineConfig.isEnabled()) {
                if (!initialized) {
                    initialized = true;
                    ResourceManager.getInstance().init(app);
                }
            }
        } catch (Throwable e) {
            LcepMonitor.logError("JBehavior", "initInner error:", e);
            e.printStackTrace();
        }
    }

    /**
     * Releases both engines whatever the switches say; initialized stays true, so a later init
     * skips ResourceManager.init.
     */
    public void stop() {
        EngineInstanceManager.getInstance().release();
        ResourceManager.getInstance().releaseAll();
    }

    private CepEngine() {
    }

    private static class InstanceHolder {
        private static final CepEngine instance = new CepEngine();
    }


    public static CepEngine getInstance() {
        return InstanceHolder.instance;
    }
}
