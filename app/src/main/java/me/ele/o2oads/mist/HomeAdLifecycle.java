/*
 * Ties the home page lifecycle to the ad modules. onStart registers the brand ad before the
 * preloader attaches its callback, a tab change refreshes the ad, and destroy clears providers,
 * router sources and CPM loaders.
 */
package me.ele.o2oads.mist;

import me.ele.base.BaseApplication;
import me.ele.o.registry.ModuleRegistration;
import me.ele.o2oads.provider.ProviderRegistry;
import me.ele.o2oads.support.CpmAdLoader;
import me.ele.o2oads.support.DebugUtil2;

@ModuleRegistration(type = LifecycleListener.class)
public class HomeAdLifecycle implements LifecycleListener {

    boolean foreground = true;

    @Override
    public void onStart() {
        AdRouter.start();
        AdPreloader.init();
        ProviderRegistry.preloadAll();
    }

    @Override
    public void onPause() {
        foreground = true;
    }

    @Override
    public void onResume() {
        foreground = BaseApplication.isForgroundRunning();
    }

    @Override
    public void onTabChange() {
        AdRouter.refreshAd("wa");
    }

    @Override
    public void onDestroy() {
        DebugUtil2.logError("---home page destroy---");
        ProviderRegistry.clearAll();
        // After this the router map is empty, so a later onStart builds a fresh loader.
        AdRouter.destroyAll();
        CpmAdLoader.unregisterAll();
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onShown() {

    }
}
