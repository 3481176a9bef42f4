/*
 * EmptyScheduler is a launch scheduler whose lifecycle hooks do nothing, whose configuration
 * factories return null and whose async stage call returns null. Each method first reads the
 * shared static IpChange and asks AndroidInstantRuntime.support whether the method's string key is
 * handled. If it is, the call and its arguments go to ipc$dispatch instead and the local body is
 * skipped. Otherwise the local body runs. The only local bodies with effects are onMinKernelNext,
 * which forwards to onAppMain, and the two adapter getters, which hand out a lazily built
 * DefaultOnDemandReceiver and this instance.
 */
package com.taobao.android.launcher.schedulers;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.DefaultOnDemandReceiver;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.common.OnDemandMinNextReceiver;
import com.taobao.android.launcher.common.OnDemandReceiver;
import com.taobao.android.launcher.config.Configuration;

import java.util.concurrent.Future;

/**
 * Implements both receiver interfaces but exposes them differently: asMinNextReceiver returns this
 * object, while asReceiver returns a separate shared DefaultOnDemandReceiver.
 */
public class EmptyScheduler extends LaunchScheduler implements OnDemandMinNextReceiver<String>, OnDemandReceiver {
    /**
     * One static slot is read by every instance, so whatever it holds decides routing for all
     * EmptyScheduler objects at once. Each method copies it into a local first, so the support
     * check and the dispatch use the same value.
     */
    private static transient IpChange $ipChange;

    /**
     * Only lifecycle hook that has a local effect: it delegates to onAppMain.
     */
    @Override
    public void onMinKernelNext(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        // When the key is handled, the explicit return keeps onAppMain from also running. The
        // redirected handler receives this and the context in that order.
        if (AndroidInstantRuntime.support(ipChange,"230759")) {
            ipChange.ipc$dispatch("230759", new Object[]{this, context});
            return;
        }
        // onAppMain runs its own support check under a different key, so this path can still be
        // redirected there.
        onAppMain(context);
    }

    /**
     * Passes the configuration straight to LaunchScheduler and keeps no state of its own.
     */
    public EmptyScheduler(Configuration configuration) {
        super(configuration);
    }

