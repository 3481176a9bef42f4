/*
 * Sets up the application process and hands most lifecycle, service, memory-trim and preference
 * work to an IApplicationProxy chosen during attachBaseContext. attachBaseContext starts startup
 * tracing, runs early initializers, points global holders at this instance, then picks
 * MinNextApplicationProxy or ApplicationProxy. onCreate, startService, bindService,
 * performOnCreateInner and onTrimMemory use proxy without a null check, so they rely on
 * attachBaseContext having run first. An async trace section opened in attachBaseContext with
 * launchX1 and cookie is closed at the end of onCreate. When altriaxLaunchSuperWhite is set,
 * activity lifecycle callbacks pass through CacheMeta's wrap or unwrap before reaching the
 * framework.
 */
package me.ele;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.ralrolia.android.econfig.GlobalConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.schedulers.share.AltriaXSharedPreferences;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.util.TimeUtils;

import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.CacheMeta;
import me.ele.altriax.launcher.common.ColorUtils2;
import me.ele.altriax.startup.OomMonitorInit;
import me.ele.altriax.startup.PhenixInit;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.apm.trace2.AltriaXNextTracer;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.flags.BuildFlags;
import me.ele.flags.LauncherConfigManager;
import me.ele.launch.application.ApplicationProxy;
import me.ele.launch.application.MinNextApplicationProxy;
import me.ele.launch.application.core.IApplicationProxy;
import me.ele.startup.OkProviderInit;
import me.ele.startup2.RegistryCentralSwitchTask;
import me.ele.startup2.TraceStartup;

/**
 * A main Application class.
 */
public class ApplicationContext extends BaseApplication implements IApplicationProxy.ActivityLifecycleRegistrar {
    /**
     * Every method here checks this first; if it supports the method's key, the call is forwarded
     * to it and the rest of the method is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ApplicationContext";
    /**
     * Stays empty until attachBaseContext builds it; together with cookie it lets onCreate end the
     * same async section that attachBaseContext began.
     */
    private String launchX1 = "";
    private int cookie;
    /**
     * Assigned once in attachBaseContext and null before that.
     */
    private IApplicationProxy proxy;

