/*
 * A static-only helper that declares two execute entry points taking a
 * TaskScheduleService.ScheduleType. One takes a bare Runnable with an optional ExecuteCallback and
 * context. The other takes an AsyncTask, which carries its own result callback and context. In the
 * bodies, each overload passes its arguments to $ipChange through ipc$dispatch when that field is
 * set.
 */
package me.ele.warlock.o2olifecircle.video.utils.async;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.o2olifecircle.adapter.impl.TaskScheduleService;

public final class AsyncExecutor {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1145025137);
    }

    /**
     * Private, so code outside the class cannot create an instance; every member is static.
     */
    private AsyncExecutor() {
    }

    public static void execute(@NonNull final Runnable r, @NonNull TaskScheduleService.ScheduleType scheduleType, @Nullable final ExecuteCallback executeCallback, @Nullable final Object context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;Lme/ele/warlock/o2olifecircle/adapter/impl/TaskScheduleService$ScheduleType;Lme/ele/warlock/o2olifecircle/video/utils/async/AsyncExecutor$ExecuteCallback;Ljava/lang/Object;)V", new Object[]{r, scheduleType, executeCallback, context});
        }
    }

    public static <Param, Result> void execute(@NonNull final AsyncTask<Param, Result> asyncTask, @NonNull TaskScheduleService.ScheduleType scheduleType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("execute.(Lme/ele/warlock/o2olifecircle/video/utils/async/AsyncTask;Lme/ele/warlock/o2olifecircle/adapter/impl/TaskScheduleService$ScheduleType;)V", new Object[]{asyncTask, scheduleType});
        }
    }

    public interface ExecuteCallback {
        void on(@Nullable Object obj);
    }
}
