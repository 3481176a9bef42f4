/*
 * Keeps one process-wide presenter that inflates a layout ahead of time on a background executor
 * and hands the inflated View over once. setLayoutId must be called before the loader runs,
 * because load fails when layoutId is not positive. preload registers a loader with EPreLoader and
 * keeps its id. getView takes the view only when the requested id matches. destroy releases the
 * load by that id and drops any pending view.
 */
package me.ele.application.ui.Launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.epreloaderx.EPreLoader;

public class PreloadPresenter {

    private static final boolean enabled = true;
    private static final String TAG = "PreloadPresenter";
    private View preloadedView;
    private int layoutId;
    private int loadId = -1;

    /**
     * The JVM creates INSTANCE once, when getInstance first touches Holder.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final PreloadPresenter INSTANCE = new PreloadPresenter();
    }

    public static PreloadPresenter getInstance() {
        return Holder.INSTANCE;
    }

    private PreloadPresenter() {

    }

    /**
     * The activity is held only weakly, so a pending load does not keep it alive; if it has been
     * collected by the time load runs, the callback receives a failure. Each call overwrites
     * loadId, so destroy reaches only the latest load.
     */
    public void preload(Activity activity) {
        if (!enabled) {
            return;
        }
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        loadId = EPreLoader.preLoad(new AbstractDataLoader<View, Object>() {

            @Override
            public void load(DataCallback<View> callback) {
                if (layoutId > 0) {
                    try {
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            LogUtil2.error("homepage-preload", "start to inflate: " + layoutId);
                            preloadedView = activity.getLayoutInflater().inflate(layoutId, null);
                            LogUtil2.error("homepage-preload", "load onSuccess" + layoutId);
                        } else {
                            LogUtil2.error("homepage-preload", "load onFailure");
                            callback.onFailure(new Exception("context is null"));
                        }
                    } catch (Throwable e) {
                        Log.e("homepage-preload", "load onFailure", e);
                        if (e instanceof Exception) {
                            callback.onFailure((Exception) e);
                        } else {
                            callback.onFailure(new Exception(e.getMessage()));
                        }
                    }
                } else {
                    LogUtil2.error("homepage-preload", "load onFailure");
                    callback.onFailure(new IllegalArgumentException("id <= 0"));
                }
                LogUtil2.error("homepage-preload", "load end");
            }

            @Override
            public ExecutorService getExecutor() {
                return TaskCoordinator.getExecutor();
            }
        });
    }

    /**
     * Hands the view over at most once: the field is cleared before returning, so a second call
     * with the same id gets null. A mismatched id also returns null and leaves the view in place.
     */
    public View getView(int layoutId) {
        LogUtil2.error("homepage-preload", "getView layoutId=" + layoutId);
        if (this.layoutId != layoutId || preloadedView == null) {
            return null;
        }

        LogUtil2.error("homepage-preload", "view=" + preloadedView);
        View preloadedView = this.preloadedView;
        this.preloadedView = null;
        return preloadedView;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    private int getLoadId() {
        return loadId;
    }

    /**
     * loadId stays -1 until preload has run, so calling destroy first only clears the view.
     */
    public void destroy() {
        if (getLoadId() >= 0) {
            EPreLoader.destroy(getLoadId());
        }
        this.preloadedView = null;
    }

}