    /**
     * Handed to the MinNext proxy so it can reach the framework's getSharedPreferences without
     * going through this class's override, which would route the call back into the proxy.
     */
    private final AltriaXSharedPreferences.SuperSharedPreferences superSharedPreferences = new AltriaXSharedPreferences.SuperSharedPreferences() {
        private static transient IpChange $ipChange;

        @Override
        public SharedPreferences getSuperSharedPreferences(@NonNull Context context, String name, int mode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "100022")) {
                return (SharedPreferences) change.ipc$dispatch("100022", new Object[]{this, context, name, mode});
            }
            // ApplicationContext.super calls the parent implementation rather than this class's
            // override, which avoids recursion.
            return ApplicationContext.super.getSharedPreferences(name, mode);
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100096")) {
            change.ipc$dispatch("100096", new Object[]{this, base});
            return;
        }
        OomMonitorInit.initDefaultTask(this);
        AltriaXTrace.beginSection("ApplicationContext#beforeAttachBaseContext");
        // If getNextTag returned "A-", the section would be named "A-X1-Application".
        launchX1 = AltriaXTrace.getNextTag() + "X1-Application";
        cookie = AltriaXTrace.createCookie();
        // This section stays open through attachBaseContext and onCreate.
        AltriaXTrace.beginAsyncSection(launchX1, cookie);

        TraceStartup.run();
        PhenixInit.debug = BuildFlags.isDebug();
        PhenixInit.getInstance(this)
                .setContext(base)
                .doRun();
        // Recorded before super.attachBaseContext, so the measured startup includes attaching the
        // base context.
        GlobalStats.launchStartTime = TimeUtils.currentTimeMillis();
        AltriaXTrace.endSection(); //beforeAttachBaseContext

        // Code above this line runs before this Application has its base context, which is why
        // PhenixInit receives base directly.
        super.attachBaseContext(base);

        OkProviderInit.initOkProvider(this);
        RegistryCentralSwitchTask.enableRegistryCentral();

        // From here on the global holders refer to this instance; onCreate sets instance again.
        instance = this;
        GlobalConfig.context = this;
        Global.instance().setContext(this);
        AltriaXDelegate.identifyStrategy(this);
        AltriaXDelegate.addSubApplications(this);

        // The result also decides how getSharedPreferences behaves, because only the MinNext proxy
        // is given preference requests.
        boolean useMinNext = AltriaXDelegate.useMinNext(base);
        proxy = useMinNext ? new MinNextApplicationProxy(this, this)
                : new ApplicationProxy(this, this);
        LogUtil2.error("AltriaX", "ApplicationContext useMinNext: " + useMinNext);
        AltriaXLog.v(TAG, "attachBaseContext, useMinNext: " + useMinNext + ", proxy: " + proxy);

        // proxy is set from this point, so later lifecycle methods can use it.
        proxy.afterAttachBaseContext(base);
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100136")) {
            change.ipc$dispatch("100136", new Object[]{this, callback});
            return;
        }
        // With the flag set, the framework registers the wrapped object, not the caller's; if wrap
        // returns null, nothing is registered.
        if (LauncherConfigManager.altriaxLaunchSuperWhite) {
            ColorUtils2 target = CacheMeta.getInstance().wrap(callback);
            if (target != null) {
                super.registerActivityLifecycleCallbacks(target);
            }
        } else {
            super.registerActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100152")) {
            change.ipc$dispatch("100152", new Object[]{this, callback});
            return;
        }
        // unwrap has to return the same object that was registered for the framework to remove it;
        // a null result removes nothing.
        if (LauncherConfigManager.altriaxLaunchSuperWhite) {
            ColorUtils2 target = CacheMeta.getInstance().unwrap(callback);
            if (target != null) {
                super.unregisterActivityLifecycleCallbacks(target);
            }
        } else {
            super.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100124")) {
            change.ipc$dispatch("100124", new Object[]{this});
            return;
        }
        // Proxy work is split around super.onCreate, with one hook before it and one after.
        proxy.beforeOnCreate();
        super.onCreate();
        instance = this;
        proxy.afterOnCreate();
        AltriaXTrace.endAsyncSection(launchX1, cookie);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100117")) {
            return (SharedPreferences) change.ipc$dispatch("100117", new Object[]{this, name, mode});
        }
        // If proxy is still null because attachBaseContext has not assigned it yet, the framework
        // implementation is used.
        if (proxy != null) {
            return proxy instanceof MinNextApplicationProxy
                    ? proxy.getSharedPreferences(name, mode, superSharedPreferences)
                    : super.getSharedPreferences(name, mode);
        }
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public ComponentName startService(Intent service) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100150")) {
            return (ComponentName) change.ipc$dispatch("100150", new Object[]{this, service});
        }
        // The section name joins the tracer prefix with the intent's toString, and it closes after
        // the framework call returns.
        AltriaXTrace.beginSection(AltriaXNextTracer.getTracePrefix()
                + "-startService-" + service.toString());
        // The proxy is told about the intent before the framework starts the service, and the
        // proxy call returns nothing that is used here.
        proxy.startService(service);
        ComponentName className = super.startService(service);
        AltriaXTrace.endSection();
        return className;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100104")) {
            return (Boolean) change.ipc$dispatch("100104", new Object[]{this, service, conn, flags});
        }
        AltriaXTrace.beginSection(AltriaXNextTracer.getTracePrefix()
                + "-bindService-" + service.toString());
        // As in startService, the proxy sees the request first, and the returned boolean comes
        // only from the framework call.
        proxy.bindService(service, conn, flags);
        boolean result = super.bindService(service, conn, flags);
        AltriaXTrace.endSection();
        return result;
    }

    @Override
    public void performOnCreateInner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100132")) {
            change.ipc$dispatch("100132", new Object[]{this});
            return;
        }
        proxy.performOnCreateInner();
    }

    @Override
    public void onTrimMemory(int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100128")) {
            change.ipc$dispatch("100128", new Object[]{this, level});
            return;
        }
        // The framework handles the trim level first, then the proxy does.
        super.onTrimMemory(level);

        proxy.onTrimMemory(level);
    }

    @Override
    public void registerCountInstanceActivityLifecycleCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100145")) {
            change.ipc$dispatch("100145", new Object[]{this});
            return;
        }
        // This calls super directly, so the tracker is registered unwrapped even when
        // altriaxLaunchSuperWhite is set.
        super.registerActivityLifecycleCallbacks(new BaseApplication.ActivityTracker());
    }
}
