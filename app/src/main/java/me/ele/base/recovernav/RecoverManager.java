/*
 * Holds one RecoverModel taken from the application and exposes its recover page, stored time and
 * close-count increment. init registers activity lifecycle callbacks only when the model reports
 * itself enabled. The three getters run init on first use with the global application. Route
 * requests reach the model for page matching only after init has run.
 */
package me.ele.base.recovernav;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.BaseApplication;
import me.ele.router.RouteRequest;

public class RecoverManager {

    private static RecoverManager instance;

    private RecoverModel recoverModel;


    public void init(Application app){

        // Each call to init registers a further set of callbacks when enabled, so calling it twice
        // forwards every lifecycle event twice.
        recoverModel = RecoverModel.getInstance(app);
        if (recoverModel.isEnabled()) {
            registerLifecycle(app);
        }
    }

    public Pair<String, String> getRecoverInfo() {
        // The first use initialises from the global application, which also registers the
        // lifecycle callbacks if the model is enabled.
        if(recoverModel == null){
            init(BaseApplication.get());
        }
        return this.recoverModel.getRecoverPage();
    }

    public void recover() {
        if(recoverModel == null){
            init(BaseApplication.get());
        }
        this.recoverModel.incrementCloseCount();
    }

    public long getRecoverTime(){
        if(recoverModel == null){
            init(BaseApplication.get());
        }

        return recoverModel.getStoreTime();
    }

    private void registerLifecycle(Application app) {

        // Only the created, resumed and destroyed callbacks forward to the model, each passing the
        // activity on. The other callbacks are empty.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                recoverModel.onActivityStarted(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                recoverModel.onActivityPaused(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                recoverModel.onActivityDestroyed(activity);
            }
        });
    }


    public static RecoverManager getInstance() {
        if (instance == null) {
            synchronized (RecoverManager.class) {
                instance = new RecoverManager();
            }
        }
        return instance;
    }

    public void bindListener(RouteRequest dataSource) {
        // Unlike the getters, this never initialises. A request that arrives before init is
        // dropped without matching.
        if(recoverModel == null){
            return;
        }
        this.recoverModel.matchPage(dataSource);
    }
}
