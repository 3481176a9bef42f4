/*
 * Watches activities through the platform's lifecycle callbacks and feeds the monitoring layer
 * with page and app-state events. On create it builds a page object for each activity and keeps it
 * in a map until destroy, passing create, appear, disappear and destroy to it. A
 * started-minus-stopped counter detects foreground and background switches; these are announced to
 * a dispatcher and an event helper, and the last top page name is saved to shared preferences on a
 * handler. Window-event and frame-rate collectors are attached and detached per activity according
 * to runtime flags, and each callback then goes on to UI and async callback groups. As an
 * Observer, it raises a flag on an "ActivityRecord not found" error, after which the next resume
 * of a listed activity may finish that activity.
 */
package com.taobao.monitor.impl.data.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.data.ActivityCountHelper;
import com.taobao.application.common.data.AppLaunchHelper;
import com.taobao.application.common.impl.ApmImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.impl.common.APMContext;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.common.config.SamplingConfig;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.data.firstframe.FirstFrameCollector;
import com.taobao.monitor.impl.data.fps.FPSCollector;
import com.taobao.monitor.impl.data.fps.SlideFrameCollector;
import com.taobao.monitor.impl.data.windowevent.WindowEventCollector;
import com.taobao.monitor.impl.processor.custom.PageBuilder;
import com.taobao.monitor.impl.processor.launcher.LauncherProcessor;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;
import com.taobao.monitor.impl.trace.ApplicationBackgroundChangedDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.util.ActivityUtils;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.logger.DataLoggerUtils;
import com.taobao.monitor.procedure.IPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.apm.DynamicLogger;
import me.ele.apm.span.PageTracker;

