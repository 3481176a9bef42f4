/*
 * A preloader data loader registered under key "9999" that drives a StrategyManager pipeline of
 * home page load steps. Construction registers network tracing, the lifecycle callback and the
 * update session, and makes LMageXLoader EMagex's after-init task. load closes the construction
 * trace span, opens launcher spans measured from preload start, then hands the callback to the
 * pipeline. Commands arrive through onCommand and become pipeline events. firstLoad is static, so
 * only the first instance skips the init events at construction.
 */
package me.ele.homepage.load;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.base.AppLogger;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.epreloaderx.Loader;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.scheduling.HomePageThreads;

@Loader("9999")
public class HomePageLoader extends AbstractDataLoader {

    private static final String TAG = "HomePageLoader";

    /**
     * Static, so each new instance overwrites it, and getStartTime returns the latest construction
     * time.
     */
    private static long startTime = 0;

    private final StrategyManager pipeline;

    /**
     * One shared instance, so every loader sets the same Runnable as EMagex's after-init task.
     */
    private static final LMageXLoader lmagexLoader = new LMageXLoader();

    private static boolean firstLoad = true;

    public HomePageLoader() {
        AppLogger.logInfo("HomePage", TAG, "HomePageLoader()");

        HomePageTrace.launcher().begin("HomePageLoader_load");

        startTime = System.currentTimeMillis();

        NetworkTraceInterceptor.register();
        pipeline = new StrategyManager();
        // Later instances replay the init events at once. The first instance leaves them to the
        // pipeline or to commands.
        if (!firstLoad) {
            pipeline.dispatchEvent("init_mist");
            pipeline.dispatchEvent("init_network");
            pipeline.dispatchEvent("init_min_next_load");
        }
        firstLoad = false;
        ApplicationLifecycle2.registerLifecycle();
        UpdateSession.start();
        EMagexBootstrap.afterInitTask = lmagexLoader;
    }

    @Override
    public void onCommand(@NonNull Object command) {
        // The command must be a String, or the cast throws ClassCastException.
        addStep((String) command);
    }

    @Override
    public void load(final DataCallback callback) {
        AppLogger.logDebug("HomePage", TAG, "load()");

        HomePageTrace.launcher().end("HomePageLoader_load");
        HomePageTrace.launcher().begin("preloadStart_apmFinishCache");
        HomePageTrace.launcher().begin("preloadStart_apmFinishRealtime");
        HomePageTrace.launcher().begin("preloadStart_finishCache");
        HomePageTrace.launcher().begin("preloadStart_startLocate");
        HomePageTrace.launcher().begin("preloadStart_finishLocate");
        HomePageTrace.launcher().begin("preloadStart_startRequest");
        HomePageTrace.launcher().begin("preloadStart_finishRealtime");
        HomePageTrace.launcher().begin("preloadStart_createMain");
        HomePageTrace.launcher().begin("preloadStart_createHomePage");

        pipeline.load(callback);
        // Every constructor sets firstLoad to false, so this event is dispatched on every load
        // call, the first instance's included.
        if (!firstLoad) {
            pipeline.dispatchEvent("init_min_next_load");
        }
    }

    @Override
    public ExecutorService getExecutor() {
        return HomePageThreads.getPreloadExecutor();
    }

    public void addStep(@NonNull String event) {
        pipeline.dispatchEvent(event);
    }

    public void runPipeline() {
        // Only clears the pipeline's data, and dispatches no event.
        pipeline.clearData();
    }

    public static long getStartTime() {
        return startTime;
    }
}
