/*
 * Brings up the SPDY agent and the network SDK during launch. All three entry points call
 * initNetworkSdk: a synchronous permission-gated one, a queued one with the same gate, and an
 * unconditional launch one. A static counter in initNetworkSdk lets only the first caller run the
 * setup. The instance is a lazily created singleton over the application context.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.http.NetworkSdkSetting;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.VibrationBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.utils.PermissionUtils2;
import me.ele.bootstrap.FullTraceInitializer;

import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

public class AltriaxNetworkTask extends TraceStarter implements VibrationBridge {

    private static AltriaxNetworkTask instance;

    /**
     * A value of 0 means the SDK setup has not started. The first compareAndSet flips it to 1, so
     * every later entry point skips the setup.
     */
    private static final AtomicInteger networkInited = new AtomicInteger(0);

    public static AltriaxNetworkTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new AltriaxNetworkTask(context);
        }

        return instance;
    }

    public static AltriaxNetworkTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // A failed cast is swallowed, and the call returns null unless an instance already
                // exists.
                instance = new AltriaxNetworkTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // not an ApplicationContext
        }

        return instance;
    }

    public AltriaxNetworkTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initSpdy() {
        // The agent is requested with SPDY3 and no session kind, and the returned agent is not
        // kept.
        SpdyAgent.getInstance(context, SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
    }

    @Override
    public void initNetworkIfPermitted() {
        // True unless both the coarse and the fine location permissions are granted.
        boolean noPhonePermission = !PermissionUtils2.hasAllPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");

        // Inits synchronously only if the AltriaX delegate is not enabled and both permissions are
        // granted.
        if (!AltriaXDelegate.enabled && !noPhonePermission) {
            initNetworkSdk();
        }
    }

    @Override
    public void initNetworkAsync() {
        boolean noPhonePermission = !PermissionUtils2.hasAllPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        if (!AltriaXDelegate.enabled && !noPhonePermission) {
            // Same conditions as initNetworkIfPermitted, but queued on the task executor. It does
            // nothing if initNetworkIfPermitted already ran the init.
            TaskExecutor2.execute(new LaunchTask("TNetDelegateX#initTBNetworkAsync") {
                @Override
                public void execute() {
                    initNetworkSdk();
                }
            });
        }
    }

    @Override
    public void initNetworkOnLaunch() {
        // The launch path skips the permission and delegate checks.
        initNetworkSdk();
    }

    private void initNetworkSdk() {
        // The flag flips before the setup runs, so a concurrent caller returns at once without
        // waiting for the first caller to finish.
        if (networkInited.compareAndSet(0, 1)) {
            NetworkConfigCenter.setBindServiceOptimize(true);
            NetworkSdkSetting.init(context);
            FullTraceInitializer.initFullTrace();
        }
    }
}
