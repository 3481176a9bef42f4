/*
 * Keeps CustomModule instances in a string-keyed map, building each through the subclass factory
 * onCreateModule on its first getModule lookup and returning the same instance afterwards. The
 * Live lookups only read the map and give null for absent keys. commit, rollback and destroy are
 * passed on to every stored module. destroy runs the group's own onDestroy hook, then each
 * module's destroy, then empties the map, so later lookups build fresh modules.
 */
package com.taobao.taopai.container.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public abstract class CustomModuleGroup {
    private static transient IpChange $ipChange;

    /**
     * Keys are either a plain key or key concatenated with audioCover; values can be null when
     * onCreateModule returned null, which is why every loop checks each entry.
     */
    private final HashMap<String, CustomModule> mModuleInstances;

    static {
        ReportUtil.addClassCallTime(1042945587);
    }

    /**
     * Receives only the plain key, even from the two-argument getModule, so the factory cannot
     * tell entries that differ only by audioCover apart.
     */
    protected abstract CustomModule onCreateModule(final String key);

    public CustomModuleGroup() {
        this.mModuleInstances = new HashMap<String, CustomModule>();
    }

    public final void commit() {
        IpChange change = CustomModuleGroup.$ipChange;
        if (AndroidInstantRuntime.support(change, "138922")) {
            change.ipc$dispatch("138922", new Object[]{this});
            return;
        }
        // HashMap iteration order is unspecified, so modules are committed in no fixed order.
        for (final String key : this.mModuleInstances.keySet()) {
            final CustomModule module = this.mModuleInstances.get(key);
            if (module != null) {
                module.commit();
            }
        }
    }

    public final void rollback() {
        IpChange change = CustomModuleGroup.$ipChange;
        if (AndroidInstantRuntime.support(change, "139012")) {
            change.ipc$dispatch("139012", new Object[]{this});
            return;
        }
        for (final String key : this.mModuleInstances.keySet()) {
            final CustomModule module = this.mModuleInstances.get(key);
            if (module != null) {
                module.rollback();
            }
        }
    }

    protected void onDestroy() {
        IpChange change = CustomModuleGroup.$ipChange;
        if (AndroidInstantRuntime.support(change, "138987")) {
            change.ipc$dispatch("138987", new Object[]{this});
        }
    }

    public void destroy() {
        IpChange change = CustomModuleGroup.$ipChange;
        if (AndroidInstantRuntime.support(change, "138927")) {
            change.ipc$dispatch("138927", new Object[]{this});
            return;
        }
        this.onDestroy();
        // The group's hook runs first, while every module is still in the map and not yet
        // destroyed.
        for (final String key : this.mModuleInstances.keySet()) {
            final CustomModule module = this.mModuleInstances.get(key);
            if (module != null) {
                module.destroy();
            }
        }
        // Cleared after destruction so a later getModule creates new modules rather than handing
        // back destroyed ones.
        this.mModuleInstances.clear();
    }

    public final CustomModule getModule(final String key) {
        IpChange change = CustomModuleGroup.$ipChange;
        if (AndroidInstantRuntime.support(change, "138954")) {
            return (CustomModule) change.ipc$dispatch("138954", new Object[]{this, key});
        }
        // Checks presence rather than null, so a null returned by the factory stays cached and is
        // not requested again.
        if (!this.mModuleInstances.containsKey(key)) {
            this.mModuleInstances.put(key, this.onCreateModule(key));
        }
        return this.mModuleInstances.get(key);
    }

    public final CustomModule getModule(final String key, String audioCover) {
        IpChange change = CustomModuleGroup.$ipChange;
        if (AndroidInstantRuntime.support(change, "138960")) {
            return (CustomModule) change.ipc$dispatch("138960", new Object[]{this, key, audioCover});
        }
        // The map key is plain string concatenation: "filter" with "a" gives "filtera", which is
        // also what "filte" with "ra" gives, and a null audioCover gives "filternull".
        if (!this.mModuleInstances.containsKey(key + audioCover)) {
            this.mModuleInstances.put(key + audioCover, this.onCreateModule(key));
        }
        return this.mModuleInstances.get(key + audioCover);
    }

    public final CustomModule getLiveModule(final String key) {
        IpChange change = CustomModuleGroup.$ipChange;
        if (AndroidInstantRuntime.support(change, "138933")) {
            return (CustomModule) change.ipc$dispatch("138933", new Object[]{this, key});
        }
        // Never creates: returns null when the key was never requested through getModule or was
        // removed.
        if (!this.mModuleInstances.containsKey(key)) {
            return null;
        }
        return this.mModuleInstances.get(key);
    }

    public final CustomModule getModuleLive(final String key, String audioCover) {
        IpChange change = CustomModuleGroup.$ipChange;
        if (AndroidInstantRuntime.support(change, "138972")) {
            return (CustomModule) change.ipc$dispatch("138972", new Object[]{this, key, audioCover});
        }
        // Uses the same concatenated key as getModule(key, audioCover), so it finds only entries
        // made by that overload.
        if (!this.mModuleInstances.containsKey(key + audioCover)) {
            return null;
        }
        return this.mModuleInstances.get(key + audioCover);
    }

    /**
     * Only drops the map entry; the module is not destroyed here. An entry made with audioCover
     * must be removed by passing key + audioCover.
     */
    public final void removeModule(final String key) {
        IpChange change = CustomModuleGroup.$ipChange;
        if (AndroidInstantRuntime.support(change, "139001")) {
            change.ipc$dispatch("139001", new Object[]{this, key});
            return;
        }
        this.mModuleInstances.remove(key);
    }
}
