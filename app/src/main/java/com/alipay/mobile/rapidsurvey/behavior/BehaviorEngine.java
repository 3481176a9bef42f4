/*
 * Forwards app behaviour events (activity lifecycle, foreground and background changes, touches,
 * H5, SPM and auto-click events) to registered BehaviorTask objects keyed by action string, and
 * mirrors most of them to ColumbusPostEventListener listeners. Tasks are registered, removed and
 * normally dispatched on ColumbusWorkThread, so mTasks is changed and read there, while the "Sync"
 * senders walk it on the caller's thread to learn whether a task consumed the event. Registering
 * the first task for "behavior.spm" or "behavior.autoclick" starts the matching monitor created by
 * start(), and removing the last one stops it, so start() must run before tasks for those events
 * are added. The last resumed activity is kept weakly so touch events without an activity can
 * still be tied to one.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.columbus.ColumbusPostEventListener;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.ConfigResolver;
import com.alipay.mobile.columbus.common.H5EventWrapper;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.util.ReflectUtil;
import com.alipay.mobile.rapidsurvey.behavior.monitor.ActivityLifecycleMonitor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 核心消息引擎，监听生命事件，转发给listeners
 */
public class BehaviorEngine {

    private static final String TAG = "Questionnaire-BehaviorEngine";

    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly built
     * instance to another thread.
     */
    private static volatile BehaviorEngine sInstance;

    /**
     * Maps an action string to the tasks that listen for it; one task appears under every action
     * its EventFilter names, and adding the same task twice lists it twice.
     */
    private HashMap<String, CopyOnWriteArrayList<BehaviorTask>> mTasks = new HashMap<String, CopyOnWriteArrayList<BehaviorTask>>();
    /**
     * Listeners are kept unique by equals() in registerColumbusEventListener, and each one
     * receives every event passed to postColumbusEvent.
     */
    private LinkedList<ColumbusPostEventListener> mColumbusEventListeners = new LinkedList<ColumbusPostEventListener>();

    /**
     * Weak so holding the last resumed activity does not stop it from being garbage-collected;
     * get() may return null later.
     */
    private WeakReference<Activity> mCurrentActivityRf;