/**
 * Works as the application's activity lifecycle callbacks. The plain HashMap collector maps and
 * the counters are read and written only by its callback and getter methods.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
@UiThread
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks, Observer{
    static final String TAG = "ActivityLifeCycle";
    /**
     * Checked at the top of each method. When AndroidInstantRuntime.support accepts it for that
     * method's key, the call and its arguments go to its ipc$dispatch and the normal body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private final Context context;
    /**
     * Holds one window collector per activity. Entries are added in onActivityStarted only while
     * isFixWindowHookError is set, and are removed at destroy under that flag or at stop without
     * it.
     */
    private final Map<Activity, WindowEventCollector> windowEventCollectorMap = new HashMap<>();
    /**
     * Holds a frame collector per activity from resume to the next pause. The key check on resume
     * stops a second collector being made for the same activity.
     */
    private final Map<Activity, SlideFrameCollector> fpsCollectorMap = new HashMap<>();
    /**
     * Filled on resume while the rollback frame flag is set, and cleared on pause only while that
     * flag is still set.
     */
    private final Map<Activity, FPSCollector> deprecatedFpsCollectorMap = new HashMap<>();
    /**
     * Holds the page built for each activity from create until destroy. getActivityCustomPageMap
     * returns this same map, not a copy.
     */
    private final Map<Activity, IPage> activityCustomPageMap = new ConcurrentHashMap<>();
    /**
     * Weakly holds the activity last finished by onActivityResumed. While that activity is still
     * reachable, no other listed activity is finished.
     */
    private WeakReference<Activity> finishingActivity = new WeakReference<>(null);
    /**
     * Stays null unless the APM context holds an ActivityLifeCycleDispatcher. Every use is guarded
     * by DispatcherManager.isEmpty.
     */
    private ActivityLifeCycleDispatcher lifeCycleDispatcher =  null;
    /**
     * Both groups come from ApmImpl. Each callback reaches them after this class has done its own
     * work.
     */
    private final Application.ActivityLifecycleCallbacks uiCallbackGroup;
    private final Application.ActivityLifecycleCallbacks asyncCallbackGroup;
    private final BackgroundForegroundEventImpl backgroundForegroundEventImpl = new BackgroundForegroundEventImpl();
    /**
     * Counts started activities minus stopped ones. A move from 0 to 1 marks foreground and a move
     * from 1 to 0 marks background.
     */
    private int count;
    /**
     * Counts created activities minus destroyed ones, leaving out ignored ones. Each change is
     * written straight into activityCountHelper.
     */
    private int aliveActivityCount = 0;
    private final ActivityCountHelper activityCountHelper = new ActivityCountHelper();

    public ActivityLifecycle(Application context) {
        uiCallbackGroup = ApmImpl.instance().getUiCallbackGroup();
        asyncCallbackGroup = ApmImpl.instance().getAsyncCallbackGroup();
        activityCountHelper.setActivityCount(aliveActivityCount);
        this.context = context;

        // The dispatcher is looked up once, so one registered after construction is not seen.
        IDispatcher dispatcher = APMContext.getDispatcher("ACTIVITY_LIFECYCLE_DISPATCHER");
        if (dispatcher instanceof ActivityLifeCycleDispatcher) {
            lifeCycleDispatcher = (ActivityLifeCycleDispatcher) dispatcher;
        }
    }

    /**
     * Matched against activity.toString(), so entries name single instances as toString renders
     * them. A match makes every callback return at once, except the business-span step in
     * onActivityDestroyed.
     */
    public static Set<String> _ignoreActivities = Collections.synchronizedSet(new HashSet());

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73168")) {
            Object[] args = {this, activity, savedInstanceState};
            ipChange.ipc$dispatch("73168", args);
            return;
        }
        if (_ignoreActivities.contains(activity.toString())) {
            return;
        }
        // The pre-increment means the helper already counts this activity. For example, with two
        // alive activities it is set to 3.
        activityCountHelper.setActivityCount(++aliveActivityCount);
        GlobalStats.createdPageCount++;
        // Random UUID with its dashes removed, giving 32 hex characters. The page and the fragment
        // callbacks share it, which links fragment pages to this activity page.
        String groupId = UUID.randomUUID().toString().replaceAll("-", "");
        // The page gets a processor if page-load monitoring is on globally or if SamplingConfig
        // picks this page name.
        IPage page = new PageBuilder()
                .setSupportCustomPage(DynamicConstants.needActivityPage)
                .setNeedProcessor(DynamicConstants.needPageLoad || SamplingConfig.inPage(ActivityUtils.getPageName(activity)))
                .setContext(activity)
                .setPageRootView(activity.getWindow())
                .setGroupRelatedId(groupId)
                .create();
        // Stored before onPageCreate runs, so later callbacks for this activity can find the page.
        activityCustomPageMap.put(activity, page);
        page.getPageLifecycleCallback().onPageCreate(ActivityUtils.getSimpleName(activity), ActivityUtils.getSchemaUrl(activity), ActivityUtils.genPageCreateParams(activity));

        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            // The create parameters are built again here rather than reused from the page call.
            lifeCycleDispatcher.onActivityCreated(activity, ActivityUtils.genPageCreateParams(activity), TimeUtils.currentTimeMillis());
        }
        // The true argument also registers the callbacks for nested child fragments. Only
        // FragmentActivity has the support fragment manager used here.
        if (activity instanceof FragmentActivity && (DynamicConstants.needFragment || SamplingConfig.inPage(ActivityUtils.getPageName(activity)))) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentLifecycle(activity, groupId), true);
        }
        if (DynamicConstants.needFirstFrame && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Runs only when first-frame collection is on and on API level 16 or above.
            new FirstFrameCollector(page).trace();
        }
        DataLoggerUtils.log(TAG, "onActivityCreated", activity.getClass().getSimpleName());
        // The top activity is set on create, start and resume, and cleared only in
        // onActivityDestroyed.
        ApmImpl.instance().setTopActivity(activity);
        uiCallbackGroup.onActivityCreated(activity, savedInstanceState);
        asyncCallbackGroup.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73264")) {
            Object[] args = {this, activity};
            ipChange.ipc$dispatch("73264", args);
            return;
        }
        if (_ignoreActivities.contains(activity.toString())) {
            return;
        }
        DataLoggerUtils.log(TAG, "onActivityStarted", activity.getClass().getSimpleName());
            // Goes up for every non-ignored start. Paired with the decrement in onActivityStopped.
            count++;
            // Only the first start after the app was in the background, or the first start ever,
            // announces foreground. Code 0 is sent here and code 1 from onActivityStopped.
            if (count == 1) {
                // 前台
                IDispatcher dispatcherChanged = DispatcherManager.getDispatcher("APPLICATION_BACKGROUND_CHANGED_DISPATCHER");
                if(dispatcherChanged instanceof ApplicationBackgroundChangedDispatcher) {
                    ((ApplicationBackgroundChangedDispatcher)dispatcherChanged).backgroundChanged(0, TimeUtils.currentTimeMillis());
                }
                DataLoggerUtils.log(TAG, "background2Foreground");
                backgroundForegroundEventImpl.background2Foreground();
            }
            // Reset on every start, not only on the 0-to-1 move, so any start means foreground.
            GlobalStats.isBackground = false;
            if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
                lifeCycleDispatcher.onActivityStarted(activity, TimeUtils.currentTimeMillis());
            }
            // The window proxy is added at most once per activity, and never for class names on
            // PageList's window blacklist.
            if (DynamicConstants.isFixWindowHookError
                    && !windowEventCollectorMap.containsKey(activity)
                    && !PageList.inWindowBlackList(activity.getClass().getName())) {
                windowEventCollectorMap.put(activity, new WindowEventCollector(activity).addWindowProxy());
            }
        ApmImpl.instance().setTopActivity(activity);
        uiCallbackGroup.onActivityStarted(activity);
        asyncCallbackGroup.onActivityStarted(activity);
    }

    /**
     * Class names that may be finished on resume after update has seen an "ActivityRecord not
     * found" error.
     */
    private static final List<String> blackActivities = new ArrayList<>();
    /**
     * Written in update and read and cleared in onActivityResumed.
     */
    private static volatile boolean badActivity = false;
    static {
        ReportUtil.addClassCallTime(1796486776);
        ReportUtil.addClassCallTime(-1894394539);
        ReportUtil.addClassCallTime(1647858998);
        blackActivities.add("com.taobao.tao.welcome.Welcome");
        blackActivities.add("com.taobao.browser.BrowserActivity");
        blackActivities.add("com.taobao.tao.TBMainActivity");
    }


    @Override
    public void onActivityResumed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73217")) {
            Object[] args = {this, activity};
            ipChange.ipc$dispatch("73217", args);
            return;
        }
        if (_ignoreActivities.contains(activity.toString())) {
            return;
        }
        DataLoggerUtils.log(TAG, "onActivityResumed", activity.getClass().getSimpleName());
        String name = activity.getClass().getName();
        // Trace: update sets badActivity; then a listed class resumes while no finished activity
        // is still held. The flag is cleared whatever follows, so one error allows at most one
        // finish. If no running task shows this package and class on top, the activity is finished
        // and the rest of the callback is skipped, with no page appear and no forwarding.
        if (blackActivities.contains(name) && badActivity) {
            if (finishingActivity.get() == null) {
                badActivity = false;
                if (!isActivityTokenExist(name)) {
                    finishingActivity = new WeakReference<>(activity);
                    activity.finish();
                    return;
                }
            }
        }

        IPage page = activityCustomPageMap.get(activity);
        if (null != page) {
            // Appear is reported before the dispatcher and the collectors are told.
            page.getPageLifecycleCallback().onPageAppear();
        }

        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityResumed(activity, TimeUtils.currentTimeMillis());
        }
        // Example: needFps is true. With rollback off and page-load or weex monitoring on, a
        // SlideFrameCollector is made. With rollback on, an FPSCollector goes into the older map
        // instead.
        if ((DynamicConstants.needPageLoad || DynamicConstants.needWeex)
                && DynamicConstants.needFps
                && !DynamicConstants.needRollbackFps
                && !fpsCollectorMap.containsKey(activity)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Making the collector is the only step here; it is detached in onActivityPaused.
            fpsCollectorMap.put(activity, new SlideFrameCollector(activity));
        } else if (DynamicConstants.needFps
                && DynamicConstants.needRollbackFps
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && !fpsCollectorMap.containsKey(activity)
        ) {
            deprecatedFpsCollectorMap.put(activity, new FPSCollector(activity));
        }
        ApmImpl.instance().setTopActivity(activity);
        uiCallbackGroup.onActivityResumed(activity);
        asyncCallbackGroup.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73199")) {
            Object[] args = {this, activity};
            ipChange.ipc$dispatch("73199", args);
            return;
        }
        if (_ignoreActivities.contains(activity.toString())) {
            return;
        }
        DataLoggerUtils.log(TAG, "onActivityPaused", activity.getClass().getSimpleName());
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityPaused(activity, TimeUtils.currentTimeMillis());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && fpsCollectorMap.containsKey(activity)) {
                // The observer is removed before the entry is dropped, so the collector stops
                // getting frames.
                fpsCollectorMap.get(activity).removeObserver();
                fpsCollectorMap.remove(activity);
        }
        // Guarded by the rollback flag. If the flag is turned off between resume and pause, the
        // entry is left in the map.
        if (DynamicConstants.needRollbackFps && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && deprecatedFpsCollectorMap.containsKey(activity)) {
                deprecatedFpsCollectorMap.get(activity).removeObserver();
                deprecatedFpsCollectorMap.remove(activity);
        }
        uiCallbackGroup.onActivityPaused(activity);
        asyncCallbackGroup.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73288")) {
            Object[] args = {this, activity};
            ipChange.ipc$dispatch("73288", args);
            return;
        }
        if (_ignoreActivities.contains(activity.toString())) {
            return;
        }
        DataLoggerUtils.log(TAG, "onActivityStopped", activity.getClass().getSimpleName());
        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityStopped(activity, TimeUtils.currentTimeMillis());
        }
        // With isFixWindowHookError set, the collector stays until onActivityDestroyed, so the
        // proxy lives through stop and restart.
        if (!DynamicConstants.isFixWindowHookError && windowEventCollectorMap.containsKey(activity)) {
                windowEventCollectorMap.get(activity).removeProxy();
                windowEventCollectorMap.remove(activity);
        }
            // Brought to 0 by the last visible activity stopping, which starts the background
            // handling below.
            count--;
            if (count == 0) {
                // 后台
                GlobalStats.isBackground = true;
                // On going to the background: page procedures are cleared, code 1 is sent, and the
                // last valid page is reset to "background" with time -1. Then this activity's page
                // name is saved and the launch type is recorded.
                ProcedureGlobal.PROCEDURE_MANAGER.clearPageProcedure();
                IDispatcher dispatcherChanged = DispatcherManager.getDispatcher("APPLICATION_BACKGROUND_CHANGED_DISPATCHER");
                if(dispatcherChanged instanceof ApplicationBackgroundChangedDispatcher) {
                    ((ApplicationBackgroundChangedDispatcher)dispatcherChanged).backgroundChanged(1, TimeUtils.currentTimeMillis());
                }
                DataLoggerUtils.log(TAG, "foreground2Background");
                GlobalStats.lastValidPage = "background";
                GlobalStats.lastValidTime = -1;
                backgroundForegroundEventImpl.foreground2Background();
                saveTopActivity(ActivityUtils.getPageName(activity));
                new AppLaunchHelper().setLaunchType(LauncherProcessor.launcherType);
            }
        uiCallbackGroup.onActivityStopped(activity);
        asyncCallbackGroup.onActivityStopped(activity);

        // Disappear is reported only after the callback groups are told. Appear, by contrast,
        // comes first in onActivityResumed.
        IPage page = activityCustomPageMap.get(activity);
        if (null != page) {
            page.getPageLifecycleCallback().onPageDisappear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73233")) {
            Object[] args = {this, activity, outState};
            ipChange.ipc$dispatch("73233", args);
            return;
        }
        if (_ignoreActivities.contains(activity.toString())) {
            return;
        }
        uiCallbackGroup.onActivitySaveInstanceState(activity, outState);
        asyncCallbackGroup.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73186")) {
            Object[] args = {this, activity};
            ipChange.ipc$dispatch("73186", args);
            return;
        }
        // Runs before the ignore check, so ignored activities also have their business span
        // stopped.
        if (activity != null) {
            DynamicLogger.getInstance().log("ElemeFullTrace#stopBusinessSpan", Pair.create("timeout stopBusinessSpan", String.valueOf(activity.toString())));
            PageTracker.stopBusinessSpan(activity.toString(), activity.getClass().getName());
        }

        if (_ignoreActivities.contains(activity.toString())) {
            return;
        }

        DataLoggerUtils.log(TAG, "onActivityDestroyed", activity.getClass().getSimpleName());

        IPage page = activityCustomPageMap.get(activity);
        // The page is told it is destroyed, dropped from the map and removed from the procedure
        // manager, in that order.
        if (page != null){
            page.getPageLifecycleCallback().onPageDestroy();
            activityCustomPageMap.remove(activity);
            ProcedureGlobal.PROCEDURE_MANAGER.removeProcedure(page);
        }

        if (!DispatcherManager.isEmpty(lifeCycleDispatcher)) {
            lifeCycleDispatcher.onActivityDestroyed(activity, TimeUtils.currentTimeMillis());
        }
        // With no activity started, the saved top page is cleared to an empty string and the top
        // activity to null.
        if (count == 0) {
            saveTopActivity("");
            // 没有可见页面时清空当前顶部activity
            ApmImpl.instance().setTopActivity(null);
        }
        // This is where window collectors added under isFixWindowHookError are finally removed.
        if (DynamicConstants.isFixWindowHookError && windowEventCollectorMap.containsKey(activity)) {
            windowEventCollectorMap.get(activity).removeProxy();
            windowEventCollectorMap.remove(activity);
        }

        uiCallbackGroup.onActivityDestroyed(activity);
        asyncCallbackGroup.onActivityDestroyed(activity);
        // Decremented last, after the groups are told, so they still see the old count.
        activityCountHelper.setActivityCount(--aliveActivityCount);
    }

    /**
     * 保存当前前台的pageName到sp中
     */
    private void saveTopActivity(final String currentTopActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73302")) {
            Object[] args = {this, currentTopActivity};
            ipChange.ipc$dispatch("73302", args);
        } else {
            // The write is posted to the Global handler, so the commit, which blocks until stored,
            // runs there and not in the lifecycle callback. Mode 0 is a private preferences file
            // named "apm", and the value goes under LAST_TOP_ACTIVITY.
            Global.instance().handler().post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-153060091);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "73365")) {
                        ipChange.ipc$dispatch("73365", new Object[]{this});
                        return;
                    }
                    SharedPreferences.Editor editor = Global.instance().context().getSharedPreferences("apm", 0).edit();
                    editor.putString("LAST_TOP_ACTIVITY", currentTopActivity);
                    editor.commit();
                }
            });
        }
    }

    /**
     * Turns on badActivity only when notified with an IllegalArgumentException whose message
     * contains "ActivityRecord not found". Other notifications are ignored.
     */
    @Override
    public void update(Observable observable, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73327")) {
            Object[] args = {this, observable, obj};
            ipChange.ipc$dispatch("73327", args);
        } else if (null != obj && (obj instanceof IllegalArgumentException) && ((IllegalArgumentException) obj).getMessage().contains("ActivityRecord not found")) {
            badActivity = true;
        }
    }

    /**
     * Returns true if any of up to 10 running tasks has a top activity from this package with the
     * given class name. It returns false for a null or empty task list. Any exception gives true,
     * so onActivityResumed does not finish the activity when the check fails.
     */
    public boolean isActivityTokenExist(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73153")) {
            Object[] args = {this, name};
            return ((Boolean) ipChange.ipc$dispatch("73153", args)).booleanValue();
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);
            if (taskList == null || taskList.size() <= 0) {
                return false;
            }
            for (ActivityManager.RunningTaskInfo runningTaskInfo : taskList) {
                if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName()) && runningTaskInfo.topActivity.getClassName().equals(name)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns the live concurrent map, so callers see later puts and removals.
     */
    public Map<Activity, IPage> getActivityCustomPageMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73134")) {
            return (Map)ipChange.ipc$dispatch("73134", new Object[]{this});
        }
        return activityCustomPageMap;
    }

    /**
     * Returns the live HashMap, which is read and written by the start, stop and destroy
     * callbacks.
     */
    public Map<Activity, WindowEventCollector> getWindowEventCollectorMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73142")) {
            return (Map)ipChange.ipc$dispatch("73142", new Object[]{this});
        }
        return windowEventCollectorMap;
    }
}
