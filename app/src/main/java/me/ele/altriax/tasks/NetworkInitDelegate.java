/*
 * Performs one-time network setup during launch: presets guide sessions, obtains the Mtop
 * instance, runs ApplicationInit with a debug flag, and on debuggable builds calls
 * ChangeNetworkEnv.initEnv. A static AtomicBoolean lets only the first initNetworkAndMtop call do
 * this work. getInstance keeps one lazily created delegate, and each method defers to a dispatched
 * replacement when AndroidInstantRuntime reports one.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ImageLoader2;
import me.ele.flags.BuildFlags;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.NetworkSessionHelper;
import me.ele.base.utils.AppUtils2;
import me.ele.kit.network.ChangeNetworkEnv;
import me.ele.startup2.ApplicationInit;

public class NetworkInitDelegate extends TraceHelper implements ImageLoader2 {
    private static transient IpChange $ipChange;
    /**
     * Claimed by the first call and never reset in this class, so the setup is not repeated even
     * if a later step throws.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static NetworkInitDelegate instance;

    public NetworkInitDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    public static NetworkInitDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange $ipChange = NetworkInitDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100771")) {
            return (NetworkInitDelegate) $ipChange.ipc$dispatch("100771", new Object[]{context});
        }
        // Lazy singleton: the first context passed builds the instance and later contexts are
        // ignored.
        if (instance == null) {
            instance = new NetworkInitDelegate(context);
        }
        return instance;
    }

    public static NetworkInitDelegate getInstance(@NonNull Application context) {
        IpChange $ipChange = NetworkInitDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100780")) {
            return (NetworkInitDelegate) $ipChange.ipc$dispatch("100780", new Object[]{context});
        }
        try {
            if (instance == null) {
                instance = new NetworkInitDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {

        }
        return instance;
    }

    @Override
    public void initNetworkAndMtop() {
        IpChange $ipChange = NetworkInitDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100789")) {
            $ipChange.ipc$dispatch("100789", new Object[]{this});
            return;
        }

        // Only session presetting sits in a try/catch; a throw from getMtopInstance or
        // initApplication propagates to the caller after the flag is already set.
        if (initialized.compareAndSet(false, true)) {
            try {
                NetworkSessionHelper.presetGuideSessions();
            } catch (Throwable error) {
                error.printStackTrace();
            }
            // The returned instance is not kept; the call is made for its effects, before
            // ApplicationInit runs.
            MtopManager.getMtopInstance();
            // The debug argument is true when either LauncherRuntime.debuggable or BuildFlags.isDebug()
            // is set.
            ApplicationInit.initApplication(
                context,
                LauncherRuntime.debuggable || BuildFlags.isDebug()
            );
            // Checked against the context at run time, separately from the debug flag passed to
            // initApplication.
            if (AppUtils2.isDebuggable(context)) {
                ChangeNetworkEnv.initEnv(context);
            }
        }
    }
}
