/*
 * A dex class loader that starts installing a split when a requested class name begins with one of
 * the prefixes registered for that split, and then still loads the class through the normal
 * BaseDexClassLoader lookup. setHookMap fills a table from split names to class-name prefixes, and
 * each two-argument loadClass call reads that table. While the table is empty, loading is plain
 * delegation. wrapModuleNames turns module names into Bundles for the install supervisor. Each
 * method first asks AndroidInstantRuntime whether its id is supported; if so, the IpChange
 * dispatch result is returned instead of running the body.
 */
package com.iqiyi.android.qigsaw.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.iqiyi.android.qigsaw.core.splitinstall.remote.SplitInstallSupervisor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.BaseLogger;

public class SplitCustomClassLoader extends BaseDexClassLoader {
    private static transient IpChange $ipChange;
    /**
     * Keys are split names and values are the class-name prefixes that trigger that split's
     * install. Entries are only added by setHookMap and are never removed.
     */
    private final Map<String, List<String>> map = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1760315207);
    }

    /**
     * Constructs an instance that delegates to the parent of the given class loader.
     */
    public SplitCustomClassLoader(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        // The given loader itself is skipped, so classes that only it can see are not found
        // through parent delegation. A null parent throws NullPointerException here.
        super(dexPath, optimizedDirectory, librarySearchPath, parent.getParent());
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109147")) {
            return (Class) change.ipc$dispatch("109147", new Object[]{this, name});
        }
        // This only delegates; the prefix check lives solely in the two-argument loadClass.
        return super.findClass(name);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109153")) {
            return (Class) change.ipc$dispatch("109153", new Object[]{this, name});
        }
        // The base one-argument loadClass normally routes to loadClass(name, false), which is
        // where the prefix check happens.
        return super.loadClass(name);
    }

    @Override
    protected Class<?> loadClass(final String className, boolean resolve) throws ClassNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109159")) {
            return (Class) change.ipc$dispatch("109159", new Object[]{this, className, resolve});
        }
        // With no registered prefixes nothing can match, so the prefix scan is skipped.
        if (map.size() == 0) {
            return super.loadClass(className, resolve);
        }

        // Start installing the split whose hooked class prefix matches the requested class.
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> vv = entry.getValue();
            for (String v : vv) {
                if (className.startsWith(v)) {
                    final String splitName = entry.getKey();
                    BaseLogger.e("qigsaw", "start install: " + splitName);
                    // The request builder is used only to collect the module name, which
                    // wrapModuleNames then turns into Bundles.
                    SplitInstallRequest sir = SplitInstallRequest.newBuilder().addModule(splitName).build();
                    SplitInstallSupervisor installSupervisor = null;
                    try {
                        // A null supervisor means no install is attempted, and loading continues
                        // unchanged.
                        installSupervisor = SplitApkInstaller.getSplitInstallSupervisor();
                        if (null != installSupervisor) {
                            BaseLogger.e("qigsaw", "loadClass startInstall");
                            // The install is started but not awaited, so the class resolves only
                            // if the normal lookup can already reach it.
                            installSupervisor.startInstall(
                                    wrapModuleNames(sir.getModuleNames()),
                                    new SplitInstallSupervisor.Callback() {
                                        private static transient IpChange $ipChange;

                                        static {
                                            ReportUtil.addClassCallTime(-554199532);
                                            ReportUtil.addClassCallTime(375002878);
                                        }

                                        // Every callback body runs only when the hook dispatch is
                                        // supported, so install results otherwise have no effect
                                        // on class loading.
                                        @Override
                                        public void onError(Bundle bundle) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "109291")) {
                                                change.ipc$dispatch("109291", new Object[]{this, bundle});
                                            }
                                        }

                                        @Override
                                        public void onGetSession(int sessionId, Bundle bundle) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "109296")) {
                                                change.ipc$dispatch("109296", new Object[]{this, sessionId, bundle});
                                            }
                                        }

                                        @Override
                                        public void onGetSessionStates(List<Bundle> states) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "109305")) {
                                                change.ipc$dispatch("109305", new Object[]{this, states});
                                            }
                                        }

                                        @Override
                                        public void onCancelInstall(int sessionId, Bundle bundle) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "109265")) {
                                                change.ipc$dispatch("109265", new Object[]{this, sessionId, bundle});
                                            }
                                        }

                                        @Override
                                        public void onDeferredInstall(Bundle bundle) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "109277")) {
                                                change.ipc$dispatch("109277", new Object[]{this, bundle});
                                            }
                                        }

                                        @Override
                                        public void onDeferredUninstall(Bundle bundle) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "109285")) {
                                                change.ipc$dispatch("109285", new Object[]{this, bundle});
                                            }
                                        }

                                        @Override
                                        public void onStartInstall(int sessionId, Bundle bundle) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "109310")) {
                                                change.ipc$dispatch("109310", new Object[]{this, sessionId, bundle});
                                            }
                                        }
                                    });
                        }
                    } catch (RemoteException e) {
                        // A failed remote call is only printed; the class lookup below still runs.
                        e.printStackTrace();
                    }
                }
            }
        }
        // This is reached whether or not an install was started, so a missing class still ends in
        // ClassNotFoundException from the base loader.
        return super.loadClass(className, resolve);
    }

    public void setHookMap(Map<String, List<String>> hookMap){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109166")) {
            change.ipc$dispatch("109166", new Object[]{this, hookMap});
            return;
        }
        // putAll merges new entries into the table: a split name already present gets its prefix
        // list replaced. A null hookMap throws NullPointerException.
        map.putAll(hookMap);
    }

    @Override
    public String findLibrary(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109151")) {
            return (String) change.ipc$dispatch("109151", new Object[]{this, name});
        }
        return super.findLibrary(name);
    }

    /**
     * Builds one Bundle per name under the "module_name" key, in the collection's iteration order;
     * for example, ["a", "b"] gives two Bundles. An empty collection gives an empty list.
     */
    static List<Bundle> wrapModuleNames(Collection<String> moduleNames) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109170")) {
            return (List) change.ipc$dispatch("109170", new Object[]{moduleNames});
        }
        List<Bundle> wrapped = new ArrayList<>(moduleNames.size());
        for (String moduleName : moduleNames) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name", moduleName);
            wrapped.add(bundle);
        }
        return wrapped;
    }
}
