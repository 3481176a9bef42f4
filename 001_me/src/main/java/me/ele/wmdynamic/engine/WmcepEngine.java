/*
 * Starts and stops the dynamic engine stack. init sets up WMDynamicManager and then runs
 * initInner. initInner loads the CEP engine through DynamicEngineManager when CepConfig allows it.
 * When EngineConfig allows it, initInner also initializes PackageManager2, at most once per
 * process. destroy releases the engine instance and clears PackageManager2, and init reports its
 * failures to DynamicMonitor instead of throwing them.
 */
package me.ele.wmdynamic.engine;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.wmdynamic.WMDynamicManager;
import me.ele.wmdynamic.download.EngineConfig;
import me.ele.wmdynamic.download.PackageManager2;
import me.ele.wmdynamic.monitor.DynamicMonitor;

public class WmcepEngine {
    private static transient IpChange $ipChange;

    /**
     * Used as the name in DynamicMonitor reports from init.
     */
    private String engineName = "WMCEPEngine";

    private WmcepEngine() {
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115003")) {
            return (Boolean) change.ipc$dispatch("115003", new Object[]{this});
        }
        // True when either path is switched on; initInner checks each flag separately.
        return CepConfig.isConfigEnabled() || EngineConfig.isEnabled();
    }

    /**
     * Blocks re-entry only while an init call is running; it is reset afterwards, so later init
     * calls run again.
     */
    private static volatile boolean initializing = false;
    /**
     * Set once PackageManager2 has been initialized; nothing here resets it, so later init calls
     * skip PackageManager2.init.
     */
    private static volatile boolean initialized = false;

    public void init(Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115023")) {
            change.ipc$dispatch("115023", new Object[]{this, application});
            return;
        }
        if (initializing) {
            return;
        }
        try {
            initializing = true;
            WMDynamicManager.init(application);
            initInner(application);
            // initializing is cleared on both the normal and the exception path, so one failure
            // does not block later attempts.
            initializing = false;
        } catch (Throwable e) {
            e.printStackTrace();
            DynamicMonitor.logError(engineName, "init Exception!", e);
            initializing = false;
        }
    }

    private void initInner(Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115031")) {
            change.ipc$dispatch("115031", new Object[]{this, application});
            return;
        }
        // A null application skips everything here, after WMDynamicManager.init has already been
        // called with it.
        if (application == null) {
            return;
        }
        try {
            if (CepConfig.isConfigEnabled()) {
                // A fresh CepConfig each time; loadEngine calls load() on it and downloads again
                // only if the key changed.
                DynamicEngineManager.getInstance().loadEngine(application, new CepConfig());
            }
            if (EngineConfig.isEnabled() && !initialized) {
                initialized = true;
                PackageManager2.getInstance().init(application);
            }
        } catch (Throwable e) {
            DynamicMonitor.logError("JBehavior", "initInner error:", e);
            e.printStackTrace();
        }
    }

    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114993")) {
            change.ipc$dispatch("114993", new Object[]{this});
            return;
        }
        // Neither static flag is reset here, so a later init reloads the engine but does not rerun
        // PackageManager2.init.
        DynamicEngineManager.getInstance().releaseDynInstance();
        PackageManager2.getInstance().clearAll();
    }

    public static WmcepEngine getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115010")) {
            return (WmcepEngine) change.ipc$dispatch("115010", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final WmcepEngine instance = new WmcepEngine();
    }

}
