/*
 * Listens to app-level enter, exit, foreground and background events from BaseApplication and to
 * the standard per-Activity lifecycle callbacks, and logs most of them with
 * TLogManager.logPageCycle under fixed event tags. The single instance from getInstance is
 * attached with register and detached with unregister, and the shared registered flag makes
 * repeated calls harmless. Foreground and resume entries are logged through TaskExecutor2, while
 * the other entries are logged on the calling thread. Moving to background also releases the
 * BlurHelper and clears the navigation prefetch for the activity's class.
 */
package me.ele.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.base.TLogManager;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.debug.TaskExecutor2;
import me.ele.blur.BlurHelper;

/**
 * App前后台回调监听
 */
public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {
    /**
     * Each method below reads this first; when AndroidInstantRuntime.support accepts it for that
     * method's key, the arguments are passed to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * True while this observer is attached, read and written only inside the synchronized register
     * and unregister, so the callbacks are never added twice and unregister before register does
     * nothing.
     */
    private boolean registered = false;

    static {
        // Class loading records three fixed ids with ReportUtil; the anonymous runnables and the
        // holder do the same with their own ids.
        ReportUtil.addClassCallTime(812150438);
        ReportUtil.addClassCallTime(-1894394539);
        ReportUtil.addClassCallTime(-878227078);
    }

    /**
     * Private so that the one instance is the one built in InstanceHolder.
     */
    private AppLifecycleObserver() {
    }

    public static AppLifecycleObserver getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107761")) {
            return (AppLifecycleObserver) ipChange.ipc$dispatch("107761", new Object[0]);
        }
        // InstanceHolder is initialized on first access, so the observer is created lazily, and
        // JVM class initialization ensures every thread gets the same object.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Adds app-level callbacks before activity callbacks. While registered, a second call is
     * ignored even when it passes a different application, so only the first application receives
     * events.
     */
    public synchronized void register(BaseApplication application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107840")) {
            ipChange.ipc$dispatch("107840", new Object[]{this, application});
        } else if (!this.registered) {
            this.registered = true;
            application.registerApplicationLifecycleCallbacksForApp(this);
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Removes the callbacks in the reverse order of register and clears the flag, so a later
     * register can attach again.
     */
    public synchronized void unregister(BaseApplication application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107857")) {
            ipChange.ipc$dispatch("107857", new Object[]{this, application});
        } else if (this.registered) {
            this.registered = false;
            application.unregisterActivityLifecycleCallbacks(this);
            application.unregisterApplicationLifecycleCallbacksForApp(this);
        }
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107831")) {
            ipChange.ipc$dispatch("107831", new Object[]{this, activity, instance});
        } else {
            // The null activity marks these entries as app-wide rather than tied to a page; the
            // same holds for exit, foreground and background.
            TLogManager.logPageCycle(null, "AppEnter", false);
        }
    }

    @Override
    public void onApplicationExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107835")) {
            ipChange.ipc$dispatch("107835", new Object[]{this});
        } else {
            TLogManager.logPageCycle(null, "AppExit", false);
        }
    }

    @Override
    public void onApplicationBroughtToForeground(final Activity activity, long fromTs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107825")) {
            ipChange.ipc$dispatch("107825", new Object[]{this, activity, Long.valueOf(fromTs)});
            return;
        }
        // The log call is queued on TaskExecutor2 instead of running on the calling thread; the
        // activity and fromTs arguments are not passed on.
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1207475789);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107881")) {
                    ipChange.ipc$dispatch("107881", new Object[]{this});
                } else {
                    TLogManager.logPageCycle(null, "AppToFore", false);
                }
            }
        });
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107821")) {
            ipChange.ipc$dispatch("107821", new Object[]{this, activity});
            return;
        }
        // Blur resources are released before logging. The prefetch key is
        // activity.getLocalClassName(), so this path needs a non-null activity.
        BlurHelper.getInstance(BaseApplication.get()).release();
        TLogManager.logPageCycle(null, "AppToBack", false);
        PrefetchScheduler.getInstance().clearNavPrefetch(activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107787")) {
            ipChange.ipc$dispatch("107787", new Object[]{this, activity});
            return;
        }
        // activity is final so that the runnable can use it later; only resume is logged this way,
        // while pause and destroy log directly.
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1207475788);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107746")) {
                    ipChange.ipc$dispatch("107746", new Object[]{this});
                } else {
                    TLogManager.logPageCycle(activity, "ActOnResume", false);
                }
            }
        });
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107782")) {
            ipChange.ipc$dispatch("107782", new Object[]{this, activity});
        } else {
            TLogManager.logPageCycle(activity, "ActOnPause", false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // Outside the dispatch branch, saving state does nothing, and the same holds for the
        // created, started and stopped callbacks below.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107792")) {
            ipChange.ipc$dispatch("107792", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107771")) {
            ipChange.ipc$dispatch("107771", new Object[]{this, activity});
        } else {
            TLogManager.logPageCycle(activity, "ActOnDestroyed", false);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107766")) {
            ipChange.ipc$dispatch("107766", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107799")) {
            ipChange.ipc$dispatch("107799", new Object[]{this, activity});
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107811")) {
            ipChange.ipc$dispatch("107811", new Object[]{this, activity});
        }
    }

    /**
     * Holder class whose static initializer runs once, the first time getInstance reads INSTANCE.
     */
    private static final class InstanceHolder {
        private static final AppLifecycleObserver INSTANCE;

        static {
            ReportUtil.addClassCallTime(-133565666);
            INSTANCE = new AppLifecycleObserver();
        }
    }
}
