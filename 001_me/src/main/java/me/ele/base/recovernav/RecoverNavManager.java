/*
 * Keeps one shared manager that passes page-recovery data from a RecoverModel to callers and feeds
 * activity lifecycle events into that model. The model is created in init. The getters call init
 * with the application from BaseApplication when the model is still null, but setRecoverListener
 * does not.
 */
package me.ele.base.recovernav;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.BaseApplication;
import me.ele.router.Request2;

public class RecoverNavManager {

    private static RecoverNavManager instance;
    /**
     * Null until init runs; the three getters fill it on first use.
     */
    private RecoverModel model;

    /**
     * Lifecycle callbacks are registered only when the model reports enabled at this call. If it
     * is disabled, the getters still work but the model receives no page events.
     */
    public void init(Application app) {
        model = RecoverModel.getInstance(app);
        if (model.isEnabled()) {
            registerLifecycle(app);
        }
    }

    public Pair<String, String> getRecoverPair() {
        if (model == null) {
            init(BaseApplication.get());
        }
        return model.getPendingRecover();
    }

    /**
     * Clearing here only asks the model to increment its close count; this class removes nothing
     * itself.
     */
    public void clear() {
        if (model == null) {
            init(BaseApplication.get());
        }
        model.incrementCloseCount();
    }

    public long getRecoverDuration() {
        if (model == null) {
            init(BaseApplication.get());
        }
        return model.getStoreTime();
    }

    private void registerLifecycle(Application app) {
        // Created maps to onPageStart, resumed maps to onPageStop, and destroyed maps to
        // onPageDestroy; the other callbacks are left empty.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                model.onPageStart(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                model.onPageStop(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                model.onPageDestroy(activity);
            }
        });
    }

    public static RecoverNavManager getInstance() {
        if (instance == null) {
            synchronized (RecoverNavManager.class) {
                instance = new RecoverNavManager();
            }
        }
        return instance;
    }

    /**
     * Passes the routing request to the model; if init has not run yet, the request is dropped.
     */
    public void setRecoverListener(Request2 request2) {
        if(model == null){
            return;
        }
        model.onIntentReceived(request2);
    }
}
