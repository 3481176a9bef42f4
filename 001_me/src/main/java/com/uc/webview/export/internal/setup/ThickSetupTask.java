/*
 * Drives a setup whose checks run as staged tasks. run either applies an existing UCM or calls
 * setupFrom with a source built from the options. canRun of the CheckTask from newTask submits the
 * version and old-kernel checks. Its execute, started by TaskObserver once CHECK_OLD_KERNEL is
 * DONE, submits the .so and .pak checks chosen by VERIFY_POLICY bits.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.internal.uc.startup.StartupStat;

public final class ThickSetupTask extends UcSettingsHelper {

    @Override
    protected final void inject(String name, Object caller) {
        if (!com.uc.webview.export.internal.utility.CommonUtils.isEmpty(name) && caller != null) {
            try {
                // A false result throws inside the try, so the catch rewraps it as a second 4031
                // error. A failed cast, or a null result that cannot unbox, is wrapped the same
                // way.
                if (!(Boolean) ((UCCore.Callable)caller).call(name)) {
                    throw new UCSetupException(4031, "inject failed.");
                }
            } catch (Exception e) {
                throw new UCSetupException(4031, e);
            }
        }
    }

    @Override
    public final void run() {
        StartupStat.record(279);
        // An initialized setup that already has a UCM is reused; otherwise the setup source is
        // built from the CONTEXT option and the options map.
        if (SetupCategory.isInitialized() && getUCM() != null) {
            applyUCM(getUCM());
        } else {
            this.setupFrom(com.uc.webview.export.internal.utility.CommonUtils.getSetupSource((Context) this.mOptions.get("CONTEXT"), this.mOptions));
        }
        StartupStat.record(280);
    }
    
    @Override
    protected final SetupStageBase newTask(SetupConfig config) {
        return new CheckTask(this, config);
    }

    public final class CheckTask extends SetupStageBase {

        /**
         * One observer per CheckTask is given both to each CallableTask and to submit, so failures
         * and completion events from every stage reach the same TaskObserver.
         */
        final ValueCallback<Object> observer = new TaskObserver(this);
        
        public CheckTask(UCSubSetupTask subTask, SetupConfig config) {
            super(subTask, config);
        }

        @Override
        protected final boolean canRun() {
            StartupStat.record(298);
            Context context = (Context)subTask.getOption("CONTEXT");
            // True unless sdk_setup is true; it gates CHECK_VERSION and is forwarded to the
            // old-kernel check.
            boolean checkVersion = !com.uc.webview.export.internal.utility.CommonUtils.isTrue((Boolean) ThickSetupTask.this.mOptions.get("sdk_setup"));
            if (checkVersion) {
                submit(SetupState.StatusCodes.SYNC, SetupState.SetupTask.CHECK_VERSION, 
                    SetupState.getInstance().new CallableTask(new PrepareCoreCallable(this, context), observer), 
                    observer
                );
            }
            submit(SetupState.StatusCodes.SYNC, SetupState.SetupTask.CHECK_OLD_KERNEL, 
                SetupState.getInstance().new CallableTask(new CheckOldKernelCallable(this, context, checkVersion), observer),
                observer
            );
            StartupStat.record(299);
            return true;
        }

        @Override
        protected final void execute() {
            StartupStat.record(300);
            Context context = (Context)subTask.getOption("CONTEXT");
            Integer verifyPolicy = (Integer)subTask.getOption("VERIFY_POLICY");
            StartupStat.record(302);
            StartupStat.record(303);
            // bit 8 of the verify policy requests the .so check
            if (verifyPolicy != null && (verifyPolicy & 8) != 0) {
                submit(SetupState.StatusCodes.SYNC, SetupState.SetupTask.CHECK_SO,
                    SetupState.getInstance().new CallableTask(new CheckSoCallable(this, context, verifyPolicy), observer),
                    observer
                );
            }
            StartupStat.record(304);
            // bit 0x20 of the verify policy requests the .pak check
            if (verifyPolicy != null && (verifyPolicy & 0x20) != 0) {
                submit(SetupState.StatusCodes.SYNC, SetupState.SetupTask.CHECK_PAK,
                    SetupState.getInstance().new CallableTask(new CheckPakCallable(this, context, verifyPolicy), observer),
                    observer
                );
            }
            StartupStat.record(301);
        }
    }
}
