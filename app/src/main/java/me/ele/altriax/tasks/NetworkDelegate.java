/*
 * Starts the network stack (OkHttp setup, network config, the network SDK and full trace) from one
 * of three entry points, all of which lead into initNetworkSdk, which an atomic counter lets run
 * only once. The synchronous and async entry points first require that the AltriaX strategy flag
 * is off and that both location permissions are granted; the launch entry point skips these
 * checks. Instances come from two lazy getInstance overloads that share one static field, and
 * initSpdy separately warms up the SPDY agent.
 */
package me.ele.altriax.tasks;

import android.Manifest;
import android.app.Application;

import androidx.annotation.NonNull;

import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.http.NetworkSdkSetting;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.VibrationBridge;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.network.NetService;
import me.ele.base.utils.PermissionUtils2;
import me.ele.startup.FullTraceInitializer;

import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

public class NetworkDelegate extends TraceHelper implements VibrationBridge {
    /**
     * Shared by both getInstance overloads; the constructor stays public, so other instances can
     * also be created directly.
     */
    private static NetworkDelegate instance;

    /**
     * 0 means setup has not started and 1 means a caller has claimed it; being static, the
     * once-only rule covers every instance.
     */
    private static final AtomicInteger initDone = new AtomicInteger(0);

    public NetworkDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    public static NetworkDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new NetworkDelegate(context);
        }
        return instance;
    }

    public static NetworkDelegate getInstance(@NonNull Application context) {
        try {
            // If the Application is not an ApplicationContext the cast throws, the exception is
            // swallowed, and the existing instance is returned, which is null if none was made
            // yet.
            if (instance == null) {
                instance = new NetworkDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {
        }

        return instance;
    }

    @Override
    public void initSpdy() {
        // Only warms up SpdyAgent; the returned instance is not kept.
        SpdyAgent.getInstance(context, SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
    }

    @Override
    public void initNetworkIfPermitted() {
        // Holds the negation of areAllGranted: it is true when at least one of the two location
        // permissions is missing, so the SDK starts only when both are granted.
        boolean permission = !PermissionUtils2.areAllGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!AltriaXDelegate.enabled && !permission) {
            this.initNetworkSdk();
        }
    }

    @Override
    public void initNetworkAsync() {
        boolean permission = !PermissionUtils2.areAllGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!AltriaXDelegate.enabled && !permission) {
            // Same checks as initNetworkIfPermitted, but only the checks run on the caller's
            // thread; setup runs as a task handed to TaskCoordinator, so the SDK may not be ready
            // when this method returns.
            TaskCoordinator.execute(new LaunchRunnable("TNetDelegateX#initTBNetworkAsync") {
                @Override
                public void run() {
                    initNetworkSdk();
                }
            });
        }
    }

    @Override
    public void initNetworkOnLaunch() {
        // Skips the flag and permission checks; if another entry point already claimed setup, the
        // counter makes this a no-op.
        initNetworkSdk();
    }

    private void initNetworkSdk() {
        // compareAndSet lets one caller win even when the sync, async and launch paths race; a
        // losing call returns at once, possibly before the winner has finished the four steps.
        if (initDone.compareAndSet(0, 1)) {
            NetService.initOkHttp();
            NetworkConfigCenter.setBindServiceOptimize(true);
            NetworkSdkSetting.init(context);
            FullTraceInitializer.initFullTrace();
        }
    }

}
