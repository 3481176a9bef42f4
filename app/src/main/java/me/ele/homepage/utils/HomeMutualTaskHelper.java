/*
 * Coordinates home-page tasks so that at most one runs at a time, using one shared instance whose
 * fields hold the running task and whether a trigger pop or an address pop is showing. Callers
 * start a task with startTask or requestTask. A task is refused while a pop is showing (when asked
 * to check) or while another task holds the slot, and the 3D scene-card task is also refused when
 * location checks fail. An accepted task holds the slot until finishTask is called with the same
 * name. After installInterceptor, global pops are blocked while the 3D scene-card task holds the
 * slot, and each block is reported.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;

import me.ele.address.LbsPermissionUtils;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.component.util.LocationUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.walle.biz.trigger.GlobalTrigger;
import me.ele.warlock.walle.biz.trigger.OnPopInterceptListener;
import me.ele.warlock.walle.entity.Trigger;

/**
 * 首页互斥任务 Helper。
 * <p>
 * 同一时间只允许一个任务执行；当前任务为 3D 场景卡动画时，
 * 通过 GlobalTrigger.OnPopInterceptListener 拦截全局弹窗。
 */
public class HomeMutualTaskHelper {

    private static final String TAG = "HomeMutualTaskHelper";

    /** 任务类型名称常量：3D 场景卡动画 */
    public static final String TASK_3D_SCENE_CARD = "3d_scene_card_animation";

    /** 任务类型名称常量：Spotlight 双层 */
    public static final String TASK_SPOTLIGHT_FLOOR2 = "spotlight_floor2";

    /** 任务类型名称常量：Spotlight 场景卡 */
    public static final String TASK_SPOTLIGHT_SCENE_CARD = "spotlight_scene_card";

    /** 任务类型名称常量：首页双层自动拉起 */
    public static final String TASK_FLOOR2_AUTO_PULLING = "floor2_auto_pulling";

    // ===== 阻断策略状态 =====

    /** 是否正在显示弹窗 */
    private boolean triggerPopShowing = false;

    /** 是否正在显示地址弹窗 */
    private boolean addressPopShowing = false;

    /** 是否正在显示 Spotlight */
    private boolean spotlightShowing = false;

    /** 当前正在执行的任务类型 */
    private String currentTask;

    /** 是否是今天第一次启动 */
    private boolean startedToday = false;

    /** 阻断策略是否启用 */
    private boolean blockingEnabled = false;

    /** 是否已安装拦截器 */
    private boolean interceptorInstalled = false;

    /**
     * 单例实例持有者，利用类加载机制实现延迟初始化。
     */
    private static final class SingletonHolder {
        /**
         * The instance is built when SingletonHolder is first loaded, on the first getInstance
         * call, and JVM class initialisation makes sure only one is created.
         */
        private static final HomeMutualTaskHelper INSTANCE = new HomeMutualTaskHelper();
    }

    /**
     * 获取单例实例。
     *
     * @return HomeMutualTaskHelper 单例
     */
    public static HomeMutualTaskHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置是否启用阻断策略。
     *
     * @param enabled true 表示启用阻断
     */
    public void setBlockingEnabled(boolean enabled) {
        this.blockingEnabled = enabled;
    }

    /**
     * 是否启用了阻断策略。
     *
     * @return true 表示已启用
     */
    public boolean isBlockingEnabled() {
        return blockingEnabled;
    }

    /**
     * 设置弹窗显示状态。
     *
     * @param showing 是否正在显示
     */
    public void setTriggerPopShowing(boolean showing) {
        triggerPopShowing = showing;
    }

    /**
     * 是否有任何弹窗正在显示。
     *
     * @return true 表示有弹窗正在显示
     */
    public boolean isPopShowing() {
        // Spotlight state is kept apart and is not part of this result, so a showing Spotlight
        // does not make shouldIntercept refuse a task.
        return triggerPopShowing || addressPopShowing;
    }

    /**
     * 设置地址弹窗显示状态。
     *
     * @param showing 是否正在显示
     */
    public void setAddressPopShowing(boolean showing) {
        addressPopShowing = showing;
    }

