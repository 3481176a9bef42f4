/*
 * Runs one launch stage for the app's main point: onAppMain, and onMinKernelNext which forwards to
 * it, build a DAG stage named "wml-a", let the inherited generator fill it with the windmill
 * attach tasks, and schedule it on this scheduler's own executor. When the stage finishes, its
 * execution summary goes to ExecutionReporter. The instance also acts as both of its on-demand
 * receivers. All the other lifecycle and min-kernel callbacks have empty bodies, and the demand
 * config and customized async stage return null.
 */
package com.taobao.android.launcher.schedulers;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.DAGExecutor;
import com.taobao.android.launcher.DAGExecutors;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.StageRunnable;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.OnDemandMinNextReceiver;
import com.taobao.android.launcher.common.OnDemandReceiver;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.report.ExecutionReporter;

import java.util.concurrent.Future;

public class WindmillScheduler extends LaunchScheduler implements OnDemandMinNextReceiver<String>, OnDemandReceiver {

    /**
     * Computed once when the class loads; the same value is used below as both the core and
     * maximum thread count.
     */
    private final static int POOL_SIZE = ThreadPoolHelpers.poolSize(0D);

    public WindmillScheduler(@NonNull Configuration configuration) {
        super(configuration);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        // Core and maximum sizes are equal, so the pool neither grows nor shrinks with load; the
        // trailing 0 is passed through as given.
        final DAGExecutor executor = DAGExecutors.create("launcher-wm", POOL_SIZE, POOL_SIZE, 0);
        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    public void onMinKernelNext(@NonNull final Context context) {
        // The min-kernel path reuses the normal main-point setup, so both entry points build an
        // identical stage. No flag is kept, so each call creates and schedules a fresh stage.
        onAppMain(context);
    }

    @Override
    public void onAppMain(@NonNull Context context) {
        DAGStage<String, Void> launchStage = createStage("wml-a");
        // The chain wraps the stage so the generator's tasks are added to it; the stage must be
        // filled this way before it is scheduled below, or it would run with no tasks.
        final DAGTaskChain chain = DAGTaskChain.from(launchStage);
        generator.genWindmillAttach(chain);
        // Uses the inherited two-argument schedule overload, not the empty no-argument schedule()
        // at the end of this class.
        schedule(launchStage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                // Reports with LauncherRuntime.context rather than the context passed to
                // onAppMain.
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
            }
        });
    }

    @Override
    public OnDemandMinNextReceiver<String> asMinNextReceiver() {
        // Returns this same instance, so min-kernel "next" events arrive at onMinKernelNext above.
        return this;
    }

    @Override
    public OnDemandReceiver asReceiver() {
        // Returns this same instance, so the app lifecycle callbacks below, including onAppMain,
        // are called on this scheduler.
        return this;
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        // No separate demand configuration is provided; only createConfig supplies an executor.
        return null;
    }

    /**
     * From here on, lifecycle callbacks other than onAppMain take no action in this scheduler.
     */
    @Override
    public void onAppAttach(@NonNull Context context) {
    }

    @Override
    public void onAppCreated(@NonNull Context context) {
    }

    @Override
    public void onAppPreCreated(@NonNull Context context) {
    }

    @Override
    public void onAppSecurityGuard(@NonNull Context context) {
    }

    @Override
    public void onBackground(@NonNull Activity activity) {
    }

    @Override
    public void onBootFinished() {
    }

    @Override
    public void onColdLogin() {
    }

    @Override
    public void onFirstActivityCreated(@NonNull Activity activity) {
    }

    @Override
    public void onFirstActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onFirstActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onFirstActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onForeground(@NonNull Activity activity) {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onMinKernelFirstActivityCreate(@NonNull Context context, @NonNull Activity activity) {

    }

    @Override
    public void onMinKernelFirstActivityResume(@NonNull Context context, @NonNull Activity activity) {

    }

    @Override
    public void onMinKernelFirstActivityResumeAfter(@NonNull Context context, @NonNull Activity activity) {

    }

    @Override
    public void onMinKernelFirstActivityStart(@NonNull Context context, @NonNull Activity activity) {

    }

    /**
     * Min-kernel stage callbacks that take a stage name and caller ignore both and start nothing.
     */
    @Override
    public void onMinKernelFirstBrushFinish(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {

    }

    @Override
    public void onMinKernelLaunch(@NonNull Context context, long l) {

    }

    @Override
    public void onMinKernelLaunchVirtual(@NonNull Context context) {

    }

    @Override
    public void onMinKernelNextAsync(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {

    }

    @Override
    public void onMinKernelRender(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {

    }

    @Override
    public void onMinKernelScenesNormalMust(@NonNull Context context) {

    }

    @Override
    public void onMinKernelScenesVirtualMust(@NonNull Context context) {

    }

    @Override
    public void onMinKernelScenesWebMust(@NonNull Activity activity, @NonNull Context context) {

    }

    @Override
    public void onMinKernelSecondBrushFinish(@NonNull Context context, boolean b) {

    }

    @Override
    public void onMinKernelSecondBrushIdle(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {

    }

    @Override
    public void onMinKernelSecondBrushIdle5s(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {

    }

    @Override
    public void onMinKernelSecondBrushMust(@NonNull Context context) {

    }

    @Override
    public void onMinKernelUt(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {

    }

    @Override
    public Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> onScheduleCustomizedStageAsync(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {
        // Returns null instead of a Future, so a caller has no result or summary to wait on.
        return null;
    }

    @Override
    public void onSchemaWaked() {

    }

    @Override
    public void onSchemaWebWaked(@NonNull Activity activity) {

    }

    @Override
    public void schedule() {

    }
}
