/*
 * A Runnable set as EMagex's after-init task that loads lmagex preset assets according to the
 * configured view-initialize mode. Mode 1 loads on the calling thread. Mode 2 posts the load to
 * the work executor. Any other value skips loading.
 */
package me.ele.homepage.load;

import me.ele.android.lmagex.res.db.ResInfoManager;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;

public class LMageXLoader implements Runnable {

    private static final String TAG = "LMageXLoader";

    @Override
    public void run() {
        int type = HomePageApmConfig.getInstance().getViewInitialize();

        switch (type) {
            case 1:
                loadConfig();
                break;
            case 2:
                HomePageThreads.getWorkExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadConfig();
                    }
                });
                break;
        }
    }

    private void loadConfig() {
        HomePageTrace.begin("LMageXLoader#loadConfig");

        try {
            Log.i(TAG, "loadConfig start.");
            // Any Throwable from loading is logged and absorbed.
            ResInfoManager.getInstance().loadPresetAssets();
        } catch (Throwable throwable) {
            Log.e(TAG, throwable);
        }

        // Always reached, because the catch absorbs every Throwable, so the span opened above is
        // closed.
        HomePageTrace.end();
    }

}