    /**
     * 设置 Spotlight 显示状态。
     *
     * @param showing 是否正在显示
     */
    public void setSpotlightShowing(boolean showing) {
        spotlightShowing = showing;
    }

    /**
     * 是否 Spotlight 正在显示。
     *
     * @return true 表示 Spotlight 正在显示
     */
    public boolean isSpotlightShowing() {
        return spotlightShowing;
    }

    /**
     * 安装 GlobalPop 拦截器（只安装一次）。
     * <p>
     * 当前任务为 3D 场景卡动画时，interceptGlobalTrigger() 返回 true，
     * 全局触发的弹窗将被拦截。
     */
    public void installInterceptor() {
        // The flag is set before the listener is registered, so any later call returns here and
        // the listener is registered once per instance.
        if (interceptorInstalled) {
            return;
        }
        interceptorInstalled = true;

        GlobalTrigger.get().setOnPopInterceptListener(new OnPopInterceptListener() {
            @Override
            public boolean interceptGlobalTrigger(Trigger trigger) {
                Log.i(TAG, "interceptGlobalTrigger currentTaskType=" + currentTask);
                // currentTask is read on every pop rather than at install time, so the decision
                // follows the slot as tasks start and finish.
                boolean isSceneCardTask = TASK_3D_SCENE_CARD.equals(currentTask);
                if (isSceneCardTask) {
                    if (DebugConfig.isDebug) {
                        NaiveToast.makeActivityToast("debug提示：弹窗互斥禁用",
                                1500).cancel();
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    // The tracker gets type "pop", and the running task name is sent as the
                    // reason.
                    HomePageTracker.reportSceneMutual(true, "pop", currentTask, params);
                }
                // Returning true blocks the pop; an empty slot or any other running task lets it
                // through.
                return isSceneCardTask;
            }
        });
    }

    /**
     * 判断给定任务是否应该被拦截。
     *
     * @param task 任务标识（仅用于日志）
     * @param triggerPop 是否同时检查弹窗显示状态
     * @return true 表示应该拦截
     */
    public boolean shouldIntercept(String task, boolean triggerPop) {
        // triggerPop 时先检查弹窗是否正在显示
        if (triggerPop) {
            Log.i(TAG, "interceptTask task=" + task + ", triggerPop=" + triggerPopShowing
                    + ", addressPop=" + addressPopShowing);
            // An address pop blocks a task just as a trigger pop does, but only when the caller
            // asked for pop checks.
            if (triggerPopShowing || addressPopShowing) {
                return true;
            }
        }
        // 再检查是否已有任务在执行
        Log.i(TAG, "interceptTask task=" + task + ", currentTaskType=" + currentTask);
        // Any running task blocks, including one with the same name, so starting a task twice
        // without finishTask in between fails the second time.
        return currentTask != null;
    }

    /**
     * 启动一个任务，返回是否允许执行。
     *
     * @param task 任务标识
     * @param triggerPop 是否同时检查弹窗显示状态
     * @return true 表示允许执行，false 表示被拦截
     */
    public boolean startTask(String task, boolean triggerPop) {
        Log.i(TAG, "startTask task=" + task + ", currentTaskType=" + currentTask);

        // Null or empty names are refused before any check and are not reported.
        if (TextUtils.isEmpty(task)) {
            return false;
        }

        if (shouldIntercept(task, triggerPop)) {
            // The conflict is reported while the slot and pop flags still hold the values that
            // caused the refusal.
            reportPopConflict(task);
            return false;
        }

        // 位置信息策略：3D 场景卡动画启动前检查定位条件
        if (TASK_3D_SCENE_CARD.equals(task)) {
            // Location checks run only when the config switch is on. The service check comes
            // first, so a device with both location off and no permission is reported as
            // LocServiceClose.
            if (HomeConfigManager.getInstance().isAnimation3dCheckLbsPermission()) {
                if (!LocationUtils2.isLocationEnabled(BaseApplication.get())) {
                    reportLocationFailure(task, "LocServiceClose");
                    return false;
                }
                if (!LbsPermissionUtils.isLocationPermissionGranted()) {
                    reportLocationFailure(task, "LocPermission");
                    return false;
                }
            }
        }

        // The slot is taken only after every check passes, so a refused task leaves the slot
        // unchanged.
        currentTask = task;
        return true;
    }

    /**
     * 上报弹窗互斥冲突。
     *
     * @param task 任务标识
     */
    private void reportPopConflict(String task) {
        // Only refusals of the 3D scene-card task are reported; other tasks are refused silently.
        if (TASK_3D_SCENE_CARD.equals(task)) {
            String reason;
            // The reason is chosen from the flags in a fixed priority, whether or not startTask
            // checked pops. For example, with triggerPopShowing true and "spotlight_floor2"
            // running, the reason is "popShowing" even when triggerPop was false.
            if (triggerPopShowing) {
                reason = "popShowing";
            } else if (addressPopShowing) {
                reason = "addressPopShowing";
            } else {
                reason = currentTask;
            }
            HashMap<String, Object> params = new HashMap<>();
            HomePageTracker.reportSceneMutual(true, "3d", reason, params);
        }
    }

    /**
     * 上报定位失败导致的互斥。
     *
     * @param task 任务标识
     * @param reason 失败原因
     */
    private void reportLocationFailure(String task, String reason) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the reason reaches the tracker, always with type "3d".
        HomePageTracker.reportSceneMutual(true, "3d", reason, params);
    }

