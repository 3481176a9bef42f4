/*
 * Keeps a single home-page task slot so that effects such as the 3D scene-card animation, the
 * spotlights and floor auto-pulling do not run together. A caller starts a task with startTask or
 * startTaskIfAllowed, which records it in currentTaskType. The caller must later call finishTask
 * with the same name to free the slot, and every other start is refused until then. Pop-up flags
 * set by other code can also block action starts. Once registerPopInterceptor has run, global
 * trigger pop-ups are intercepted while the 3D animation task holds the slot, and blocks and
 * failures of that task are reported through HomePageTracker.
 */
package me.ele.homepage.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.address.LbsPermissionUtils;
import me.ele.base.AppConfig3;
import me.ele.base.BaseApplication;
import me.ele.component.util.LocationUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.walle.biz.trigger.GlobalTrigger;
import me.ele.warlock.walle.biz.trigger.OnPopInterceptListener;
import me.ele.warlock.walle.entity.Trigger;

public class MutualTaskHelper {

    public static final String TASK_3D_SCENE_CARD_ANIMATION = "3d_scene_card_animation";

    public static final String TASK_SPOTLIGHT_FLOOR2 = "spotlight_floor2";
    public static final String TASK_SPOTLIGHT_SCENE_CARD = "spotlight_scene_card";
    public static final String TASK_FLOOR2_AUTO_PULLING = "floor2_auto_pulling";
    private static final String TAG = "HomeMutualTaskHelper";
    /**
     * Name of the task holding the slot, or null when it is free. Only startTaskIfAllowed sets it,
     * and only finishTask with a matching name clears it.
     */
    private String currentTaskType;
    /** 全局弹窗拦截监听是否已注册 */
    private boolean listenerRegistered;

    /** 是否通用弹窗在显示 */
    private boolean triggerPopShowing = false;
    /** 地址管理弹窗是否显示 */
    private boolean addressPopShowing = false;
    /** 是否有其它三方弹窗在显示 */
    private boolean otherPopShowing = false;
    private boolean dialogShowing = false;

    public static MutualTaskHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final MutualTaskHelper INSTANCE = new MutualTaskHelper();
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setTriggerPopShowing(boolean triggerPopShowing) {
        this.triggerPopShowing = triggerPopShowing;
    }

    /** 是否有弹窗类型的任务在展示 */
    public boolean isPopShowing() {
        // Combines the trigger and address flags, the same pair that shouldInterceptTask checks
        // for action starts.
        return triggerPopShowing || addressPopShowing;
    }

    public void setAddressPopShowing(boolean addressPopShowing) {
        this.addressPopShowing = addressPopShowing;
    }

    public void setOtherPopShowing(boolean otherPopShowing) {
        this.otherPopShowing = otherPopShowing;
    }

    public boolean isOtherPopShowing() {
        return otherPopShowing;
    }

    public void registerPopInterceptor() {
        // This guard stops repeated calls from replacing the listener on GlobalTrigger. The flag
        // is never reset, so the listener is set once for the singleton.
        if (listenerRegistered) {
            return;
        }
        listenerRegistered = true;
        GlobalTrigger.get().setOnPopInterceptListener(new OnPopInterceptListener() {
            @Override
            public boolean interceptGlobalTrigger(Trigger trigger) {
                Log.i(TAG, "interceptGlobalTrigger currentTaskType=" + currentTaskType);
                // 3D场景卡动画任务进行中时拦截全局弹窗
                boolean intercept = TASK_3D_SCENE_CARD_ANIMATION.equals(currentTaskType);
                if (intercept) {
                    if (AppConfig3.a) {
                        NaiveToast.makeText("debug提示：弹窗互斥禁用", 1500).enqueue();
                    }
                    Map<String, String> map = new HashMap<>();
                    // Reports the intercepted pop-up, giving the active task type as the reason.
                    HomePageTracker.reportInterrupt(true, "pop", currentTaskType, map);
                }
                return intercept;
            }
        });
    }

