/*
 * Tracks Android activity lifecycle callbacks to keep app-wide foreground and visibility state,
 * and passes each event on to listeners and ad reporting. The created callback is forwarded
 * directly and save-instance-state is ignored. Every other callback is reposted to a main-thread
 * handler. The dispatch method it runs first updates shared state: the list of started activity
 * strings, the set of resumed activity hashes, the two AtomicBoolean flags and the weak references
 * to the last resumed and last stopped activity. It then notifies the single window listener, the
 * delegate callbacks and the registered listener lists. Foreground and background follow the
 * started list refilling and emptying, while visible and hidden follow the resumed-hash set. When
 * the last stopped activity starts again, stored jump timestamps and ad material JSON are read
 * from a key-value store to report open-app success.
 */
package com.listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Window;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.service.ServiceLocator;
import com.lorradex.service.StoreProvider;
import com.lorradex.erj.ActivityDestroyListener;
import com.lorradex.exposure2.ActivityEventReporter;
import com.lorradex.event.EventBuilder;
import com.lorradex.handler.MainHandler2;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.process.ProcessStartTracker;
import com.lorradex.report.AdReporter;
import com.lorradex.proxy.KvStoreFactory;
import com.lorradex.session.SessionManager2;
import com.lorradex.sdk.SdkManager;
import com.lorradex.page.PageTracker;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.thread3.BackgroundExecutor2;
import com.lorradex.thread3.NamedRunnable;
import com.lorradex.storage.KeyValueStore;
import com.lorradex.uri.AdMaterialParser;
import com.lorradex.callback.AdCallback;
import com.lorradex.meta.VersionInfo;
import com.bytedance.pangle.annotations.ForbidWrapParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1275, 39})
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    // Set on every resume and cleared on destroy only while it still points at the destroyed
    // activity. Being weak, it never keeps an activity alive.
    public volatile WeakReference<Activity> resumedActivity;
    // Replaced on every stop. A later start of the same instance, compared by identity, triggers
    // the jump and SaaS success reports.
    public volatile WeakReference<Activity> stoppedActivity;
    public volatile ActivityWindowListener windowListener;
    public volatile ForegroundListener foregroundListener;
    // Receives created, started, resumed, paused, stopped and destroyed events. All but created
    // are forwarded after this class has updated its own state.
    public volatile Application.ActivityLifecycleCallbacks delegateCallbacks;
    // Set true when the last started activity stops and false when a new activity string is added
    // on start. A start that finds it true fires onForeground.
    public final AtomicBoolean inBackground = new AtomicBoolean(false);
    // Set true when the resumed-hash set empties on destroy and cleared when a resume adds a new
    // hash. A start that finds it true fires onVisible.
    public final AtomicBoolean allDestroyed = new AtomicBoolean(false);
    // Holds hashes from resume until destroy, not until pause. An activity counts once however
    // often it resumes, because add on a hash already present returns false.
    public final HashSet<Integer> resumedActivityHashes = new HashSet<>();
    // Listeners are held weakly. Entries whose referent was collected are skipped during dispatch
    // but stay in the list.
    public volatile CopyOnWriteArrayList<WeakReference<ActivityDestroyListener>> destroyListeners = new CopyOnWriteArrayList<>();
    public volatile CopyOnWriteArrayList<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    public volatile CopyOnWriteArrayList<ActivityWindowListener> activityListeners = new CopyOnWriteArrayList<>();

    // Holds the toString of each activity that has started and not yet stopped. Its emptiness
    // decides the background state, and it is touched only from the posted dispatch runnables.
    public final ArrayList<String> startedActivities = new ArrayList<>();

    public Handler mainHandler;
    // Maps an activity hashCode to tasks to run when that activity is destroyed. Every access
    // synchronizes on this array.
    public SparseArray<Set<Runnable>> pendingTasks = new SparseArray<>();

    // Static, so shared by all instances. It is stamped on the first resume after startup or after
    // the last use-time report.
    public static long firstResumeTime;
    public static long lastReportTime;
    // True once firstResumeTime has been stamped. The use-time report task sets it back to false
    // so the next resume stamps again.
    public static boolean firstResumePending;

    public WeakReference<Activity> getResumedActivity() {
        return resumedActivity;
    }

    @Override
    public void onActivityCreated(@ForbidWrapParam Activity activity, Bundle savedInstanceState) {
        if (delegateCallbacks != null) {
            delegateCallbacks.onActivityCreated(activity, savedInstanceState);
        }
    }

    // The handler choice is made once and cached, so a later change in useAlternateHandler has no
    // effect on this instance.
    private Handler getMainHandler() {
        if (mainHandler == null) {
            if (AppContext2.getInstance().useAlternateHandler()) {
                mainHandler = MainHandler2.getAlternateHandler();
            } else {
                mainHandler = MainHandler2.getHandler();
            }
        }
        return mainHandler;
    }

    @Override
    public void onActivityStarted(@ForbidWrapParam Activity activity) {
        // The name and window are read before posting, so the runnable uses values captured at
        // callback time.
        final String activityName = activity.getClass().getName();
        final Window window = activity.getWindow();
        // Unlike the other callbacks, this one always posts to the default handler, whatever
        // useAlternateHandler returns.
        MainHandler2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchStarted(activity, activityName, window);
            }
        });
    }

    private void dispatchStarted(@ForbidWrapParam Activity activity, String activityName, Window window) {
        // Both flags are checked before anything below changes them. allDestroyed stays true until
        // dispatchResumed adds a hash.
        if (allDestroyed.get()){
            notifyVisibilityChanged(true);
        }
        // inBackground is true only when the started list is empty, so this start always adds
        // below and clears it. onForeground therefore fires once per return from background.
        if(inBackground.get()){
            notifyForegroundChanged(true);
        }
        // The contains guard keeps each activity string in the list once. A repeated start without
        // a stop therefore cannot leave an extra entry that would block the empty check on stop.
        if (!startedActivities.contains(activity.toString())) {
            startedActivities.add(activity.toString());
            inBackground.set(false);
            PageTracker.getInstance().setAppVisible(true);
            SessionManager2.onAppForeground();
            SdkManager.onDestroy();
        }
        // Compared by identity with the last stopped instance, and only after the foreground
        // update above.
        if (stoppedActivity != null && stoppedActivity.get() != null && stoppedActivity.get() == activity) {
            reportJumpSuccess();
            reportSaasSuccess();
        }

        if (windowListener != null) {
            windowListener.onStarted(activityName, window);
        }
        if (delegateCallbacks != null) {
            delegateCallbacks.onActivityStarted(activity);
        }
        // The CopyOnWriteArrayList is iterated over a snapshot, so listeners may add or remove
        // themselves during dispatch.
        for (ActivityWindowListener listener : activityListeners) {
            if (listener != null){
                listener.onStarted(activityName, window);
            }
        }
        ViewUtils2.onActivityStarted(activity);
    }

    // Notifies the single listener first, then the list. An exception from any listener is
    // swallowed and stops the remaining ones from being notified.
    private void notifyForegroundChanged(boolean foreground){
        try {
            if(foreground){
                if(foregroundListener != null){
                    foregroundListener.onForeground();
                }
                for(ForegroundListener listener: foregroundListeners){
                    if(listener != null){
                        listener.onForeground();
                    }
                }
            } else {
                if(foregroundListener != null){
                    foregroundListener.onBackground();
                }
                for(ForegroundListener listener: foregroundListeners){
                    if(listener != null){
                        listener.onBackground();
                    }
                }
            }
        } catch (Exception ignore){

        }
    }

    // Same pattern as notifyForegroundChanged. It is driven by allDestroyed: visible on the first
    // resume after all were destroyed, hidden when the resumed-hash set empties.
    private void notifyVisibilityChanged(boolean visible){
        try {
            if(visible){
                if(foregroundListener != null){
                    foregroundListener.onVisible();
                }
                for(ForegroundListener listener: foregroundListeners){
                    if(listener != null){
                        listener.onVisible();
                    }
                }
            } else {
                if(foregroundListener != null){
                    foregroundListener.onHidden();
                }
                for(ForegroundListener listener: foregroundListeners){
                    if(listener != null){
                        listener.onHidden();
                    }
                }
            }
        } catch (Exception ignore){

        }
    }

    @Override
    public void onActivityResumed(@ForbidWrapParam Activity activity) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchResumed(activity);
            }
        });
    }

    private void dispatchResumed(@ForbidWrapParam Activity activity) {
        // add returns true only for a hash not yet in the set. When allDestroyed is true the set
        // is empty, so any resumed activity clears it.
        if(activity != null && resumedActivityHashes.add(activity.hashCode())){
            allDestroyed.set(false);
        }

        if (windowListener != null) {
            windowListener.onResumed();
        }
        if (delegateCallbacks != null) {
            delegateCallbacks.onActivityResumed(activity);
        }
        for (ActivityWindowListener listener : activityListeners) {
            if (listener != null){
                listener.onResumed();
            }
        }
        // ProcessStartTracker is told about every resume before the use-time stamp is taken.
        ProcessStartTracker.onResumed();
        // Later resumes leave the stamp alone, so the reported span runs from the first resume
        // until the stop that reports it.
        if (!firstResumePending){
            firstResumeTime = System.currentTimeMillis();
            firstResumePending = true;
        }
        // Stored even for a null activity, which makes getResumedActivity return a reference to
        // null.
        resumedActivity = new WeakReference<>(activity);
        if (activity != null){
            String activityName = activity.getClass().getName();
            PageTracker.getInstance().setCurrentPage(activityName);
        }
        // Component and intent tracking are both skipped while tracking is disabled in AppConfig2.
        if (!AppConfig2.getInstance().isTrackingDisabled()) {
            if (activity != null && activity.getComponentName() != null) {
                ComponentTracker.getInstance().onResumed(activity.getComponentName().getClassName());
            }
            if (activity != null && activity.getIntent() != null) {
                IntentTracker.getInstance().track(activity.getIntent());
            }
        }
        // The reporter call is caught as Throwable, so a reporter failure cannot break lifecycle
        // dispatch.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityEventReporter.onResumed(activity);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    @Override
    public void onActivityPaused(@ForbidWrapParam Activity activity) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchPaused(activity);
            }
        });
    }

    // Pause changes no state in this class. It only forwards the event, tracks the component and
    // reports.
    private void dispatchPaused(@ForbidWrapParam Activity activity) {
        if (delegateCallbacks != null) {
            delegateCallbacks.onActivityPaused(activity);
        }

        if (!AppConfig2.getInstance().isTrackingDisabled()) {
            if (activity != null && activity.getComponentName() != null) {
                ComponentTracker.getInstance().onPaused(activity.getComponentName().getClassName());
            }
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityEventReporter.onPaused(activity);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    @Override
    public void onActivityStopped(@ForbidWrapParam Activity activity) {
        // Captured before posting for the same reason as in onActivityStarted.
        final String activityName = activity.getClass().getName();
        final Window window = activity.getWindow();

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchStopped(activity, activityName, window);
            }
        });
    }

    private void dispatchStopped(@ForbidWrapParam Activity activity, String activityName, Window window) {
        // Only the last started activity stopping moves the app to background. For example, with A
        // and B started, stopping A leaves [B] and nothing changes; stopping B empties the list
        // and fires the background calls.
        if (startedActivities.contains(activity.toString())) {
            startedActivities.remove(activity.toString());
            if (startedActivities.size() == 0) {
                inBackground.set(true);
                PageTracker.getInstance().setAppVisible(false);
                SessionManager2.onAppBackground();
                SdkManager.reset();
                notifyForegroundChanged(false);
            }
        }
        // Set for every stop, before listeners run, so that the next start of this same instance
        // triggers the jump reports.
        stoppedActivity = new WeakReference<>(activity);
        if (windowListener != null) {
            windowListener.onStopped(activityName, window);
        }
        if (delegateCallbacks != null) {
            delegateCallbacks.onActivityStopped(activity);
        }
        for(ActivityWindowListener l : activityListeners){
            if(l != null){
                l.onStopped(activityName, window);
            }
        }
        // Called on every stop. Whether it reports is decided inside by the tracking flag and
        // isAppForeground.
        reportSdkUseTime();
        // Fetches the key-value store factory registered in ConfigHub under this key and flushes
        // it on each stop. The cast expects that registered object to be a KvStoreFactory.
        KvStoreFactory storeFactory = (KvStoreFactory) ConfigHub.get("kv_store_factory");
        storeFactory.flush();
    }

    @Override
    public void onActivitySaveInstanceState(@ForbidWrapParam Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@ForbidWrapParam Activity activity) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchDestroyed(activity);
            }
        });
    }

    private void dispatchDestroyed(@ForbidWrapParam Activity activity) {
        // Only the destroy that empties the set marks everything destroyed and fires onHidden. A
        // hash that was never added changes nothing until the set is empty.
        if(activity != null){
            resumedActivityHashes.remove(activity.hashCode());
            if (resumedActivityHashes.size() == 0){
                allDestroyed.set(true);
                notifyVisibilityChanged(false);
            }
        }
        if (delegateCallbacks != null) {
            delegateCallbacks.onActivityDestroyed(activity);
        }
        // Each destroy listener gets its own try, so one failing listener does not skip the
        // others.
        if (destroyListeners != null && destroyListeners.size() > 0) {
            for (WeakReference<ActivityDestroyListener> weak : destroyListeners) {
                if (weak != null && weak.get() != null) {
                    try {
                        weak.get().onActivityDestroyed(activity);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        // Cleared only while it still points here, so a newer resumed activity is kept.
        if (resumedActivity != null && resumedActivity.get() == activity) {
            resumedActivity = null;
        }

        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityEventReporter.onDestroyed(activity);
                } catch (Throwable ignored) {
                }
            }
        });
        // Pending tasks run synchronously on the handler thread while the lock is held. The whole
        // set for this hash is then dropped, so each task runs at most once.
        if (activity != null) {
            int hash = activity.hashCode();
            synchronized (pendingTasks){
                Set<Runnable> tasks = pendingTasks.get(hash);
                if (tasks != null){
                    for (Runnable task: tasks){
                        if (task != null){
                            task.run();
                        }
                    }
                    pendingTasks.remove(hash);
                }
            }
        }
    }

    public boolean isAppForeground() {
        return checkForeground();
    }

    // Returns defValue when no activity was resumed, when it has been collected or when it has no
    // window. Otherwise it returns whether the decor view currently has window focus.
    public boolean hasResumedWindowFocus(boolean defValue) {
        WeakReference<Activity> ref = resumedActivity;
        if (ref == null) {
            return defValue;
        }
        Activity act = ref.get();
        if (act == null) {
            return defValue;
        }
        Window w = act.getWindow();
        if (w == null) {
            return defValue;
        }
        return w.getDecorView().hasWindowFocus();
    }

    // If a checker is configured, it receives a request built by EventBuilder with type 2 and a
    // Boolean result type. A null result gives false. An exception, including a cast failure,
    // falls through to the inBackground value.
    private boolean checkForeground() {
        Function<SparseArray<Object>, Object> checker = AppConfig2.getInstance().getForegroundChecker();
        if (checker != null) {
            try {
                SparseArray<Object> data = EventBuilder.create().setType(2).setResultType(Boolean.class).build();
                Object result = checker.apply(data);
                return result != null && (Boolean) result;
            } catch (Exception ignored) {

            }
        }
        return inBackground.get();
    }

    // Stays true from resume until destroy, because pause does not remove the hash.
    public boolean isActivityResumed(@ForbidWrapParam Activity activity) {
        if (activity != null){
            return resumedActivityHashes.contains(activity.hashCode());
        }
        return false;
    }

    // Times are converted from milliseconds to seconds by integer division, for example 12999 ms
    // becomes 12. The flag reset inside the task makes the next resume start a fresh span.
    private void reportSdkUseTime() {
        if (AppConfig2.getInstance().isTrackingDisabled()) return;
        if (isAppForeground()) {
            BackgroundExecutor2.execute(new NamedRunnable("reportSdkUseTime") {
                @Override
                public void run() {
                        firstResumePending = false;
                        lastReportTime = System.currentTimeMillis();
                        // Sends 1 when SdkBootstrap.initStarted is false. The task then clears
                        // initStarted, so later reports send 1 until something sets it again.
                        boolean byPullApp = !SdkBootstrap.initStarted.get();
                        EventTracker2.getInstance().reportUseTime(firstResumeTime / 1000, lastReportTime / 1000, byPullApp ? 1 : 0);
                        SdkBootstrap.initStarted.set(false);
                }
            });
        }
    }


    // A missing or non-positive stored jump time ends the report. Otherwise the elapsed
    // milliseconds since that time feed either the deep-link branch, which needs both a tag and
    // material JSON, or the download-open branch.
    private void reportJumpSuccess() {
        KeyValueStore store = StoreProvider.getStore();
        long now = System.currentTimeMillis();
        long jumpTime = store.getLong("save_jump_success_time", 0l);
        if (jumpTime <= 0) return;

        long elapseTime = now - jumpTime;
        String tag = store.getString("save_jump_success_ad_tag", "");
        String dplJson = store.getString("save_dpl_success_materialmeta", "");
        String downloadJson = store.getString("save_download_open_app_success_meta", "");
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(dplJson)) {
            // Removed before parsing, so malformed JSON is consumed once rather than retried on
            // every start.
            store.remove("save_dpl_success_materialmeta");
            AdInfo adInfo = null;
            try {
                adInfo = AdMaterialParser.parse(new JSONObject(dplJson));
            } catch (JSONException ignored) {
            }
            if (adInfo != null){
                handleMaterial(elapseTime, adInfo);
                scheduleAdReport(elapseTime, adInfo, tag);
            }
        } else if (!TextUtils.isEmpty(downloadJson)) {
            store.remove("save_download_open_app_success_meta");
            reportDownloadOpenApp(downloadJson, elapseTime);
        }
    }

    // Runs only with a positive stored time and non-empty JSON. It then clears both keys after
    // handling, and handleMaterial tolerates a null AdInfo left by a parse failure.
    private void reportSaasSuccess() {
        KeyValueStore store = StoreProvider.getStore();
        long now = System.currentTimeMillis();
        long jumpTime = store.getLong("save_jump_saas_success_time", 0l);
        if (jumpTime <= 0) return;

        long elapseTime = now - jumpTime;
        String dplJson = store.getString("save_saas_success_materialmeta", "");
        if (!TextUtils.isEmpty(dplJson)) {
            AdInfo adInfo = null;
            try {
                adInfo = AdMaterialParser.parse(new JSONObject(dplJson));
            } catch (JSONException e) {
                // ignored
            }
            handleMaterial(elapseTime, adInfo);
            store.putLong("save_jump_saas_success_time", 0l);
            store.remove("save_saas_success_materialmeta");
        }
    }

    private void reportDownloadOpenApp(String json, long timeDiff){
        AdInfo adInfo = null;
        try {
            adInfo = AdMaterialParser.parse(new JSONObject(json));
        } catch (JSONException ignored) {
        }
        if (adInfo != null){
            handleMaterial(timeDiff, adInfo);
        }
    }

    // For example, with openAppMinSeconds 3, a timeDiff of 2500 fails 2500 >= 3000 and sends event
    // 6, while 4000 sends event 5 and also calls reportOpenApp with 4. Material without an
    // open-app check, or with a negative minimum, is ignored.
    private void handleMaterial(long timeDiff, AdInfo adInfo) {
        if (adInfo == null) return;
        if (!adInfo.hasOpenAppCheck() || adInfo.getOpenAppMinSeconds() < 0) return;

        boolean success = timeDiff >= 1000L * adInfo.getOpenAppMinSeconds();
        AdCallback callback = ServiceLocator.get(adInfo.getCallbackKey(), AdCallback.class);
        if (callback != null) {
            callback.onEvent(success ? 5 : 6, null);
        }

        if (success){
            AdReporter.reportOpenApp(adInfo, 4);
        }
    }

    // The elapsed time must also be positive. A stored time later than now therefore reports
    // nothing.
    private void scheduleAdReport(final long elapseTime, final AdInfo adInfo, final String tag) {
        if (AppConfig2.getInstance().isTrackingDisabled()) return;
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                // only durations shorter than one day are reported
                if (elapseTime < 86400000L && elapseTime > 0) {
                    AdReporter.reportActiveTime(elapseTime, tag, adInfo);
                }
            }
        });
    }

    public void setWindowListener(ActivityWindowListener listener) {
        this.windowListener = listener;
    }

    public void setDelegateCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        this.delegateCallbacks = callbacks;
    }

    // Each call wraps a new weak reference, so adding the same listener twice gives two entries,
    // and it would be notified twice.
    public void addDestroyListener(ActivityDestroyListener listener) {
        WeakReference<ActivityDestroyListener> weak = new WeakReference<>(listener);
        destroyListeners.add(weak);
    }

    // Removes only the first entry whose referent matches. A null listener always gives false.
    public boolean removeDestroyListener(ActivityDestroyListener listener) {
        // WeakReference has identity equality, so match on the referent
        for (WeakReference<ActivityDestroyListener> weak : destroyListeners) {
            if (listener != null && weak != null && weak.get() == listener) {
                return destroyListeners.remove(weak);
            }
        }
        return false;
    }

    // The contains check uses equals, so an equal listener is never added twice.
    public void addForegroundListener(ForegroundListener listener){
        if(!foregroundListeners.contains(listener)){
            foregroundListeners.add(listener);
        }
    }

    public void addActivityListener(ActivityWindowListener listener){
        if(!activityListeners.contains(listener)){
            activityListeners.add(listener);
        }
    }

    public void removeForegroundListener(ForegroundListener listener){
        if(listener != null){
            foregroundListeners.remove(listener);
        }
    }

    // This single slot is notified before the foregroundListeners list.
    public void setForegroundListener(ForegroundListener listener){
        foregroundListener = listener;
    }

    public void clearWindowListener() {
        if (windowListener != null) windowListener = null;
    }


    /**
     * pending related.
     * pending task will excute when activity invoke onDestroy
     */

    public boolean addPendingTask(Activity activity, Runnable task){
        // Returns false for a null activity, or when an equal task is already queued for that
        // hash. The set is created on the first add for each hash.
        if (activity == null) return false;
        int hash = activity.hashCode();
        synchronized (pendingTasks){
            Set<Runnable> tasks = pendingTasks.get(hash);
            if (tasks == null){
                tasks = new HashSet<>();
                pendingTasks.put(hash, tasks);
            }
            return tasks.add(task);
        }
    }

    // Flushes whatever ComponentTracker has gathered from the resume and pause tracking.
    public void flushTrackers(){
        ComponentTracker.getInstance().flush();
    }
    // The name and window passed in are those captured when the platform callback arrived, not
    // when the posted dispatch runs.
    public interface ActivityWindowListener {
        void onStopped(String activityName, Window window);
        void onResumed();
        void onStarted(String activityName, Window window);
    }
    // Background and foreground follow the started list emptying and refilling. Hidden and visible
    // follow the resumed-hash set emptying and refilling on destroy and resume.
    public interface ForegroundListener{
        void onBackground();
        void onForeground();
        void onVisible();
        void onHidden();
    }
    // No-op implementations of every ActivityWindowListener method, so a subclass overrides only
    // the events it needs.
    @VersionInfo(value = {0, 1, 1275, 553})
    public abstract static class WindowListenerAdapter implements ActivityWindowListener{
        @Override
        public void onStopped(String activityName, Window window) {
        }

        @Override
        public void onResumed() {
        }

        @Override
        public void onStarted(String activityName, Window window) {
        }
    }
}