    /**
     * 请求启动一个任务，返回是否允许执行。
     * 该方法等同于 startTask(task, true)。
     *
     * @param task 任务标识
     * @return true 表示允许执行，false 表示被拦截
     */
    public boolean requestTask(String task) {
        return startTask(task, true);
    }

    /**
     * 结束一个任务。
     *
     * @param task 任务标识
     */
    public void finishTask(String task) {
        Log.i(TAG, "finishTask task=" + task + ", currentTaskType=" + currentTask);

        if (TextUtils.isEmpty(task)) {
            return;
        }

        // Finishing a task that does not hold the slot does nothing, so a refused task cannot
        // clear the slot of the one that is running.
        if (TextUtils.isEmpty(currentTask) || !task.equals(currentTask)) {
            return;
        }

        currentTask = null;
    }

    /**
     * 判断指定任务是否是当前正在执行的任务。
     *
     * @param task 任务标识
     * @return true 表示是当前任务
     */
    public boolean isCurrentTask(String task) {
        if (TextUtils.isEmpty(task)) {
            return false;
        }
        // When no task is running, equals(null) gives false.
        return task.equals(currentTask);
    }

    /**
     * 检查是否是今天第一次启动。
     * @param context 上下文
     */
    public void checkFirstStartToday(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields 0, the epoch, so the first launch ever counts as a new day.
        long lastStartTime = prefs.getLong(KEY_LAST_START_TIME, 0);
        long currentTime = System.currentTimeMillis();

        // The time is stored only when the day changes, so later launches on the same day are
        // compared with the first launch of that day.
        if (isDifferentDay(lastStartTime, currentTime)) {
            // 更新最后启动时间
            prefs.edit().putLong(KEY_LAST_START_TIME, currentTime).apply();
            // Nothing in this class resets the flag to false, so it stays true for the life of the
            // instance.
            startedToday = true;
        }
    }

    /**
     * 判断今天是否是第一次启动应用。
     * @return true 表示今天第一次启动
     */
    public boolean isStartedToday() {
        return startedToday;
    }

    /**
     * 使用 Calendar 判断两个时间戳是否在不同的一天（年份与年内日期）。
     * @param time1 时间戳1（毫秒）
     * @param time2 时间戳2（毫秒）
     * @return true 表示不同天，false 表示同一天
     */
    private boolean isDifferentDay(long time1, long time2) {
        // Calendar.getInstance uses the device's default time zone, so one minute before and one
        // minute after local midnight count as different days.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        // The year is compared as well because DAY_OF_YEAR repeats every year; day 5 of two
        // different years would otherwise match.
        return cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)
                || cal1.get(Calendar.DAY_OF_YEAR) != cal2.get(Calendar.DAY_OF_YEAR);
    }

    private static final String PREFS_NAME = "AppPrefs";
    private static final String KEY_LAST_START_TIME = "lastStartTime";
}