    /**
     * @param task 任务标识
     * @param isAction 是否同时检查弹窗展示
     * @return 是否拦截
     */
    public boolean shouldInterceptTask(String task, boolean isAction) {
        // 是否有弹窗类型的东西在展示
        if (isAction) {
            Log.i(TAG, "interceptTask task=" + task + ", triggerPop=" + triggerPopShowing + ", addressPop=" + addressPopShowing);
            // With isAction, a showing trigger or address pop-up blocks the task even when the
            // slot is free. Without it, only an occupied slot blocks.
            if (triggerPopShowing || addressPopShowing) {
                return true;
            }
        }
        Log.i(TAG, "interceptTask task=" + task + ", currentTaskType=" + currentTaskType);
        // Any held task blocks, including the same name started twice, so starting a task is not
        // re-entrant.
        return currentTaskType != null;
    }

    public boolean startTaskIfAllowed(String taskName, boolean isAction) {
        Log.i(TAG, "startTask task=" + taskName + ", currentTaskType=" + currentTaskType);
        // Empty names are refused in the same way as blocked ones. reportTaskBlocked reports only
        // for the 3D task, so other refused names leave just the log line.
        if (TextUtils.isEmpty(taskName) || shouldInterceptTask(taskName, isAction)) {
            reportTaskBlocked(taskName);
            return false;
        }
        // 前置条件
        if (TASK_3D_SCENE_CARD_ANIMATION.equals(taskName) && HomeConfigManager.getInstance().isAnimation3dCheckLbsPermissionEnabled()) {
            // 位置服务是否开启
            if (!LocationUtils.isLocationServiceEnabled(BaseApplication.get())) {
                // The location checks run only for the 3D animation task and only when
                // HomeConfigManager enables them. A failure returns before the slot is claimed, so
                // currentTaskType stays as it was.
                reportTaskFailure(taskName, "LocServiceClose");
                return false;
            }

            // 定位权限不OK
            if (!LbsPermissionUtils.hasLocationPermission()) {
                reportTaskFailure(taskName, "LocPermission");
                return false;
            }
        }
        // The slot is claimed only after every check passes. For example,
        // startTask(TASK_SPOTLIGHT_FLOOR2) with no pop-ups and a free slot sets currentTaskType
        // and returns true. A following startTask(TASK_3D_SCENE_CARD_ANIMATION) then returns false
        // and reports the reason spotlight_floor2.
        currentTaskType = taskName;
        return true;
    }

    private void reportTaskBlocked(String taskName) {
        if (TASK_3D_SCENE_CARD_ANIMATION.equals(taskName)) {
            String reason;
            if (triggerPopShowing) {
                reason = "popShowing";
            } else if (addressPopShowing) {
                reason = "addressPopShowing";
            } else {
                // This branch is reached only when the slot is held, so the reason is the name of
                // the task in the way.
                reason = currentTaskType;
            }
            Map<String, String> map = new HashMap<>();
            HomePageTracker.reportInterrupt(true, "3d", reason, map);
        }
    }

    private void reportTaskFailure(String taskName, String reason) {
        // Reports under the 3d category with the given reason, whatever taskName is.
        Map<String, String> map = new HashMap<>();
        HomePageTracker.reportInterrupt(true, "3d", reason, map);
    }

    public boolean startTask(String taskName) {
        // Shortcut that checks the pop-up flags as well as the slot.
        return startTaskIfAllowed(taskName, true);
    }

    public void finishTask(String taskName) {
        Log.i(TAG, "finishTask task=" + taskName + ", currentTaskType=" + currentTaskType);
        if (TextUtils.isEmpty(taskName)) {
            return;
        }

        // A finish for a task that does not hold the slot is ignored, so one task cannot release
        // another's slot.
        if (!TextUtils.isEmpty(currentTaskType) && taskName.equals(currentTaskType)) {
            currentTaskType = null;
        }
    }

    /** 是否为当前正在执行的任务 */
    public boolean isCurrentTask(String task) {
        if (TextUtils.isEmpty(task)) {
            return false;
        }
        // When currentTaskType is null, this is false for every name.
        return task.equals(currentTaskType);
    }
}
