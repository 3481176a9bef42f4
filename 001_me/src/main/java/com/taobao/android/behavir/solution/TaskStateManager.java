/*
 * Keeps track of which tasks are currently running, keyed by task unique id, so that a task is not
 * started again while an earlier run is still alive. registerTask records a CacheModel holding a
 * weak reference to the task's ContextImpl; interruptTask marks it inactive, and isTaskInProcess
 * decides later whether the entry still blocks a run or should be dropped. A task whose task info
 * sets mutexAll is also stored as mutexModel, and while it is in process every other task id is
 * reported as in process too. checkAnyTrackerInProcess reports the config name of some task that
 * is still live.
 */
package com.taobao.android.behavir.solution;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskStateManager {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1473638552);
    }

    /**
     * Shared between synchronized and unsynchronized methods, hence the concurrent map.
     */
    private final static Map<String, CacheModel> taskModels = new ConcurrentHashMap<>();
    /**
     * At most one mutexAll task is held; registering another replaces it.
     */
    private static CacheModel mutexModel = null;

    /**
     * Read once when the class loads; defaults to 5 * 60 * 1000 = 300000 ms unless the switch
     * "triggerDuplicateExpiresMs" supplies another value.
     */
    private final static int duplicateExpiresMs = BehaviXSwitch.getIntConfig("triggerDuplicateExpiresMs", 5 * 60 * 1000);

    public static synchronized boolean isTaskInProcess(BHRTaskConfigBase config) {
        if(AndroidInstantRuntime.support(TaskStateManager.$ipChange, "166674")) {
            return ((Boolean)TaskStateManager.$ipChange.ipc$dispatch("166674", new Object[]
                            {config})).booleanValue();
        }
        if (config == null) return false;
        String uniqueId = config.getTaskUniqueId();
        if (TextUtils.isEmpty(uniqueId)) return false;
        CacheModel model = taskModels.get(uniqueId);
        // The task's own entry is checked first and the mutex entry second, so a live mutexAll
        // task blocks every other task id.
        return checkIfInProcess(config, uniqueId, model) || checkIfInProcess(config, uniqueId, mutexModel);
    }

    public static boolean checkIfInProcess(BHRTaskConfigBase config, String uniqueId, CacheModel model) {
        if(AndroidInstantRuntime.support(TaskStateManager.$ipChange, "166646")) {
            return ((Boolean)TaskStateManager.$ipChange
                            .ipc$dispatch("166646", new Object[] {config, uniqueId, model}))
                            .booleanValue();
        }
        if (model == null) return false;
        // A run still inside its minimum interval blocks a repeat even after it was interrupted or
        // its context was collected, e.g. minInterval 10000 and an age of 4000 ms gives true.
        if (model.isWithinInterval()) {
            return true;
        }
        //存活中，且在有效时间窗内
        if (model.contextRef != null && model.contextRef.get() != null && model.isActive()) {
            // A run still live after duplicateExpiresMs, e.g. 300001 ms old with the default, is
            // reported as a timeout and dropped so that the task can run again.
            if (model.createdAt + duplicateExpiresMs < System.currentTimeMillis()) {
                //超过一定时间还是存活，上报一下是什么
                UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "TaskStateManager", "timeOut", config.getConfigName(), "");
                // Removal is keyed by the queried uniqueId rather than model.taskUniqueId, so when
                // the stale model is mutexModel it is cleared only if it belongs to the same id.
                removeTask(uniqueId);
                return false;
            }
            return true;
        } else {
            //不是存活了/或对象被回收了，下一次可以继续
            removeTask(uniqueId);
            return false;
        }
    }

    /**
     * Package-private and synchronized with isTaskInProcess, so a check and a registration do not
     * interleave.
     */
    static synchronized void registerTask(ContextImpl context) {
        if(AndroidInstantRuntime.support(TaskStateManager.$ipChange, "166626")) {
            TaskStateManager.$ipChange.ipc$dispatch("166626", new Object[] {context});
            return;
        }
        if (context == null) return;
        String uniqueId = context.getConfig().getTaskUniqueId();
        if (TextUtils.isEmpty(uniqueId)) return;
        CacheModel model = new CacheModel(context);
        // A new run for the same id replaces the earlier entry and restarts its createdAt.
        taskModels.put(uniqueId, model);
        if (context.getConfig().getTaskInfo().getBooleanValue("mutexAll")) {
            mutexModel = model;
        }
    }

    /**
     * Unsynchronized itself; it is called from checkIfInProcess, which runs under the class lock
     * when reached through isTaskInProcess.
     */
    private static void removeTask(String uniqueId) {
        if(AndroidInstantRuntime.support(TaskStateManager.$ipChange, "166637")) {
            TaskStateManager.$ipChange.ipc$dispatch("166637", new Object[] {uniqueId});
            return;
        }
        if (!TextUtils.isEmpty(uniqueId)) {
            taskModels.remove(uniqueId);
            CacheModel mutex = mutexModel;
            if (mutex != null && TextUtils.equals(uniqueId, mutex.taskUniqueId)) {
                mutexModel = null;
            }
        }
    }

    public static void interruptTask(BHRTaskConfigBase config) {
        if(AndroidInstantRuntime.support(TaskStateManager.$ipChange, "166658")) {
            TaskStateManager.$ipChange.ipc$dispatch("166658", new Object[] {config});
            return;
        }
        String uniqueId = config.getTaskUniqueId();
        interruptTask(uniqueId);
    }

    public static void interruptTask(String uniqueId) {
        if(AndroidInstantRuntime.support(TaskStateManager.$ipChange, "166665")) {
            TaskStateManager.$ipChange.ipc$dispatch("166665", new Object[] {uniqueId});
            return;
        }
        if (TextUtils.isEmpty(uniqueId)) return;
        CacheModel model = taskModels.get(uniqueId);
        // Interrupting only clears the active flag; the entry stays in the map until a later
        // isTaskInProcess check removes it.
        if (model != null) {
            model.deactivate();
        }
        CacheModel mutex = mutexModel;
        if (mutex != null && TextUtils.equals(uniqueId, mutex.taskUniqueId)) {
            //同一个
            mutexModel.deactivate();
        }
    }

    public static synchronized String checkAnyTrackerInProcess() {
        if(AndroidInstantRuntime.support(TaskStateManager.$ipChange, "166642")) {
            return (String)TaskStateManager.$ipChange.ipc$dispatch("166642", new Object[0]);
        }
        // ConcurrentHashMap iteration order is unspecified, so with several live tasks any one of
        // their names may be returned; minInterval and the expiry time are not considered here.
        for (CacheModel ua : taskModels.values()) {
            if (ua != null && ua.active && ua.contextRef != null) {
                ContextImpl context = ua.contextRef.get();
                if (context != null) {
                    return context.getConfig().getConfigName();
                }
            }
        }
        return "";
    }

    /**
     * Tracks one task run: its id, when it started, its minimum repeat interval and whether it has
     * been interrupted.
     */
    public static class CacheModel {
        private static transient IpChange $ipChange;
        public String taskUniqueId;
        /**
         * Starts true and only ever goes to false through deactivate.
         */
        private boolean active = true;
        /**
         * Weak so that tracking a run does not keep its ContextImpl alive; a cleared reference
         * means the run no longer blocks.
         */
        public WeakReference<ContextImpl> contextRef;
        public final long createdAt;
        private long minInterval;//最短时间间隔

        static {
            ReportUtil.addClassCallTime(1699019891);
        }

        public CacheModel(ContextImpl context) {
            this.contextRef = new WeakReference<>(context);
            this.createdAt = System.currentTimeMillis();
            // With a null context minInterval stays 0 and taskUniqueId stays null, so such a model
            // never matches an id in removeTask or interruptTask.
            if (context != null) {
                this.minInterval = context.getConfig().getTaskInfoModel().minInterval;
                this.taskUniqueId = context.getConfig().getTaskUniqueId();
            }
        }
        //是否在最短时间间隔内
        public boolean isWithinInterval() {
            if(AndroidInstantRuntime.support(TaskStateManager.CacheModel.$ipChange, "166723")) {
                return ((Boolean)TaskStateManager.CacheModel.$ipChange
                                .ipc$dispatch("166723", new Object[] {this}))
                                .booleanValue();
            }
            // A minInterval of zero or less disables the interval; otherwise the age since
            // createdAt must be below it, e.g. 9999 ms old with minInterval 10000 is true and
            // 10000 ms old is false.
            return minInterval > 0 ? (System.currentTimeMillis() - createdAt < minInterval) : false;
        }
        public void deactivate() {
            if(AndroidInstantRuntime.support(TaskStateManager.CacheModel.$ipChange, "166727")) {
                TaskStateManager.CacheModel.$ipChange.ipc$dispatch("166727", new Object[] {this});
                return;
            }
            active = false;
        }
        public boolean isActive(){
            if(AndroidInstantRuntime.support(TaskStateManager.CacheModel.$ipChange, "166730")) {
                return ((Boolean)TaskStateManager.CacheModel.$ipChange
                                .ipc$dispatch("166730", new Object[] {this}))
                                .booleanValue();
            }
            return active;
        }
    }

}
