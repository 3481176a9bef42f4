/*
 * Connects home page lifecycle events to the ad subsystem. start preloads ads, creates the ad
 * cache and initializes every provider. An address change asks AdManager to update brand data, and
 * destroy clears the provider registry and AdManager and unregisters all CPM ads.
 */
package me.ele.o2oads.mist;

import me.ele.base.BaseApplication;
import me.ele.j.reflect.ImplementsModule;
import me.ele.o2oads.provider.AdsProviderRegistry;
import me.ele.o2oads.support.CpmAdManager;
import me.ele.o2oads.support.DebugLog;

@ImplementsModule(implementation = AdLifecycle.class)
public class HomeAdManager implements AdLifecycle {

    /**
     * Starts true; onResume sets it true again and updateForeground replaces it with the
     * application's foreground state.
     */
    boolean foreground = true;

    @Override
    public void start() {
        AdManager.preload();
        AdCache.init();
        AdsProviderRegistry.initAll();
    }

    @Override
    public void onResume() {
        foreground = true;
    }

    @Override
    public void updateForeground() {
        foreground = BaseApplication.isForgroundRunning();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onAddressChanged() {
        AdManager.updateBrand("wa");
    }

    @Override
    public void onDestroy() {
        DebugLog.error("---home page destroy---");
        AdsProviderRegistry.clearAll();
        AdManager.clearAll();
        CpmAdManager.unregisterAll();
    }
}
