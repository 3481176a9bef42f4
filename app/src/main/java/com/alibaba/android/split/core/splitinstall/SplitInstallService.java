/*
 * Gives the app a task-based front end to a bound install service. Each public call logs its
 * arguments, wraps them in a task object and hands that to a ServiceManager, which binds through
 * an intent limited to the app's own package. The call then returns the Task of a fresh
 * TaskWrapper at once, and that Task is finished later through the wrapper. The package-private
 * static helpers let task classes in this package reach the package name, the logger, per-module
 * Bundles and a Bundle carrying SplitCompat's version code. Every method first checks the static
 * $ipChange hook; if the hook supports the method's key, its return value replaces the body.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.core.internal.ServiceManager;
import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.core.tasks.Task;
import com.alibaba.android.split.core.tasks.TaskWrapper;
import com.alibaba.android.split.logger.ILogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 该类是分离安装模块的服务。
 */
public final class SplitInstallService
{
    /**
     * Hook checked at the top of every method; while it is null or does not support a key, the
     * normal body runs.
     */
    private static transient IpChange $ipChange;
    /**
     * One logger shared by all instances, tagged with the class's simple name; task classes reach
     * it through getLogger.
     */
    private static final ILogger sLogger = BeanFactory.newInstance(ILogger.class, SplitInstallService.class.getSimpleName());

    /**
     * Package the binding intent is limited to; same-package tasks read it through getPackageName.
     */
    private final String packageName;
    /**
     * Action used to find the install service; its package is set in the constructor before
     * ServiceManager receives it.
     */
    private final Intent mIntant  = new Intent("com.alibaba.android.split.core.splitinstall.BIND_SPLIT_INSTALL_SERVICE");
    /**
     * Runs each task handed to executeTask against the bound service; package-private so
     * same-package code can reach it.
     */
    final ServiceManager serviceManager;

    public SplitInstallService(Context context)
    {
        // Uses the app's own package as the target, so only components in that package can match
        // the binding intent.
        this(context, context.getPackageName());
    }

    private SplitInstallService(Context context, String packageName)
    {
        this.packageName = packageName;
        // Must happen before the intent is given to ServiceManager, so that any binding it makes
        // is limited to this package.
        mIntant.setPackage(packageName);
        // The application context is passed so the manager does not hold the caller's context; the
        // producer turns the bound IBinder into the service interface.
        serviceManager = new ServiceManager(context.getApplicationContext(), sLogger, SplitInstallService.class.getSimpleName(), mIntant, SplitInstallServiceBinderProducer.INSTANCE);
    }