    /**
     * Callers receive the single holder-class receiver rather than this scheduler.
     */
    @Override
    public OnDemandReceiver asReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230603")) {
            return (OnDemandReceiver)ipChange.ipc$dispatch("230603", new Object[]{this});
        }
        // Reading Lazy.receiver triggers initialization of the holder class on first use. The JVM
        // runs that initialization once, even under concurrent calls, so every later call gets the
        // same DefaultOnDemandReceiver.
        return Lazy.receiver;
    }

    /**
     * Unlike asReceiver, this adapter is the scheduler itself, so min-kernel stage calls made
     * through it land on the methods below.
     */
    @Override
    public OnDemandMinNextReceiver<String> asMinNextReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230593")) {
            return (OnDemandMinNextReceiver<String>)ipChange.ipc$dispatch("230593", new Object[]{this});
        }
        // Returning this means the stage hooks called through the adapter are the ones in this
        // class.
        return this;
    }

    /**
     * Supplies no scheduling graph configuration; without redirection the result is null.
     */
    @Override
    protected DAGSchedulerConfig<String,Void> createConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230608")) {
            return (DAGSchedulerConfig<String,Void>)ipChange.ipc$dispatch("230608", new Object[]{this});
        }
        // Null is returned instead of an empty DAGSchedulerConfig, so any use of the result must
        // cope with null.
        return null;
    }

    /**
     * Same as createConfig but for the on-demand configuration; it also yields null unless
     * redirected.
     */
    @Override
    protected DAGSchedulerConfig<String,Void> createDemandConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230615")) {
            return (DAGSchedulerConfig<String,Void>)ipChange.ipc$dispatch("230615", new Object[]{this});
        }
        return null;
    }

    /**
     * From here on the void hooks share one shape: no return follows the dispatch, but nothing
     * comes after the if block, so the dispatch path and the local path both end without further
     * work.
     */
    @Override
    public void onAppAttach(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230619")) {
            ipChange.ipc$dispatch("230619", new Object[]{this, context});
        }
    }

    @Override
    public void onAppCreated(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230625")) {
            ipChange.ipc$dispatch("230625", new Object[]{this, context});
        }
    }

    /**
     * Empty body. It is also the target of onMinKernelNext, so calling either one locally does
     * nothing beyond the support checks.
     */
    @Override
    public void onAppMain(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230628")) {
            ipChange.ipc$dispatch("230628", new Object[]{this, context});
        }
    }

    @Override
    public void onAppPreCreated(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230634")) {
            ipChange.ipc$dispatch("230634", new Object[]{this, context});
        }
    }

    @Override
    public void onAppSecurityGuard(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230638")) {
            ipChange.ipc$dispatch("230638", new Object[]{this, context});
        }
    }

    /**
     * Activity-based hooks pass the Activity as the second array element after this.
     */
    @Override
    public void onBackground(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230642")) {
            ipChange.ipc$dispatch("230642", new Object[]{this, activity});
        }
    }

    /**
     * Parameterless hooks dispatch an array holding only this.
     */
    @Override
    public void onBootFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230646")) {
            ipChange.ipc$dispatch("230646", new Object[]{this});
        }
    }

    @Override
    public void onColdLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230647")) {
            ipChange.ipc$dispatch("230647", new Object[]{this});
        }
    }

    @Override
    public void onFirstActivityCreated(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230656")) {
            ipChange.ipc$dispatch("230656", new Object[]{this, activity});
        }
    }

    @Override
    public void onFirstActivityDestroyed(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230662")) {
            ipChange.ipc$dispatch("230662", new Object[]{this, activity});
        }
    }

    @Override
    public void onFirstActivityStarted(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230666")) {
            ipChange.ipc$dispatch("230666", new Object[]{this, activity});
        }
    }

    @Override
    public void onFirstActivityStopped(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230671")) {
            ipChange.ipc$dispatch("230671", new Object[]{this, activity});
        }
    }

    @Override
    public void onForeground(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230676")) {
            ipChange.ipc$dispatch("230676", new Object[]{this, activity});
        }
    }

    @Override
    public void onIdle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230681")) {
            ipChange.ipc$dispatch("230681", new Object[]{this});
        }
    }

    @Override
    public void onLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230690")) {
            ipChange.ipc$dispatch("230690", new Object[]{this});
        }
    }

    @Override
    public void onLogout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230695")) {
            ipChange.ipc$dispatch("230695", new Object[]{this});
        }
    }

    /**
     * Two-argument hooks keep the parameter order in the array: this, then context, then activity.
     */
    @Override
    public void onMinKernelFirstActivityCreate(@NonNull Context context, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230704")) {
            ipChange.ipc$dispatch("230704", new Object[]{this, context, activity});
        }
    }

    @Override
    public void onMinKernelFirstActivityResume(@NonNull Context context, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230710")) {
            ipChange.ipc$dispatch("230710", new Object[]{this, context, activity});
        }
    }

    @Override
    public void onMinKernelFirstActivityResumeAfter(@NonNull Context context, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230716")) {
            ipChange.ipc$dispatch("230716", new Object[]{this, context, activity});
        }
    }

    @Override
    public void onMinKernelFirstActivityStart(@NonNull Context context, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230728")) {
            ipChange.ipc$dispatch("230728", new Object[]{this, context, activity});
        }
    }

    /**
     * Stage hooks carrying a reason and an optional caller pass the caller into the array even
     * when it is null. The array length stays four, so a handler can read positions without
     * checking the size.
     */
    @Override
    public void onMinKernelFirstBrushFinish(@NonNull Context context, @NonNull String reason, @Nullable StageCaller<String> caller) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230738")) {
            ipChange.ipc$dispatch("230738", new Object[]{this, context, reason, caller});
        }
    }

    /**
     * The long timestamp is autoboxed to a Long when placed in the Object array.
     */
    @Override
    public void onMinKernelLaunch(@NonNull Context context, long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230745")) {
            ipChange.ipc$dispatch("230745", new Object[]{this, context, timestamp});
        }
    }

    @Override
    public void onMinKernelLaunchVirtual(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230753")) {
            ipChange.ipc$dispatch("230753", new Object[]{this, context});
        }
    }

    @Override
    public void onMinKernelNextAsync(@NonNull Context context, @NonNull String reason, @Nullable StageCaller<String> caller) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230763")) {
            ipChange.ipc$dispatch("230763", new Object[]{this, context, reason, caller});
        }
    }

    @Override
    public void onMinKernelRender(@NonNull Context context, @NonNull String reason, @Nullable StageCaller<String> caller) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230771")) {
            ipChange.ipc$dispatch("230771", new Object[]{this, context, reason, caller});
        }
    }

    @Override
    public void onMinKernelScenesNormalMust(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230779")) {
            ipChange.ipc$dispatch("230779", new Object[]{this, context});
        }
    }

    @Override
    public void onMinKernelScenesVirtualMust(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230787")) {
            ipChange.ipc$dispatch("230787", new Object[]{this, context});
        }
    }

    /**
     * The argument order is activity then context, which matches this signature but is the reverse
     * of the other two-argument hooks. A handler must read index 1 as the Activity here.
     */
    @Override
    public void onMinKernelScenesWebMust(@NonNull Activity activity, @NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230793")) {
            ipChange.ipc$dispatch("230793", new Object[]{this, activity, context});
        }
    }

    /**
     * The boolean isWeb is autoboxed to a Boolean in the dispatched array.
     */
    @Override
    public void onMinKernelSecondBrushFinish(@NonNull Context context, boolean isWeb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230803")) {
            ipChange.ipc$dispatch("230803", new Object[]{this, context, isWeb});
        }
    }

    @Override
    public void onMinKernelSecondBrushIdle(@NonNull Context context, @NonNull String reason, @Nullable StageCaller<String> caller) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230815")) {
            ipChange.ipc$dispatch("230815", new Object[]{this, context, reason, caller});
        }
    }

    @Override
    public void onMinKernelSecondBrushIdle5s(@NonNull Context context, @NonNull String reason, @Nullable StageCaller<String> caller) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230825")) {
            ipChange.ipc$dispatch("230825", new Object[]{this, context, reason, caller});
        }
    }

    @Override
    public void onMinKernelSecondBrushMust(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230832")) {
            ipChange.ipc$dispatch("230832", new Object[]{this, context});
        }
    }

    @Override
    public void onMinKernelUt(@NonNull Context context, @NonNull String reason, @Nullable StageCaller<String> caller) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230840")) {
            ipChange.ipc$dispatch("230840", new Object[]{this, context, reason, caller});
        }
    }

    /**
     * Without redirection this yields null, not a Future. Callers must check for null before
     * calling get or attaching to the result.
     */
    @Override
    public Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> onScheduleCustomizedStageAsync(@NonNull Context context, @NonNull String reason, @Nullable StageCaller<String> caller) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230850")) {
            return (Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>>)ipChange.ipc$dispatch("230850", new Object[]{this, context, reason, caller});
        }
        // No stage is scheduled, so there are no ExecutionResults or ExecutionSummary to wrap.
        return null;
    }

    @Override
    public void onSchemaWaked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230855")) {
            ipChange.ipc$dispatch("230855", new Object[]{this});
        }
    }

    @Override
    public void onSchemaWebWaked(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230867")) {
            ipChange.ipc$dispatch("230867", new Object[]{this, activity});
        }
    }

    /**
     * The entry point for running the schedule also does nothing locally, consistent with
     * createConfig supplying no graph.
     */
    @Override
    public void schedule() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"230871")) {
            ipChange.ipc$dispatch("230871", new Object[]{this});
        }
    }

    /**
     * Holder class that delays building the receiver until asReceiver is first called and shares
     * that one instance across all EmptyScheduler objects.
     */
    private static class Lazy {
        /**
         * Static final, so the reference is assigned once during class initialization and never
         * replaced.
         */
        private static final OnDemandReceiver receiver = new DefaultOnDemandReceiver();    }

}
