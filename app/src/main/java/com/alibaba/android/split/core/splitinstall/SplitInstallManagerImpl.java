/*
 * Implements the split-install manager mostly by forwarding calls to the SplitInstallService
 * passed in, and adds checks and reporting around installs. startInstall fails early when the
 * module list is empty or the Switcher flag is off, and reports each module to the IMonitor bean
 * before calling the service. deferredInstall adds each module's direct dependencies, stops early
 * if the flag is off or everything is already installed, then removes installed and disabled
 * modules before handing the rest to the service. Listener, strategy and installed-module calls go
 * to the listener registry, the FeatureSourceChain instance and the SplitInstallInfoProvider.
 */
package com.alibaba.android.split.core.splitinstall;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.DefaultFeatureInfoQuery;
import com.alibaba.android.split.IFeatureInfoQuery;
import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.Switcher;
import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.core.tasks.Task;
import com.alibaba.android.split.core.tasks.Tasks;
import com.alibaba.android.split.strategy.FeatureSourceChain;
import com.alibaba.android.split.strategy.IFeatureSourceRegistry;
import com.alibaba.android.split.strategy.IFeatureSourceStrategy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.ele.base.log.LogUtil2;

public final class SplitInstallManagerImpl implements SplitInstallManager {
    private static transient IpChange $ipChange;

    /**
     * Used only by deferredInstall, to look up each module's direct dependencies.
     */
    private final IFeatureInfoQuery featureInfoQuery = new DefaultFeatureInfoQuery();
    private final SplitInstallInfoProvider splitInstallInfoProvider;
    private final SplitInstallService splitInstallService;
    private final SplitInstallListenerRegistry splitInstallListenerRegistry;
    private final DeferredunInstallLocalCache deferredunInstallLocalCache;
    /**
     * Set in the constructor from FeatureSourceChain using SplitCompat's context, not the context
     * argument.
     */
    private IFeatureSourceRegistry featureSourceRegistry = null;

    /**
     * Can be null; every commit below checks for null first, so reporting is skipped when no
     * IMonitor bean is available.
     */
    private IMonitor mMonitor = BeanFactory.getInstance(IMonitor.class);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * str names the package whose installed modules SplitInstallInfoProvider reports; the public
     * constructor passes the context's own package name.
     */
    private SplitInstallManagerImpl(SplitInstallService splitInstallService, Context context, String str) {
        this.splitInstallInfoProvider = new SplitInstallInfoProvider(context, str);
        this.splitInstallService = splitInstallService;
        this.splitInstallListenerRegistry = SplitInstallListenerRegistry.getInstance(context);
        this.deferredunInstallLocalCache = new DeferredunInstallLocalCache(context);
        this.featureSourceRegistry = FeatureSourceChain.getInstance(SplitCompat.getInstance().getContext());

    }

    public SplitInstallManagerImpl(SplitInstallService splitInstallService, Context context) {
        this(splitInstallService, context, context.getPackageName());
    }