    /**
     * 开始安装。
     * @param moduleNames 模块名
     * @param languages 语言集合
     */
    public final Task<Integer> startInstall(Collection moduleNames, Collection languages)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167962"))
        {
            return (Task) change.ipc$dispatch("167962", new Object[]{this, moduleNames, languages});
        }
        // Logged before the task is queued, so each request appears in the log even if no reply
        // ever comes.
        sLogger.e("startInstall(%s,%s)", (Object)moduleNames, (Object)languages);
        // The same wrapper goes to StartInstallTask twice; its Task is returned at once and later
        // resolves to the session id.
        TaskWrapper<Integer> taskWrapper = new TaskWrapper();
        StartInstallTask task = new StartInstallTask(this, taskWrapper, moduleNames, languages, taskWrapper);
        // The result reaches the caller only through the wrapper, never through this call's return
        // path.
        serviceManager.executeTask(task);
        return taskWrapper.getTask();
    }

    /**
     * 延迟卸载一些模块。
     * @param moduleNames 模块名
     */
    public final Task<Void> deferredUninstall(List<String> moduleNames)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167899"))
        {
            return (Task) change.ipc$dispatch("167899", new Object[]{this, moduleNames});
        }
        sLogger.e("deferredUninstall(%s)", (Object)moduleNames);
        TaskWrapper taskWrapper = new TaskWrapper();
        // The module list is passed as given, without copying or checks.
        DeferredUninstallTask task = new DeferredUninstallTask(this, taskWrapper, moduleNames, taskWrapper);
        serviceManager.executeTask(task);
        return taskWrapper.getTask();
    }

    /**
     * 延迟安装模块。
     * @param moduleNames 模块名
     */
    public final Task<Void> deferredInstall(List moduleNames)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167892"))
        {
            return (Task) change.ipc$dispatch("167892", new Object[]{this, moduleNames});
        }
        sLogger.e("deferredInstall(%s)", (Object)moduleNames);
        TaskWrapper taskWrapper = new TaskWrapper();
        // Same wrapper pattern as deferredUninstall; the Task<Void> only signals completion or
        // failure.
        DeferredInstallTask task = new DeferredInstallTask(this, taskWrapper, moduleNames, taskWrapper);
        serviceManager.executeTask(task);
        return taskWrapper.getTask();
    }

    /**
     * 获取会话状态。
     * @param sessionId 会话id
     */
    public final Task<SplitInstallSessionState> getSessionState(int sessionId)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167933"))
        {
            return (Task) change.ipc$dispatch("167933", new Object[]{this, sessionId});
        }
        sLogger.e("getSessionState(%d)", sessionId);
        TaskWrapper taskWrapper = new TaskWrapper();
        // The session id is passed unchanged; no range check is made here.
        GetSessionStateTask task = new GetSessionStateTask(this, taskWrapper, sessionId, taskWrapper);
        serviceManager.executeTask(task);
        return taskWrapper.getTask();
    }

    /**
     * 获取会话状态集合。
     */
    public final Task<List<SplitInstallSessionState>> getSessionStates()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167956"))
        {
            return (Task) change.ipc$dispatch("167956", new Object[]{this});
        }
        sLogger.e("getSessionStates");
        TaskWrapper taskWrapper = new TaskWrapper();
        // No arguments beyond the wrapper; the resulting list comes back through the wrapper's
        // Task.
        GetSessionStatesTask task = new GetSessionStatesTask(this, taskWrapper, taskWrapper);
        serviceManager.executeTask(task);
        return taskWrapper.getTask();
    }

    /**
     * 取消安装
     * @param sessionId 会话id
     */
    public final Task<Void> cancelInstall(int sessionId)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167885"))
        {
            return (Task) change.ipc$dispatch("167885", new Object[]{this, sessionId});
        }
        sLogger.e("cancelInstall(%d)", sessionId);
        TaskWrapper taskWrapper = new TaskWrapper();
        // The session id is passed unchanged to the cancel task; cancelling a finished or unknown
        // session is left to the service.
        CancelInstallTask task = new CancelInstallTask(this, taskWrapper, sessionId, taskWrapper);
        serviceManager.executeTask(task);
        return taskWrapper.getTask();
    }

    /**
     * 将模块名称集合转换为 Bundle 列表。
     * @param moduleNames 模块名称集合
     */
    private static ArrayList<Bundle> toModuleBundlesInternal(Collection<String> moduleNames)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167978"))
        {
            return (ArrayList) change.ipc$dispatch("167978", new Object[]{moduleNames});
        }
        // Sized to the input, with one Bundle per name in iteration order; for example, ["a","b"]
        // gives two Bundles with module_name "a" and "b". An empty collection gives an empty list,
        // and null fails at size().
        ArrayList<Bundle> list = new ArrayList(moduleNames.size());
        Iterator<String> iterator = moduleNames.iterator();

        while (iterator.hasNext()) {
            String moduleName = iterator.next();
            Bundle bundle = new Bundle();
            bundle.putString("module_name", moduleName);
            list.add(bundle);
        }

        return list;
    }

    /**
     * 获取带有版本号的 Bundle。
     */
    private static Bundle getBundleInternal()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167915"))
        {
            return (Bundle) change.ipc$dispatch("167915", new Object[0]);
        }
        Bundle bundle = new Bundle();
        // The version code is read from SplitCompat's instance on each call, so every Bundle
        // carries the current value.
        bundle.putInt("version_code", SplitCompat.getInstance().getVersionCode());
        return bundle;
    }

    /**
     * Package-private entry point the task classes use; it delegates to the private conversion.
     */
    static ArrayList<Bundle> toModuleBundles(Collection<String> moduleNames)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167973"))
        {
            return (ArrayList) change.ipc$dispatch("167973", new Object[]{moduleNames});
        }
        return SplitInstallService.toModuleBundlesInternal(moduleNames);
    }

    /**
     * Lets same-package code read the private package name of a given service.
     */
    static String getPackageName(SplitInstallService service)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167927"))
        {
            return (String) change.ipc$dispatch("167927", new Object[]{service});
        }
        return service.packageName;
    }

    /**
     * Builds a new Bundle on each call, so callers may add keys without affecting one another.
     */
    static Bundle getBundle()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167907"))
        {
            return (Bundle) change.ipc$dispatch("167907", new Object[0]);
        }
        return SplitInstallService.getBundleInternal();
    }

    /**
     * Exposes the shared static logger to same-package callers.
     */
    static ILogger getLogger()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167924"))
        {
            return (ILogger) change.ipc$dispatch("167924", new Object[0]);
        }
        return sLogger;
    }
}
