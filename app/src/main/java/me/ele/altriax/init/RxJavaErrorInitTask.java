/*
 * Installs logging error handlers for both RxJava 1 and RxJava 2 at startup. Each new handler
 * captures the handler that was registered before it, logs the Throwable under the
 * RxJavaErrorMonitorX tag, and then passes it to that earlier handler if there was one. The two
 * libraries are set up independently, and an exception on the RxJava 1 side does not skip the
 * RxJava 2 side.
 */
package me.ele.altriax.init;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RxJavaErrorInitTask extends StartupTask {
    private static final String TAG = "RxJavaErrorMonitorX";

    private static RxJavaErrorInitTask instance;
    public static RxJavaErrorInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new RxJavaErrorInitTask(application, "InitRxJavaPluginsErrorHandler");
        }
        return instance;
    }

    private RxJavaErrorInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        // Wrap the existing RxJava 1 and RxJava 2 error handlers so errors are logged before being passed on
        final RxJavaPlugins plugins = RxJavaPlugins.getInstance();
        if (plugins != null) {
            try{
                // Read before registering so the wrapper can capture it; any exception from
                // reading or registering is dropped, which leaves RxJava 1 error handling as it
                // was.
                final RxJavaErrorHandler previousHandler = plugins.getErrorHandler();
                plugins.registerErrorHandler(new RxJavaErrorHandler() {
                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        Log.e(TAG, e.getMessage(), e);

                        if(null != previousHandler) {
                            previousHandler.handleError(e);
                        }
                    }

                    @Override
                    protected String render(Object item) throws InterruptedException {
                        return super.render(item);
                    }
                });
            }catch(Exception e){
            }

        }

        // RxJava 2 returns null here when no handler has been set, and the null check in
        // handleError covers that case. Each further doTask call wraps the current consumer again,
        // so every error is logged once more per call.
        final io.reactivex.functions.Consumer previousConsumer = io.reactivex.plugins.RxJavaPlugins.getErrorHandler();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new io.reactivex.functions.Consumer(){
            @Override
            public void accept(Object o) throws Exception {
                // The cast assumes that RxJava 2 only passes Throwable values to this consumer.
                handleError((Throwable)o);
            }

            public void handleError(Throwable e) throws Exception {
                Log.e(TAG, e.getMessage(), e);

                if(null != previousConsumer) {
                    previousConsumer.accept(e);
                }
            }
        });
    }
}
