package com.lorrezo.android.mist.module;

import java.util.Map;

/**
 * for register module
 *
 */
public class ModuleRegistry {
    private final Map<Class<? extends BaseModule>, BaseModule> mModules;

    public ModuleRegistry() {
        mModules = BaseModule.init();
    }

    /**
     * Replaces any module already stored under iface, including the default MistResourceModule.
     */
    public void registerModule(Class<? extends BaseModule> iface, BaseModule module) {
        mModules.put(iface, module);
    }

    /**
     * get module by java interface type
     *
     * @param iface interface of module
     * @return module instance that implements the iface
     */
    public <T extends BaseModule> T getModule(Class<T> iface) {
        // Returns null when nothing is registered for iface. The cast is unchecked, so a module
        // stored under a mismatched key fails with ClassCastException in the caller.
        return (T) mModules.get(iface);
    }
}