    @Override
    public final void registerListener(SplitInstallStateUpdatedListener splitInstallStateUpdatedListener) {
        // In every public method except the constructor, when AndroidInstantRuntime.support
        // accepts $ipChange for this method id, the call goes to $ipChange.ipc$dispatch and the
        // body below is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167941")) {
            change.ipc$dispatch("167941", new Object[]{this, splitInstallStateUpdatedListener});
            return;
        }
        this.splitInstallListenerRegistry.registerListener(splitInstallStateUpdatedListener);
    }

    @Override
    public final void unregisterListener(SplitInstallStateUpdatedListener splitInstallStateUpdatedListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167970")) {
            change.ipc$dispatch("167970", new Object[]{this, splitInstallStateUpdatedListener});
            return;
        }
        this.splitInstallListenerRegistry.unregisterListener(splitInstallStateUpdatedListener);
    }

    @Override
    public final Task<Integer> startInstall(SplitInstallRequest splitInstallRequest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167960")) {
            return (Task) change.ipc$dispatch("167960", new Object[]{this, splitInstallRequest});
        }
        this.splitInstallListenerRegistry.getLogger().e("startInstall:" + splitInstallRequest);
        final List<String> moduleNames = splitInstallRequest.getModuleNames();
        // The empty check comes before the flag check, so an empty request fails with code -3 even
        // when the feature is switched off.
        if (moduleNames.isEmpty()) {
            return Tasks.createFailureTask(new SplitInstallException(-3));
        }
        // The flag is read from SplitCompat's context on every call, so a change to it affects the
        // next install without rebuilding the manager.
        if (!Switcher.getFlexaEnabled(SplitCompat.getInstance().getContext())) {
            return Tasks.createFailureTask(new SplitInstallException(-2));
        }
        // The names come from getModuleNames, which copies a set, so each module is reported once
        // per call.
        Iterator<String> it = moduleNames.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (this.mMonitor != null) {
                this.mMonitor.commit(next, true, "start_install", 0L, 0, "", SplitCompat.getInstance().getVersionCode());
            }
        }
        // The second argument is always a fresh empty set here.
        return this.splitInstallService.startInstall(moduleNames, new HashSet());
    }

    @Override
    public final boolean startConfirmationDialogForResult(SplitInstallSessionState splitInstallSessionState, Activity activity, int i) throws IntentSender.SendIntentException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167946")) {
            return ((Boolean) change.ipc$dispatch("167946", new Object[]{this, splitInstallSessionState, activity, Integer.valueOf(i)})).booleanValue();
        }
        // A dialog starts only when the status is 8 and a resolution intent exists; in every other
        // case nothing is launched and false is returned.
        if (splitInstallSessionState.status() != 8 || splitInstallSessionState.resolutionIntent() == null) {
            return false;
        }
        // The sender result comes back to the activity with request code i; no fill-in intent and
        // zero flags are passed.
        activity.startIntentSenderForResult(splitInstallSessionState.resolutionIntent().getIntentSender(), i, null, 0, 0, 0);
        return true;
    }

    @Override
    public final Task<Void> cancelInstall(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167880")) {
            return (Task) change.ipc$dispatch("167880", new Object[]{this, Integer.valueOf(i)});
        }
        return this.splitInstallService.cancelInstall(i);
    }

    @Override
    public final Task<SplitInstallSessionState> getSessionState(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167926")) {
            return (Task) change.ipc$dispatch("167926", new Object[]{this, Integer.valueOf(i)});
        }
        return this.splitInstallService.getSessionState(i);
    }

    @Override
    public final Task<List<SplitInstallSessionState>> getSessionStates() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167930")) {
            return (Task) change.ipc$dispatch("167930", new Object[]{this});
        }
        return this.splitInstallService.getSessionStates();
    }

    @Override
    public final Task<Void> deferredUninstall(List list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167904")) {
            return (Task) change.ipc$dispatch("167904", new Object[]{this, list});
        }
        // Modules are written to the local cache before the service call, so they stay cached even
        // if the service task later fails.
        this.deferredunInstallLocalCache.addModules(list);
        return this.splitInstallService.deferredUninstall(list);
    }

    @Override
    public final Task<Void> deferredInstall(List<String> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167893")) {
            return (Task) change.ipc$dispatch("167893", new Object[]{this, list});
        }
        LogUtil2.e("SplitInstallManager", "deferredInstall:" + list.toString());
        // A set collapses duplicates between the requested modules and their dependencies.
        // Example: list [a, b] where a depends on [b, c] gives {a, b, c}.
        Set<String> strings = new HashSet<>();
        strings.addAll(list);
        List<String> arrayList = new ArrayList<>();
        for (String str : list) {
            // Only one level of dependencies is added, and a null or empty result is skipped.
            if (featureInfoQuery.queryFeatureDependency(str) != null && featureInfoQuery.queryFeatureDependency(str).size() > 0) {
                arrayList.addAll(featureInfoQuery.queryFeatureDependency(str));
            }
        }
        strings.addAll(arrayList);
        // Dependencies are already resolved by this point, but when the flag is off the call
        // returns a completed task with a null result, not a failure as startInstall does.
        if (!Switcher.getFlexaEnabled(SplitCompat.getInstance().getContext())) {
            return Tasks.createTask(null);
        }
        Set<String> installedModules = getInstalledModules();
        // Example: {a, b, c} with {b} installed is not fully installed, so the call continues;
        // with {a, b, c} all installed it returns a completed task.
        if (installedModules.containsAll(strings)) {
            LogUtil2.e("SplitInstallManager", strings + " all installed before deferredInstall");
            return Tasks.createTask(null);
        }
        // Continuing the example, removing installed b leaves {a, c}; if c is in the disabled
        // list, only {a} is reported and sent to the service.
        strings.removeAll(installedModules);
        strings.removeAll(Switcher.getDisabledFeatures(SplitCompat.getInstance().getContext()));
        if (mMonitor != null) {
            for (String modularName : strings) {
                mMonitor.commit(modularName, true, "deffered_install", 0L, 0, "", SplitCompat.getInstance().getVersionCode());
            }
        }
        // The set is copied into a list, so the order sent to the service follows HashSet
        // iteration order, not the caller's order.
        return this.splitInstallService.deferredInstall(new ArrayList<String>(strings));
    }

    @Override
    public void registerFeatureSourceStrategy(IFeatureSourceStrategy iFeatureSourceStrategy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167934")) {
            change.ipc$dispatch("167934", new Object[]{this, iFeatureSourceStrategy});
            return;
        }
        this.featureSourceRegistry.registerFeatureSourceStrategy(iFeatureSourceStrategy);
    }

    @Override
    public void unregisterFeatureSourceStrategy(IFeatureSourceStrategy iFeatureSourceStrategy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167966")) {
            change.ipc$dispatch("167966", new Object[]{this, iFeatureSourceStrategy});
            return;
        }
        this.featureSourceRegistry.unregisterFeatureSourceStrategy(iFeatureSourceStrategy);
    }

    @Override
    public final Set<String> getInstalledModules() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167910")) {
            return (Set) change.ipc$dispatch("167910", new Object[]{this});
        }
        return this.splitInstallInfoProvider.getInstalledModules();
    }

    public SplitInstallListenerRegistry getRegistry() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167912")) {
            return (SplitInstallListenerRegistry) change.ipc$dispatch("167912", new Object[]{this});
        }
        return this.splitInstallListenerRegistry;
    }
}
