/*
 * Lists the callbacks a min-kernel launch scheduler invokes at each launch stage: app attach, the
 * first activity's create/start/resume, first and second brush, render, idle and custom stages. T
 * is the task type of the DAGTaskChain that a nullable StageCaller receives, so a stage can be
 * supplied with work by its caller. onScheduleCustomizedStageAsync differs from the void hooks: it
 * returns a Future whose Pair holds the stage's execution results keyed by String and its
 * execution summary.
 */
package com.taobao.android.launcher.common;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.concurrent.Future;

public interface OnDemandMinNextReceiver<T> {
    /**
     * Receives the context at app attach, before any activity hook below.
     */
    void onAppAttach(@NonNull Context context);

    /**
     * 第一个Activity启动
     *
     * @param context
     * @param activity
     */
    void onMinKernelFirstActivityCreate(@NonNull Context context, @NonNull Activity activity);

    /**
     * Takes only a context, with no stage name or StageCaller, unlike the async and UT stage
     * hooks.
     */
    void onMinKernelNext(@NonNull Context context);

    /**
     * MinNext调度主线程任务
     */
    void onMinKernelScenesNormalMust(@NonNull Context context);

    void onMinKernelScenesVirtualMust(@NonNull Context context);


    /**
     * MinNext调度web场景主线程任务
     */
    void onMinKernelScenesWebMust(@NonNull Activity activity, @NonNull Context context);

    /**
     * MinNext调度二刷IDLE5s后任务
     *
     * @param context
     */
    void onMinKernelSecondBrushIdle5s(@NonNull Context context, @NonNull String customizedStageName, @Nullable StageCaller<T> stageCaller);

    /**
     * MinNext二刷完成后任务，可做一些停止工作
     *
     * @param context
     * @param hasDo   标志是否完成二刷，或者取消了
     */
    void onMinKernelSecondBrushFinish(@NonNull Context context, boolean hasDo);

    /**
     * MinNext调度二刷IDLE后任务
     *
     * @param context
     */
    void onMinKernelSecondBrushIdle(@NonNull Context context, @NonNull String customizedStageName, @Nullable StageCaller<T> stageCaller);

    /**
     * MinNext调度二刷主线程任务
     */
    void onMinKernelSecondBrushMust(@NonNull Context context);

    void onMinKernelLaunchVirtual(@NonNull Context context);

    /**
     * startTime is passed in directly rather than read from elsewhere, so it gives the launch
     * reference time.
     */
    void onMinKernelLaunch(@NonNull Context context, long startTime);

    /**
     * stageName identifies the stage being run, and a null stageCaller means no chain callback is
     * offered.
     */
    void onMinKernelFirstBrushFinish(@NonNull Context context, @NonNull String stageName, @Nullable StageCaller<T> stageCaller);

    void onMinKernelRender(@NonNull Context context, @NonNull String stageName, @Nullable StageCaller<T> stageCaller);

    void onMinKernelFirstActivityResume(@NonNull Context context, @NonNull Activity activity);

    /**
     * Has the same signature as Options.MinNextSchedulerCallBack, which lets that callback forward
     * it.
     */
    void onMinKernelFirstActivityResumeAfter(@NonNull Context context, @NonNull Activity activity);

    /**
     * @param context
     * @param activity
     */
    void onMinKernelFirstActivityStart(@NonNull Context context, @NonNull Activity activity);

    /**
     * Has the same parameters as onScheduleCustomizedStageAsync but returns nothing, so the caller
     * gets no handle to wait on.
     */
    void onMinKernelNextAsync(@NonNull Context context, @NonNull String customizedStageName, @Nullable StageCaller<T> stageCaller);

    void onMinKernelUt(@NonNull Context context, @NonNull String customizedStageName, @Nullable StageCaller<T> stageCaller);

    /**
     * @param context
     * @param customizedStageName
     * @param stageCaller
     * @return
     */
    Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> onScheduleCustomizedStageAsync(@NonNull Context context, @NonNull String customizedStageName, @Nullable StageCaller<T> stageCaller);

    /**
     * 回调提供提供者
     *
     * @param <T>
     */
    public interface StageCaller<T> {
        /**
         * Called with the task chain of the stage being scheduled, typed by the same T as the
         * receiver.
         */
        void onCall(DAGTaskChain<T> dagTaskChain);
    }
}
