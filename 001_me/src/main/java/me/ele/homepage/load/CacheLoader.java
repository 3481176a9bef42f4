/*
 * Preloader data loader registered under key "9999" that prepares home page loading. Construction
 * starts a trace, records a static start time, installs the network trace interceptor, builds a
 * StrategyManager and registers an ApplicationLifecycle. Only constructions after the first one in
 * the process dispatch the init commands straight away. load stops the construction trace, starts
 * the preload timing markers and, when preload is enabled, hands the callback to the strategy
 * manager; commands and clearData are forwarded to that same manager.
 */
package me.ele.homepage.load;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutorService;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.config.Settings2;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.epreloaderx.Loader;
import me.ele.homepage.utils.HomePageApmConfig2;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduler.HomePageExecutors;

@Loader("9999")
public class CacheLoader extends AbstractDataLoader {
    private static transient IpChange $ipChange;
    private static final String TAG = "HomePageLoader";
    private static final LMageXLoader lmageXLoader = new LMageXLoader();
    /**
     * Static, so it is shared by every instance; it is cleared at the end of the first
     * construction and never set back to true.
     */
    private static boolean firstLoad = true;

    /**
     * Static, so getLoadStartTime returns the time of the most recent construction, not of the
     * instance it is called through.
     */
    private static long loadStartTime;
    private final StrategyManager strategyManager;

    public CacheLoader() {
        AppLogger.logInfo("HomePage", "HomePageLoader", "HomePageLoader()");
        HomePageTrace.launcher().start("HomePageLoader_load");
        loadStartTime = System.currentTimeMillis();
        NetworkTraceInterceptor.install();
        strategyManager = new StrategyManager();
        // On the first construction nothing is dispatched here; a second construction dispatches
        // all three init keys in this order.
        if (!firstLoad) {
            strategyManager.dispatch("init_mist");
            strategyManager.dispatch("init_network");
            strategyManager.dispatch("init_min_next_load");
        }
        firstLoad = false;
        // Each construction registers a new ApplicationLifecycle, so building the loader twice
        // leaves two registered callbacks.
        BaseApplication.registerApplicationLifecycleCallbacks(new ApplicationLifecycle());
        // Wrapped so a config failure is only logged and construction still finishes with a usable
        // strategy manager.
        try {
            boolean viewInitialize = HomePageApmConfig2.getInstance().isViewInitEnabled();
            Log.i("HomePageLoader", "viewInitialize: %s", Boolean.valueOf(viewInitialize));
            if (viewInitialize) {
                EMagexBootstrap.afterInitTask = lmageXLoader;
            }
        } catch (Throwable t) {
            Log.e("HomePageLoader", t);
        }
    }

    @Override
    public void load(DataCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42910")) {
            ipChange.ipc$dispatch("42910", new Object[]{this, callback});
        } else {
            AppLogger.logDebug("HomePage", "HomePageLoader", "load()");
            HomePageTrace.launcher().stop("HomePageLoader_load");
            HomePageTrace.launcher().start("preloadStart_apmFinishCache");
            HomePageTrace.launcher().start("preloadStart_apmFinishRealtime");
            HomePageTrace.launcher().start("preloadStart_finishCache");
            HomePageTrace.launcher().start("preloadStart_startLocate");
            HomePageTrace.launcher().start("preloadStart_finishLocate");
            HomePageTrace.launcher().start("preloadStart_startRequest");
            HomePageTrace.launcher().start("preloadStart_finishRealtime");
            HomePageTrace.launcher().start("preloadStart_createMain");
            HomePageTrace.launcher().start("preloadStart_createHomePage");
            // With preload switched off, the method returns after the trace markers have started
            // but before the strategy manager gets a callback.
            if (!Settings2.Switches.isPreloadEnabled()) return;
            strategyManager.setCallback(callback);
            // The constructor has already cleared firstLoad, so on a constructed instance this
            // branch runs on every load.
            if (!firstLoad) {
                strategyManager.dispatch("init_min_next_load");
            }
        }
    }

    public static long getLoadStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42907")) {
            return ((Long) ipChange.ipc$dispatch("42907", new Object[0])).longValue();
        } else {
            return loadStartTime;
        }
    }

    @Override
    public ExecutorService getExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42906")) {
            return (ExecutorService) ipChange.ipc$dispatch("42906", new Object[]{this});
        } else {
            return HomePageExecutors.getPreloadExecutor();
        }
    }

    @Override
    public void onCommand(@NonNull Object command) {
        // Commands are expected to be String keys; any other type fails this cast with a
        // ClassCastException.
        dispatchKey((String) command);
    }

    public void dispatchKey(@NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42914")) {
            ipChange.ipc$dispatch("42914", new Object[]{this, key});
        } else {
            strategyManager.dispatch(key);
        }
    }

    public void clearData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42904")) {
            ipChange.ipc$dispatch("42904", new Object[]{this});
        } else {
            // Clearing is delegated entirely to the strategy manager built in the constructor.
            strategyManager.clearData();
        }
    }
}
