/*
 * Inflates a layout ahead of time on a background executor and hands the resulting View to one
 * later caller. preload registers a loader with EPreLoader and keeps its task id; the loader
 * inflates whatever layoutId holds when it runs, so setLayoutId has to be called before preload.
 * getView attaches the shared listener, which moves a delivered View into preloadedView, then
 * returns and clears that View if the requested id matches. destroy drops the task and any View
 * still held. Each method first asks AndroidInstantRuntime whether its key is supported and, if
 * so, forwards the call to $ipChange instead of running its body.
 */
package me.ele.application.ui.Launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import me.ele.base.debug.TaskExecutor2;
import me.ele.epreloaderx.AbstractDataListener;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.epreloaderx.EPreLoader;

public class PreloadManager {
    private static transient IpChange $ipChange;
    private static final boolean ENABLED = true;

    /**
     * -1 means no preload has been started; destroy only passes ids of 0 or more to EPreLoader.
     */
    private int preloadTaskId = -1;
    private int layoutId;
    /**
     * Holds at most one inflated View; it is cleared when handed out, on load failure and in
     * destroy.
     */
    private View preloadedView;

    static {
        ReportUtil.addClassCallTime(-1431343302);
    }

    private PreloadManager() {
    }

    /**
     * The holder class is initialized on first use, so the single instance is created the first
     * time this runs.
     */
    public static PreloadManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43753")) {
            return (PreloadManager) change.ipc$dispatch("43753", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public void preload(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43774")) {
            change.ipc$dispatch("43774", new Object[]{this, activity});
            return;
        }
        // Only a weak reference is captured, so the pending task does not keep the Activity
        // reachable; if the Activity is collected before load runs, the loader reports failure
        // instead.
        WeakReference activityRef = new WeakReference(activity);
        preloadTaskId = EPreLoader.preLoad(new AbstractDataLoader<View, Object>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1131377336);
            }

            @Override
            public void load(DataCallback<View> callback) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43721")) {
                    change.ipc$dispatch("43721", new Object[]{this, callback});
                    return;
                }
                // layoutId is read when the loader runs, not when preload is called; with 0, for
                // example, it fails with IllegalArgumentException and nothing is inflated.
                if (layoutId > 0) {
                    try {
                        Activity activity1 = (Activity) activityRef.get();
                        if (activity1 != null) {
                            Log.e("homepage-preload", "load onSuccess");
                            // Inflating with a null root means the XML root's layout attributes
                            // are not turned into LayoutParams, and the caller must attach the
                            // View itself.
                            callback.onSuccess(activity1.getLayoutInflater().inflate(layoutId, null));
                        } else {
                            Log.e("homepage-preload", "load onFailure");
                            callback.onFailure(new Exception("context is null"));
                        }
                    } catch (Throwable e) {
                        Log.e("homepage-preload", "load onFailure", e);
                        // Throwables that are not Exceptions, such as Errors, are rewrapped
                        // keeping only their message, because onFailure accepts an Exception.
                        if (e instanceof Exception) {
                            callback.onFailure((Exception) e);
                        } else {
                            callback.onFailure(new Exception(e.getMessage()));
                        }
                    }
                } else {
                    Log.e("homepage-preload", "load onFailure");
                    callback.onFailure(new IllegalArgumentException("id <= 0"));
                }

                Log.e("homepage-preload", "load end");
            }

            @Override
            public ExecutorService getExecutor() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43712")) {
                    return (ExecutorService) change.ipc$dispatch("43712", new Object[]{this});
                }
                // Loading runs on the shared executor from TaskExecutor2 rather than on the thread
                // that called preload.
                return TaskExecutor2.getExecutor();
            }
        });
    }

    public View getView(int layoutId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43767")) {
            return (View) change.ipc$dispatch("43767", new Object[]{this, layoutId});
        }
        Log.e("homepage-preload", "getView layoutId=" + layoutId);
        // A mismatched id returns null, so callers must ask for the same id that was passed to
        // setLayoutId.
        if (this.layoutId == layoutId) {
            // Registering and then removing the listener lets any result EPreLoader hands to it
            // during listen land in preloadedView before the field is read below.
            EPreLoader.listen(getPreloadTaskId(), listener);
            EPreLoader.removeListener(getPreloadTaskId(), listener);

            if (preloadedView != null) {
                Log.e("homepage-preload", "view=" + preloadedView);
                View view = preloadedView;
                // Cleared before returning so the View is given out only once; a second call
                // returns null until another load succeeds.
                preloadedView = null;
                return view;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * One listener instance is shared by every getView call; success stores the View and failure
     * clears it.
     */
    private AbstractDataListener<View> listener = new AbstractDataListener<View>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1131377337);
        }

        @Override
        public void onSuccess(View data) {
            setPreloadedView(data);
        }

        public void setPreloadedView(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43855")) {
                change.ipc$dispatch("43855", new Object[]{this, view});
                return;
            }
            preloadedView = view;
        }

        @Override
        public void onFailure(Exception e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43845")) {
                change.ipc$dispatch("43845", new Object[]{this, e});
                return;
            }
            preloadedView = null;
        }
    };

    public void setLayoutId(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43779")) {
            change.ipc$dispatch("43779", new Object[]{this, id});
            return;
        }
        this.layoutId = id;
    }

    private int getPreloadTaskId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43756")) {
            return (Integer) change.ipc$dispatch("43756", new Object[]{this});
        }
        return preloadTaskId;
    }

    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43740")) {
            change.ipc$dispatch("43740", new Object[]{this});
            return;
        }
        // Skips EPreLoader when preload never ran and the id is still -1.
        if (preloadTaskId >= 0) {
            EPreLoader.destroy(preloadTaskId);
        }
        preloadedView = null;
    }

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final PreloadManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1125093300);
            INSTANCE = new PreloadManager();
        }
    }
}
