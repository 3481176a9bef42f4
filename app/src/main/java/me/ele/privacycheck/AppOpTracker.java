/*
 * Forwards the platform's app-op notifications into the privacy event pipeline. On API 30 and up
 * it registers one AppOpsManager callback that wraps each noted op as a PrivacyEvent and passes it
 * to PrivacyManager.dispatchEvent. It needs PrivacyManager.init to have stored the application
 * first, since getApplication throws otherwise.
 */
package me.ele.privacycheck;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.AsyncNotedAppOp;
import android.app.SyncNotedAppOp;

public class AppOpTracker {

    public static void registerCallback() {
        // OnOpNotedCallback and setOnOpNotedCallback only exist from API 30, so older devices
        // register nothing.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            PrivacyManager manager = PrivacyManager.getInstance();
            Application application = PrivacyManager.getInstance().getApplication();
            AppOpsManager appOps = application.getSystemService(AppOpsManager.class);

            if (appOps != null) {
                // Callbacks run on the main thread's executor, so dispatch and the listener's work
                // happen on the main thread.
                appOps.setOnOpNotedCallback(application.getMainExecutor(), new AppOpsManager.OnOpNotedCallback() {
                    @Override
                    public void onNoted(SyncNotedAppOp op) {
                        // Ops noted for this app and ops it notes itself produce the same "app_op"
                        // event, carrying only the op name.
                        manager.dispatchEvent(new PrivacyEvent.Builder("app_op").setDetailValue(op.getOp()).build());
                    }

                    @Override
                    public void onSelfNoted(SyncNotedAppOp op) {
                        manager.dispatchEvent(new PrivacyEvent.Builder("app_op").setDetailValue(op.getOp()).build());
                    }

                    @Override
                    public void onAsyncNoted(AsyncNotedAppOp op) {
                        // Marking async notes unimportant means EventReporter attaches no stack
                        // trace, since the trace would come from this callback and not from the
                        // original call.
                        manager.dispatchEvent(new PrivacyEvent.Builder("async_app_op").setDetailValue(op.getOp()).setSource(op.getMessage()).setImportant(false).build());
                    }
                });
            }
        }
    }
}
