/*
 * Turns Android app-op notes into privacy events: on API 30 and later it registers one callback
 * with the system AppOpsManager, and each noted op is wrapped in an ApiEvent and handed to
 * PrivacyManager.dispatchEvent. Sync notes, whether from another caller or from this app itself,
 * become "app_op" events carrying the op name. Async notes become "async_app_op" events that also
 * carry the system message and ask for a stack. PrivacyManager must already hold an Application
 * when registration runs, since its system service is looked up directly.
 */
package me.ele.privacycheck;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.AsyncNotedAppOp;
import android.app.SyncNotedAppOp;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AppOpsHooker {
    private static transient /* synthetic */ IpChange $ipChange;

    public static void registerAppOpsCallback() {
        IpChange ipChange = $ipChange;
        // If the runtime reports support for this id, the call goes to ipc$dispatch and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "116105")) {
            ipChange.ipc$dispatch("116105", new Object[0]);
            return;
        }
        // setOnOpNotedCallback and the noted-op types exist only from API 30, so older devices
        // register nothing.
        if (Build.VERSION.SDK_INT >= 30) {
            PrivacyManager manager = PrivacyManager.getInstance();
            Application application = PrivacyManager.getInstance().getApplication();
            AppOpsManager appOpsManager = application.getSystemService(AppOpsManager.class);
            if (appOpsManager != null) {
                // Callbacks run on the main executor, and all three share the manager captured
                // above; the platform keeps only one such callback at a time.
                appOpsManager.setOnOpNotedCallback(application.getMainExecutor(), new AppOpsManager.OnOpNotedCallback() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onNoted(SyncNotedAppOp syncNotedAppOp) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "116070")) {
                            ipChange.ipc$dispatch("116070", new Object[]{this, syncNotedAppOp});
                            return;
                        }
                        // getOp() gives the op name, used as the event signature.
                        manager.dispatchEvent(new ApiEvent.Builder("app_op")
                                .setSignature(syncNotedAppOp.getOp())
                                .build());
                    }

                    @Override
                    public void onSelfNoted(SyncNotedAppOp syncNotedAppOp) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "116080")) {
                            ipChange.ipc$dispatch("116080", new Object[]{this, syncNotedAppOp});
                            return;
                        }
                        manager.dispatchEvent(new ApiEvent.Builder("app_op")
                                .setSignature(syncNotedAppOp.getOp())
                                .build());
                    }

                    @Override
                    public void onAsyncNoted(AsyncNotedAppOp asyncNotedAppOp) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "116059")) {
                            ipChange.ipc$dispatch("116059", new Object[]{this, asyncNotedAppOp});
                            return;
                        }
                        // The system's message is kept as args, and a stack is requested.
                        manager.dispatchEvent(new ApiEvent.Builder("async_app_op")
                                .setSignature(asyncNotedAppOp.getOp())
                                .setArgs(asyncNotedAppOp.getMessage())
                                .setNeedStack(true)
                                .build());
                    }
                });
            }
        }
    }
}
