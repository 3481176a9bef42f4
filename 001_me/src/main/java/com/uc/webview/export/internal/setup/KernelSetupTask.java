/*
 * Drives the kernel check stage of setup. run either hands off to loadUcm when the app context is
 * ready and a UCM exists, or builds SetupParams from the CONTEXT option and creates a
 * KernelCheckSubTask. That subtask queues its checks as CallableTasks under Stage2.CHECK, all
 * reporting to one shared CheckCallback: isLoaded queues the version and old-kernel checks, and
 * load queues the so and pak checks chosen by VERIFY_POLICY bits. injectSetup lets a supplied
 * UCCore.Callable stop setup by returning false.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.internal.uc.startup.StartupTrace;
import com.uc.webview.export.internal.utility.SetupUtils;

public final class KernelSetupTask extends AbstractSetupTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(394106290);
    }

    @Override
    public final void run() {
        IpChange change = $ipChange;
        // Each method here first checks $ipChange for a replacement registered under its id and,
        // if one is present, forwards the call to it instead of running its own body.
        if (AndroidInstantRuntime.support(change, "153093")) {
            change.ipc$dispatch("153093", new Object[]{this});
            return;
        }
        // Marks 279 and 280 bracket the whole run, whichever branch is taken.
        StartupTrace.mark(279);
        if (AppContextHolder.isReady() && getUCM() != null) {
            loadUcm(getUCM());
        } else {
            createSubTask(SetupUtils.buildSetupParams((Context) this.mOptions.get("CONTEXT"), this.mOptions));
        }
        StartupTrace.mark(280);
    }

    @Override
    protected final SubSetupTaskBase createSubTask(SetupParams setupParams) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "153057")) {
            return new KernelCheckSubTask(this, setupParams);
        }
        return (SubSetupTaskBase) change.ipc$dispatch("153057", new Object[]{this, setupParams});
    }

    public final class KernelCheckSubTask extends SubSetupTaskBase {
        private static transient IpChange $ipChange;
        /**
         * One callback instance is shared by every task this subtask submits, so all of its checks
         * report to the same CheckCallback.
         */
        final ValueCallback<Object> callback = new CheckCallback(this);

        static {
            ReportUtil.addClassCallTime(779023855);
        }

        public KernelCheckSubTask(UCSubSetupTask task, SetupParams setupParams) {
            super(task, setupParams);
        }

        @Override
        protected final boolean isLoaded() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "152954")) {
                StartupTrace.mark(298);
                Context context = (Context) this.task.getOption("CONTEXT");
                // The flag is read from the enclosing KernelSetupTask's options, while the context
                // comes through this subtask's task.
                boolean sdkSetup = SetupUtils.isTrue((Boolean) KernelSetupTask.this.mOptions.get("sdk_setup"));
                // The version check only runs when the setup was not started by the SDK itself.
                if (!sdkSetup) {
                    submitTask(SetupResults.Stage2.CHECK, SetupResults.Step.CHECK_VERSION, SetupResults.getInstance().new CallableTask(new KernelLoadCall(this, context), this.callback), this.callback);
                }
                // The old-kernel check is queued in both cases; its needsVersionCheck argument is
                // true exactly when the version check above was queued.
                submitTask(SetupResults.Stage2.CHECK, SetupResults.Step.CHECK_OLD_KERNEL, SetupResults.getInstance().new CallableTask(new OldKernelCheckCall(this, context, !sdkSetup), this.callback), this.callback);
                StartupTrace.mark(299);
                // The local path returns true once submitTask has been called for its checks,
                // whatever those checks later report.
                return true;
            } else if (((Boolean) change.ipc$dispatch("152954", new Object[]{this})).booleanValue()) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected final void load() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "152970")) {
                change.ipc$dispatch("152970", new Object[]{this});
                return;
            }
            StartupTrace.mark(300);
            Context context = (Context) this.task.getOption("CONTEXT");
            // VERIFY_POLICY is treated as a bit set, and a null policy skips both checks below.
            // For example, 40 (8 | 32) queues the so and pak checks, 8 queues only the so check,
            // and 32 queues only the pak check.
            Integer verifyPolicy = (Integer) this.task.getOption("VERIFY_POLICY");
            StartupTrace.mark(302);
            StartupTrace.mark(303);
            if (verifyPolicy != null && (verifyPolicy.intValue() & 8) != 0) {
                submitTask(SetupResults.Stage2.CHECK, SetupResults.Step.CHECK_SO, SetupResults.getInstance().new CallableTask(new SoCheckCall(this, context, verifyPolicy), this.callback), this.callback);
            }
            StartupTrace.mark(304);
            if (verifyPolicy != null && (verifyPolicy.intValue() & 32) != 0) {
                submitTask(SetupResults.Stage2.CHECK, SetupResults.Step.CHECK_PAK, SetupResults.getInstance().new CallableTask(new PakCheckCall(this, context, verifyPolicy), this.callback), this.callback);
            }
            StartupTrace.mark(301);
        }
    }

    @Override
    protected final void injectSetup(String str, Object obj) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "153088")) {
            // With an empty name or a null callable, nothing is injected and the method returns
            // without error.
            if (!SetupUtils.isEmpty(str) && obj != null) {
                try {
                    // obj must be a UCCore.Callable whose call returns a Boolean. A false result,
                    // or any exception including a failed cast, ends as UCSetupException 4031.
                    if (!((Boolean) ((UCCore.Callable) obj).call(str)).booleanValue()) {
                        throw new UCSetupException(4031, "inject failed.");
                    }
                    return;
                } catch (Exception e) {
                    throw new UCSetupException(4031, e);
                }
            }
        } else {
            change.ipc$dispatch("153088", new Object[]{this, str, obj});
        }
    }
}