    public static BehaviorEngine getInstance() {
        if (sInstance == null) {
            synchronized (BehaviorEngine.class) {
                if (sInstance == null) {
                    sInstance = new BehaviorEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * The lifecycle monitor is always started first; the extra monitors come from a ';'-separated
     * list of class names in the metadata under IBehaviorMonitor's class name.
     */
    public void start() {
        ActivityLifecycleMonitor act = new ActivityLifecycleMonitor();
        act.start();
        String monitor = ColumbusService.getInstance().getMetaDataString(IBehaviorMonitor.class.getName());
        try {
            if (!TextUtils.isEmpty(monitor)) {
                String[] ary = monitor.split(";");
                for (String s : ary) {
                    // Each class name is tried on its own, so one that fails to load or cast is
                    // logged and the rest are still created.
                    try {
                        IBehaviorMonitor value = (IBehaviorMonitor) ReflectUtil.newInstance(s);
                        // SPM and auto-click monitors are only stored here, not started; they are
                        // started on demand when a task first needs their event.
                        if (s.endsWith("SpmMonitor")) {
                            spmMonitor = value;
                        } else if (s.endsWith("AutoClickMonitor")) {
                            autoClickMonitor = value;
                        } else {
                            if (value != null) {
                                value.start();
                            }
                        }
                    } catch (Throwable e) {
                        LogUtil.warn(TAG, e);
                    }
                }
            }
        } catch (Throwable t) {
            LogUtil.warn(TAG, t);
        }
    }

    private void setCurrentActivity(Activity activity) {
        // A null activity is ignored, so the previous resumed activity stays as the fallback.
        if (activity != null) {
            mCurrentActivityRf = new WeakReference<Activity>(activity);
        }
    }

    /**
     * Set by start() from a class name ending in "SpmMonitor"; stays null if none is configured,
     * making the start/stop methods below no-ops.
     */
    private IBehaviorMonitor spmMonitor;
    private IBehaviorMonitor autoClickMonitor;

    public void startMonitorAutoclick() {
        if (autoClickMonitor != null) {
            autoClickMonitor.start();
        }
    }

    public void stopMonitorAutoclick() {
        if (autoClickMonitor != null) {
            autoClickMonitor.stop();
        }
    }

    public void startMonitorBehavior() {
        if (spmMonitor != null) {
            spmMonitor.start();
        }
    }

    public void stopMonitorBehavior() {
        if (spmMonitor != null) {
            spmMonitor.stop();
        }
    }

    /**
     * Registration is posted to the work thread, so the task is not yet listed when this returns;
     * a null task is dropped.
     */
    public void addTask(final BehaviorTask task) {
        if (task == null) {
            return;
        }
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                addTaskInWorkingThread(task);
            }
        });
    }

    private void addTaskInWorkingThread(BehaviorTask task) {
        EventFilter filter = task.getEventFilter();
        // A task with no filter or no events would never be listed, so it is not registered at
        // all.
        if (filter == null || filter.countEvents() == 0) {
            return;
        }
        for (String event : filter.getEvents()) {
            CopyOnWriteArrayList<BehaviorTask> list = mTasks.get(event);
            if (list == null) {
                list = new CopyOnWriteArrayList<BehaviorTask>();
                mTasks.put(event, list);
            }
            list.add(task);

            // The size check fires only when this task is the first in the list. For example,
            // adding two SPM tasks grows the list to 1 then 2, so only the first add starts the
            // SPM monitor.
            if ("behavior.spm".equals(event) && list.size() == 1) {
                LogUtil.info(TAG, "有任务需要监听spm事件");
                startMonitorBehavior();
            } else if ("behavior.autoclick".equals(event) && list.size() == 1) {
                LogUtil.info(TAG, "有任务需要监听autoclick事件");
                startMonitorAutoclick();
            }
        }
    }

    /**
     * Removes the task from every action its filter names, also on the work thread so it runs in
     * order after earlier addTask calls.
     */
    public void removeTask(final BehaviorTask task) {
        if (task == null) {
            return;
        }
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                for (String event : task.getEventFilter().getEvents()) {
                    CopyOnWriteArrayList<BehaviorTask> list = mTasks.get(event);
                    if (list != null) {
                        list.remove(task);
                        LogUtil.info(TAG, "remove task from action: " + event);
                    }

                    // The monitor stops only when the list for that action has become empty, so
                    // other tasks still listening keep it running.
                    if ("behavior.spm".equals(event) && list != null && list.size() == 0) {
                        LogUtil.info(TAG, "已经没有任务需要监听spm事件");
                        stopMonitorBehavior();
                    } else if ("behavior.autoclick".equals(event) && list != null && list.size() == 0) {
                        LogUtil.info(TAG, "已经没有任务需要监听AUTOCLICK事件");
                        stopMonitorAutoclick();
                    }
                }
            }
        });
    }

    /**
     * Unlike removeTask, only the one action is touched, so the task stays registered for its
     * other events.
     */
    public void removeTaskForEvent(final String event, final BehaviorTask task) {
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArrayList<BehaviorTask> list = mTasks.get(event);
                if (list != null) {
                    list.remove(task);
                    LogUtil.info(TAG, "remove task from action: " + event);
                    if ("behavior.spm".equals(event) && list.size() == 0) {
                        LogUtil.info(TAG, "已经没有任务需要监听spm事件");
                        stopMonitorBehavior();
                    } else if ("behavior.autoclick".equals(event) && list.size() == 0) {
                        LogUtil.info(TAG, "已经没有任务需要监听AUTOCLICK事件");
                        stopMonitorAutoclick();
                    }
                }
            }
        });
    }

    /**
     * Asynchronous: the event is posted to the work thread and the caller gets no result; use
     * dispatchEventSync to learn whether a task consumed it.
     */
    public void dispatchEvent(final BehaviorEvent event) {
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                if (mTasks == null || mTasks.isEmpty()) {
                    return;
                }
                CopyOnWriteArrayList<BehaviorTask> list = mTasks.get(event.action);
                if (list == null || list.isEmpty()) {
                    return;
                }

                // The copy-on-write list is iterated over a snapshot, so a task may remove itself
                // inside onEvent without breaking the loop; a task that throws is logged and the
                // rest still run.
                for (BehaviorTask task : list) {
                    try {
                        task.onEvent(event);
                    } catch (Throwable t) {
                        LogUtil.warn(TAG, t);
                    }
                }
            }
        });
    }

    public void postColumbusEvent(final BehaviorEvent event, boolean syn) {
        // The config switch "close_columbus_post_events" set to "true" (any case) turns off all
        // listener delivery, both sync and async.
        String closeColumbusPostEvents = ConfigResolver.getConfig("close_columbus_post_events");
        if ("true".equalsIgnoreCase(closeColumbusPostEvents)) {
            return;
        }
        // For these two Nebula actions the appId is filled from the tiny-app id when extObject is
        // an H5EventWrapper, and set to null otherwise.
        if ("com.alipay.mobile.nebula.openTinyApp".equalsIgnoreCase(event.action) || "com.alipay.mobile.nebula.h5SessionExit".equalsIgnoreCase(event.action)) {
            event.appId = event.extObject instanceof H5EventWrapper ? ((H5EventWrapper) event.extObject).getTinyAppId() : null;
        }

        // When syn is true the listeners run on the caller's thread before this returns; otherwise
        // they run later on the post-events thread. Only Exception is caught per listener, so
        // other Throwables are not swallowed.
        if (syn) {
            for (ColumbusPostEventListener listener : mColumbusEventListeners) {
                try {
                    listener.dispatchColumbusEvent(event);
                } catch (Exception e) {
                    LogUtil.info(TAG, "dispatchColumbusEvent sync error，e = " + e);
                }
            }
        } else {
            ColumbusWorkThread.runPostEventsTask(new Runnable() {
                @Override
                public void run() {
                    for (ColumbusPostEventListener listener : mColumbusEventListeners) {
                        try {
                            listener.dispatchColumbusEvent(event);
                        } catch (Exception e) {
                            LogUtil.info(TAG, "dispatchColumbusEvent error，e = " + e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 同步派发事件，返回true表示事件被消费
     */
    private boolean dispatchEventSync(BehaviorEvent event) {
        // Runs on the caller's thread and stops at the first task whose onEvent returns true, so
        // later tasks in the list never see a consumed event; a task that throws counts as not
        // consuming it.
        if (mTasks == null || mTasks.isEmpty()) {
            return false;
        }

        CopyOnWriteArrayList<BehaviorTask> list = mTasks.get(event.action);
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (BehaviorTask task : list) {
            try {
                if (task.onEvent(event)) {
                    return true;
                }
            } catch (Throwable t) {
                LogUtil.warn(TAG, t);
            }
        }
        return false;
    }

    public void sendActivityCreated(Activity act, Bundle bundle) {
        // Each lifecycle sender builds an event named after the Activity callback, queues it for
        // the tasks and then posts it asynchronously to the Columbus listeners.
        BehaviorEvent event = BehaviorEvent.obtain("android.app.Activity.onCreate(Bundle savedInstanceState)", act);
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    public void sendActivitySaveInstanceState(Activity act, Bundle bundle) {
    }

    public void sendActivityStarted(Activity act) {
        BehaviorEvent event = BehaviorEvent.obtain("android.app.Activity.onStart()", act);
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    public void sendActivityResumed(Activity act) {
        // Recorded before dispatch so touch events arriving after this resume can fall back to
        // this activity.
        setCurrentActivity(act);
        BehaviorEvent event = BehaviorEvent.obtain("android.app.Activity.onResume()", act);
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    public void sendActivityPaused(Activity act) {
        BehaviorEvent event = BehaviorEvent.obtain("android.app.Activity.onPause()", act);
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    public void sendActivityStopped(Activity act) {
        BehaviorEvent event = BehaviorEvent.obtain("android.app.Activity.onStop()", act);
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    public void sendActivityDestroyed(Activity act) {
        BehaviorEvent event = BehaviorEvent.obtain("android.app.Activity.onDestroy()", act);
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    /**
     * Returns whether a task consumed the back press; the listeners are told synchronously, after
     * the tasks and whatever the result.
     */
    public boolean sendActivityOnBackPressSync(Activity activity) {
        BehaviorEvent event = BehaviorEvent.obtain("android.app.Activity.onBackPressed()", activity);
        boolean consumed = dispatchEventSync(event);
        postColumbusEvent(event, true);
        return consumed;
    }

    public boolean sendActivityFinishSync(Activity activity) {
        BehaviorEvent event = BehaviorEvent.obtain("android.app.Activity.onBackPressed()", activity);
        boolean consumed = dispatchEventSync(event);
        postColumbusEvent(event, true);
        return consumed;
    }

    public void sendForground(String page) {
        BehaviorEvent event = BehaviorEvent.obtain("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND", page);
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    public void sendBackground(String page) {
        BehaviorEvent event = BehaviorEvent.obtain("com.alipay.mobile.framework.USERLEAVEHINT", page);
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    public void sendTouchEvent(MotionEventWrapper motionEvent) {
        if (motionEvent != null) {
            BehaviorEvent event = BehaviorEvent.obtain("android.app.Activity.dispatchTouchEvent(MotionEvent)", null, motionEvent);
            // If the wrapper's own activity is gone or missing, the last resumed activity is used
            // and also written back onto the wrapper, so later readers of motionEvent see the same
            // one.
            if (motionEvent.activityRf != null && motionEvent.activityRf.get() != null) {
                event.activity = motionEvent.activityRf.get();
            } else {
                if (mCurrentActivityRf != null) {
                    motionEvent.activityRf = mCurrentActivityRf;
                    event.activity = mCurrentActivityRf.get();
                }
            }
            // Touch events go only to tasks, never to the Columbus listeners.
            dispatchEvent(event);
        }
    }

    public void sendTablauncherChanged(String page, String params) {
        // The page string itself is the action, so tasks must register for the tab page name.
        BehaviorEvent event = BehaviorEvent.obtain(page, params);
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    /**
     * Like sendEvent and sendAutoClick, this reaches the tasks only and is not posted to the
     * Columbus listeners.
     */
    public void sendCashierEvent(String event, Activity activity) {
        BehaviorEvent be = BehaviorEvent.obtain(event, activity);
        dispatchEvent(be);
    }

    public void sendEvent(String action, String page, Object extObject) {
        BehaviorEvent be = BehaviorEvent.obtain(action, page, extObject);
        dispatchEvent(be);
    }

    public void sendH5Event(String action, String page, Object extObject) {
        BehaviorEvent be = BehaviorEvent.obtain(action, page, extObject);
        dispatchEvent(be);
        postColumbusEvent(be, false);
    }

    /**
     * Tasks run on the caller's thread first and the return value tells whether one consumed the
     * event; listeners are then told synchronously.
     */
    public boolean sendH5EventSync(String action, String page, Object extObject) {
        BehaviorEvent be = BehaviorEvent.obtain(action, page, extObject);
        boolean consumed = dispatchEventSync(be);
        postColumbusEvent(be, true);
        return consumed;
    }

    public void sendSpmEvent(String tag, String page) {
        // Built directly rather than through obtain: value holds the page and extObject the tag,
        // under the action that startMonitorBehavior is keyed to.
        BehaviorEvent event = new BehaviorEvent();
        event.action = "behavior.spm";
        event.value = page;
        event.extObject = tag;
        dispatchEvent(event);
        postColumbusEvent(event, false);
    }

    public void sendAutoClick(View view, String msg) {
        // The message becomes the event value and the clicked view its extra object.
        BehaviorEvent be = BehaviorEvent.obtain("behavior.autoclick", msg, view);
        dispatchEvent(be);
    }

    public void registerColumbusEventListener(ColumbusPostEventListener listener) {
        LogUtil.info(TAG, "registerColumbusEventListener，listener = " + listener);
        // Null and already-registered listeners are ignored, so a listener is never called twice
        // for one event.
        if (listener != null && !mColumbusEventListeners.contains(listener)) {
            mColumbusEventListeners.add(listener);
        }
    }

    public void unRegisterColumbusEventListener(ColumbusPostEventListener listener) {
        LogUtil.info(TAG, "unRegisterColumbusEventListener，listener = " + listener);
        // Unregistering a listener that was never added does nothing.
        if (listener != null && mColumbusEventListeners.contains(listener)) {
            mColumbusEventListeners.remove(listener);
        }
    }
}
